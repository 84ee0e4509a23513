/*
 * Adapts a JavaPOS POS printer service to a serially attached receipt and slip printer, turning
 * JavaPOS calls into command strings written through a CommApi4610Connection. open reads the port
 * settings, builds the communications and document managers and opens the connection. claim then
 * registers this object for device events, which IBM4610EventOccurred turns into service state and
 * StatusUpdateEvents. The print paths select a station with setPossStation, send alignment and
 * mode bytes, write the data and reset modes, sharing the printerMode bitmask and the alignment
 * and rotation fields of the superclass. Claim and every method that uses the connection need open
 * to have run first.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManager;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * This is the IBM 4610 implementation for the JCommAPI; it subclasses the
 * JCommAPI implementation to provide specifics that are device specific.
 */
public class IBM4610POSPrinterImp extends CommApiPOSPrinterServiceImp 
                                  implements IBM4610EventListener {

    /**
     * Device connection, assigned by open and set back to null by close; claim, release,
     * clearOutput and every direct print path read it, so they depend on a completed open.
     */
    protected CommApi4610Connection ibm4610Connection = null;
    
    public static final int CR = 0;
    public static final int SJ = 1;
    public static final int DI = 2;

    /**
     * Debug switches, all created off; debugPrintBitmap also gates the dump of bitmap bytes to a
     * local file in doPrintlinePrintBitmap, and debugPrintLine gates the hex dump of escape
     * sequence data in printLine.
     */
    protected static Debug debugPrintBitmap = new Debug(false);
    protected static Debug debugInsertion = new Debug(false);
    protected static Debug debugRemoval = new Debug(false);
    protected static Debug debugStationSet = new Debug(false);
    protected static Debug debugPrintMessage = new Debug(false);
    protected static Debug debugPrintLine = new Debug(false);
    
    private static final String className = "";

    /**
     * Set by the event callback together with the matching service state flags; the checks in this
     * class read the service state flags.
     */
    protected boolean    coverOpened = false;
    protected boolean    recEmpty = false;

    /**
     * Text attribute bitmask built by setPrinterMode and sent as one char after each attribute
     * command: bits 1 and 2 are set by setPOSSLineChars per font type, 8 by doBold, 16 and 32 by
     * the size helpers, 64 by doReverseVideo and 128 by doUnderline.
     */
    protected int printerMode = 0;

    /**
     * Created once by the first open and then set to station 1; setPossStation compares against
     * and updates its current station, and the insertion and removal calls delegate to it.
     */
    protected DocumentManager documentManager;

    /**
     * Builds the eight-entry font table that setPOSSLineChars indexes through computeLineChars,
     * and seeds the receipt and slip line spacing; no device I/O happens until open.
     */
    protected IBM4610POSPrinterImp(DeviceServiceAbstraction dsa) throws JposException {
        super(dsa);
        Tracer.trace(4, className, 
                     "Constructor", "Entry");
        Tracer.trace(4, className, 
                     "Constructor", "dsa = " + dsa);
        serviceAbstraction = dsa;
        printerFonts = new PrinterFont [8];
        printerFonts[0] = new PrinterFont(2, 44, 576, 1, 0, 34);
        printerFonts[1] = new PrinterFont(2, 34, 576, 2, 0, 34);
        printerFonts[2] = new PrinterFont(2, 48, 576, 3, 0, 34);
        printerFonts[3] = new PrinterFont(4, 47, 474, 1, 1, 21);
        printerFonts[4] = new PrinterFont(4, 37, 474, 2, 1, 21);
        printerFonts[5] = new PrinterFont(4, 52, 474, 3, 1, 21);
        printerFonts[6] = new PrinterFont(4, 38, 384, 1, 2, 21);
        printerFonts[7] = new PrinterFont(4, 42, 384, 3, 2, 21);
        // Starting per-station spacings; doPrintlinePrintBitmap restores the value held here after
        // printing a bitmap, and the line spacing setters keep it in step with the properties.
        currentLineSpacing[POSPrinterConst.PTR_S_RECEIPT] = 34;
        currentLineSpacing[POSPrinterConst.PTR_S_SLIP] = 21;
    }

    // Implement the IBM4610EventListener interface

    /**
     * Handles status events from the 4610 connection by updating the service
     * state and posting StatusUpdateEvents while the device is enabled.
     * @param event the IBM4610Event that occurred
     */
    public void IBM4610EventOccurred(IBM4610Event event) {
        Tracer.trace(4, className,
                     "IBM4610EventOccurred", "entry: eventType = " +
                     event.getEventType());
        StatusUpdateEvent suE = null;

        // Each known event updates the service state first, whether or not the device is enabled,
        // so the properties stay current while disabled; a StatusUpdateEvent is queued only while
        // enabled. Event types not listed match no case and have no effect.
        switch (event.getEventType()) {
        case 2: {  // SM_COVER_OPENED

                    super.serviceState.setCoverOpen(true);
                    coverOpened = true;
                    if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_COVER_OPEN);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", 
                                 "SM_COVER_OPENED received");
                    break;
                }
        case 3: {  // SM_COVER_CLOSED

                    super.serviceState.setCoverOpen(false);
                    coverOpened = false;
                    if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_COVER_OK);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", 
                                 "SM_COVER_CLOSED received");
                    break;
                }
        case 4: {  // SM_REC_EMPTY

                    super.serviceState.setRecEmpty(true);
                    recEmpty = true;
                    if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_REC_EMPTY);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", 
                                 "SM_REC_EMPTY received");
                    break;
                }
        case 5: {  // SM_REC_NOT_EMPTY

                    super.serviceState.setRecEmpty(false);
                    recEmpty = false;
                    if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_REC_PAPEROK);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", 
                                 "SM_REC_NOT_EMPTY received");
                    break;
                }
        // A removed slip clears near-end and marks the slip empty, so synchronous slip printing
        // and rotation then fail with JPOS_EPTR_SLP_EMPTY.
        case 6: {  // SM_SLIP_REMOVED
                    super.serviceState.setSlpNearEnd(false);
                    super.serviceState.setSlpEmpty(true);
                    if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_SLP_EMPTY);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", "SM_SLIP_REMOVED received");
                    break;
                }
        // Insertion alone changes no state; the slip counts as present only when the ready event,
        // type 8, clears the empty and near-end flags.
        case 7: {  // SM_SLIP_INSERTED

            Tracer.trace(4, className, "IBM4610EventOccurred", "SM_SLIP_INSERTED received");
            break;
        }
        case 8: {  // SM_SLIP_READY
                    super.serviceState.setSlpNearEnd(false);
                    super.serviceState.setSlpEmpty(false);
                  if (super.serviceState.getDeviceEnabled()) {
                        suE = new StatusUpdateEvent(super.serviceAbstraction,
                            POSPrinterConst.PTR_SUE_SLP_PAPEROK);
                        super.serviceEventQueueManager.postEvent(suE);
                    }
                    Tracer.trace(4, className,
                                 "IBM4610EventOccurred", 
                                 "SM_SLIP_READY received");
                    break;
                }
        } // end switch (event.getEventType())
    }

    /**
     * Collects serial settings, creates the printer communications and document managers, and
     * opens the device connection; the service is busy while the communications manager is built
     * and idle afterwards. A failure reading the JposEntry becomes JPOS_E_FAILURE and any failure
     * opening the port becomes JPOS_E_OFFLINE.
     */
    public void open(String logicalName,EventCallbacks eventCB) throws JposException {
        Tracer.trace(4, "", "open('" + logicalName + "', " + eventCB + ")", "Entry");
        Hashtable otherParms = getPosResourceHashtable();
        // port/bitrate/flow control info can also be read from the JposEntry;
        // properties found there override the hashtable entries
        try {
            if (getJposEntry() != null) {
                String prefix = "";
                String tmp = null;
                String[] parms = new String [] {"comm"};

                // Every JposEntry property whose name starts with a listed prefix is copied into
                // otherParms under its name with the prefix cut off. Example: an entry named
                // commBaudRate is stored as BaudRate and replaces any BaudRate value already in
                // the hashtable.
                for (int j = 0; j < parms.length;j++) {
                    for (Enumeration e = getJposEntry().getPropertyNames(); e.hasMoreElements();) {
                        tmp = (String) e.nextElement();
                        if (tmp.startsWith(parms[j])) {
                            otherParms.put(tmp.substring(parms[j].length(),tmp.length()),
                                          getJposEntry().getPropertyValue(tmp));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Tracer.trace(1, "", "open('" + logicalName + "', " + eventCB + ")", 
                         "JposEntry Exception is " + e);
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }


        // and now the property entries found via JPOS
        if (otherParms.containsKey("")) {
            comPort =  otherParms.get("").toString();
        }
  
        if (otherParms.containsKey("BaudRate")) {
            baudRate = otherParms.get("BaudRate").toString();
        }
   
        // ControlFlow wins when both ControlFlow and FlowControl are given; with neither key,
        // flowControl keeps its inherited value.
        if (otherParms.containsKey("ControlFlow")) {
            flowControl = otherParms.get("ControlFlow").toString();
        } else { if (otherParms.containsKey("FlowControl")) 
                      flowControl = otherParms.get("FlowControl").toString();
        }

        Tracer.trace(3,"", "open('" + logicalName + "', " + 
                      eventCB + ")", "Finished scanning JposEntry" + comPort + ", " +
                      baudRate + ", " + flowControl);

        callbackHandler = eventCB;
        
        super.serviceState.setState(JposConst.JPOS_S_BUSY);
        super.serviceState.setFlagWhenIdle(false);
        
        super.printerManager = new PrinterCommunicationsManager(super.serviceAbstraction, this);
        
        super.serviceState.setState(JposConst.JPOS_S_IDLE);

        // Event queue through which IBM4610EventOccurred posts StatusUpdateEvents; it is fetched
        // before the connection opens and before claim can register the listener.
        super.serviceEventQueueManager = super.serviceAbstraction.getEventQueueManager();

        // Only the first open creates the document manager; a later open keeps the existing one
        // and the station it recorded.
        if (documentManager == null) {
            documentManager = new DocumentManager(super.serviceAbstraction, this);

            if (documentManager == null) {
                ibm4610Connection.close();
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            documentManager.setCurrentStation(1);
        }

        try {
            // The baud rate string is parsed inside the try, so a BaudRate value that is not a
            // number surfaces as JPOS_E_OFFLINE just like a port that cannot be opened; the three
            // trailing numeric arguments are fixed.
            ibm4610Connection = (CommApi4610Connection) CommApi4610Connection.open(comPort, new Integer(baudRate), flowControl,
                                                                                   8, 1, 0);
        } catch (Exception e)
        {
            Tracer.trace(1, "", "open",
                         "exception is " + e);
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
        // Subclass hook, empty here, run only after the connection has opened.
        performPostOpenConfiguration();
        Tracer.trace(4, "", "open('" + logicalName + "', " + eventCB + ")", "Exit");
    }
    
    void performPostOpenConfiguration() {}

    /**
     * Closes and drops the connection; any exception, including one from a connection that was
     * never opened, is swallowed so close itself never throws. The managers built by open are kept
     * for the next open.
     */
    public void close() throws JposException {
        Tracer.trace(4, "", "close()", "Entry");
        try {
            ibm4610Connection.close();
            ibm4610Connection = null;
        } catch (Exception e) {}
        Tracer.trace(4, "", "close()", "Exit");
    }
    
    /**
     * The superclass claim runs first, so a failed claim leaves no listener registered; after it,
     * this object receives connection events, and the slip status is queried once before the
     * subclass hook runs.
     */
    public void claim(int timeout) throws JposException {
        Tracer.trace(4, "", "claim", "Entry");
        super.claim(timeout);

        ibm4610Connection.addEventListener(this);

        ibm4610Connection.checkSlipStatus(true);
        performPostClaimConfiguration();
        Tracer.trace(4, "", "claim", "Exit");
    }

    void performPostClaimConfiguration() throws JposException {}
    
    // helper method to determine whether the printer is currently busy
    // writing data
    private boolean printerIsBusy() {
      boolean busy;

      int state;
      switch (super.serviceState.getState()) {
        case JposConst.JPOS_S_IDLE:
          state = 0;
        break;
        case JposConst.JPOS_S_BUSY:
          state = 1;
        break;
        default:
          state = 0;
      }

      // Busy whenever any of the three stations still has queued output; only when none does is
      // the device asked, through status byte 1, where bit 0x40 clear counts as busy. Example: a
      // status byte of 0x40 gives not busy, 0x00 gives busy.
      busy = super.printerManager.outputPending(POSPrinterConst.PTR_S_RECEIPT) || super.printerManager.outputPending(POSPrinterConst.PTR_S_SLIP)
             || super.printerManager.outputPending(POSPrinterConst.PTR_S_JOURNAL);
      // check to see if busy from other threads using printer
      if(!busy) {
          busy = ( (ibm4610Connection.getStatusByte(1) & 0x40) == 0x40) ? false : true;
      }

      return busy;
    }

    /**
     * On a setDeviceEnabled(false), waits up to 20 seconds for pending output,
     * clears the output and sends the disable sequences to the printer before
     * calling the superclass implementation.
     *
     * @param enabled indicates whether the device is to be enabled (true),
     *                 or disabled (false)
     */
    public void setDeviceEnabled(boolean enabled) throws JposException {
        Tracer.trace(4, "", "setDeviceEnabled(" + 
                     enabled + ")", "Entry");

      // Disabling drains first: printerIsBusy is polled every 500 ms for up to 20 seconds, and
      // output is cleared afterwards even when the printer is still busy at the deadline.
      if(enabled == false) {
          /* Wait until the printer is not busy, at most 20 seconds */
          long max_time = System.currentTimeMillis() + 20000;
          while(printerIsBusy() && max_time > System.currentTimeMillis()) {
              sleep(500);
          }

          // clearOutput empties both the superclass queues and the connection buffer; a one-second
          // pause follows before the two synchronous writes, each allowed 10 seconds.
          clearOutput();
          sleep(1000);
          
          /* Disable the flipper and the insertion monitoring */
          ibm4610Connection.writeSyncData ("", 4, 10000);

          /* Ensure slip control is off */
          ibm4610Connection.writeSyncData ("", 4, 10000);
      }

      // The superclass change comes last, so the enabled flag, which decides whether
      // IBM4610EventOccurred posts events, stays true while the disable commands are sent.
      super.setDeviceEnabled(enabled);

    
      Tracer.trace(4, "", "setDeviceEnabled(" + 
                     enabled + ")", "Exit");
    }

    /** Overrides superclass implementation of release for 4610 */
    public void release() throws JposException {
        Tracer.trace(4, "", "release", "Entry");
        // The listener is removed before the superclass release so device events are not handled
        // once the claim ends; an exception from either step is swallowed and release returns
        // normally.
        try {
            ibm4610Connection.removeEventListener(this);

            super.release();
        } catch (Exception e) {}
        Tracer.trace(4, "", "release", "Exit");
    }  

    /** Checks that a flipper is present, the cover is closed, no slip output
     * is pending and the slip is ready, then sends the flip sequence to the
     * slip station. Failures other than JPOS_E_FAILURE from printing are rethrown.
     */
    void doDirectIOFlipCheck() throws JposException  {
        Tracer.trace(4, "", "directIOFlipCheck()", "Entry");
        StringBuffer tmp = new StringBuffer();

        // Without a flipper the call fails with JPOS_E_FAILURE before the cover and busy checks
        // run.
        if(ibm4610Connection.isFlipperPresent()) {

            if (super.serviceState.getCoverOpen()) {
              throw new JposException(JposConst.JPOS_E_EXTENDED,
                                      POSPrinterConst.JPOS_EPTR_COVER_OPEN);
            }

            // Pending slip output fails the call as busy instead of mixing the flip sequence into
            // queued slip data.
            if (super.printerManager.outputPending(POSPrinterConst.PTR_S_SLIP)) {
              throw new JposException(JposConst.JPOS_E_BUSY);
            }
            tmp.append("");

            // A slip that is not ready fails with JPOS_E_FAILURE; when it is ready, a
            // JPOS_E_FAILURE from doPrinting is ignored and the method completes, while other
            // error codes propagate.
            if(isSlipReady()) {

                try {
                    doPrinting(POSPrinterConst.PTR_S_SLIP, tmp.toString(), null,
                               1, super.currentAlignment, false, false);
                } catch (JposException je) {
                    if (je.getErrorCode() != JposConst.JPOS_E_FAILURE) {
                      throw je;
                    }
                }

            } else {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }


        } else {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        Tracer.trace(4, "", "directIOFlipCheck()", "Exit");
    }
  
    /** Queues a previously downloaded bitmap for printing; number 0 clears
     * all downloaded bitmaps.
     */
    void doDirectIOPrintDownloadedBitmap(int number, DirectIOBitmapInfo data) throws JposException {
        Tracer.trace(4, "", "directIODownloadedBitmap(" + 
                     number + " bitmapInfo)", "Entry");
        StringBuffer tmp = new StringBuffer();

        // Number 0 clears the device bitmaps, which restarts bitmap numbering at 1, and drops the
        // BITMAP cache entries; numbers above 40 are illegal, and other numbers must already be
        // cached for data.station.
        if(number == 0) {
          clearBitmaps();

          if (super.printBitmapUtil != null) {
            super.printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
          }
        } else {
          if (number > 40) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
          }

          if (super.printBitmapUtil == null) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
          }

          CacheVectorEntry cacheEntry = (CacheVectorEntry) super.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, data.station,
                                                               number);

          if (cacheEntry == null) {
              throw new JposException(JposConst.JPOS_E_FAILURE);
          }

          debugPrintBitmap.println("printing " + number + " from " + cacheEntry.index);
          tmp.append("");
          // The cache slot index follows the command literal as a single char, and the entry's
          // stored alignment is used rather than currentAlignment.
          tmp.append((char) cacheEntry.index);
          doPrinting(data.station, tmp.toString(), null, 1, cacheEntry.alignment, false, false);
        }
        Tracer.trace(4, "", "directIODownloadedBitmap(" + 
                     number + " bitmapInfo)", "Exit");
    }

    /** Queues a previously downloaded message for printing; number 0 clears
     * all downloaded messages.
     */
    void doDirectIOPrintDownloadedMessage(int data) throws JposException {
        Tracer.trace(4, "", "directIOPrintDownloadedMessage(" + 
                     data +")", "Entry");
        StringBuffer tmp = new StringBuffer();

        // Number 0 clears messages and drops the MESSAGE cache entries; numbers above 25 are
        // illegal, and a missing bitmap utility or cache entry fails with JPOS_E_FAILURE.
        if(data == 0) {
            clearMessages();
            if (super.printBitmapUtil != null) {
              super.printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
            }
        } else {
            if (data > 25) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }

            if (super.printBitmapUtil == null) {
              throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            // Messages are cached without a station, hence the -1 lookup; the output station comes
            // from lastPossStation below.
            CacheVectorEntry cacheEntry = (CacheVectorEntry) super.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1,data);

            if(cacheEntry == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            // Defaults to the receipt; lastPossStation values 1, 2 and 4 map to receipt, journal
            // and slip, and any other value keeps the receipt.
            int station = POSPrinterConst.PTR_S_RECEIPT;
            tmp.append("");
            tmp.append((char) cacheEntry.index);

            // map the last POSS station to the JavaPOS station
            switch (super.lastPossStation) {
                case 1 : {

                        station = POSPrinterConst.PTR_S_RECEIPT;
                        break;
                    }
                case 2 : {

                        station = POSPrinterConst.PTR_S_JOURNAL;
                        break;
                    }
                case 4 : {

                        station = POSPrinterConst.PTR_S_SLIP;
                        break;
                    }
            }

            doPrinting(station, tmp.toString(), null, 1,
                       super.currentAlignment, false, false);
        }

        Tracer.trace(4, "", "directIOPrintDownloadedMessage(" + 
                     data +")", "Exit");
    }

    /** Downloads and cache data to printer (no printing occurs) */
    void doDirectIODownloadMessage(int data1, String data2) throws JposException {
        Tracer.trace (4, "", "directIODownloadMessage(" + data1 +
              "," + data2 + ")", "Entry");

        /** the logo number must be nonzero and at most 25 */
        if(data1 == 0 ||  (data1 > 25) ) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // The range check runs first, so an illegal number fails with JPOS_E_ILLEGAL even when no
        // bitmap utility exists; doSetLogo then stores the data under that number.
        if (super.printBitmapUtil == null) {
          throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        super.printBitmapUtil.doSetLogo(data1, data2);
        Tracer.trace (4, "", "directIODownloadMessage(" + data1 +
              "," + data2 + ")", "Exit");

    }

    /**
     * Delegates straight to the connection; service state, output queues and cached bitmaps are
     * left unchanged.
     */
    void doDirectIOResetPrinter() throws JposException {
        Tracer.trace(4, "", "directIOResetPrinter()", "Entry");
        ibm4610Connection.resetPrinter();
        Tracer.trace(4, "", "directIOResetPrinter()", "Exit");
    }

    // Override clearOutput so we can delete our queues
    public void clearOutput() throws JposException {
        Tracer.trace(4,  "", "clearOutput()", "Entry");
        // The superclass queues are cleared before the connection buffer is touched.
        super.clearOutput();

        // Hold, cancel, remove and release run in this order: the buffer stays held while it is
        // cancelled and its queued lines dropped, and the release at the end lets later writes go
        // out. recoverPrinting performs the same release.
        ibm4610Connection.holdPrintBuffer();
        ibm4610Connection.cancelPrintBuffer();
        ibm4610Connection.removeAllQueuedLines();
        
        ibm4610Connection.releasePrintBuffer();

        // The service returns to idle even if a print was in progress when the clear began.
        setIdle();
        Tracer.trace(4,  "", "clearOutput()", "Exit");
    }
   

    /**
     * Validates the request, maps it to device parameters and queues one bar code command through
     * doPrinting with the caller's alignment. Checks run in order: station capability, height and
     * width, text position, alignment, then busy and cover open for synchronous calls, and
     * symbology last; all but busy and cover open fail with JPOS_E_ILLEGAL.
     */
    public void printBarCode(int station, String data, int symbology,
                             int height, int width, int alignment,
                             int textPos) throws JposException {
        int      asciiSym;
        int      xgroup;
        int      yval;
        int      txt = 0;
        StringBuffer tmp = new StringBuffer();

        if ((station == POSPrinterConst.PTR_S_RECEIPT) && (!super.serviceState.getCapRecBarCode())) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if ((station == POSPrinterConst.PTR_S_SLIP) && (!super.serviceState.getCapSlpBarCode())) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Height must be 1 to 255 and width nonzero, both in the caller's map mode units; the
        // converted height is capped at 255 dots again below.
        if (height == 0 || width == 0 || height > 255 || height < 0) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Text position becomes 0 for none, 1 above and 2 below, sent later as a single char.
        switch (textPos) {
          case POSPrinterConst.PTR_BC_TEXT_NONE:
            txt = 0;
            break;
          case POSPrinterConst.PTR_BC_TEXT_ABOVE:
            txt = 1;
            break;
          case POSPrinterConst.PTR_BC_TEXT_BELOW:
            txt = 2;
            break;
          default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        switch (alignment) {
          case POSPrinterConst.PTR_BC_CENTER:
          case POSPrinterConst.PTR_BC_LEFT:
          case POSPrinterConst.PTR_BC_RIGHT:
            break;
          default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // In synchronous mode report busy and cover open errors directly.
        if ( ( !super.serviceState.getAsyncMode() && 
             !super.printerManager.getTransactionMode(station) ) &&
             super.printerManager.outputPending(station) ) {
          // Reached only for synchronous calls outside transaction mode while output is already
          // queued for this station; asynchronous and transaction calls are not rejected here.
          throw new JposException(JposConst.JPOS_E_BUSY);
        }

        if ( (!super.serviceState.getAsyncMode() &&
             super.serviceState.getCoverOpen()) ) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                  POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }

        // Each supported JavaPOS symbology maps to a device symbology code; JAN8 and JAN13 also
        // cover EAN8 and EAN13, and any symbology not listed is illegal.
        switch (symbology) {
          case (POSPrinterConst.PTR_BCS_UPCA):
            asciiSym = 0;
            break;
          case (POSPrinterConst.PTR_BCS_UPCE):
            asciiSym = 1;
            break;
          case (POSPrinterConst.PTR_BCS_JAN8): // also EAN8
            asciiSym = 3;
            break;
          case (POSPrinterConst.PTR_BCS_JAN13): // also EAN13
            asciiSym = 2;
            break;
          case (POSPrinterConst.PTR_BCS_ITF):
            asciiSym = 5;
            break;
          case (POSPrinterConst.PTR_BCS_Codabar):
            asciiSym = 6;
            break;
          case (POSPrinterConst.PTR_BCS_Code39):
            asciiSym = 4;
            break;
          case (POSPrinterConst.PTR_BCS_Code93):
            asciiSym = 8;
            break;
          case (POSPrinterConst.PTR_BCS_Code128):
            asciiSym = 7;
            break;
          default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // bar width scaled against the receipt line width, limited to 2..4
        xgroup = super.mapModeCalc.convertToPrinterDots(super.serviceState.getMapMode(), 
                                                           width, getDotsPerInchWide(station));
        // The receipt line width is used for every station. Example: with a converted width of 300
        // dots and a line width of 576, (300 + 96) * 3 / 576 + 1 = 3; a width of 0 dots gives 96 *
        // 3 / 576 + 1 = 1, which is raised to 2. The result always ends between 2 and 4.
        xgroup = (xgroup + super.serviceState.getRecLineWidth() / 6) * 3
                 / super.serviceState.getRecLineWidth() + 1;
        if(xgroup < 2) {
          xgroup = 2;
        } else if(xgroup > 4) {
          xgroup = 4;
        }

        // Height is converted with the station's horizontal dot density, like the width, and
        // capped at 255 because it is sent as one char.
        yval = super.mapModeCalc.convertToPrinterDots(super.serviceState.getMapMode(), 
                                                          height, getDotsPerInchWide(station));
        if (yval > 255) {
          yval = 255;
        }

        // Each parameter follows its command literal as one char, then the bar code data and a NUL
        // terminator; every parameter value here is at most 255.
        tmp.append("");
        tmp.append((char)xgroup);
        tmp.append("");
        tmp.append((char)yval);
        tmp.append("");
        tmp.append((char) txt);
        tmp.append("");
        tmp.append((char) asciiSym);
        tmp.append(data);
        tmp.append('\0');
        doPrinting (station, tmp.toString(), null, 1,
                    alignment, false, false);
        
        Tracer.trace (4, "", "printBarCode(" + 
                            station + "," + data + "," + symbology + "," +
                            height + "," + width + "," + alignment + "," +
                            textPos + ")", "Exit");
    }
   
    /**
     * Records the rotation for a station, switches the printer manager's sideways mode and
     * validates the request against the station's capabilities and paper state.
     */
    public void rotatePrint(int station, int rotation) throws JposException {
        Tracer.trace(4, "", "rotatePrint(" + station + "," + 
                     rotation + ")", "Entry");
        boolean sideways = rotation == POSPrinterConst.PTR_RP_LEFT90 || 
                          rotation == POSPrinterConst.PTR_RP_RIGHT90;

        // Sideways printing and transaction mode exclude each other, so a left or right 90 request
        // fails while the station is in a transaction.
        if ( sideways && super.printerManager.getTransactionMode(station) ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                   "JPOS_E_ILLEGAL: Transaction mode and sideways mode are mutually exclusive.");
        }

        super.printRotated[station] = rotation;
        super.printerManager.setRotateSidewaysMode(station, sideways);

        // Only a synchronous request to return to normal rotation requires the printer to be
        // online.
        if (!super.serviceState.getAsyncMode() && !isOnline() && rotation ==
             POSPrinterConst.PTR_RP_NORMAL) {
          throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
     
        // Each sideways request takes the next number from outputIDCounter and publishes it as the
        // OutputID property.
        if (sideways) {
            super.outputID = super.outputIDCounter++;
            super.serviceState.setOutputID(super.outputID);
        }

        switch (station) {
        case POSPrinterConst.PTR_S_RECEIPT:
            switch (rotation) {
                case POSPrinterConst.PTR_RP_NORMAL: {
                        if( (!super.serviceState.getAsyncMode()
                              && super.serviceState.getRecEmpty() ) ) {
                          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                                  POSPrinterConst.JPOS_EPTR_REC_EMPTY);
                        }
                        break;
                    }
                // Right 90 on the receipt also sets the receipt line spacing to 15 through
                // setRecLineSpacing, which clamps and converts it like any caller value.
                case POSPrinterConst.PTR_RP_RIGHT90:  {
                      if(super.serviceState.getCapRecRight90()) {
                            setRecLineSpacing(15);
                      } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                      }
                      break;
                    }
                case POSPrinterConst.PTR_RP_LEFT90: {
                        if(!super.serviceState.getCapRecLeft90()) {
                          throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }

                        break;
                    }
                case POSPrinterConst.PTR_RP_ROTATE180: {
                        if(!super.serviceState.getCapRecRotate180()) {
                          throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;
                    }
            }

            // check for JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY for the receipt
            if (rotation == POSPrinterConst.PTR_RP_NORMAL) {
                  if( (!super.serviceState.getAsyncMode()
                        && super.serviceState.getRecEmpty() ) ) {
                    throw new JposException(JposConst.JPOS_E_EXTENDED,
                                            POSPrinterConst.JPOS_EPTR_REC_EMPTY);
                  }
            }

            break;
        // Slip rotations are checked against the slip capabilities; normal rotation fails
        // synchronously when the slip is empty.
        case POSPrinterConst.PTR_S_SLIP:
            switch (rotation) {
                case POSPrinterConst.PTR_RP_NORMAL: {
                        if( (!super.serviceState.getAsyncMode()
                              && super.serviceState.getSlpEmpty()) ) {
                          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                                  POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
                        }

                        break;
                    }
                case POSPrinterConst.PTR_RP_RIGHT90: {
                        if(!super.serviceState.getCapSlpRight90()) {
                          throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;
                    }
                case POSPrinterConst.PTR_RP_LEFT90: {
                        if(!super.serviceState.getCapSlpLeft90()) {
                          throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;
                    }
                case POSPrinterConst.PTR_RP_ROTATE180: {
                        if(!super.serviceState.getCapSlpRotate180()) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;
                    }
            }

            break;
        // The journal and any other station are illegal for rotation.
        default: {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
    
        Tracer.trace(4, "", "rotatePrint(" + station + "," + 
                     rotation + ")", "Exit");
    }

    /** Set the character set for the 4610. */
    public synchronized void setCharacterSet(int characterSet) throws JposException {
        
        // Each supported code page maps to one device selector char; 858, 998 and 999 share a
        // selector, and any other value is illegal before anything is written. The command goes
        // directly to the connection rather than through doPrinting.
        StringBuffer tmp = new StringBuffer("");

        switch ( characterSet ){
        case 101:
            tmp.append('\5');
            break;
        case 437:
            tmp.append('\0');
        break;
        case 858:
        case 998:
        case 999:
            tmp.append('\1');
            break;
        case 863:
            tmp.append('\2');
            break;
        case 860:
            tmp.append('\3');
            break;
        case 865:
            tmp.append('\4');
            break;
          default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        ibm4610Connection.write(tmp.toString());

    }

    public synchronized void setRecLineSpacing(int pixels) throws JposException {
        Tracer.trace(4, "", "setRecLineSpacing(" + pixels + ")", "Entry");
        // A spacing whose micron value exceeds 255 is replaced by the map mode value converted
        // back from 255, and a result below 1 becomes 1.
        if(super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), pixels, 
                                                      getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
                                                      getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT)) > 255) {
          pixels = super.mapModeCalc.convertFromMicronsToMapMode(super.serviceState.getMapMode(), 255, 
                                                    getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
                                                    getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
        }

        if (pixels < 1) {
          pixels = 1;
        }

        // Nothing is stored when the clamped value equals the current receipt spacing, so lines to
        // paper cut are recomputed only on a change.
        if (pixels != super.serviceState.getRecLineSpacing()) {

            // Lines to paper cut scale inversely with spacing, with five lines at a spacing of 34
            // receipt dots. Example: a spacing with the same micron value as 34 dots gives 5; one
            // with half that micron value gives 10. Integer division truncates.
            int l = 5 * super.mapModeCalc.convertFromMapModeToMicrons(POSPrinterConst.PTR_MM_DOTS, 34, 
                                                       getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
                                                       getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT)) /
                    super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), pixels, 
                                                       getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
                                                       getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));

            super.serviceState.setRecLinesToPaperCut(l);
            super.serviceState.setRecLineSpacing(pixels);

            // Kept in step with the property so doPrintlinePrintBitmap restores this spacing after
            // a bitmap.
            super.currentLineSpacing[POSPrinterConst.PTR_S_RECEIPT] = pixels;
        }

        Tracer.trace(4, "", "setRecLineSpacing(" + pixels + ")", "Exit");
    }

    public synchronized void setSlpLineSpacing(int pixels) throws JposException {
        Tracer.trace(4, "", "setSlpLineSpacing(" + pixels + ")", "Entry");

        // Clamped the same way as the receipt spacing but with the slip's dot and step values; no
        // lines-to-cut value is derived for the slip.
        if(super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), pixels, 
                                                  getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
                                                  getMicronsPerStep(POSPrinterConst.PTR_S_SLIP)) > 255) {
          pixels = super.mapModeCalc.convertFromMicronsToMapMode(super.serviceState.getMapMode(), 255,
                                                   getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
                                                   getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
        }

        if (pixels < 1) {
          pixels = 1;
        }

        if (pixels != super.serviceState.getSlpLineSpacing()) {
            super.serviceState.setSlpLineSpacing(pixels);
            super.currentLineSpacing[POSPrinterConst.PTR_S_SLIP] = pixels;
        }
        Tracer.trace(4, "", "setSlpLineSpacing(" + pixels + ")", "Exit");
    }

    /**
     * Returns the error code for queued output on a station: cover open takes priority over paper
     * state, then the station's empty flag decides. The journal, unlisted stations and a printer
     * with no fault all give 0.
     */
    public int asyncModeErrorCheck(int station) {
        Tracer.trace(4, "", "asyncModeErrorCheck(" + station + ")", "Entry");

        int errorCode = 0;

        if (super.serviceState.getCoverOpen()) {
            errorCode = (int) posmPrnPrinterError((short) 1, 0);
        } else {
          switch (station) {
              case POSPrinterConst.PTR_S_RECEIPT: {
                      if (super.serviceState.getRecEmpty()) {
                          errorCode = (int) posmPrnPrinterError((short) 256, 0);
                      }

                      break;
                  }
              case POSPrinterConst.PTR_S_SLIP: {
                      if (super.serviceState.getSlpEmpty()) {
                          errorCode = (int) posmPrnPrinterError((short) 32, 0);
                      }

                      break;
                  }
        }
        }

        Tracer.trace(4, "", "asyncModeErrorCheck() = " + errorCode,
                     "Exit");

        return errorCode;
    }

    /**
     * Gets the allowed printer slot height.
     * @param station the station for which the slot is to be downloaded
     * @return the maximum number of bitmap rows
     */
     public int getStationMaxBitmapHeight(int station) {
         Tracer.trace(4, "", "getStationMaxBitmapHeight(" + station + ")", "Entry");
         int ret;
         // 255 rows on the receipt and 5 on every other station.
         if (station == POSPrinterConst.PTR_S_RECEIPT)
           ret = 255;
         else
           ret = 5;
         Tracer.trace(4, "", "getStationMaxBitmapHeight() = " + ret, "Exit");
         return ret;
     }


   /**
    * Receipt bitmaps are packed by the thermal routine below; other stations use the impact
    * packing on the image info object.
    */
   public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
     if (station == POSPrinterConst.PTR_S_RECEIPT) {
         return getNextByteForThermal(info);
     } else {
         return info.getNextByteForImpact(info);
     }
   }

     /**
      * Returns the next byte of bitmap data for the thermal receipt station.
      */
     short getNextByteForThermal(PrintBitmapImageInfo info) {

         int byteToPrint = 0;

         // Real rows are packed while row is below height; after that, zero bytes pad the image
         // until row % 8 == 7, so the printed height rounds up to a multiple of 8 rows.
         if (info.row < info.height) {
             // pack up to 8 consecutive pixels of the current row into one byte
             for (int i = 0; i < 8; i++) {

                 byteToPrint = byteToPrint << 1;
                 // A pixel value of -1 gives a set bit; bits are shifted in from the right, so the
                 // first column of the byte ends in the high bit.
                 int bit = (info.pixels[ (int) (info.row * info.width + info.col)] == -1) ? 1 : 0;
                 byteToPrint = byteToPrint | bit;

                 info.col++;

                 if (info.col == info.width) {
                     // A row that ends mid-byte is left-aligned. Example: with width 10 the first
                     // byte holds columns 0 to 7; the next call takes columns 8 and 9, reaches the
                     // row end at i = 1 and shifts by 6, so they land in the two high bits.
                     byteToPrint = byteToPrint << 7 - i; // and this byte might as well be padded out.

                     // The image is done here only when the last real row also completes a group
                     // of 8; otherwise the next row starts, and rows at or past height are handled
                     // by the padding branch.
                     if (info.row == (info.height - 1) && (info.row % 8) == 7) {
                         info.done = true;
                     } else {
                         info.col = 0;
                         info.row++;
                     }
                     break;
                 }
             }
         } else { // 'pad' the image with empty bytes
             byteToPrint = 0;

             // Padding advances 8 columns per zero byte, so a row of width 10 takes two bytes.
             // Example: height 5 pads rows 5, 6 and 7 and sets done on row 7.
             info.col += 8;
             if (info.col >= info.width) {
                 if ( (info.row % 8) == 7) {
                     info.done = true;
                 } else {
                     info.col = 0;
                     info.row++;
                 }
             }
         }

         return (short) byteToPrint;
     } // end getNextByteForThermal()

     /**
      * The station form returns a zero-length header, so callers using it prepend nothing.
      */
     public byte[] getBitmapHeader(int station) {
       Tracer.trace(4, "", "getBitmapHeader()", "Entry");
       byte[] header = {};
       return header;
     }

     /**
     * Gets the bitmap header bytes for both slip and receipt bitmaps.
     */
    public byte[] getBitmapHeader(int width, int rows) {
        // rows and width are cast to byte, so values above 255 wrap; doPrintlinePrintBitmap passes
        // values read from single bytes of the bitmap, which need no narrowing.
        Tracer.trace(4, "", "getBitmapHeader()", "Entry");
        // 27 - 42 - rows - width - mode
        return new byte []{27, 42, (byte) rows, (byte) width, 1};
    }

    /**
     * Clears the device bitmaps and restarts the bitmap utility's slot numbering at 1 when a
     * utility exists; cache entries are removed separately by doDirectIOPrintDownloadedBitmap.
     */
    public void clearBitmaps() throws JposException {
        ibm4610Connection.clearBitmaps(false);
        if (super.printBitmapUtil != null) {
          super.printBitmapUtil.bitmapIndex = 1;
        }
    }

    public void clearMessages() throws JposException {
        
    }

    /**
     * Queues data for download with format as the print mode, then marks the matching BITMAP cache
     * entry downloaded when a bitmap utility exists; format 8 gets its own wrapping before and
     * after the data. The entry is marked only after doPrinting returns without an exception.
     */
    public void downloadData(int format, int jposStation, String data,
                             int linesToPaperCut, int index) throws JposException  {

        Tracer.trace(4, "", "downloadData(" +
              format + "," + jposStation + "," + data + "," +
              linesToPaperCut + "," + index + ")", "Entry");
        
        StringBuffer tmp;

        if(format == 8){
            tmp = new StringBuffer("");
        } else {
            tmp = new StringBuffer("");
        }

        tmp.append(data);

        if(format == 8){
          tmp.append("");
        }
        doPrinting(jposStation, tmp.toString(), null, format, linesToPaperCut, false, true);
        if (super.printBitmapUtil != null) {
          super.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, jposStation, index, true);
        }
        Tracer.trace(4, "", "downloadData(" +
              format + "," + jposStation + "," + data + "," +
              linesToPaperCut + "," + index + ")", "Exit");
    }

   public void downloadData(int jposStation, String data, int lineChars, int index) throws JposException {
      
   }

  public void downloadData(int station, byte[] rawData,
                                int height, int index) throws JposException {
    Tracer.trace(4, "", "downloadData <bitmap> (" +
                            station + "," + height + "," + index + ")", "Entry");

    // A fixed two-byte prefix is placed before the raw bitmap. Example: 100 raw bytes become a
    // 102-byte buffer with the prefix at indexes 0 and 1 and the data from index 2.
    byte[] header = {(byte) 0x1d, (byte) 0x2a};
    byte[] data = new byte [rawData.length + header.length];
    for(int i = 0; i < header.length; i++) {
      data[i] = header[i];
    }
    for(int i = 0; i < rawData.length; i++) {
      data[i + header.length] = rawData[i];
    }
    doPrinting(station, null, null, data, 16, height, false, true);


    if (super.printBitmapUtil != null) {
      super.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
    }
    Tracer.trace(4, "", "downloadData(" +
                           station + "," + "," + height + "," + index + ")", "Exit");
  }
   
    /** Returns the slip station if it is selected on the printer, otherwise 1. */
    public int getCurrentStation() throws PosException {

        int jval;
        // The device is asked on each call; the station recorded by the document manager is not
        // consulted.
        if(ibm4610Connection.isSlipStationSelected()) {
            jval = POSPrinterConst.PTR_S_SLIP;
        } else {
            jval = 1;
        }
        return jval;
    }
    
    // Sets the printer font matching the given line chars
    public void setPOSSLineChars(int lineChars, int jstation) throws JposException {
        Tracer.trace(4, "", "setPOSSLineChars(" + lineChars +
                     ", " + jstation + ")", "Entry");

        // computeLineChars picks the font table entry for the requested characters per line, and
        // its font type selects the command char and the low mode bits: type 1 clears bits 1 and
        // 2, type 2 sets bit 1 and clears bit 2, type 3 clears both, and any other type is
        // illegal.
        int i = computeLineChars(lineChars, jstation);

        StringBuffer tmp = new StringBuffer("");

        switch (super.printerFonts[i].fontType ) {
        case 1:
            tmp.append('\3');
            setPrinterMode(3, false);
            break;
        case 2:
            tmp.append('\3');
            setPrinterMode(1,true);
            setPrinterMode(2, false);
            break;
        case 3:
            tmp.append('\2');
            setPrinterMode(3, false);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        // The whole mode byte follows, so attributes set earlier are resent together with the new
        // font bits. Example: mode 0x88 with font type 2 becomes 0x89.
        tmp.append("" + getPrinterMode());
        ibm4610Connection.write(new String(tmp));
        Tracer.trace(4, "", "setPOSSLineChars()", "Exit");
    }
        
   // throws an error if the mode is not valid for the 4610 printer
    public void checkMode(int station, int mode) throws JposException {
        // Only modes 2 and 16 pass; printLine prints mode 2 as a sliced bitmap and writes mode 16
        // as raw bytes synchronously.
        if ( (mode != 2) && 
	     (mode != 16) ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }  

    // other utility class for a stored printer mode
    public char getPrinterMode ( ) {
        // Returned as a char so it can be concatenated straight into command strings; the bits set
        // in this class stay within one byte.
        return (char) printerMode;
    }
    // sets or unsets a mask on the stored printer mode
    // returns the new mode
    public int setPrinterMode(int mask, boolean set) {
	// Example: mode 0x08 with mask 0x30 set gives 0x38; clearing 0x30 afterwards restores 0x08.
	if( set ) printerMode |= mask;
	else printerMode &= ~mask;
	return printerMode;
    }


    public int getMicronsPerStep(int station) {
        // Every case returns 1 except the slip while currentRotateDI is left 90, which returns 3;
        // printLine sets currentRotateDI for each slip line before converting its spacing.
        switch( station ){
        case POSPrinterConst.PTR_S_RECEIPT:
            return 1;
        case POSPrinterConst.PTR_S_SLIP:
            if(super.currentRotateDI == POSPrinterConst.PTR_RP_LEFT90)
                return 3;
            //overloaded, fall through
         case POSPrinterConst.PTR_S_JOURNAL: // fall through
        default:
            return 1;
        } // end switch( station ) {
    }  // end  getMicronsPerStep()


    /**
     * A fixed 2000 bytes for every station; getWriteBufferSize and getMaxPrintBitmapSize reuse
     * this receipt value.
     */
    public int getMaxBytesPerWrite(int station) throws JposException {
      return 2000;
    }

    
  public int getWriteBufferSize() throws JposException {
    return getMaxBytesPerWrite(POSPrinterConst.PTR_S_RECEIPT);
  }

  /** Largest set bitmap size. */ 
  public int getMaxSetBitmapSize(int jstation) throws JposException {
    return 65000;  // is a little bit less than 65535
  }

  /** Largest print bitmap.  */
  public int getMaxPrintBitmapSize() throws JposException {
    return getMaxBytesPerWrite(POSPrinterConst.PTR_S_RECEIPT);
  }

  public boolean requiresLinefeed(int jposStation) {
    // doPrintlinePrintBitmap sends a line feed after each slot on stations that need one, which is
    // every station but the receipt.
    if (jposStation == POSPrinterConst.PTR_S_RECEIPT) {
        return false;
    }
    // require linefeeds for SLIP and JOURNAL
    else {
        return true;
    }
  }

    /** Returns the number of vertical rows per inch for 
        a given station */
    public int getDotsPerInchHigh(int jstation) {
        // The receipt and slip densities feed the map mode conversions for line spacing; any other
        // station gets 1.
        switch (jstation) {
        case POSPrinterConst.PTR_S_RECEIPT:
            return 204;
        case POSPrinterConst.PTR_S_SLIP:
            return 48;
        default: // no valid stations remaining
            return 1;
        }
    }
    /** Returns the number of horizontal columns per inch for 
        a given station
    */
    public int getDotsPerInchWide(int jstation) throws JposException {
        Tracer.trace(4, "", "getDotsPerInchWide(" + jstation + ")", "Entry");
        int v;
        // The receipt has its own horizontal density; all other stations share 152.
        switch (jstation) {
        case POSPrinterConst.PTR_S_RECEIPT:
            v = 203;
            break;
        default:
            v = 152;
        }

        Tracer.trace(4, "", "getDotsPerInchWide() = " + v, "Exit");
        return v;
    }
    /*************** BITMAPS *****************************************/

    /** How the bitmaps are printed from memory.
        Appends the sequence to the given string buffer.
    */
    public void doPrintBitmap(int station, int macro,
                              StringBuffer tmp) throws JposException {
        Tracer.trace(4, "", "doPrintBitmap(" + station + "," + macro + ", out)", "Entry");
        CacheVectorEntry cacheEntry = null;
        // A cached BITMAP entry for this station and macro number is printed by its cache index
        // with its stored alignment; with no utility or no cached entry, a fixed logo command is
        // appended instead, chosen by whether the macro is 1.
        if (super.printBitmapUtil != null) {
          cacheEntry = (CacheVectorEntry) super.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, station, macro);

          if (cacheEntry != null) {
            debugPrintBitmap.println("printing " + macro + " from " + cacheEntry.index);
            tmp.append(getAlignmentChars(cacheEntry.alignment));
            tmp.append("");
            tmp.append((char) cacheEntry.index);
          }
        }
        if (cacheEntry == null) {
          tmp.append("");
          if (macro == 1) { // logo @ top
            tmp.append("");
          } else {
            tmp.append(""); // logo @ bottom
          }
        }
        Tracer.trace(4, "", "doPrintBitmap(" + station + "," + macro + ", out)", "Exit");
    }  // END doPrintBitmap

    public void doAlignRight(StringBuffer tmp) {
      // Each alignment helper records the alignment in currentAlignment, which later calls such as
      // doDirectIOFlipCheck, doDirectIOPrintDownloadedMessage and doRegisterDocument reuse, before
      // appending its command.
      super.currentAlignment = POSPrinterConst.PTR_BM_RIGHT;
      tmp.append(""); // right align
    }  // END doAlignRight

    public void doAlignCenter(StringBuffer tmp) {
      super.currentAlignment = POSPrinterConst.PTR_BM_CENTER;
      tmp.append(""); // center
    }  // END doAlignCenter

    public void doAlignLeft(StringBuffer tmp) {
      super.currentAlignment = POSPrinterConst.PTR_BM_LEFT;
      tmp.append(""); // left align
    }  // END doAlignLeft

  
    public void doPrintTopLogo(StringBuffer tmp) throws JposException {
        Tracer.trace(4, "", "doPrintTopLogo(" + tmp.toString() + ")", "Entry"); 
        StringBuffer output = new StringBuffer();
        // Looks up message slot 1, drops its first char and runs the rest through doValidateData
        // for the receipt, appending the result; without a bitmap utility or a stored message
        // nothing is appended.
        if (super.printBitmapUtil == null) return;

        CacheVectorEntry cve = (CacheVectorEntry) super.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, 1);
  
        if (cve == null) return;
         
        doValidateData(POSPrinterConst.PTR_S_RECEIPT, cve.message.substring(1), output, false);
    
        tmp.append(output.toString());
        Tracer.trace(4, "", "doPrintTopLogo(" + tmp.toString() + ")", "Exit"); 
    }  // END doPrintTopLogo

 
    public void doPrintBottomLogo(StringBuffer tmp) throws JposException {
        Tracer.trace(4, "", "doPrintBottomLogo(" + tmp.toString() + ")", "Entry"); 
        StringBuffer output = new StringBuffer();

        if (super.printBitmapUtil == null) return;

        // Same as the top logo but from message slot 2.
        CacheVectorEntry cve = (CacheVectorEntry) super.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, 2);
  
        if (cve == null) return;
         
        doValidateData(POSPrinterConst.PTR_S_RECEIPT, cve.message.substring(1), output, false);
    
        tmp.append(output.toString());

        Tracer.trace(4, "", "doPrintBottomLogo(" + tmp.toString() + ")", "Exit"); 
    }  // END doPrintBottomLogo

  
    public void doPapercut(int station,StringBuffer tmp) throws JposException {
      // Station 0 suppresses the cut; the feed-and-cut helpers below follow the same rule.
      if(station != 0) {
        tmp.append("");
      }
    }

    public void doFeedAndPapercut(int station,StringBuffer tmp) throws JposException {
      tmp.append("");
      // The feed count is recLinesToPaperCut, the value setRecLineSpacing derives, sent as one
      // char. Example: 5 is appended as the char with code 5.
      tmp.append((char)super.serviceState.getRecLinesToPaperCut());
      if(station != 0) {
        tmp.append("");
      }
    }

    public void doFeedPapercutAndStamp(int station,StringBuffer tmp) throws JposException {
        tmp.append("");
        tmp.append((char)super.serviceState.getRecLinesToPaperCut());
      if(station != 0) {
        tmp.append("");
      }
      // The stamp command is appended even when station 0 suppresses the cut.
      tmp.append(""); // fire stamp
    }

    public void doFireStamp(StringBuffer tmp) throws JposException {
        tmp.append("");
    }

    public void doFeedReverse(int someInt, StringBuffer tmp, boolean reverse) throws JposException {
      // Reverse feed is refused with JPOS_E_FAILURE; a forward request appends nothing here.
      if(reverse)
        throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    // attribute styles text
    public void doUnderline(StringBuffer tmp) throws JposException {
        // Attribute helpers set one bit in printerMode and append the whole mode as a char, so
        // attributes accumulate until doNormal or doSizeNormal clears them.
        setPrinterMode(128, true);
        tmp.append("" + getPrinterMode());
    }

    public void doBold(StringBuffer tmp) throws JposException {
        setPrinterMode(8, true);
        tmp.append("" + getPrinterMode());
    }

    public void doShading(int station, StringBuffer tmp) throws JposException {
    }

    public void doAlternateColor(StringBuffer tmp, boolean alternateColor) throws JposException {
        // Alternate color and scaling are refused only when requested; otherwise nothing is
        // appended.
        if(alternateColor)
            throw new JposException(JposConst.JPOS_E_ILLEGAL); // can't do second color
    }

    public void doScaleHorizontally(int xscale, StringBuffer tmp, boolean scale) throws JposException {    
        if(scale)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void doScaleVertically(int yscale, StringBuffer tmp, boolean scale) throws JposException {
        if(scale)
            throw new JposException(JposConst.JPOS_E_ILLEGAL); 
    }


    public void doReverseVideo(StringBuffer tmp) throws JposException {
        setPrinterMode(64, true);
        tmp.append("" + getPrinterMode());
    }

    public void doNormal(StringBuffer tmp) throws JposException {
        // Mask 252 clears every attribute bit from 4 upward and keeps bits 1 and 2, the font bits
        // from setPOSSLineChars. Example: 0xFB becomes 0x03.
        setPrinterMode(252, false);
        tmp.append("" + getPrinterMode());
    } // END doNormal


   // sizes
    public void doSizeDoubleWide(StringBuffer tmp) throws JposException {
        setPrinterMode(32, true);
        tmp.append("" + getPrinterMode());
    }

    public void doSizeDoubleHigh(StringBuffer tmp) throws JposException {
        setPrinterMode(16, true);
        tmp.append("" + getPrinterMode());
    }  

    public void doSizeDoubleHighDoubleWide(StringBuffer tmp) throws JposException {
        // 48 sets both size bits, 16 and 32; doSizeNormal clears the same pair and leaves the
        // other attributes alone.
        setPrinterMode(48, true );
        tmp.append("" + getPrinterMode());
    }  

    public void doSizeNormal(StringBuffer tmp) throws JposException {
        setPrinterMode(48, false);
        tmp.append("" + getPrinterMode());
    }

    /**
     * Validates the station code against the capabilities (1 receipt, 2 journal, 4 slip, anything
     * else illegal) and writes a station select command only when flush is true and the code
     * differs from the document manager's current station. With flush false the call only
     * validates.
     */
    void  setPossStation(int possStation, boolean flush) throws JposException {
        Tracer.trace( 4, "", "setPossStation(" + possStation +
                      "," + flush + ")", "Entry");
        if(flush){
            debugStationSet.println("Setting POSS station to "+possStation);
        } else {
            debugStationSet.println("Testing setting POSS station to "+possStation);
        }

        switch(possStation){
        case 1: {
            if(!super.serviceState.getCapRecPresent()) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
        }
        case 2: {
            if(!super.serviceState.getCapJrnPresent()) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
        }
        case 4: {
            if(!super.serviceState.getCapSlpPresent())
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
              break;
        }
        default: {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        } // END switch(possStation)

        if(possStation == documentManager.getCurrentStation() )
          return; // already set

        if (!flush) {
          return;
        }

        int cnt = 0;

        if (possStation == 4) {
          cnt = ibm4610Connection.write("", 4); // set station: slip
        } else {
          cnt = ibm4610Connection.write("", 4); // set station: receipt/jrn
        }

        // Four bytes must be written; a short write goes to handlePossError before the document
        // manager records the new station.
        if(cnt < 4)    // Write fail!
        {
            handlePossError();
        }

        documentManager.setCurrentStation(possStation );
        Tracer.trace(4, "", "setPossStation(" + possStation +
                      "," + flush + ")", "Exit");
    } //  END setPossStation(int possStation, boolean flush) throws JposException

    public void sendLinefeed() throws JposException {
      ibm4610Connection.write("");
    }

    void setLineSpacing(int jposStation, int milimeters) throws JposException{
        Tracer.trace(4, "", "setLineSpacing(" + jposStation + 
                     ", " + milimeters + ")", "Entry");
        // The spacing is converted from the current map mode using the station's vertical density
        // and step size; printLine passes the PrintData line feed values, and
        // doPrintlinePrintBitmap passes 1 or 3 and later the saved spacing.
        int param = super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), milimeters, 
                                      getDotsPerInchHigh(jposStation),
                                      getMicronsPerStep(jposStation));

        StringBuffer tmp = new StringBuffer("");

        switch( jposStation ) {
        case POSPrinterConst.PTR_S_RECEIPT:
            tmp.setCharAt(3,'\2');
            break;
        case POSPrinterConst.PTR_S_SLIP:
            tmp.setCharAt(3,'\f');
            break;
        } // END switch( jposStation ) 

      tmp.setCharAt(6, (char) param);
      ibm4610Connection.write(tmp.toString());
      Tracer.trace(4, "", "setLineSpacing()", "Exit");
    } // END setLineSpacing(int station,int milimeters) throws JposException 

    /*
     * Print one line directly to the device.
     * @param jposStation Which station to print on
     * @param data The data to print
     * @param mode The print mode; 1 removes CR/LF pairs and keeps the current printer mode
     * @param justification the alignment, or -1 for none
     * @return the length of the data
     * @exception JposException Thrown if there was a problem printing data
    */

    int directPrintLine(int jposStation, String data, int mode,
                        int justification)
        throws JposException {

      Tracer.trace(4, "", "directPrintLine(" + jposStation + 
          "," + data + "," + mode + "," + justification + ")", "Entry");
      int linesToPaperCut = 0;
      int cnt = 0;
      String dataToPrint = null;
      // Unlike printLine, cover open and empty paper always fail here, whatever the async mode.
      if (super.serviceState.getCoverOpen()) {
        throw new JposException(JposConst.JPOS_E_EXTENDED,
                                POSPrinterConst.JPOS_EPTR_COVER_OPEN);
      }

      // The receipt case falls through to the journal break after its paper check; the journal has
      // no paper check.
      switch (jposStation) {
        case POSPrinterConst.PTR_S_RECEIPT:
          if (super.serviceState.getRecEmpty()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                                    POSPrinterConst.JPOS_EPTR_REC_EMPTY);
          }
        case POSPrinterConst.PTR_S_JOURNAL:
        break;
        case POSPrinterConst.PTR_S_SLIP:
          if (super.serviceState.getSlpEmpty()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                                    POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
          }
        break;
      }

        super.serviceState.setState(JposConst.JPOS_S_BUSY);
        int possStation = possStation(jposStation);
        setPossStation(possStation, true);

        // Non-left alignment is sent before the data and a closing command after it; a write whose
        // count does not match goes to handlePrintLineError.
        if (justification != POSPrinterConst.PTR_BM_LEFT) {
            dataToPrint = getAlignmentChars(justification);
            cnt = ibm4610Connection.write(dataToPrint, dataToPrint.length());
            if (cnt != dataToPrint.length()) {
              handlePrintLineError();
            }
        }

        if (jposStation == POSPrinterConst.PTR_S_SLIP) { // start SLIP printing
            ibm4610Connection.write("", 4); // set station: slip
        } // end slip printing config

            // print data here
        StringBuffer buffer = new StringBuffer();

        /* In escape sequence mode leave out the CR of CR/LF pairs */
        if (mode == 1) {
          // Drops a CR that is directly followed by LF, unless that pair sits at the very end of
          // the data. Example: A\r\nB\r\n is written as A\nB\r\n.
          for(int p = 0; p < data.length(); p++) {
            if( (!(p < (data.length()-2) && data.charAt(p) == '\r' && data.charAt(p+1) == '\n') ) ){
              buffer.append(data.charAt(p));
            }
          }
          ibm4610Connection.write(buffer.toString());
        } else { // write the data unchanged
          cnt = ibm4610Connection.write(data);
        }
        // The return value is the length of the caller's data, counted before any CR removal.
        linesToPaperCut = data.length();

        // Mode 1 leaves the printer mode as the data set it; every other mode resets all
        // attributes and expects a 3-byte write.
        if (mode != 1) {
          StringBuffer tmp = new StringBuffer();
          doNormal(tmp);// all modes canceled
          cnt = ibm4610Connection.write(tmp.toString());
          if (cnt != 3) {
            handlePrintLineError();
          }
        }

        if (justification != POSPrinterConst.PTR_BM_LEFT) {
          cnt = ibm4610Connection.write("");
          if (cnt != 3) {
            handlePrintLineError();
          }
      }

        setIdle();
        Tracer.trace(4, "", "directPrintLine(" + possStation +
            "," + data + "," + mode + "," + justification + ")",
            "Entry");
        return linesToPaperCut;
    } // END directPrintLine(int jposStation, String data, int mode,int justification)

    private String getAlignmentChars(int align) {
        Tracer.trace(4, "", "getAlignmentChars(" + align + ")", "Entry");
        // Right gives 2, center 1 and any other value 0.
        int n = 0;
        switch (align) {
        case POSPrinterConst.PTR_BM_RIGHT:
            n = 2;
            break;
        case POSPrinterConst.PTR_BM_CENTER:
            n = 1;
            break;
        default: // LEFT is 0
            break;
        }

        String ts = new String("" + n);
        Tracer.trace(4, "", "getAlignmentChars()", " " + n);
        return ts;
    }

    /**
     * Sends one PrintData line: selects station and font, writes alignment, checks paper and sets
     * spacing per station, configures slip width and rotation, writes the bitmap or text, then
     * resets attributes and alignment and marks the service idle. In synchronous mode it then
     * flags the station in printlineSyncMode and notifies a waiting thread. Returns the text
     * length, or 0 for bitmap modes 2 and 16.
     */
    public synchronized int printLine(int jposStation, PrintData data) throws JposException {
        int n = 0;
        int cnt = 0;
        Tracer.trace(4, "", "printLine(" + jposStation + "" ,"Entry");
        if (debugPrintLine.isOn()) {
          debugPrintLine.println("PrintLine: Printing object: " + data);
        }

        // Cover open throws only for synchronous data; for asynchronous data the error is reported
        // through posmPrnPrinterError and printing continues.
        if (super.serviceState.getCoverOpen()) {
          if (!data.asyncMode) {
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                                    POSPrinterConst.JPOS_EPTR_COVER_OPEN);
          } else {
            posmPrnPrinterError((short) 1, 0);
          }
        }

        // which data to draw from
        int lineChars;

        String x = null;
        // whichData 1 selects data1 with lineChars1, any other value data2 with lineChars2; bitmap
        // bytes replace both and reuse lineChars1.
        if (data.whichData == 1) {
          x = data.data1;
          lineChars = data.lineChars1;
        } else {
          x = data.data2;
          lineChars = data.lineChars2;
        }

        // bitmap data replaces the text
        if (data.bitmap != null) {
          lineChars = data.lineChars1;
          x = new String(data.bitmap);
        }

        super.serviceState.setState(JposConst.JPOS_S_BUSY);
        int possStation = possStation(jposStation);
        // Station and font are set before the alignment write, so the alignment goes to the
        // selected station.
        setPossStation(possStation, true);        
        
        setPOSSLineChars(lineChars, jposStation);
        String alignmentChars = getAlignmentChars(data.printAlignment);
        int num = ibm4610Connection.write(alignmentChars, alignmentChars.length());
        
        if (num != alignmentChars.length()) {
          handlePrintLineError();
        }

        // Paper checks follow the same synchronous and asynchronous split as the cover check; the
        // receipt then takes crLineFeed spacing, and the slip stores data.rotate in
        // currentRotateDI before taking diLineFeed, so getMicronsPerStep sees the new rotation
        // during that conversion.
        switch (jposStation) {
          case POSPrinterConst.PTR_S_RECEIPT:
            if (super.serviceState.getRecEmpty()) {
              if (!data.asyncMode) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        POSPrinterConst.JPOS_EPTR_REC_EMPTY);
              } else {
                posmPrnPrinterError((short) 256, 0);
              }
            }
            setLineSpacing(jposStation, data.crLineFeed);
            break;
          case POSPrinterConst.PTR_S_JOURNAL:
            break;
          case POSPrinterConst.PTR_S_SLIP:
            if (super.serviceState.getSlpEmpty()) {
              if (!data.asyncMode) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
              } else {
                posmPrnPrinterError((short) 32, 0);
              }
            }
            super.currentRotateDI = data.rotate;
            setLineSpacing(jposStation, data.diLineFeed);
            break;
        } // end switch( jposStation ) {

        if (jposStation == POSPrinterConst.PTR_S_RECEIPT) {
          setReceiptRotations(data);
        } else if (jposStation == POSPrinterConst.PTR_S_SLIP) { // start SLIP printing
          // diWidth 2 picks one slip width command and any other value the other; both are 4 bytes
          // long.
          if(data.diWidth == 2) {
            cnt = ibm4610Connection.write("", 4);
          } else {
            cnt = ibm4610Connection.write("", 4);
          }
          
          // Left 90 sends a rotation command; normal rotation sends a synchronous 4-byte command
          // with a 10-second timeout and counts it as 4 bytes; other rotations send nothing more,
          // and the width write's count decides the check.
          if( data.rotate == POSPrinterConst.PTR_RP_LEFT90 ){
            cnt = ibm4610Connection.write("", 4);
            super.serviceState.getSlpSidewaysMaxChars();
          } else if (data.rotate == POSPrinterConst.PTR_RP_NORMAL) {
            ibm4610Connection.writeSyncData("", 4, 10000);
            cnt = 4;
          }
          if (cnt != 4) {
            handlePrintLineError();
          }
        } // end slip printing config

        if (debugPrintLine.isOn() && data.printMode == 1) {
          new HexDumper("PrintLine: posWrite Data", new StringBuffer(x), -1);
        }
        // Mode 2 slices the bitmap into slots, mode 16 waits for the buffer to drain and then
        // writes the raw bytes synchronously, and every other mode is text.
        if (data.printMode == 2) {
          doPrintlinePrintBitmap(jposStation, data.bitmap);
        } else if(data.printMode == 16){
          ibm4610Connection.waitForBufferEmpty(false);
          ibm4610Connection.writeSyncData(data.bitmap, data.bitmap.length, 10000);
        } else { //text data
          StringBuffer buf = new StringBuffer();
          // Modes 1 and 8 drop the CR of CR/LF pairs the same way directPrintLine does; other text
          // is sent unchanged.
          if (data.printMode == 1 || data.printMode == 8) {
            for(int p = 0; p < x.length(); p++) {
              if( (!(p < (x.length()-2) && x.charAt(p) == '\r' && x.charAt(p+1) == '\n') ) ){
                buf.append(x.charAt(p));
              }
            }
          } else { // text data
            buf.append(x);
          }

          // Asynchronous text goes out tagged with the line's outputID. Synchronous rotated text
          // is written in one call; normal text is split at the last occurrence of the marker
          // literal and written as two writes in order, or, when the marker is absent, written
          // synchronously with a 10-second timeout.
          if (super.serviceState.getAsyncMode()) {
            ibm4610Connection.writeAsyncData(buf.toString(), buf.length(), true, data.outputID);
          } else {
            if(data.rotate != POSPrinterConst.PTR_RP_NORMAL) {
              num = ibm4610Connection.write(buf.toString(), buf.length());
            } else {
              String catcher = null;
              int eos = 0;
              // split off the last segment and send both parts separately
              if( (eos = buf.toString().lastIndexOf("")) >= 0) {
                catcher = (new String(buf)).substring(eos);

                StringBuffer sendIt = new StringBuffer();
                for(int sc = 0; sc < eos; sc++) 
                  sendIt.append(buf.charAt(sc));
                // write first part
                num = ibm4610Connection.write(sendIt.toString(), sendIt.length());
                // write last segment
                num = ibm4610Connection.write(catcher, catcher.length());
              } else {
                ibm4610Connection.writeSyncData(buf.toString(), buf.length(), 10000);
              }
            }
          }
          // n counts the chosen text before CR removal; the bitmap modes leave it 0.
          n = x.length();
        }

        // only reset the print mode if not escape sequence data
        if(data.printMode != 1) {
          // Attributes are reset after every mode except 1, so escape sequence data keeps whatever
          // mode it set; the reset expects a 3-byte write.
          StringBuffer tmp = new StringBuffer();
          doNormal(tmp);// all modes canceled
          cnt = ibm4610Connection.write(tmp.toString());

          if (cnt != 3)
            handlePrintLineError();
        }

        if (data.printAlignment != POSPrinterConst.PTR_BM_LEFT) {
          cnt = ibm4610Connection.write("", 3);

          if (cnt != 3)
            handlePrintLineError();

        }

        
        setIdle();

        // Pairs with a thread waiting on the same printlineSyncMode array: the station's flag is
        // set inside the lock before notify, so the woken thread can see which station finished.
        if (!data.asyncMode) {
          synchronized (data.printlineSyncMode) {
            Tracer.trace(4, "", "printLine(" + possStation +
                "" ,"Notifying for printlineSyncMode. jposStation = "
                + jposStation);
            data.printlineSyncMode[jposStation] = true;
            data.printlineSyncMode.notify();
          }
        }
        Tracer.trace(4, "", "printLine(" + possStation +
                     "" ,"Exit");
        return (n);
    }

    void setReceiptRotations(PrintData data) throws JposException {
      Tracer.trace(4, "", "setReceiptRotations(" + data.rotate + ")", "Entry");
      // Only records the receipt rotation; no command is sent to the device.
      super.currentRotateCR = data.rotate;
      Tracer.trace(4, "", "setReceiptRotations()", "Exit");
    }

    /**
     * printLine helper method 
     */
    public void doPrintlinePrintBitmap(int jposStation, byte[] bitmap) throws JposException {
      Tracer.trace(4, "", "doPrintLinePrintBitmap(" + jposStation + 
                    "," + bitmap + ")", "entry");

      // With debugPrintBitmap on, the raw bitmap is also written to printBitmap.out in the working
      // directory; write errors are ignored.
      if (debugPrintBitmap.isOn()) {
           try {
               FileOutputStream out = new FileOutputStream("printBitmap.out");
               out.write(bitmap);
               out.close();
           } catch (IOException e) {
           }
      }

      // The current spacing is saved so it can be restored after the bitmap, which prints at
      // spacing 1, or 3 on the slip.
      int lS = super.currentLineSpacing[jposStation];
      int lineSpacing = 1;
      if (jposStation == POSPrinterConst.PTR_S_SLIP) lineSpacing = 3;
      setLineSpacing(jposStation, lineSpacing);

      // Byte 0 is passed as the header's rows value, byte 1 as its width, byte 2 is the slot
      // count, and slot data starts at index 3 with width * 8 bytes per slot. Example: width 10
      // and 2 slots put slot 0 at bytes 3 to 82 and slot 1 at 83 to 162.
      byte y = bitmap[0];
      int width = bitmap[1] & 0xff;
      int slots = bitmap[2] & 0xff;
      int sliceSize = width * 8;
      byte[] raster = new byte[width * 9 + 1];

      JposException je = null;
      try {
        ibm4610Connection.waitForBufferEmpty(false);
        ibm4610Connection.write("");
        
        // Each slot is written as the 5-byte header followed by its slice, with a line feed after
        // it on every station but the receipt.
        for (int i = 0; i < slots; i++) {
          int startLoc = i * sliceSize + 3;
          int endLoc = startLoc + sliceSize;
          byte[] header = getBitmapHeader(width, y);
          int ind = 0;
          
          // copy header onto raster
          for(ind = 0; ind < header.length; ind++) {
            raster[ind] = header[ind];
          }

          // append this entire slot onto this raster
          for(int j = startLoc; j < endLoc; j++, ind++) {
            raster[ind] = bitmap[j];
          }
          ibm4610Connection.write(raster);

          if(requiresLinefeed(jposStation))
                sendLinefeed();
        }    
      } catch (JposException _je) {
          // A failure stops the remaining slots but is held until the closing synchronous write,
          // with its 50-second timeout, and the spacing restore have run; it is then rethrown.
          je = _je;
      }
      
     ibm4610Connection.writeSyncData("", 3, 50000);
     

      // restore the previous line spacing
      setLineSpacing(jposStation, lS);
      
      if (je != null) {
          throw je;
      }
      Tracer.trace(4, "", "doPrintLinePrintBitmap(" + jposStation + "," + bitmap + ")", "exit");
    }

    /**
     * Releases the connection's print buffer, the same release clearOutput performs after its
     * hold.
     */
    protected void recoverPrinting() throws JposException {
        ibm4610Connection.releasePrintBuffer();
    }

    public int doRegisterDocument() throws JposException {
        Tracer.trace(4, "", "doRegisterDocument()", "entry");
        String tmpStr = "";
        int ret = 0;

        // Writes the command literal to the receipt through directPrintLine in mode 1 with the
        // current alignment; a returned length of 3 is passed back and any other length becomes 0.
        ret = directPrintLine(POSPrinterConst.PTR_S_RECEIPT,tmpStr, 1, super.currentAlignment);

        if(ret != 3){
          ret = 0;
        }
        Tracer.trace(4, "", "doRegisterDocument", "exit");

        return(ret);
    }
    
    public int doEjectDocument() throws JposException {
            Tracer.trace(4, "", "doEjectDocument()", "entry");
        String tmpStr = "";
        int ret = 0;

        // Same pattern on the slip for ejecting, where only a returned length of 2 is passed back.
        ret = directPrintLine(POSPrinterConst.PTR_S_SLIP,tmpStr, 1, super.currentAlignment);

        if(ret != 2) {
            ret = 0;
        }

        Tracer.trace(4, "", "doEjectDocument()", "exit");
        return ret;
    }

    // Begin Document Manager Calls
    
    public void beginInsertion(int timeout) throws JposException {
    	Tracer.trace(4, "", "beginInsertion(" + timeout + ")", "Entry");
        // Insertion and removal are driven by the document manager created in open; these four
        // methods trace and delegate.
        documentManager.beginInsertion(timeout);
        Tracer.trace(4, "", "beginInsertion(" + timeout + ")", "Exit");
    }  

    public void endInsertion() throws JposException {
        Tracer.trace(4, "", "endInsertion()", "Entry");
        documentManager.endInsertion();
        Tracer.trace(4, "", "endInsertion()", "Exit");
    }

    public void beginRemoval(int timeout) throws JposException {
          Tracer.trace(4, "", "beginRemoval(" + timeout + ")", "Entry");
          documentManager.beginRemoval(timeout);
          Tracer.trace(4, "", "beginRemoval(" + timeout + ")", "Exit");
      }

    public void endRemoval() throws JposException {
          Tracer.trace(4, "", "endRemoval()", "Entry");
          documentManager.endRemoval();
          Tracer.trace(4, "", "endRemoval()", "Exit");
    }

  public boolean isSlipInserted() throws JposException {
    // The slip state queries and waits below go straight to the connection and read no service
    // state.
    return ibm4610Connection.isSlipInserted();
  }

  public boolean isSlipRemoved() throws JposException {
    return ibm4610Connection.isSlipRemoved();
  }

  public boolean isSlipReady() throws JposException {
    return ibm4610Connection.isSlipReady();
  }

  public void waitForSlipInserted(int timeout) throws JposException {
    ibm4610Connection.waitForSlipInserted(timeout);
  }

  public void waitForSlipReady(int timeout) throws JposException {
    ibm4610Connection.waitForSlipReady(timeout);
  }

  public void waitForSlipRemoved(int timeout) throws JposException {
    ibm4610Connection.waitForSlipRemoved(timeout);
  }

  public void setSlipRemoved(boolean removed) throws JposException {
  }

  protected CommApiDeviceConnection getDeviceConnection() {
      // Returns the same connection field, so it is null before open and after close.
      return ibm4610Connection;
  }

}
