/*
 * Only abstract declarations and the constants the services pass; the javax.comm SerialPort also
 * has line members such as setDTR and isCTS, which are absent here.
 */
package javax.comm;

import java.util.TooManyListenersException;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one: only the members that
 * com.ibm.jpos.services.jcomm calls. StandInPort is the one concrete port.
 */
public abstract class SerialPort extends CommPort {
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    public static final int FLOWCONTROL_NONE = 0;
    public static final int FLOWCONTROL_RTSCTS_IN = 1;
    public static final int FLOWCONTROL_RTSCTS_OUT = 2;
    public static final int FLOWCONTROL_XONXOFF_IN = 4;
    public static final int FLOWCONTROL_XONXOFF_OUT = 8;

    public abstract void setSerialPortParams(int baudRate,int dataBits,int stopBits,int parity);

    public abstract void setFlowControlMode(int flowControl);

    public abstract int getBaudRate();

    public abstract int getDataBits();

    public abstract int getStopBits();

    public abstract int getParity();

    public abstract int getFlowControlMode();

    public abstract boolean isDSR();

    public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

    public abstract void removeEventListener();

    public abstract void notifyOnDataAvailable(boolean enable);

    public abstract void notifyOnOutputEmpty(boolean enable);

    public abstract void notifyOnCTS(boolean enable);

    public abstract void notifyOnDSR(boolean enable);

    public abstract void notifyOnOverrunError(boolean enable);

    public abstract void notifyOnParityError(boolean enable);

    public abstract void notifyOnFramingError(boolean enable);
}
