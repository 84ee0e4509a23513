package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.comm.SerialPort;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.services.EventCallbacks;

/**
 * Base serial port device service that uses the Java Comm API package to communicate
 * with a JPOS device.
 *
 */
public abstract class CommApiDeviceServiceImp implements DeviceServiceImp, JposConst {
    private static Vector instanceVector = new Vector();

    private SerialPort serialPort = null;

    private DeviceServiceAbstraction dsAbstraction = null;

    // output stream reference
    private OutputStream outputStream = null;

    // input stream reference
    private InputStream inputStream = null;

    // field that maintains the JposEntry information for the device service
    private JposEntry jposEntry = null;

    // Hashtable that contains the POS resources that are required by the service.
    private Hashtable posResourceHashtable = null;

    // logical name for the device referenced by the DeviceService
    private String logicalName = null;

    /**
     * Comapi device connection reference used to handle the CommAPI
     * connection to the device.
     */
    protected CommApiDeviceConnection deviceConnection = null;

    /**
     * Port on which this device connects.
     */
    protected String comPort = null;

    /**
     * Transmission rate to use.
     */
    protected String baudRate = "9600";

    /**
     * Flow control protocol to use.
     */
    protected String flowControl = "NONE";

    /**
     * Data bits to use.
     */
    protected int dataBits = SerialPort.DATABITS_8;

    /**
     * Stop bits to use.
     */
    protected int stopBits = SerialPort.STOPBITS_1;

    /**
     * Parity bit to use.
     */
    protected int parityBits = SerialPort.PARITY_NONE;

    private Object writeMutex = new Object();

    protected static Debug debug = new Debug(false);

    protected static Debug debugPrintBitmap = new Debug(false);
    protected static Debug debugInsertion = new Debug(false);
    protected static Debug debugRemoval = new Debug(false);
    protected static Debug debugStationSet = new Debug(false);
    protected static Debug debugPrintMessage = new Debug(false);
    protected static Debug debugPrintLine = new Debug(false);

    private final static String className = "CommApiDeviceServiceImp";


    /**
     * Constructor that initializes the instance with a reference to its
     * associated DeviceServiceAbstraction reference.
     *
     * @param dsAbstraction The DeviceServiceAbstraction instance to use
     * when constructing this instance.
     */
    protected CommApiDeviceServiceImp(DeviceServiceAbstraction dsAbstraction) throws JposException {
        if(dsAbstraction == null)
            throw new JposException(JPOS_E_ILLEGAL);

        // store the dsAbstraction for reference when reading the JPOS state
        this.dsAbstraction = dsAbstraction;

        // configure the instance with its jposEntry.
        this.jposEntry = dsAbstraction.getDeviceServiceState().getJposEntryInfo().getJposEntry();

        // obtain the logical name from the ServiceState and
        // set it in the field.
        this.logicalName = dsAbstraction.getDeviceServiceState().getJposEntryInfo().getLogicalName();
    }

    /**
     * Checks whether the device is online.
     *
     * @return True if the underlying CommApiDeviceConnection instance is online.
     */
    public boolean isOnline() {
        Tracer.trace(4,className,
                "isOnline()","Entry");

        // No connection yet, before open() or after a failed open, counts as offline.
        boolean isOnline = (this.getDeviceConnection() != null) && this.getDeviceConnection().isOnline();

        Tracer.trace(4,className,
                "isOnline()","Exit: " + (isOnline ? "true" : "false"));

        return isOnline;
    }

    /**
     * Open the device service instance.
     *
     * Open obtains the resources that are necessary to support a claim operation.
     *
     * @param logicalName the logicalName of the device.
     *
     * @param eventCallbacks The event callbacks instance used to call the JposEventListener
     * interface methods of the JCL Layer.
     */
    public synchronized void open(String logicalName, EventCallbacks eventCallbacks) throws JposException {
        Tracer.trace(4,className,
                "open('" + logicalName + "', " + eventCallbacks + ")","Entry");

        // configure the instance fields from the jposEntry
        // first load the POS resources that are required
        Hashtable propertyHashtable = this.getPosResourceHashtable();

        // Only entry properties starting with "comm" are copied, with the prefix removed, so
        // "commComPort" becomes key "ComPort".
        try {
            if(this.jposEntry != null) {
                   /* BusCard Resource Mapping Scope */
                String tmpPropertyString = "";
                Object propertyValue = null;

                // place the property prefixes in the array
                // so that the ones we configure can be
                // entered here
                String[] commApiPropArray = new String[]{"comm"};

                // iterate through the property prefix array
                // and parse the jposEntry accordingly for
                // matching properties.
                for(int i=0;i< commApiPropArray.length;i++) {

                    // obtain the entry property names.
                    for(Enumeration e = this.jposEntry.getPropertyNames(); e.hasMoreElements();) {
                        // Later entries with the same stripped name overwrite earlier ones, and
                        // the hashtable keeps values from previous opens of this instance.
                        tmpPropertyString = (String) e.nextElement();

                        // compare the propertyString with the current property
                        // prefix at the array's ith index.  if it matches
                        // then the property needs to be created in the
                        // property Hashtable, which will be used to configure
                        // the service.
                        if(tmpPropertyString.startsWith(commApiPropArray[i])) {
                            // the property prefix matches so create or update
                            // an existing property in the hashtable with the
                            // key containing the property name with the commApi prefix
                            // stripped out.
                            propertyHashtable.put(tmpPropertyString.substring(commApiPropArray[i].
                                    length(), tmpPropertyString.length()),
                                    (this.jposEntry.getPropertyValue(tmpPropertyString)));
                        }
                    }
                }

            }

        } catch(Exception ex) {
            Tracer.trace(1,className,
                    "open()","Buscard Exceptition is " + ex);

            // Any failure while scanning, including a non-String property name, is reported only
            // as JPOS_E_FAILURE; the cause is visible only in the trace.
            throw new JposException(JPOS_E_FAILURE);
        }

        // now we have the service specific part of the jposEntry.
        // so use it to configure the serial port

       /* BusCard Resource Configuration Scope */
        // after all of the posResources have been parsed we need to
        // obtain the posResources from the propertyHashtable and
        // use them to configure the device.
        if(propertyHashtable.get("ComPort") != null && !propertyHashtable.get("ComPort").toString().equals("")) {
            // Empty values keep the field default; comPort has no default, so a missing "ComPort"
            // passes null to the connection lookup.
            this.comPort = (propertyHashtable.get("ComPort")).toString();
        }

        if(propertyHashtable.get("BaudRate") != null && !propertyHashtable.get("BaudRate").toString().equals("")) {
            this.baudRate = (propertyHashtable.get("BaudRate")).toString();
        }

        // this is needed because of the alternate resource name.
        if(propertyHashtable.get("ControlFlow") != null && !propertyHashtable.get("ControlFlow").toString().equals(""))
            this.flowControl = (propertyHashtable.get("ControlFlow")).toString();

        // default resource name.
        else if(propertyHashtable.get("FlowControl") != null && !propertyHashtable.get("FlowControl").toString().equals(""))
            this.flowControl = (propertyHashtable.get("FlowControl")).toString();

        Tracer.trace(3,className,
                "open()","Finished scanning Buscard" + this.comPort + ", " + this.baudRate + ", " + this.flowControl);

        // assign the serial port connection to the instance
        this.deviceConnection = CommApiDeviceConnection.open(this.comPort,
                (new Integer(this.baudRate)).intValue(),
                this.flowControl,
                this.dataBits,
                this.stopBits,
                this.parityBits);
    }

    /**
     * Close the device service instance.
     *
     * The device connection is closed only if it exists and is open.
     */
    public synchronized void close() throws JposException {

        // Checking isOpen keeps a repeated close from driving the shared open count below zero,
        // but the field is not cleared afterwards.
        if((this.getDeviceConnection() != null) && this.getDeviceConnection().isOpen()) {
            this.getDeviceConnection().close();
        }
    }

    /**
     * Claim is a simple local claim operation that doesn't send
     * anything to the device.  It only verifies that the device is online.
     * The timeout parameter is ignored.
     */
    public void claim(int timeout) throws JposException {
        // The device is not reserved here, so several services sharing one port can all claim it.
        Tracer.trace(4,className,
                "claim(" + timeout + ")","Entry");

        if(!this.isOnline()) {
            // the device failed the online check
            // so throw the offline exception.
            throw new JposException(JPOS_E_OFFLINE);
        }

        Tracer.trace(4,className,
                "claim(" + timeout + ")","Exit");
    }

    /**
     * Currently, release does nothing beyond tracing.
     */
    public void release() throws JposException {
        Tracer.trace(4,className,
                "release","Entry");

        Tracer.trace(4,className,
                "release","Exit");
    }

    /**
     * Check the health of the associated JPOS device.
     *
     * Both the internal and external checks verify only that the
     * device is online; any other level is illegal.
     */
    public void checkHealth(int level) throws JposException {

        DeviceServiceState dsState = this.getDeviceServiceState();

        // Both supported levels only test DSR, so a success reading proves the line is up, not
        // that the device works.
        switch(level) {
            case JPOS_CH_INTERNAL :

                if(this.isOnline()) {
                    dsState.setCheckHealthText("Internal HCheck: Successful");
                } else {
                    // the device has failed.
                    // so now we need to set the health string
                    dsState.setCheckHealthText("Internal HCheck: Not Responding");
                }
                return;

            case JPOS_CH_EXTERNAL :

                if(this.isOnline()) {
                    dsState.setCheckHealthText("External HCheck: Successful");
                } else {
                    dsState.setCheckHealthText("External HCheck: Not Responding");
                }
                return;

                // unknown level or not supported
            case JPOS_CH_INTERACTIVE :
            // Interactive and unknown levels clear the health text before failing, so no stale
            // result from an earlier check remains.
            default :
                dsState.setCheckHealthText("");
                throw new JposException(JPOS_E_ILLEGAL);
        }

    }

    /**
     * optional method that is not currently supported
     */
    public void directIO(int command, int[] intArray, Object obj) throws JposException {
    }

    /**
     * writes a String to the output stream of the connection to the device.
     *
     * @param writeString The String to write to the output stream of
     * the device.
     *
     * @param count The number of bytes to write; raised to the String's
     * length if it is smaller.
     *
     * @throws JposException if an error occurs while attempting
     * to write the String to the device.
     */
    public int write(String writeString, int count) throws JposException {
        Tracer.trace(4,className,
                "write(\"" + writeString + "\")","Entry");
        // Unlike the connection's write, this path takes no semaphore or writeMutex, so it is not
        // serialized with other writers on the port.
        if(!this.isOnline()) {
            // the device failed the online check
            // so return the device offline exception.
            throw new JposException(JPOS_E_OFFLINE);
        }

        // now that we know the device is online
        // perform the write.
        if(count < writeString.length())
            count = writeString.length();

        // count is only ever raised to the string length, never lowered; any larger count exceeds
        // the encoded array length and is reported as JPOS_E_FAILURE.
        try {
            //write the string to the device.
            if(count > 0)
                this.getDeviceConnection().getOutputStream().write(writeString.getBytes("8859_1"),0,count);
        } catch(Exception e) {
            throw new JposException(JPOS_E_FAILURE,"JPOS_E_FAILURE: " + e.getMessage(),e);
        }

        Tracer.trace(4,className,
                "write()","Exit");
        return(count);
    }

    /**
     * writes a String to the output stream of the connection to the device.
     *
     * @param writeString The String to write to the output stream of
     * the device.
     *
     * @throws JposException if an error occurs while attempting
     * to write the String to the device.
     */
    public int write(String writeString) throws JposException {
        return(this.write(writeString,writeString.length()));
    }

    /**
     * reads data from the device connection's inputStream and stores
     * it in the supplied byteArray buffer.
     *
     * @param byteArray A byte array to write the read bytes into.
     *
     * @param count A count of the number of bytes to read.
     *
     * @return count of the number of bytes successfully written to the byte
     * array.
     */
    public int read(byte[] byteArray, int count) throws JposException {
        Tracer.trace(4,className,
                "read(byte[" + byteArray.length + "])","Entry");

        int bytesRead = 0;

        // Unlike CommApiDeviceConnection.read, this version fails fast with JPOS_E_OFFLINE before
        // reading anything.
        if(!this.isOnline()) {
            // the device failed the online check
            // so return the device offline exception.
            throw new JposException(JPOS_E_OFFLINE);
        }

        if(count > byteArray.length)
            count = byteArray.length;

        // The stream is fetched for every byte; a null stream throws and the partial count so far
        // is returned.
        try {
            if(count > 0) {
                for(int i=0;i<count;i++) {
                    int b = this.getDeviceConnection().getInputStream().read();
                    if(b == -1)
                        break;
                    byteArray[i] = (byte) b;
                    ++bytesRead;
                }
            }
        } catch(Exception e) {
            // we don't do anything here because we simply return
            // the number os bytes read.
        }

        Tracer.trace(4,className,
                "read()","Exit: " + bytesRead);
        return(bytesRead);
    }

    /**
     * reads data from the device connection's inputStream and stores
     * it in the supplied byteArray buffer.
     *
     * @param byteArray A byte array to write the read bytes into.
     *
     * @return count of the number of bytes successfully written to the byte
     * array.
     */
    public int read(byte[] byteArray) throws JposException {
        return(this.read(byteArray,byteArray.length));
    }

    /**
     * set the device enable property. If the isEnabled argument is true and the device
     * is not online, a jpos exception is thrown with the jpos error code being JPOS_E_OFFLINE
     */
    public void setDeviceEnabled(boolean isEnabled) throws JposException {
        Tracer.trace(4,className,
                "setDeviceEnabled()","Entry");
        // Disabling is always allowed, even while the device is offline.
        if(isEnabled && !isOnline())
            throw new JposException(JPOS_E_OFFLINE);

        Tracer.trace(4,className,
                "setDeviceEnabled()","Exit");
        return;
    }

    /**
     * set the freeze events state. Currently does nothing beyond tracing.
     */
    public void setFreezeEvents(boolean freezeEvents) throws JposException {
        Tracer.trace(4,className,
                "freezeEvents()","Entry");

        Tracer.trace(4,className,
                "freezeEvents()","Exit");
    }

    /**
     * method that allows the JCL to set the power notify state.
     */
    public void setPowerNotify(int powerNotifyState) throws JposException {
    }

    /**
     * Method that should destroy the ServiceImp Instance and perform
     * a cleanup operation on all the necessary things.
     */
    public synchronized void deleteImp() throws JposException {
        // override this method to perform special clean up of this DeviceServiceImp
        // upon device deletion
    }

    /**
     * Factory method for constructing an instance of
     * a ServiceImp to use within a ServiceInstance.
     */
    public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsAbstraction) throws JposException {
        // delegate to the CommApi factory method implementation
        return(CommApiImpFactory.createImp(dsAbstraction));
    }

    /**
     * Method that returns a DeviceServiceAbstraction instance.
     */
    protected DeviceServiceAbstraction getDeviceServiceAbstraction() {
        return(this.dsAbstraction);
    }

    /**
     * Accessor method that returns the DeviceServiceImp's associated
     * DeviceServiceState instance reference.
     */
    protected DeviceServiceState getDeviceServiceState() {
        return(this.dsAbstraction.getDeviceServiceState());
    }

    /**
     * Accessor method that returns the DeviceServiceImp's associated
     * DeviceServiceAbstraction instance's EventQueueManager.
     */
    protected EventQueueManager getEventQueueManager() throws JposException {
        return(this.dsAbstraction.getEventQueueManager());
    }

    /**
     * Accessor method that returns the DeviceServiceImp's jposEntry instance
     * reference.
     */
    protected JposEntry getJposEntry() {
        return(this.jposEntry);
    }

    /**
     * Accessor method that returns the CommPort serial port instance
     * that is opened in this Service Instance.
     */
    protected SerialPort getSerialPort() {
        // These accessors return null or "" before open() or after a failed open instead of
        // throwing.
        return((this.getDeviceConnection() == null) ? null : this.getDeviceConnection().getSerialPort());
    }

    /**
     * Accessor method that returns the COM port name that is opened in this Service Instance.
     */
    protected String getComPort() {
        return((this.getDeviceConnection() == null) ? "" : this.getDeviceConnection().getPortName());
    }

    /**
     * Accessor method that returns the input stream of the serial port
     * that is opened in this Service Instance.
     */
    protected InputStream getInputStream() {
        return((this.getDeviceConnection() == null) ? null : this.getDeviceConnection().getInputStream());
    }

    /**
     * Accessor method that returns the output stream of the serial port
     * that is opened in this Service Instance.
     */
    protected OutputStream getOutputStream() {
        return((this.getDeviceConnection() == null) ? null : this.getDeviceConnection().getOutputStream());
    }

    /**
     * Lazy initializer for the posResourceHashtable.
     */
    protected Hashtable getPosResourceHashtable() {
        if(this.posResourceHashtable == null)
            this.posResourceHashtable = new Hashtable();

        return(this.posResourceHashtable);
    }

    /**
     * Accessor method that returns the COMM API device connection instance.
     */
    protected CommApiDeviceConnection getDeviceConnection() {
        return(this.deviceConnection);
    }
}
