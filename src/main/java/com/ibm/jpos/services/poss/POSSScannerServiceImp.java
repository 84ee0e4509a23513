package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ScannerServiceImp;
import com.ibm.jpos.services.ScannerServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosScannerDataHdr;
import com.ibm.poss.PosmScanDataAvailListener;
import com.ibm.poss.Scanner;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * Scanner service implementation on top of a POSS scanner device.
 */
public abstract class POSSScannerServiceImp
    extends POSSDeviceServiceImp
    implements ScannerServiceImp, Errno, PosDef, Scanner
{
    //-------------------------------------------------------------------------
    // Private constants
    //-------------------------------------------------------------------------
    // Turn debug on/off
    private static final boolean DEBUG_ENABLED = false;
    
    //-------------------------------------------------------------------------
    // Instance variables
    //-------------------------------------------------------------------------
    private Debug debug = new Debug(DEBUG_ENABLED);
    /**
     * Set once by the constructor from the base class state; the listener and data events read the
     * AutoDisable, DeviceEnabled and DecodeData flags from it and lock on it.
     */
    private ScannerServiceState serviceState = null;
    /**
     * Stays null until open() runs, so any event built before then carries a null source.
     */
    private Object eventSource = null;
    /**
     * Fetched once in the constructor and used by both read and ioctl calls; the listener is
     * attached to this same instance and detached from it in deleteImp().
     */
    private PosDevice posDevice = null;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    /**
     * Constructs a <code>POSSScannerServiceImp</code> for the given
     * <code>DeviceServiceAbstraction</code>.
     * 
     * @param deviceServiceAbstraction a reference to the
     *            <code>DeviceServiceAbstraction</code> that this
     *            implementation object is dedicated to.
     * @throws JposException if the <code>super()</code> constructor
     *         throws a <code>JposException</code> for any reason.
     */
    protected POSSScannerServiceImp(DeviceServiceAbstraction deviceServiceAbstraction)
        throws JposException
    {
        // Initialize base class
        super(deviceServiceAbstraction);
        
        // Get a reference to the service state object
        this.serviceState = (ScannerServiceState)getDeviceServiceState();
        
        // Get a reference to the PosDevice
        this.posDevice = getPosDevice();
        
        // Register the PosDevice listener
        posDevice.setPosmScanDataAvailListener(new PosDeviceListener());
    }

    /**
     * Empty body: the value is read from the service state by the listener, so nothing needs to be
     * sent to the device here.
     */
    public void setAutoDisable(boolean autoDisableNew) throws JposException
    {
    }
    
    public void setDataEventEnabled(boolean dataEventEnabledNew)
        throws JposException
    {
    }
    
    public void setDecodeData(boolean decodeDataNew)
        throws JposException
    {
    }

    /**
     * The base class must be opened before the callbacks are read, because events created
     * afterwards take their source from eventSource.
     */
    public void open(String deviceServiceName, EventCallbacks eventCallbacks)
        throws JposException
    {
        debug.println("POSSScannerServiceImp.open: Entry");
        
        // Initialize base class
        super.open(deviceServiceName, eventCallbacks);
        this.eventSource = eventCallbacks.getEventSource();
        
        debug.println("POSSScannerServiceImp.open: Exit");
    }
    
    /**
     * Performs deletion functionality for this implementation class.
     * <P>
     * This method will clean up the resources allocated by this implementation,
     * including the PosDevice listener registered by the constructor.
     * The purpose for this is to prevent resources from being left uncollected
     * after the instance need be deleted.<br>
     * 
     * @throws jpos.JposException Specifies unrecoverable error
     */
    public synchronized void deleteImp() throws JposException
    {
        // The listener is removed only after the base class has released its resources, so scan
        // notifications can still arrive while super.deleteImp() is running.
        debug.println("POSSScannerServiceImp.deleteImp(): Entry");
        
        // Delete base class resources
        super.deleteImp();
        
        // Unregister the PosDevice listener
        posDevice.setPosmScanDataAvailListener(null);
        
        debug.println("POSSScannerServiceImp.deleteImp(): Exit");
    }
    
    /**
     * Clears scanner input data.
     * <P>
     * Does nothing in this implementation.
     *
     * @throws jpos.JposException Specifies unrecoverable error
     */
    public void clearInput() throws JposException
    {
    }
    
    //-------------------------------------------------------------------------
    // ********** POSSDeviceServiceImp method ************* 
    //-------------------------------------------------------------------------
    
    /**
     * The POSS device class name.
     *
     * @return  A String containing the POSS device class name
     */
    protected String getPOSSDeviceClass()
    {
        // This name selects the POSS device class that the base class opens.
        return "PosScanner";
    }
    
    
    /**
     * Returns flag indicating to calling class that this class has
     * lockable input and output devices.
     *
     * @return  A boolean flag indicating that this class has lockable
     *              input and output devices
     */
    protected final boolean isLockableDevice()
    {
        // Always true, so the base class treats the scanner as a lockable device.
        return true;
    }
    
    //-------------------------------------------------------------------------
    // Inner classes
    //-------------------------------------------------------------------------
    
    /**
     * This is the PosDevice listener class.
     */
    private class PosDeviceListener implements PosmScanDataAvailListener
    {
        /**
         * Runs on the POSS notification thread. Every failure path posts an ErrorEvent with error
         * code 0, locus INPUT and response CLEAR, then returns. Exceptions from postEvent are
         * swallowed so that one failed post does not stop the remaining labels from being handled.
         */
        public void posmScanDataAvail(short dataLength)
        {
            debug.println("POSSScannerServiceImp.posmScanDataAvail(): Entry");
            int scanDataOffset = 0;
            int podHdrLen = 0;
            int podLblLen = 0;
            PosScannerDataHdr podHdr = null;
            // dataLength is a short, so a negative value makes this allocation throw
            // NegativeArraySizeException, which is not caught here.
            byte[] scanData = new byte[dataLength];
            
            // Read the data
            try
            {
                // A short read is reported as a failure and the partial buffer is thrown away; no
                // label from it is parsed.
                if (posDevice.read(scanData) != dataLength)
                {
                    // The scanner driver couldn't read all of the data.
                    // Post a failure event.
                    ErrorEvent errorEvent = new ErrorEvent(
                        eventSource,
                        JposConst.JPOS_E_FAILURE,
                        0,
                        JposConst.JPOS_EL_INPUT,
                        JposConst.JPOS_ER_CLEAR);
                    
                    // Post the event
                    try
                    {
                        getEventQueueManager().postEvent(errorEvent);
                    }
                    catch (Exception exception)
                    {
                        // No code necessary
                    }
                    return;
                }
            }
            catch (PosException posException)
            {
                // Create a failure event to post
                ErrorEvent errorEvent;
                // Device error 317 is mapped to JPOS_E_OFFLINE; every other PosException becomes
                // JPOS_E_FAILURE.
                if (posException.getErrorCode() == 317)
                {
                    // The device reported error 317; report it as offline
                    errorEvent = new ErrorEvent(
                        eventSource,
                        JposConst.JPOS_E_OFFLINE,
                        0,
                        JposConst.JPOS_EL_INPUT,
                        JposConst.JPOS_ER_CLEAR);
                }
                else
                {
                    // Some other failure happened.
                    errorEvent = new ErrorEvent(
                        eventSource,
                        JposConst.JPOS_E_FAILURE,
                        0,
                        JposConst.JPOS_EL_INPUT,
                        JposConst.JPOS_ER_CLEAR);
                }
                
                // Post the event
                try
                {
                    getEventQueueManager().postEvent(errorEvent);
                }
                catch (Exception exception)
                {
                    // No code necessary
                }
                return;
            }
            
            // If the device is no longer enabled, disable it at the POSS
            // level and report a failure instead of delivering the data.
            if (!serviceState.getDeviceEnabled())
            {
                // Data that arrives after the service was disabled is discarded rather than
                // queued. Ioctl 303 is the same request sent for AutoDisable below, and any error
                // from it is ignored.
                try
                {
                    posDevice.ioctl(303);
                }
                catch (PosException posException)
                {
                    // No code necessary
                }
                // Create a failure event to post
                ErrorEvent errorEvent = new ErrorEvent(
                    eventSource,
                    JposConst.JPOS_E_FAILURE,
                    0,
                    JposConst.JPOS_EL_INPUT,
                    JposConst.JPOS_ER_CLEAR);
                
                // Post the event
                try
                {
                    getEventQueueManager().postEvent(errorEvent);
                }
                catch (Exception exception)
                {
                    // No code necessary
                }
                return;
            }
            
            // The buffer may hold several labels, each preceded by a header.
            // Post one event per label.
            POSSScannerDataEvent jposScannerDataEvent = null;
            // Each pass moves forward by that header's length plus its label's length. For
            // example, a 4-byte header followed by a 12-byte label advances the offset from 0 to
            // 16.
            while (scanDataOffset < dataLength)
            {
                // Read the header
                try
                {
                    // Get the header
                    podHdr = new PosScannerDataHdr(scanData, scanDataOffset);
                }
                catch (ArrayIndexOutOfBoundsException exception)
                {
                    // The header overruns the buffer. Post a failure event
                    // and rethrow.
                    ErrorEvent errorEvent = new ErrorEvent(
                        eventSource,
                        JposConst.JPOS_E_FAILURE,
                        0,
                        JposConst.JPOS_EL_INPUT,
                        JposConst.JPOS_ER_CLEAR);
                    try
                    {
                        getEventQueueManager().postEvent(errorEvent);
                    }
                    catch (Exception exception1)
                    {
                        // Force response
                    }
                    // After the error event is posted, the exception is rethrown to the POSS
                    // caller, and any labels after the bad header are not processed.
                    throw exception;
                }
                
                // Labels with error flag bits (0xc) set are not forwarded;
                // a failure event is posted instead.
                if (0 != (podHdr.getFlags() & 0xc))
                {
                    // Bad data, skip it, and go the next cycle of the loop
                    try
                    {
                        // A flagged label still advances the offset below, so the labels that
                        // follow it are still delivered.
                        ErrorEvent errorEvent = new ErrorEvent(
                            eventSource,
                            JposConst.JPOS_E_FAILURE,
                            0,
                            JposConst.JPOS_EL_INPUT,
                            JposConst.JPOS_ER_CLEAR);
                        getEventQueueManager().postEvent(errorEvent);
                    }
                    catch (Exception exception1)
                    {
                        // Force response
                    }
                } // End check for bad label
                    
                // The label is good; deliver it
                else
                {
                    // Check to see if we need to disable the device
                    synchronized (serviceState)
                    {
                        // Check for AutoDisable
                        if (serviceState.getAutoDisable())
                        {
                            // We do require disabling. Do it.
                            try
                            {
                                // The disable is done before the event is posted, under the state
                                // lock, so that only one label is delivered before DeviceEnabled
                                // becomes false. Later labels in the same buffer are still posted,
                                // because the DeviceEnabled check ran only once, before this loop.
                                posDevice.ioctl(303);
                            }
                            catch (PosException posException)
                            {
                                // No code necessary
                            }
                            serviceState.setDeviceEnabled(false);
                        }
                    } // End AutoDisable check
                    
                    // Wrap the label in a data event and post it
                    try
                    {
                        // The header is parsed a second time inside the event, using the same
                        // offset.
                        jposScannerDataEvent = new POSSScannerDataEvent(
                            scanData,
                            scanDataOffset,
                            serviceState);
                        getEventQueueManager().postEvent(
                            jposScannerDataEvent);
                    }
                    catch (Exception exception)
                    {
                        // Force response
                    }
                } // End label integrity check
                    
                // Now, advance the scan data array offset past header and label
                podLblLen = podHdr.getLblLen();
                podHdrLen = podHdr.getHdrLen();
                // If both lengths are 0 the offset never moves and this loop does not end.
                scanDataOffset = scanDataOffset + podHdrLen + podLblLen;
            } // End outer data loop

            debug.println("POSSScannerServiceImp.posmScanDataAvail(): Exit");
        }
    }
    
    /**
     * The JavaPOS wrapper for a POSS scanner data event.
     */
    private class POSSScannerDataEvent implements JposEventContainer, ScannerConst
    {
        /**
         * JposEventContainer holding one label. The label bytes are copied out of the read buffer
         * when the event is built, and they are written into the service state only when
         * prepareToFire() runs.
         */
        private ScannerServiceState serviceState = null;
        private DataEvent dataEvent = null;
        private byte[] scanData = new byte[0];
        private byte[] scanDataLabel = new byte[0];
        private int scanDataType = 0;
        
        public POSSScannerDataEvent(
            byte[] data,
            int offset,
            ScannerServiceState serviceState)
        {
            this.serviceState = serviceState;
            
            // Create a new DataEvent
            this.dataEvent = new DataEvent(eventSource, 0);
            
            // Extract the data and label type from the passed array
            int scanDataOffset = offset;
            int scanDataLen = 0;
            int scanDataHdrLen = 0;
            int scanDataLabType = 0;
            // The caller has already parsed this same header, so the array bounds were checked
            // before this point.
            PosScannerDataHdr podHdr = new PosScannerDataHdr(data, offset);
            
            // Get the values
            scanDataLabType = podHdr.getLblType();
            
            // Map the POSS label type to the JavaPOS scan data type
            switch (scanDataLabType)
            {
                // These cases map POSS label type bit values to JavaPOS symbologies. The values
                // with low-order bits added are mapped to the _S (supplemental) variants of the
                // matching base type.
                case 4:
                    this.scanDataType = SCAN_SDT_TF;
                    break;
                case 8:
                    this.scanDataType = SCAN_SDT_ITF;
                    break;
                case 128:
                    this.scanDataType = SCAN_SDT_UPCD5;
                    break;
                case 256:
                    this.scanDataType = SCAN_SDT_UPCD4;
                    break;
                case 512:
                    this.scanDataType = SCAN_SDT_UPCD3;
                    break;
                case 1024:
                    this.scanDataType = SCAN_SDT_UPCD2;
                    break;
                case 2048:
                    this.scanDataType = SCAN_SDT_UPCD1;
                    break;
                case 4096:
                    this.scanDataType = SCAN_SDT_EAN13;
                    break;
                case 4097:
                case 4098:
                    this.scanDataType = SCAN_SDT_EAN13_S;
                    break;
                case 8192:
                    this.scanDataType = SCAN_SDT_EAN8;
                    break;
                case 8193:
                case 8194:
                case 8208:
                    this.scanDataType = SCAN_SDT_EAN8_S;
                    break;
                case 16384:
                    this.scanDataType = SCAN_SDT_UPCE;
                    break;
                case 16385:
                case 16386:
                case 16400:
                    this.scanDataType = SCAN_SDT_UPCE_S;
                    break;
                case 32768:
                    this.scanDataType = SCAN_SDT_UPCA;
                    break;
                case 32769:
                case 32770:
                case 32784:
                    this.scanDataType = SCAN_SDT_UPCA_S;
                    break;
                case 65536:
                    this.scanDataType = SCAN_SDT_Code128;
                    break;
                case 131072:
                    this.scanDataType = SCAN_SDT_Code93;
                    break;
                case 262144:
                    this.scanDataType = SCAN_SDT_Code39;
                    break;
                case 524288:
                    this.scanDataType = SCAN_SDT_Codabar;
                    break;
                    
                // Label types without a JavaPOS equivalent
                default:
                    // A value that is not listed, including a combination of bits, becomes
                    // SCAN_SDT_UNKNOWN rather than an error.
                    this.scanDataType = SCAN_SDT_UNKNOWN;
                    break;
            }

            // Create a label and data array of the correct length
            scanDataHdrLen = podHdr.getHdrLen();
            scanDataLen = podHdr.getLblLen();
            // ScanDataLabel and ScanData point to the same array, so the label is reported with
            // the header already removed but without any further decoding.
            this.scanDataLabel = this.scanData = new byte[scanDataLen];

            // Copy the label, which follows the header, to our structure
            System.arraycopy(
                data,
                scanDataOffset + scanDataHdrLen,
                this.scanData,
                0,
                this.scanData.length);
        }
        
        public JposEvent getJposEvent() {
            return this.dataEvent;
        }
        
        /**
         * Updates the state properties just before the event is delivered. ScanDataLabel and
         * ScanDataType are updated only when DecodeData is true, so they keep their earlier values
         * when it is false.
         */
        public void prepareToFire() {
            synchronized (serviceState)
            {
                try
                {    
                    serviceState.setScanData(this.scanData);
                    if (serviceState.getDecodeData())
                    {
                        serviceState.setScanDataLabel(this.scanDataLabel);
                        serviceState.setScanDataType(this.scanDataType);
                    }
                }
                catch (Exception exp)
                {
                    // No code necessary
                }
            } // End synchronized
        }
        
        public void doneFiring() {
        }
    }
}
