package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class maintains and controls access to connections between the JPOS CommApi
 * instances and the serial ports of a PC.  Each physical port can support a single
 * connection, which is shared by all users of that port.
 */
class CommApiDeviceConnection implements JposConst {
    /**
     * Vector containing all the CommApiDeviceConnection instances to control
     * access to all the ports.
     */
    protected static Vector commApiDeviceConnectionVector = new Vector();

    /**
     * Static object used to lock all instances when writing to a port.
     */
    private static Integer portSemaphore = new Integer(0);

    /**
     * Port name for this connection.
     *
     * This name is the operating system specific name.  Typically
     * it is of the form "COMn" where n is the port number.
     */
    private String portName = "COM1";

    /**
     * Comm API serial port instance for this connection.
     */
    private SerialPort serialPort = null;

    /**
     * Count of opens against the serial port for this connection.
     */
    private int openCount = 0;

    /**
     * Class name constant for use in tracing.
     */
    private final static String className = "CommApiDeviceConnection";

    /**
     * Internal constructor which opens the specified port and configures
     * it to the supplied operating parameters.
     *
     * Instances are normally obtained through the open() method so that
     * each port is shared by a single connection.
     *
     * @param portName The name of the port to open.
     *
     * @param baudRate The baud rate to set for the port.
     *
     * @param flowControl The flow control mode to set the port to use.
     *
     * @param dataBits The communication data bits value to set the port to
     * communicate with.
     *
     * @param stopBits The stop bits value to set the port to communicate
     * with.
     *
     * @param parity The parity character to set the port to communicate with.
     */
    protected CommApiDeviceConnection(String portName,int baudRate,String flowControl,
            int dataBits,int stopBits,int parity)
            throws JposException {
        Tracer.trace(4,className,
                "Constructor","Entry");

        // The name is kept even if the open below fails, since the instance is never handed out in
        // that case.
        this.portName = portName;

        // Waits up to 2000 ms for another owner to release the port; the cast fails with
        // ClassCastException when the identifier names a parallel or other non-serial port.
        try {
            // open the serial port through the Comm API
            // passing in the port name to get a port handle.
            this.serialPort = (SerialPort) CommPortIdentifier.getPortIdentifier(portName).open(className,2000);
        } catch(NoSuchPortException e) {
            throw new JposException(JPOS_E_NOHARDWARE,"no such port: \"" + portName + "\"");
        } catch(PortInUseException e) {
            throw new JposException(JPOS_E_FAILURE,"port in use: \"" + portName + "\"");
        } catch(ClassCastException ex) {
            throw new JposException(JPOS_E_NOHARDWARE,"not a serial port: \"" + portName + "\"");
        } catch(Exception e) {
            throw new JposException(JPOS_E_FAILURE,"can't connect to serial port: \"" + portName + "\": " + e.getMessage(),e);
        }

        // first check to see if there is an acknowledgement from the device
        // before setting the port's operating parameters.
        if(!isOnline()) {
            // the device is not responding.
            // so, close the serial port
            // and throw a JPOS exception.
            ((CommPort) serialPort).close();
            // we do this cast beacuse the serialport instance is never
            // created if the cast wouldn't work.
            throw new JposException(JPOS_E_OFFLINE);
        } else {
            // Parameters are applied only after DSR is seen, so an offline device leaves the port
            // closed and no settings are changed.
            try {
                serialPort.setSerialPortParams(baudRate,dataBits,stopBits,parity);


                // Any value other than "XON/XOFF" or "RTS/CTS", ignoring case, falls back to no
                // flow control; a null flowControl throws here and surfaces as JPOS_E_FAILURE with
                // the port closed.
                if(flowControl.equalsIgnoreCase("XON/XOFF"))
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_XONXOFF_OUT
                            | SerialPort.FLOWCONTROL_XONXOFF_IN);
                else if(flowControl.equalsIgnoreCase("RTS/CTS"))
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT
                            | SerialPort.FLOWCONTROL_RTSCTS_IN);
                else
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            } catch(Exception e) {
                ((CommPort) serialPort).close();
                throw new JposException(JPOS_E_FAILURE,"unexpected failure: " + e.getMessage(),e);
            }
        }
        // The creating caller counts as the first open; later callers of open() on the same port
        // name add to this count instead of building a new instance.
        openCount = 1;

        Tracer.trace(4,className,
                "Constructor","Exit");
    }

    /**
     * Static factory method for obtaining the shared connection
     * instance of a port.
     *
     * This method will search the connections vector for the
     * existence of the specified device connection.  If found an
     * additional open will be performed and the connection will be
     * returned.  If not found, the connection instance will be created
     * and added to the connections vector.
     *
     * @param portName The name of the port to open.
     *
     * @param baudRate The baud rate to set for the port.
     *
     * @param flowControl The flow control mode to set the port to use.
     *
     * @param dataBits The communication data bits value to set the port to
     * communicate with.
     *
     * @param stopBits The stop bits value to set the port to communicate
     * with.
     *
     * @param parity The parity character to set the port to communicate with.
     */
    public static synchronized CommApiDeviceConnection open(String portName,int baudRate,String flowControl,
            int dataBits,int stopBits,int parity)
            throws JposException {
        Tracer.trace(4,className,
                "open()","Entry");

        // if the trace level is greater than 3 then
        // dump all the serial port names that are present.
        if(Tracer.getTraceLevel() > 3) {
            Tracer.trace(4,className,
                    "open()","SerialPort Enumeration: ");

            // dump all the serialport names found.
            Enumeration cpEnumList = CommPortIdentifier.getPortIdentifiers();

            while(cpEnumList.hasMoreElements()) {
                // for each CommPortIdentifier contained in the enumerated list
                // get the native port name of the entry and trace it out.
                CommPortIdentifier paIdCurNativeIdentifier = (CommPortIdentifier) cpEnumList.nextElement();

                if(paIdCurNativeIdentifier.getPortType()==CommPortIdentifier.PORT_SERIAL) {
                    Tracer.trace(4,className,
                            "open()","\t" + paIdCurNativeIdentifier.getName());
                }
            }
        }

        // new instance or found instance in the vector
        CommApiDeviceConnection deviceConnection = null;

        // now we can safely find or create the appropriate
        // connection instance.
        synchronized(commApiDeviceConnectionVector) {
            // search the commApiDeviceConnection vector for this connection.
            Enumeration connectionEnumeration = commApiDeviceConnectionVector.elements();

            // Ports are matched by exact, case-sensitive name, so "COM1" and "com1" would give two
            // connections that contend for one device.
            while(connectionEnumeration.hasMoreElements()) {
                // Reusing an existing connection ignores the baud rate, flow control and framing
                // passed by this caller; the first opener's settings stay in force.
                deviceConnection = (CommApiDeviceConnection) connectionEnumeration.nextElement();

                // check to see if the port names are equal and if
                // they are open the device and return a reference to the
                // connection instance.
                if(deviceConnection.getPortName().equals(portName)) {
                    // increment the open count before using the
                    // instance to indicate we have created an instance.
                    deviceConnection.incrementOpenCount();

                    // the connection instance has been found
                    // so stop the search and return it.
                    break;
                } else {
                    // the connection instance hasn't been found yet
                    // so continue the search and set the current
                    // instance to null
                    deviceConnection = null;
                }
            }

            // if the search did not match a connection instance
            // create a new instance and initialize it
            // then add it to the connection vector for reuse.
            if(deviceConnection == null) {
                // create a new instance of CommApiDeviceConnection.
                deviceConnection = new CommApiDeviceConnection(portName,baudRate,flowControl,
                        dataBits,stopBits,parity);

                // add the deviceConnection instance to the
                // commApiDeviceConnectionVector for later reuse.
                commApiDeviceConnectionVector.addElement(deviceConnection);
            }

            // return the located or newly created deviceConnection instance.
            return(deviceConnection);
        }
    }

    /**
     * Closes the connection instance if the open count reaches
     * no connections to the serial port.
     */
    public synchronized void close() {
        Tracer.trace(4,className,
                "close()","Entry");

        // block on the deviceConnectionVector so that
        // the methods of the various connections and deviceConnections
        // don't walk all over each other.
        synchronized(commApiDeviceConnectionVector) {
            // The vector lock is held together with this instance's lock so that open() cannot
            // find and reuse this connection while it is being removed.
            Tracer.trace(3,className,
                    "close()","open count == " + openCount);

            // perform an unopen on the device connection instance
            // with this method and it will return the result
            // of the open count decrement.  if the count is
            // 0 then there are no connections active for this connection.
            if(this.decrementOpenCount() == 0) {
                // Only the last close releases the native port; earlier closes just lower the
                // count.
                Tracer.trace(3,className,
                        "close()","closing serial port");

                // Close failures are swallowed so the instance is still removed from the vector
                // and a later open() can build a fresh connection.
                try {
                    ((CommPort) serialPort).close();
                } catch(Exception ex) {
                    // there is nothing to do if we can't close the port.
                }

                // set the serial port to null and remove
                // this connection instance from the vector.
                this.serialPort = null;
                // remove this connection from the vector.
                commApiDeviceConnectionVector.removeElement(this);
            }
        }

        Tracer.trace(4,className,
                "close()","Exit");
    }

    /**
     * Perform a byte array write to the serial port.
     *
     * This is the principle way to write to the device.  The write
     * itself is performed while holding the shared portSemaphore.
     */
    public synchronized int write(byte[] byteArray, int count) throws JposException {

        // byteArray.toString() prints the array identity, not its contents, so traces show only
        // the count.
        Tracer.trace(4,className,
                "write([" +byteArray.toString()+ "], " + count + ")","Entry");

        // first check to see if the device is responsive
        // before calling any driver write methods.
        if(isOnline()) {
            // The online check runs before the semaphore is taken, so a DSR drop after the check
            // is reported only through the write failure below.
            try {
                // The semaphore is static, so writes to different ports are serialized against
                // each other as well, not only writes through this instance.
                synchronized(portSemaphore) {
                    ((CommPort) serialPort).getOutputStream().write(byteArray,0,count);
                }
            } catch(Exception e) {
                throw new JposException(JPOS_E_FAILURE,"write failure: " + e.getMessage(),e);
            }
        } else {
            // the device failed to respond to an online check
            // so throw a JposException to indicate failure.
            throw new JposException(JPOS_E_OFFLINE);
        }

        Tracer.trace(4,className,
                "write([" +byteArray.toString()+ "], " + count + ")","Exit");

        return(count);
    }

    /**
     * Perform a String write to the serial port.
     */
    public int write(String writeString, int count) throws JposException {
        Tracer.trace(4,className,
                "write(\"" + writeString + "\", " + count + ")","Entry");

        try {
            // ISO 8859-1 maps each char below 256 to one byte, so count in chars equals count in
            // bytes; higher chars become '?'.
            return(write(writeString.getBytes("8859_1"), count));
        } catch(JposException je) {
            throw je;
        } catch(Exception e) {
            throw new JposException(JPOS_E_FAILURE,"write failure: " + e.getMessage(),e);
        }
    }

    /**
     * Convenience method to all String write to the serial port.
     */
    public int write(String writeString) throws JposException {
        // The String length is used as the byte count, which matches the encoding above one byte
        // per char.
        return(write(writeString, writeString.length()));
    }

    /**
     * Convenience method to all byte array write to the serial port.
     */
    public int write(byte[] byteArray) throws JposException {
        return(write(byteArray,byteArray.length));
    }

    /**
     * byte array read to the serial port of the specified amount of data.
     */
    public synchronized int read(byte[] byteArray, int count) throws JposException {

        Tracer.trace(4,className,
                "read(byte[], " +count+ ")","Entry");
        int bytesRead = 0;
        // The count is clipped to the buffer so the loop cannot index past the end.
        if(count > byteArray.length)
            count = byteArray.length;

        try {
            for(int i=0;i<count;i++) {
                // A stream end (-1) or an exception stops the loop early, leaving bytesRead as the
                // bytes taken before it.
                int b = this.getInputStream().read();
                if(b == -1)
                    break;
                byteArray[i] = (byte) b;
                ++bytesRead;
            }
        } catch(Exception e) {
            // dont' let this cause a crash.  simply return what we got.
        }

        Tracer.trace(4,className,
                "read()","Exit: " + bytesRead);

        return(bytesRead);
    }

    /**
     * convenience method for byte array read.
     */
    public int read(byte[] byteArray) throws JposException {
        return(read(byteArray,byteArray.length));
    }

    /**
     * Perform an online check on the device.
     *
     * @return True if the underlying device is online, false otherwise.
     */
    public boolean isOnline() {
        Tracer.trace(4,className,
                "isOnline()","Entry");

        // if the DSR is true then this will return true.
        boolean isOnline = (serialPort != null) && serialPort.isDSR();

        Tracer.trace(4,className,
                "isOnline()","Exit: " + (isOnline ? "true" : "false"));

        return isOnline;
    }

    /**
     * Indicates if this port connection is open or not.
     *
     * @return Returns true if the connection open count is
     * greater than zero.
     */
    public boolean isOpen() {
        return openCount > 0;
    }

    /**
     * increments the open count.  In this class we only allow this to be
     * called by the open() method.
     */
    protected int incrementOpenCount() {
        // Called only while open() holds the vector lock, which is what keeps the count
        // consistent.
        return ++openCount;
    }

    /**
     * decrements the open count and returns the new open count. In this class
     * we only allow this to be called by the close() method.
     */
    protected int decrementOpenCount() {
        return --openCount;
    }

    /**
     * Returns the port's Comm API SerialPort instance.
     */
    public SerialPort getSerialPort() {
        return this.serialPort;
    }

    /**
     * Returns the port that this connection references.
     */
    public String getPortName() {
        return this.portName;
    }

    /**
     * Returns the baud rate.
     */
    public int getBaudRate() {
        // These getters return -1 when the port is gone, for example after the last close set it
        // to null.
        try {
            return this.serialPort.getBaudRate();
        } catch(Exception ex) {
            return(-1);
        }
    }

    /**
     * Returns the data bits value set.
     */
    public int getDataBits() {
        try {
            return this.serialPort.getDataBits();
        } catch(Exception ex) {
            return(-1);
        }
    }

    /**
     * Returns the stop bits value set.
     */
    public int getStopBits() {
        try {
            return this.serialPort.getStopBits();
        } catch(Exception ex) {
            return(-1);
        }
    }

    /**
     * Returns the parity value set.
     */
    public int getParity() {
        try {
            return this.serialPort.getParity();
        } catch(Exception ex) {
            return(-1);
        }
    }

    /**
     * Returns the port connection's flow control value.
     */
    public int getFlowControlMode() {
        try {
            return this.serialPort.getFlowControlMode();
        } catch(Exception ex) {
            return(-1);
        }
    }

    /**
     * Returns the port connection's InputStream.
     */
    public InputStream getInputStream() {
        try {
            return ((CommPort) this.serialPort).getInputStream();
        } catch(Exception ex) {
            return(null);
        }
    }

    /**
     * Returns the port connection's OutputStream.
     */
    public OutputStream getOutputStream() {
        try {
            return ((CommPort) this.serialPort).getOutputStream();
        } catch(Exception ex) {
            return(null);
        }
    }

    /**
     * Returns the static integer to be used as a semaphore
     */
    public Integer getPortSemaphore() {
        // The field is static, so every instance returns the same lock object used by write().
        return this.portSemaphore;
    }

    /**
     * public method that returns the Trace Level for the API.
     */
    public int getTraceLevel() {
        return Tracer.getTracerLevel();
    }

    /**
     * public method that sets the Trace Level for the API.
     */
    public void setTraceLevel(int traceLevel) {
        Tracer.setTracerLevel(traceLevel);
    }
}
