/*
 * Serial parameters and flow control are only stored and read back here; they never change how
 * bytes move, whereas on a real port these line settings govern the transfer.
 */
package javax.comm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.TooManyListenersException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a serial port of the Java Communications API, not a real port. DSR is always high.
 *
 * Files, in the directory named by the system property javax.comm.dir (default
 * ${java.io.tmpdir}/javacomm):
 * - PORT.tx: every byte written to the port since it was opened;
 * - PORT.rx: input; each line appended to it while the port is open (without its line end)
 *   reaches the host as one chunk, as does each answer of the device behind the port.
 *
 * Each chunk is appended to the input and announced with one DATA_AVAILABLE event, on the port's
 * own thread, never on the thread that writes; read never blocks (-1 when no input is left).
 */
class StandInPort extends SerialPort implements Runnable {
    private String name;
    private StandInDevice device;
    private FileOutputStream log;
    private File rxFile;
    private long rxPosition;
    private ByteArrayOutputStream rxLine = new ByteArrayOutputStream();

    private LinkedBlockingQueue pending = new LinkedBlockingQueue();
    private byte[] input = new byte[0];
    private int inputPosition = 0;

    private SerialPortEventListener listener = null;
    private boolean notifyData = false;
    private volatile boolean closed = false;

    private int baudRate = 9600;
    private int dataBits = DATABITS_8;
    private int stopBits = STOPBITS_1;
    private int parity = PARITY_NONE;
    private int flowControl = FLOWCONTROL_NONE;

    private InputStream inputStream = new InputStream() {
        public int read() {
            synchronized(StandInPort.this) {
                return (inputPosition < input.length) ? (input[inputPosition++] & 0xFF) : -1;
            }
        }

        public int available() {
            synchronized(StandInPort.this) {
                return input.length - inputPosition;
            }
        }
    };

    private OutputStream outputStream = new OutputStream() {
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b},0,1);
        }

        public void write(byte[] b,int off,int len) throws IOException {
            if(off < 0 || len < 0 || off + len > b.length)
                throw new IndexOutOfBoundsException("write(byte[" + b.length + "], " + off + ", " + len + ")");
            byte[] data = new byte[len];
            System.arraycopy(b,off,data,0,len);
            synchronized(StandInPort.this) {
                if(closed)
                    throw new IOException("port " + name + " is closed");
                log.write(data);
                log.flush();
            }
            // every write, even of no bytes, is shown to the device
            if(device != null)
                device.written(StandInPort.this,data);
        }
    };

    StandInPort(String name,StandInDevice device) {
        this.name = name;
        this.device = device;
        File dir = new File(System.getProperty("javax.comm.dir",
                new File(System.getProperty("java.io.tmpdir"),"javacomm").getPath()));
        dir.mkdirs();
        try {
            log = new FileOutputStream(new File(dir,name + ".tx"));
        } catch(IOException e) {
            throw new IllegalStateException("can't write " + name + ".tx in " + dir + ": " + e);
        }
        rxFile = new File(dir,name + ".rx");
        rxPosition = rxFile.length();
        Thread thread = new Thread(this,"javax.comm " + name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Queues a chunk of input; the port's thread delivers it. */
    void receive(byte[] chunk) {
        pending.offer(chunk);
    }

    public void run() {
        while(!closed) {
            readRxFile();
            byte[] chunk = null;
            try {
                chunk = (byte[]) pending.poll(100,TimeUnit.MILLISECONDS);
            } catch(InterruptedException e) {
            }
            if(chunk != null && !closed) {
                SerialPortEventListener l;
                synchronized(this) {
                    byte[] rest = new byte[input.length - inputPosition + chunk.length];
                    System.arraycopy(input,inputPosition,rest,0,input.length - inputPosition);
                    System.arraycopy(chunk,0,rest,input.length - inputPosition,chunk.length);
                    input = rest;
                    inputPosition = 0;
                    l = notifyData ? listener : null;
                }
                if(l != null) {
                    try {
                        l.serialEvent(new SerialPortEvent(this,SerialPortEvent.DATA_AVAILABLE,false,true));
                    } catch(Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            if(device != null && !closed)
                device.idle(this);
        }
    }

    /** Queues each complete line appended to PORT.rx since the last look. */
    private void readRxFile() {
        long length = rxFile.length();
        if(length < rxPosition)
            rxPosition = 0;                       // the file was truncated or replaced
        if(length == rxPosition)
            return;
        try {
            RandomAccessFile file = new RandomAccessFile(rxFile,"r");
            byte[] data = new byte[(int) (length - rxPosition)];
            file.seek(rxPosition);
            file.readFully(data);
            file.close();
            rxPosition = length;
            for(int i = 0;i < data.length;i++) {
                if(data[i] == '\n') {
                    byte[] line = rxLine.toByteArray();
                    int end = (line.length > 0 && line[line.length - 1] == '\r') ? line.length - 1 : line.length;
                    byte[] chunk = new byte[end];
                    System.arraycopy(line,0,chunk,0,end);
                    if(end > 0)
                        receive(chunk);
                    rxLine.reset();
                } else {
                    rxLine.write(data[i]);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        if(closed)
            return;
        closed = true;
        try {
            log.close();
        } catch(IOException e) {
        }
        CommPortIdentifier.closed(name);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Any values are accepted here, while the javax.comm method checks them and can throw
     * UnsupportedCommOperationException, as can setFlowControlMode.
     */
    public void setSerialPortParams(int baudRate,int dataBits,int stopBits,int parity) {
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    public void setFlowControlMode(int flowControl) {
        this.flowControl = flowControl;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public int getParity() {
        return parity;
    }

    public int getFlowControlMode() {
        return flowControl;
    }

    public boolean isDSR() {
        return true;
    }

    public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if(this.listener != null)
            throw new TooManyListenersException();
        this.listener = listener;
    }

    public synchronized void removeEventListener() {
        listener = null;
    }

    public synchronized void notifyOnDataAvailable(boolean enable) {
        notifyData = enable;
    }

    /**
     * This and the other notifyOn methods below ignore their argument, so OUTPUT_BUFFER_EMPTY,
     * CTS, DSR and error events are never sent, unlike javax.comm, which sends them once they are
     * enabled.
     */
    public void notifyOnOutputEmpty(boolean enable) {
    }

    public void notifyOnCTS(boolean enable) {
    }

    public void notifyOnDSR(boolean enable) {
    }

    public void notifyOnOverrunError(boolean enable) {
    }

    public void notifyOnParityError(boolean enable) {
    }

    public void notifyOnFramingError(boolean enable) {
    }
}
