/*
 * Implements the shared part of a JavaPOS POS printer service that drives journal, receipt and
 * slip stations through a PosDevice. Public JavaPOS calls check their arguments, often compile
 * text to device bytes, and post request objects to a PrintQueueManager, which calls back the
 * matching process method. Those methods check paper and cover state, select the station by
 * writing device properties, write the bytes and wait for a chase-complete notification. An inner
 * listener takes chase-complete, printer-error and status-change callbacks and updates the
 * BooleanMonitors, printerErrorCause and the status fields that queryPrinterStatus turns into
 * StatusUpdateEvents. Per-station PrintingMode objects hold rotation, the transaction flag and the
 * cached line feed in microns, and calls must run open, then claim, then setDeviceEnabled(true),
 * because clearOutput and the process methods use what each of those steps builds.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.BeginInsertionData;
import com.ibm.jpos.services.ibmprinter.BeginRemovalData;
import com.ibm.jpos.services.ibmprinter.CutPaperData;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.EndInsertionData;
import com.ibm.jpos.services.ibmprinter.EndRemovalData;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrintNormalDataVector;
import com.ibm.jpos.services.ibmprinter.PrintQueueData;
import com.ibm.jpos.services.ibmprinter.PrintQueueElement;
import com.ibm.jpos.services.ibmprinter.PrintQueueManager;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerCallback;
import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.SetLogoData;
import com.ibm.jpos.services.ibmprinter.TransactionPrintData;
import com.ibm.jpos.services.ibmprinter.ValidateDataData;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnChaseCompleteListener;
import com.ibm.poss.PosmPrnPrinterErrorListener;
import com.ibm.poss.PosmPrnStatusChangeListener;
import com.ibm.poss.Printer;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public abstract class POSSPOSPrinterServiceImp extends POSSDeviceServiceImp
	implements POSPrinterServiceImp,PosDef, Printer, POSPrinterConst,
		PrintBitmapUtilImplementor, PrintQueueManagerCallback {

  /**
   * Converts between the current map mode and microns; bitmap widths, line spacing, line chars and
   * setMapMode all go through microns so that one calculator serves every station.
   */
  MapModeCalculator mapModeCalc = new MapModeCalculator();

  /**
   * Java runs field initializers right after the superclass constructor returns, so posDevice is
   * already set when the constructor body registers the listener on it.
   */
  protected PosDevice posDevice = getPosDevice();
  /**
   * One listener object serves all three device notifications; its callbacks write chaseCompleted,
   * printerErrorCause and the status fields that the queue thread also reads.
   */
  POSPrinterListener printerListener = new POSPrinterListener();
  protected static Debug debugPrintBitmap = new Debug(false);

  private static final String  className = "POSSPOSPrinterServiceImp";
  protected EventCallbacks eventCallbacks = null;
  protected Object eventSource = null;
  protected POSPrinterServiceState serviceState = null;
  protected PrintBitmapUtil printBitmapUtil = null;
  /**
   * When false, chase() returns at once without writing the chase bytes or waiting; directIO
   * command 6 changes it and open resets it to true.
   */
  protected boolean useChase = true;
  protected boolean keepInRawMode = false;

  /**
   * documentInserted is set by queryPrinterStatus from the slip status bits and is waited on by
   * begin insertion and begin removal; slip printing requires it to be true.
   */
  protected BooleanMonitor documentInserted = null;
  /**
   * documentRegistered mirrors status bit 0x20 on each slip query; processEndInsertion waits on it
   * after writing its command, and processBeginRemoval writes its command only when it is true.
   */
  protected BooleanMonitor documentRegistered = null;
  /**
   * Set to false before each write that will be chased and set to true by the listener's
   * chase-complete callback; clearOutput and the error callback call forceTimeout on it.
   */
  protected BooleanMonitor chaseCompleted = null;

  /**
   * Fetched from the device service abstraction in claim; status events and the idle event are
   * posted through it.
   */
  protected EventQueueManager eventQueueManager = null;
  /**
   * Created anew on each claim and stopped on the next claim or in deleteImp; every public print
   * method posts to it, so those methods need a prior claim.
   */
  protected PrintQueueManager printQueueManager = null;
  /**
   * Indexed directly by the JavaPOS station constant (journal 1, receipt 2, slip 4), which is why
   * five slots are made; slots 0 and 3 stay null.
   */
  private PrintingMode printingModes[] = null;

  /**
   * Raw status words from the last queryPrinterStatus; checkStations tests the cover bit of
   * posNprintStatus without a new device read.
   */
  private int posNprintStatus  = 0;
  private int posNprintStatus2 = 0;
  /**
   * The station most recently passed to checkStations or selected; queryPrinterStatus only checks
   * the matching station unless forced, and checkPrinterErrorCause picks its paper check by it.
   */
  private int selectedStations = POSPrinterConst.PTR_S_RECEIPT;
  /**
   * Holds the error code from the listener or the value 1, 4 or 16 set by queryPrinterStatus;
   * checkPrinterErrorCause maps it to an exception, and clearPrinterError resets it to 0 once a
   * recovery pass ends without an exception.
   */
  private int printerErrorCause = 0;

  /*************** Constructor *********************************************/
  protected POSSPOSPrinterServiceImp (DeviceServiceAbstraction deviceServiceAbstraction)
	  throws JposException {
    super(deviceServiceAbstraction);

    Tracer.trace(4, className,
		 "Constructor", "Entry");
    // The listener is attached here and detached in deleteImp, so device callbacks can arrive from
    // construction on, before open has created the monitors they set.
    posDevice.setPosmPrnChaseCompleteListener(printerListener);
    posDevice.setPosmPrnPrinterErrorListener(printerListener);
    posDevice.setPosmPrnStatusChangeListener(printerListener);
    Tracer.trace(4, className,
		 "Constructor", "Exit");
  }

  public synchronized void deleteImp () throws JposException  {
    // The superclass cleanup runs first; the listeners are then detached so later device callbacks
    // no longer reach this object's state.
    super.deleteImp();

    Tracer.trace(4, className,
                 "deleteImp()", "Entry");
    posDevice.setPosmPrnChaseCompleteListener(null);
    posDevice.setPosmPrnPrinterErrorListener(null);
    posDevice.setPosmPrnStatusChangeListener(null);
    // Stopping the queue ends the thread that runs the process methods; the null check covers a
    // service that was never claimed.
    if (printQueueManager != null)
      printQueueManager.stop();
    Tracer.trace(4, className,
                 "deleteImp()", "Exit");
  }

  public void open (String deviceName, EventCallbacks eventCallbacks)
          throws JposException {
    Tracer.trace(4, className,
                 "open(" +deviceName +")", "Entry");

    // The superclass open must run first because it supplies the device service state that is cast
    // to POSPrinterServiceState below.
    super.open(deviceName,eventCallbacks);
    this.eventCallbacks = eventCallbacks;
    // Cached so that StatusUpdateEvents built later, including those from listener callbacks, name
    // the right source.
    this.eventSource    = this.eventCallbacks.getEventSource();
    serviceState        = (POSPrinterServiceState)this.getDeviceServiceState();
    printBitmapUtil     = new PrintBitmapUtil(this.getDeviceServiceAbstraction(),this);
    useChase            = true;
    keepInRawMode       = false;
    // Each open builds fresh monitors and then sets them to false explicitly, so a waiter from an
    // earlier session cannot see a stale true.
    documentInserted    = new BooleanMonitor(false);
    documentRegistered  = new BooleanMonitor(false);
    chaseCompleted      = new BooleanMonitor(false);
    documentInserted.set(false);
    documentRegistered.set(false);
    chaseCompleted.set(false);
    // Code pages and line-chars lists need serviceState, so this step follows the assignment
    // above; any failure is thrown as JPOS_E_FAILURE and makes open fail.
    setupCodePages();
    // An empty hook by default, called last so that overrides see the finished state.
    processDynamicCapabilities();

    Tracer.trace(4, className,
                 "open()", "Exit");
  }

  protected final String getPOSSDeviceClass () {
    return "PosPrinter";
  }


  protected final boolean isCompositeDevice() {
    return true;
  }


  public void claim(int timeout) throws JposException {
    Tracer.trace(4,className,
                 "claim(" +timeout+")","Entry");

    super.claim(timeout);

    // The event queue is fetched here rather than in open, which is why clearOutput and the status
    // events need a claimed service.
    eventQueueManager =
        getDeviceServiceAbstraction().getEventQueueManager();
    // The print queue is made at claim, not at open. The post and process methods need a claimed
    // device. The queue of an earlier claim is ended.
    if (printQueueManager != null)
      printQueueManager.stop();
    printQueueManager = new PrintQueueManager(serviceState,eventQueueManager,
                                              eventCallbacks.getEventSource(),
                                              this);
    // Reads both status words; when bit 0x100 of the first is set it issues ioctl 4903, preceded
    // by 4905 when bit 0x8000 of the second is set. The trace labels this discard-resume, and any
    // failure is only traced so that claim still succeeds.
    try {
      PosArg[] args = {
        new PosArg("printStatus",0),
        new PosArg("printStatus2",0)
      };
      posDevice.ioctl(302,args);
      if((((Integer)args[0].getValue()).intValue() & 0x100) != 0) {
	if((((Integer)args[1].getValue()).intValue() & 0x8000)!=0) {
          posDevice.ioctl(4905);
        }
        posDevice.ioctl(4903);
      }
    } catch (Exception ex) {
      Tracer.trace(4,className,
                   "claim(" +timeout+")","Exception during discard-resume");
      if(Tracer.getTraceLevel() >= 3) {
        ex.printStackTrace();
      }
    }
    // Writes leftMarginCR as 0 through property write 305; a failure is ignored and does not fail
    // the claim.
    PosArg[] args = {
      new PosArg("leftMarginCR",0)
    };
    try {
      posDevice.ioctl(305,args);
    } catch(PosException ignored) {
    }
    Tracer.trace(4,className,
                 "claim()","Exit");
  }

  public void setDeviceEnabled(boolean enable) throws JposException {
    Tracer.trace(4, className,
                 "setDeviceEnabled(" +enable +")","Entry");
    // The superclass call comes first so that an enable rejected there never rebuilds the
    // PrintingMode table.
    super.setDeviceEnabled(enable);

    if (enable ) {
      // A new table on every enable drops any earlier rotation, transaction flag and cached line
      // feed; posNlineFeed starts at -1 and is read from the device when first needed.
      printingModes = new PrintingMode[5];
      printingModes[POSPrinterConst.PTR_S_JOURNAL]     = new PrintingMode(POSPrinterConst.PTR_S_JOURNAL);
      printingModes[POSPrinterConst.PTR_S_RECEIPT]     = new PrintingMode(POSPrinterConst.PTR_S_RECEIPT);
      printingModes[POSPrinterConst.PTR_S_SLIP]        = new PrintingMode(POSPrinterConst.PTR_S_SLIP);

      posNprintStatus  = 0;
      selectedStations = POSPrinterConst.PTR_S_RECEIPT;
      printerErrorCause   = 0;
      /*
       * Assume the slip paper is empty
       */
      serviceState.setSlpEmpty(true);

      // Forcing the query checks every present station, not just the default receipt selection set
      // just above.
      queryPrinterStatus(true);

      setCharacterSet(serviceState.getCharacterSet());

      // The spacing passed equals the stored one, so setStationLineSpacing writes nothing; the
      // explicit setPosNlineFeed that follows is what pushes the micron value to the device and
      // the cache.
      setJrnLineSpacing(serviceState.getJrnLineSpacing());
      getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).setPosNlineFeed(calculatePosNlineFeedSJ());

      // Same pattern for the receipt: no device write from the setter, then the receipt line feed
      // in microns is sent and cached.
      setRecLineSpacing(serviceState.getRecLineSpacing());
      getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).setPosNlineFeed(calculatePosNlineFeedCR());

      setSlpLineSpacing(serviceState.getSlpLineSpacing());
      getPrintingMode(POSPrinterConst.PTR_S_SLIP).setPosNlineFeed(calculatePosNlineFeedDI());


      // Any failure while clearing bitmaps becomes a plain JPOS_E_FAILURE, and the original
      // exception is not attached.
      try {
        clearBitmaps();
      } catch (Exception e) {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
    }
    // Runs on both enable and disable; it uses the PrintingMode table, so a disable depends on an
    // earlier enable having built it.
    clearOutput();
    Tracer.trace(4, className,
                 "setDeviceEnabled()", "Exit");
  }

  private void setupCodePages () throws JposException {
    // Kept at -1 until the device answers, so the unsupported-code-page message shows -1 if the
    // failure came before the read.
    int posCodePage = -1;
    int posSupported = -1;
    try {
      posCodePage = posDevice.getDefaultCodePage();
      // The device's default code page is mapped to a JavaPOS character set number, which then
      // becomes the current CharacterSet.
      int jposCodePage = ByteEncoder.getCharacterSet(posCodePage);
      boolean found = false;
      // Tokens are compared as exact strings: with a list "998,999" and set 1000 the list becomes
      // "998,999,1000", but a list written "998, 999" holds the token " 999", which never matches.
      StringTokenizer tokenizer = new StringTokenizer(serviceState.getCharacterSetList(),",");
      while(tokenizer.hasMoreElements()) {
        if(tokenizer.nextToken().equals(Integer.toString(jposCodePage))) {
          found = true;
          break;
        }
      }
      if(!found) {
        serviceState.setCharacterSetList(serviceState.getCharacterSetList() + "," + jposCodePage);
      }
      serviceState.setCharacterSet(jposCodePage);

      // The CapCharacterSet capability is derived from the same character set so that the two
      // properties stay consistent.
      serviceState.setCapCharacterSet(ByteEncoder.getCapCharacterSet(jposCodePage));
      PrinterFont fonts[] = getPrinterFonts();

      int sjMin = 1000, crMin = 1000, diMin = 1000;
      String sjFonts = "", crFonts = "", diFonts = "";
      // Fonts are grouped by their station field (1, 2, 4) into comma-space lists; for example,
      // receipt fonts of 42 and 56 chars give "42, 56".
      for(int i = 0; i < fonts.length; i++) {
        switch(fonts[i].station) {
          case 1: {
            if(sjFonts.length() > 0) {
              sjFonts += ", ";
            }
            sjFonts += fonts[i].lineChars;
            if (fonts[i].lineChars < sjMin) sjMin = fonts[i].lineChars;
            break;
          }
          case 2: {
            if(crFonts.length() > 0) {
              crFonts += ", ";
            }
            crFonts += fonts[i].lineChars;
            if (fonts[i].lineChars < crMin) crMin = fonts[i].lineChars;
            break;
          }
          case 4: {
            if(diFonts.length() > 0) {
              diFonts += ", ";
            }
            diFonts += fonts[i].lineChars;
            if (fonts[i].lineChars < diMin) diMin = fonts[i].lineChars;
            break;
          }
        }
      }
      // A list is written only for a station the capabilities report as present, so absent
      // stations keep whatever list the state already held.
      if(serviceState.getCapSlpPresent()) {
        serviceState.setSlpLineCharsList(diFonts);
      }
      if(serviceState.getCapRecPresent()) {
        serviceState.setRecLineCharsList(crFonts);
      }
      if(serviceState.getCapJrnPresent()) {
        serviceState.setJrnLineCharsList(sjFonts);
      }
    } catch(UnsupportedEncodingException uee) {
      throw new JposException(JposConst.JPOS_E_FAILURE,"JPOS_E_FAILURE: Unsupported code page: " + posCodePage);
    } catch(PosException pe) {
      throw new JposException(JposConst.JPOS_E_FAILURE,"JPOS_E_FAILURE: PosException: " + pe.getMessage(),pe);
    }
  }

  /**
   * Only queues the request; the wait for the document happens later on the queue thread in
   * processBeginInsertion.
   */
  public void beginInsertion(int timeout) throws JposException {
    Tracer.trace(4, className,
                 "beginInsertion("+timeout+")", "Entry");
    printQueueManager.post(new BeginInsertionData(timeout));
    Tracer.trace(4, className,
                 "beginInsertion()", "Exit");
  }

  public void processBeginInsertion(BeginInsertionData data)
                                    throws JposException {
    Tracer.trace(4, className,
                 "processBeginInsertion()", "Entry");
    // A timeout of 0 returns at once without waiting; any other value waits up to that many
    // milliseconds for queryPrinterStatus to set documentInserted.
    if(data.getTimeout() != 0) {
      documentInserted.waitForTrue(data.getTimeout());
    }
    Tracer.trace(4, className,
                 "processBeginInsertion()", "Exit");
  }

  public void beginRemoval(int timeout) throws JposException {
    Tracer.trace(4, className,
                 "beginRemoval(" +timeout+")", "Entry");
    printQueueManager.post(new BeginRemovalData(timeout));
    Tracer.trace(4, className,
                 "beginRemoval()", "Exit");
  }

  public void processBeginRemoval(BeginRemovalData data)
                                  throws JposException {
    Tracer.trace(4, className,
                 "processBeginRemoval()", "Entry");
    // Sets selectedStations to slip and fails early if the printer is offline or the cover bit is
    // set.
    checkStations(POSPrinterConst.PTR_S_SLIP);
    // The two-byte command is sent only when the last slip query saw status bit 0x20; otherwise
    // the method only waits.
    if(documentRegistered.isTrue()) {
      selectStations(POSPrinterConst.PTR_S_SLIP);
      try {
	byte[] cmd = { 0x1b, 0x4d };
        posDevice.write(cmd);
      } catch(PosException pe) {
        throw createJposException(pe);
      }
    }
    // Waits for documentInserted to become false, which happens when a slip query finds none of
    // the bits 0x38 set; a timeout of 0 skips the wait.
    if(data.getTimeout() != 0) {
      documentInserted.waitForFalse(data.getTimeout());
    }
    Tracer.trace(4, className,
                 "processBeginRemoval()", "Exit");
  }

  public void clearOutput() throws JposException {
    Tracer.trace(4, className,
                 "clearOutput()", "Entry");
    // Queued requests are dropped first, then the three monitors are forced to time out so that
    // any process method blocked on them on the queue thread can return.
    printQueueManager.clearOutput();
    chaseCompleted.forceTimeout();
    documentInserted.forceTimeout();
    documentRegistered.forceTimeout();

    // always clear receipt and slip rotations
    getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).setRotation(POSPrinterConst.PTR_RP_NORMAL);
    getPrintingMode(POSPrinterConst.PTR_S_SLIP).setRotation(POSPrinterConst.PTR_RP_NORMAL);

    getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).clearTransaction();
    getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).clearSideways();
    getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).clearTransaction();
    getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).clearSideways();
    getPrintingMode(POSPrinterConst.PTR_S_SLIP).clearTransaction();
    getPrintingMode(POSPrinterConst.PTR_S_SLIP).clearSideways();

    // Error events still queued for the application are discarded together with the output.
    eventQueueManager.removeAllErrorEvent();
    Tracer.trace(4, className,
                 "clearOutput()", "Exit");
  }

  public void cutPaper(int percentage) throws JposException {
    Tracer.trace(4, className,
                 "cutPaper(" +percentage+")", "Entry");
    // The check uses the rotation the queue will be in when this request runs, not the current
    // device rotation, so a queued rotatePrint is taken into account.
    if(printQueueManager.getPostingRotation(POSPrinterConst.PTR_S_RECEIPT) !=
        POSPrinterConst.PTR_RP_NORMAL) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    // The async flag is captured at post time, so a later change to AsyncMode does not affect
    // requests already queued.
    printQueueManager.post(new CutPaperData(percentage,serviceState.getAsyncMode()));
    Tracer.trace(4, className,
                 "cutPaper()", "Exit");
  }

  public void processCutPaper(CutPaperData data) throws JposException {
    PrintingMode pm = getPrintingMode(POSPrinterConst.PTR_S_RECEIPT);
    checkStations(POSPrinterConst.PTR_S_RECEIPT);
    try {
      // Inside a transaction the cut command joins the pending transaction data, with no station
      // select and no chase; outside it the receipt is selected and the cut is chased.
      if(!pm.isTransaction()) {
	selectStations(POSPrinterConst.PTR_S_RECEIPT);
        chaseCompleted.set(false);
      }
      byte[] cmd2 = { 0x1b, 0x50 };
      posDevice.write(cmd2);
      if(!pm.isTransaction()) {
	chase();
      }
    } catch (Exception ee) {
      // A failure ends any open transaction on the receipt so that later calls select and chase
      // normally again.
      pm.clearTransaction();
      throw createJposException(ee);
    }
  }

  public void endInsertion() throws JposException {
    Tracer.trace(4, className,
                 "endInsertion()", "Entry");
    printQueueManager.post(new EndInsertionData());
    Tracer.trace(4, className,
                 "endInsertion()", "Entry");
  }

  public void processEndInsertion(EndInsertionData data)
                                  throws JposException {
    Tracer.trace(4, className,
                 "processEndInsertion()", "Entry");
    // Runs on the queue thread: without a detected document it fails with SLP_EMPTY before any
    // device I/O.
    if(documentInserted.isFalse()) {
      throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
    }
    checkStations(POSPrinterConst.PTR_S_SLIP);
    selectStations(POSPrinterConst.PTR_S_SLIP);

    // If the printer has not already reported status bit 0x20, the command is written and the
    // method waits up to 3000 ms for the status callback to set documentRegistered.
    if(documentRegistered.isFalse()) {
      try {
	byte[] cmd = { 0x1b, 0x4c };
        posDevice.write(cmd);
        // verify success with waitForTrue()...
        documentRegistered.waitForTrue(3000);
      } catch (JposException e) {
        // checkPrinterErrorCause may throw a more specific extended error first; only when it
        // finds nothing is the generic failure or converted device error thrown.
        checkPrinterErrorCause(data);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } catch (PosException pe) {
        checkPrinterErrorCause(data);
        throw createJposException(pe);
      }
    }
    Tracer.trace(4, className,
                 "processEndInsertion()", "Exit");
  }

  public void endRemoval() throws JposException {
    Tracer.trace(4, className,
                 "endRemoval()", "Entry");
    printQueueManager.post(new EndRemovalData());
    Tracer.trace(4, className,
                 "endRemoval()", "Exit");
  }

  public void processEndRemoval(EndRemovalData data)
                                throws JposException {
    Tracer.trace(4, className,
                 "processEndRemoval()", "Entry");
    // Removal counts as finished only once no document is detected; otherwise it fails with
    // SLP_FORM.
    if(documentInserted.isTrue()) {
      throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_FORM);
    }
    // Selecting the receipt moves selectedStations off the slip, so later queries stop checking
    // slip status unless forced.
    selectStations(POSPrinterConst.PTR_S_RECEIPT);
    Tracer.trace(4, className,
                 "processEndRemoval()", "Exit");
  }

  public void printBarCode(int station,
                           String data, int symbology,
                           int height, int width,
                           int alignment, int textPosition)
      throws JposException {

    Tracer.trace(4, className,
                 "PrintBarCode()", "Entry");

    // Bar codes are allowed only in normal or upside-down rotation at post time; a sideways
    // rotation is rejected.
    if((printQueueManager.getPostingRotation(station) !=
	POSPrinterConst.PTR_RP_NORMAL) &&
	(printQueueManager.getPostingRotation(station) !=
	POSPrinterConst.PTR_RP_ROTATE180)) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // Only these nine symbologies are accepted; any other value fails here, before the request is
    // queued.
    switch(symbology) {
      case POSPrinterConst.PTR_BCS_UPCA :
      case POSPrinterConst.PTR_BCS_UPCE :
      case POSPrinterConst.PTR_BCS_EAN8 :
      case POSPrinterConst.PTR_BCS_EAN13 :
      case POSPrinterConst.PTR_BCS_ITF :
      case POSPrinterConst.PTR_BCS_Codabar :
      case POSPrinterConst.PTR_BCS_Code39 :
      case POSPrinterConst.PTR_BCS_Code93 :
      case POSPrinterConst.PTR_BCS_Code128 :
	break;
      default:
        throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal symbology: " + symbology);
    }

    // Only zero is rejected for height and width; the values are otherwise passed on unchanged to
    // the subclass's processPrintBarCode.
    if(height == 0) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL," Illegal height: " + height);
    }

    if(width == 0) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal width: " + width);
    }

    switch(alignment) {
      case(POSPrinterConst.PTR_BC_LEFT):
      case(POSPrinterConst.PTR_BC_CENTER):
      case(POSPrinterConst.PTR_BC_RIGHT):
        break;
      default:
        throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal alignment: " + alignment);
    }

    switch(textPosition) {
      case(POSPrinterConst.PTR_BC_TEXT_NONE):
      case(POSPrinterConst.PTR_BC_TEXT_ABOVE):
      case(POSPrinterConst.PTR_BC_TEXT_BELOW):
        break;
      default:
        throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal textPosition: " + textPosition);
    }

    // The arguments are checked here on the caller's thread, while the actual printing is done by
    // the subclass's processPrintBarCode on the queue thread.
    printQueueManager.post(new PrintBarCodeData
                           (station, data, symbology,
                            height, width, alignment,
                            textPosition, serviceState.getAsyncMode()));
    Tracer.trace(4, className,
                 "PrintBarCode()", "Exit");
  }

  public void printBitmap(int station,
                          String fileName, int width,
                          int alignment) throws JposException {
    Tracer.trace(4, className,
                 "printBitmap(" +station+", " +fileName+", " +width+", "
                 +alignment +")", "Entry");
    // Bitmaps require normal rotation at post time; even upside-down rotation is rejected.
    if(printQueueManager.getPostingRotation(station) != POSPrinterConst.PTR_RP_NORMAL) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // PTR_BM_ASIS skips conversion; any other width goes from the current map mode to microns and
    // back to dots, so the queued data always carries a width in dots.
    if(width != POSPrinterConst.PTR_BM_ASIS) {
      int mapMode = serviceState.getMapMode();
      if (mapMode != POSPrinterConst.PTR_MM_DOTS) {
	// convert event width into microns
	int w = mapModeCalc.convertFromMapModeToMicrons(mapMode, width,
	    getDotsPerInchWide(station),
	    getMicronsPerStep(station));

	// convert back into dots
	width = mapModeCalc.convertFromMicronsToMapMode(POSPrinterConst.PTR_MM_DOTS, w,
	    getDotsPerInchWide(station),
	    getMicronsPerStep(station));
      }
    }


    PrintBitmapData pbd = new PrintBitmapData(station, fileName, width,
        											 alignment, serviceState.getAsyncMode(),null);
    // Mode 2 matches the strip-printing branch of doPrinting that processPrintBitmap uses.
    printBitmapUtil.validateBitmap(pbd, 2);

    printQueueManager.post(pbd);
    Tracer.trace(4, className,
                 "printBitmap()", "Exit");
  }

  public void processPrintBitmap(PrintBitmapData data) throws JposException {
    Tracer.trace(4, className,
                 "processPrintBitmap()", "Entry");

    int station = data.getStation();
    PrintingMode pm = getPrintingMode(station);

    checkStations(station);
    try {
      // Outside a transaction the station is selected and chaseCompleted cleared before printing;
      // inside one the bitmap is added to the transaction's output.
      if(!pm.isTransaction()) {
        selectStations(station);
        chaseCompleted.set(false);
      }

      // doPrinting saves and restores the station properties around the image, so later text
      // printing keeps its settings.
      doPrinting(data.getStation(),data.getBitmapStream(),
		 data.getAlignment(),
		 2);

      if(!pm.isTransaction()) {
        chase();
      }
    } catch (Exception ee) {
      // On failure the transaction is dropped, checkPrinterErrorCause may throw a specific paper
      // or cover error, and otherwise the exception is converted.
      pm.clearTransaction();
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,
                 "processPrintBitmap()", "Exit");
  }

  public void printNormal(int station, String data) throws JposException {
    Tracer.trace(4, className,
                 "printNormal()", "Entry");

    byte[] compiledData = null;
    POSSPrintDataCompiler compiler = (POSSPrintDataCompiler)getPrintDataCompiler();
    // Outside a transaction the text is compiled now, using the rotation the queue will have when
    // it runs; inside one the queued data carries null compiled bytes.
    if(!getPrintingMode(station).isTransaction()) {
      compiledData = compiler.compile(station,data, printQueueManager.getPostingRotation(station),
                                      printBitmapUtil,getPrinterFonts());
    }
    // The reversed-lines flag and selected font are read from the compiler after the optional
    // compile, so they come from its most recent compile.
    printQueueManager.post(new POSSPrintNormalData(station,data,serviceState.getAsyncMode(),
                                                   compiler.hasReversedLines(),
                                                   printQueueManager.getPostingRotation(station),
                                                   compiledData,
                                                   compiler.getSelectedPrinterFont()));
    Tracer.trace(4, className,
                 "printNormal()", "Exit");
  }

  public void processPrintNormalDataVector(PrintNormalDataVector vector) throws JposException {
    Tracer.trace(4, className,
                 "processPrintNormalDataVector()", "Entry");
    POSSPrintNormalData printData = null;
    StringBuffer data = new StringBuffer("");
    byte[] compiledData = null;
    POSSPrintDataCompiler pdc = (POSSPrintDataCompiler)getPrintDataCompiler();
    // Joins the queued texts and flushes whenever adding the next would pass the station's write
    // limit less 100. With a limit of 1000, a buffer of 850 chars and a next text of 60,
    // 850+60+100 is 1010, so the 850 chars are compiled and printed first.
    while(!vector.isEmpty()) {
      printData = (POSSPrintNormalData)vector.elementAt(0);

      // The limit is checked against character counts before compiling, and the 100 margin leaves
      // room for the bytes compilation adds.
      if((data.length() + printData.getData().length() + 100) > getMaxBytesPerWrite(((PrintQueueData)printData).getStation())) {
        compiledData = pdc.compile(((PrintQueueData)printData).getStation(),
				   data.toString(),printData.getRotation(),
                                   printBitmapUtil,getPrinterFonts());
        // The batch is sent as new data with empty text and the compiled bytes; station, rotation
        // and font come from the element about to be appended, not the ones already in the buffer.
        processPrintNormal(new POSSPrintNormalData(((PrintQueueData)printData).getStation(),"",
                                                   ((PrintQueueData)printData).isAsyncMode(),
                                                   ((PrintQueueData)printData).hasReversedLines(),
                                                   printData.getRotation(),
                                                   compiledData,
                                                   printData.getPrinterFont()));
        data = new StringBuffer("");
      }
      data.append(((PrintNormalData)printData).getData());
      // Each text is followed by the JavaPOS normal-mode escape so that attributes set in one text
      // do not carry into the next.
      data.append("\u001b|N");
      vector.removeElementAt(0);
    }
    // The final buffer is compiled with the settings of the last element taken from the vector.
    compiledData = pdc.compile(((PrintQueueData)printData).getStation(),
			       data.toString(),printData.getRotation(),
                               printBitmapUtil,getPrinterFonts());
    processPrintNormal(new POSSPrintNormalData(((PrintQueueData)printData).getStation(),"",
                                               ((PrintQueueData)printData).isAsyncMode(),
                                               ((PrintQueueData)printData).hasReversedLines(),
                                               printData.getRotation(),
                                               compiledData,
                                               printData.getPrinterFont()));
    Tracer.trace(4, className,
                 "processPrintNormalDataVector()", "Exit");
  }

  public void processPrintNormal(PrintNormalData data) throws JposException {
    Tracer.trace(4, className,
                 "processPrintNormal()", "Entry");

    POSSPrintNormalData printData = (POSSPrintNormalData)data;
    int station = ((PrintQueueData)printData).getStation();
    PrintingMode pm = getPrintingMode(station);

    Tracer.trace(4, className,
                 "processPrintNormal()", "data: \n   " + data.getData()
		 + "\n"
                 + PrintDataCompiler.getByteDump(printData.getCompiledData()));

    try {
      checkStations(station);
      // Slip printing requires a detected document; the check runs on the queue thread at print
      // time, not when the request was posted.
      if(station == POSPrinterConst.PTR_S_SLIP && documentInserted.isFalse()) {
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
      }

      Tracer.trace(4, className,
                   "processPrintNormal()", "selecting stations");

      // select stations if we are not in transaction mode and not a
      // sideways data.
      if(!pm.isTransaction() && !pm.isSideways()) {
	selectStations(station);
      }


      Tracer.trace(4, className,
                   "processPrintNormal()", "writing data");
      // Clearing before the write means a chase completion from an earlier write cannot satisfy
      // the wait that follows.
      chaseCompleted.set(false);
      posDevice.write(printData.getCompiledData());
      Tracer.trace(4, className,
                   "processPrintNormal()", "done writing");
      // Transactions and sideways printing defer the chase: their data builds up until
      // endTransaction or a return to normal rotation chases it. Otherwise a chase with a 15 s
      // timeout confirms this write.
      if(!pm.isTransaction() && !pm.isSideways()) {
	Tracer.trace(4, className,
                     "processPrintNormal()", "waiting on chase");
        chase(15000);
        Tracer.trace(4, className,
                     "processPrintNormal()", "chase complete");
      }
    } catch (Exception ee) {
      // A failure ends both the transaction and the sideways flag before checkPrinterErrorCause
      // gets a chance to throw a more specific error.
      pm.clearTransaction();
      pm.clearSideways();
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,
                 "processPrintNormal()", "Exit");
  }

  /*
   * The data is compiled at post time and stored in the queued
   * print immediate data.
   */
  public void printImmediate(int station, String data) throws JposException {
    Tracer.trace(4, className,
                 "printImmediate()", "Entry");
    // printImmediate keeps only upside-down rotation; a sideways posting rotation is compiled as
    // normal.
    int rotation = (printQueueManager.getPostingRotation(station) ==
        							POSPrinterConst.PTR_RP_ROTATE180) ? POSPrinterConst.PTR_RP_ROTATE180 : POSPrinterConst.PTR_RP_NORMAL;

    POSSPrintDataCompiler pdc = (POSSPrintDataCompiler)getPrintDataCompiler();
    byte[] compiledData = pdc.compile(station,data,rotation,printBitmapUtil,getPrinterFonts());
    printQueueManager.post(
        new POSSPrintImmediateData(station,data,
                                   serviceState.getAsyncMode(),
                                   compiledData,pdc.getSelectedPrinterFont()));
    Tracer.trace(4, className,
                 "printImmediate()", "Exit");
  }

  public void processPrintImmediate(PrintImmediateData data) throws JposException {
    Tracer.trace(4, className,
                 "processPrintImmediate()", "Entry");
    POSSPrintImmediateData printData = (POSSPrintImmediateData)data;
    // Unlike printNormal this always selects and chases, ignoring any transaction or sideways
    // state of the station.
    checkStations(((PrintQueueData)printData).getStation());
    try {
      selectStations(((PrintQueueData)printData).getStation());
      chaseCompleted.set(false);
      posDevice.write(printData.getCompiledData());
      chase();
    } catch (Exception ee) {
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,"processPrintImmediate()", "Exit");
  }

  public void printTwoNormal(int stations, String data1, String data2) throws JposException {
    Tracer.trace(4, className,
                 "printNormal()", "Entry");
    // An empty second text makes data2 the same String object as data1, and that identity lets the
    // journal-receipt case compile once.
    if(data2.length() == 0) {
      data2 = data1;
    }

    int station1;
    int station2;
    byte[] compiledData1;
    PrinterFont printerFont1;
    byte[] compiledData2;
    PrinterFont printerFont2;
    POSSPrintDataCompiler pdc = (POSSPrintDataCompiler)getPrintDataCompiler();
    switch(stations) {
      case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
      // The numeric alias is accepted along with the JavaPOS constant for the same station pair,
      // here and in the other two pair cases.
      case 32771: { // two concurrent: receipt and journal
        if(!serviceState.getCapConcurrentJrnRec()) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
	station1 = POSPrinterConst.PTR_S_RECEIPT;
	station2 = POSPrinterConst.PTR_S_JOURNAL;
        // This is reference identity, true when data2 was empty (or the caller passed the very
        // same String); both stations then share one compiled array and font.
        if(data1 == data2) {
          compiledData1 = pdc.compile(station1,data1,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
          printerFont1  = pdc.getSelectedPrinterFont();
          // Sharing the array lets processPrintTwoNormal detect the case by identity and print
          // both stations with a single write.
          compiledData2 = compiledData1;
          printerFont2  = printerFont1;
        } else {
          compiledData1 = pdc.compile(station1,data1,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
          printerFont1  = pdc.getSelectedPrinterFont();
          compiledData2 = pdc.compile(station2,data2,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
          printerFont2  = pdc.getSelectedPrinterFont();
        }
        break;
      }
      case POSPrinterConst.PTR_S_JOURNAL_SLIP:
      case 32773: { // two concurrent: slip and journal
        if(!serviceState.getCapConcurrentJrnSlp()) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
	station1 = POSPrinterConst.PTR_S_SLIP;
	station2 = POSPrinterConst.PTR_S_JOURNAL;
        compiledData1 = pdc.compile(station1,data1,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
        printerFont1  = pdc.getSelectedPrinterFont();
        compiledData2 = pdc.compile(station2,data2,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
        printerFont2  = pdc.getSelectedPrinterFont();
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT_SLIP:
      case 32774: { // two concurrent: slip and receipt
        if(!serviceState.getCapConcurrentRecSlp()) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
	station1 = POSPrinterConst.PTR_S_RECEIPT;
	station2 = POSPrinterConst.PTR_S_SLIP;
        compiledData1 = pdc.compile(station1,data1,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
        printerFont1  = pdc.getSelectedPrinterFont();
        compiledData2 = pdc.compile(station2,data2,POSPrinterConst.PTR_RP_NORMAL,printBitmapUtil,getPrinterFonts());
        printerFont2  = pdc.getSelectedPrinterFont();
        break;
      }
      default:
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // The two-station code and both single station numbers are queued, so the processor can either
    // select both stations at once or print them one after the other.
    printQueueManager.post(new POSSPrintTwoNormalData(stations,data1, data2,
                                                      serviceState.getAsyncMode(),
                                                      station1, station2,
                                                      compiledData1,
                                                      compiledData2,
                                                      printerFont1,
                                                      printerFont2));
    Tracer.trace(4, className,
                 "printNormal()", "Exit");
  }

  public void processPrintTwoNormal(PrintTwoNormalData data) throws JposException {
    POSSPrintTwoNormalData printData = (POSSPrintTwoNormalData)data;
    int stations = ((PrintTwoNormalData)printData).getStations();
    PrintingMode pm1 = getPrintingMode(printData.getStation1());
    PrintingMode pm2 = getPrintingMode(printData.getStation2());

    checkStations(stations);
    // Two-station printing is refused when either station is in a transaction or sideways, since
    // those modes defer their chase.
    if(!pm1.isTransaction() && !pm1.isSideways() &&
       !pm2.isTransaction() && !pm2.isSideways()) {
      try {
        // Any pair that includes the slip needs a detected document.
        if((stations == 32773 ||
            stations == POSPrinterConst.PTR_S_JOURNAL_SLIP ||
            stations == 32774 ||
            stations == POSPrinterConst.PTR_S_RECEIPT_SLIP) &&
             documentInserted.isFalse()) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
        }

        chaseCompleted.set(false);

        // When the compiled arrays are the same object for the journal-receipt pair, one combined
        // select and a single write print both stations.
        if((printData.getCompiledData1() == printData.getCompiledData2()) &&
          ((stations == 32771) ||
           (stations == POSPrinterConst.PTR_S_JOURNAL_RECEIPT))) {
          selectStations(((PrintTwoNormalData)printData).getStations());
          posDevice.write(printData.getCompiledData1());
        } else {
          // Otherwise the first station is printed and chased before the second is selected, so
          // the two writes never overlap; the final chase below covers the second write.
          selectStations(printData.getStation1());
          posDevice.write(printData.getCompiledData1());
          chase();
          chaseCompleted.set(false);
          selectStations(printData.getStation2());

          posDevice.write(printData.getCompiledData2());
        }
        chase();
      } catch (Exception ee) {
        checkPrinterErrorCause(data);
        throw createJposException(ee);
      }
    } else {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
  }

  public void rotatePrint(int station, int rotation) throws JposException {
    Tracer.trace(4, className,
                 "rotatePrint(" +station+", " +rotation +")", "Entry");
    // Rotation changes are queued like printing, so they take effect in order with the requests
    // around them.
    printQueueManager.post(new RotatePrintData(station,rotation,serviceState.getAsyncMode()));
    Tracer.trace(4, className,
                 "rotatePrint()", "Exit");
  }

  public void processRotatePrint(RotatePrintData data) throws JposException {
    Tracer.trace(4, className,
                 "processRotatePrintData(" +((PrintQueueData)data).getStation()
                 +data.getRotation() +")", "Entry");

    int station  = ((PrintQueueData)data).getStation();
    int rotation = data.getRotation();
    PrintingMode printingMode = getPrintingMode(station);
    try {
      // Normal rotation goes through setRotation, which chases first when leaving a sideways mode;
      // sideways and upside-down rotations set the rotation, reselect the station (the receipt's
      // upside-down flag comes from the rotation) and clear chaseCompleted.
      switch (rotation) {
        case POSPrinterConst.PTR_RP_NORMAL: {
          printingMode.setRotation(POSPrinterConst.PTR_RP_NORMAL);
          switch(printingMode.getRotation()) {
            case POSPrinterConst.PTR_RP_LEFT90:
            case POSPrinterConst.PTR_RP_RIGHT90: {
              if(!printingMode.isTransaction()) {
                chase();
              }
              break;
            }
          }
          break;
        }
        case POSPrinterConst.PTR_RP_LEFT90:
        case POSPrinterConst.PTR_RP_RIGHT90:
        case POSPrinterConst.PTR_RP_ROTATE180: {
          printingMode.setRotation(data.getRotation());
	  selectStations(station);
          chaseCompleted.set(false);
          break;
        }
      }
      // Repeating the same rotation goes through a setRotation switch that has no case for an
      // unchanged sideways value, so it changes nothing.
      printingMode.setRotation(data.getRotation());
    } catch (Exception ee) {
      // Any failure leaves the station in normal rotation before the error is reported.
      printingMode.setRotation(POSPrinterConst.PTR_RP_NORMAL);
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,
                 "processRotatePrintData()", "Exit");
  }


  public void setBitmap(int bitmapNumber, int station,
                        String fileName, int width,
                        int alignment) throws JposException {
    Tracer.trace(4, className,
                 "setBitmap(" +bitmapNumber +", " +station +", " +fileName
                 +", " +width +", " +alignment +")", "Entry");

    // The width is converted whenever the map mode is not dots; unlike printBitmap there is no
    // as-is check here.
    int mapMode = serviceState.getMapMode();
    if (mapMode != POSPrinterConst.PTR_MM_DOTS) {
      // convert event width into microns
      int w = mapModeCalc.convertFromMapModeToMicrons(mapMode, width,
	  getDotsPerInchWide(station),
	  getMicronsPerStep(station));

      // convert back into dots
      width = mapModeCalc.convertFromMicronsToMapMode(POSPrinterConst.PTR_MM_DOTS, w,
	  getDotsPerInchWide(station),
	  getMicronsPerStep(station));
    }

    SetBitmapData data = new SetBitmapData(bitmapNumber, station, fileName,
        				       width, alignment,null);
    // Mode 16 matches the single-write branch of doPrinting.
    printBitmapUtil.validateBitmap(data,16);
    // With an empty file name the stored bitmap data is updated directly on the caller's thread
    // and nothing is queued; otherwise the bitmap is downloaded in order on the queue thread.
    if("".equals(fileName)) {
      // use stored file name
      ((POSSPrintDataCompiler)getPrintDataCompiler()).updateSetBitmapData(data);
    } else {
      printQueueManager.post(data);
    }
    Tracer.trace(4, className,
                 "setBitmap()", "Exit");
  }

  public void processSetBitmap(SetBitmapData data) throws JposException {
    Tracer.trace(4, className,
                 "processSetBitmapData()", "Entry");
    checkStations(((PrintQueueData)data).getStation());
    selectStations(((PrintQueueData)data).getStation());
    try {
      // The station is selected before the download, and the chase confirms the printer took the
      // data.
      printBitmapUtil.doSetBitmap(data);

      chase();

      // give the printer a moment to finish processing the bitmap data
      try {
        Thread.sleep(100);
      }
      catch (InterruptedException e) {
      }

      // now that the data is accepted, store it.
      ((POSSPrintDataCompiler)getPrintDataCompiler()).updateSetBitmapData(data);
    } catch (Exception ee) {
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,
                 "processSetBitmapData()", "Exit");
  }

  public void setLogo(int location, String data) throws JposException {
    Tracer.trace(4, className,
                 "setLogo(" +location + ", " +data +")", "Entry");
    // Logos are handed to the compiler at once and never queued; processSetLogo does nothing.
    getPrintDataCompiler().setLogo(location,data);
    Tracer.trace(4, className,
                 "setLogo(" +location + ", " +data +")", "Entry");
  }

  public void processSetLogo(SetLogoData data) {
  }

  public void transactionPrint(int station, int control)
    throws JposException {
    printQueueManager.post(new TransactionPrintData(station,control,serviceState.getAsyncMode()));
  }

  public void processTransactionPrint(TransactionPrintData data)
                                      throws JposException {
    Tracer.trace(4, className,
                 "processTransactionPrint()", "Entry");
    int station = ((PrintQueueData)data).getStation();
    PrintingMode pm = getPrintingMode(station);
    try {
      // For a transaction start the station is checked and selected, then begin and end run back
      // to back, each followed by a chase; for the normal control the transaction is ended and
      // chased again. Any other control value does nothing.
      switch(data.getControl()) {
        case POSPrinterConst.PTR_TP_TRANSACTION: {
	  checkStations(station);
          selectStations(station);
          chaseCompleted.set(false);
          pm.beginTransaction();
          pm.endTransaction();
          chase();
          break;
        }
        case POSPrinterConst.PTR_TP_NORMAL:{
          pm.endTransaction();
          chase();
          break;
        }
      }
    } catch (Exception ee) {
      checkPrinterErrorCause(data);
      throw createJposException(ee);
    }
    Tracer.trace(4, className,
                 "processTransactionPrint()", "Exit");
  }

  public void validateData(int station, String data) throws JposException {
    Tracer.trace(4, className,
                 "validateData(" +station +", " +data +")", "Entry");
    printQueueManager.post(new ValidateDataData(station,data));
    Tracer.trace(4, className,
                 "validateData()", "Exit");
  }

  public void processValidateData(ValidateDataData data) throws JposException {
    Tracer.trace(4, className,
                 "processValidateData()", "Entry");
    int station = ((PrintQueueData)data).getStation();
    String dataString = data.getData();
    // Validation uses the rotation the queue will have at posting time; a combined or unknown
    // station is illegal.
    switch(station) {
      case POSPrinterConst.PTR_S_JOURNAL:
      case POSPrinterConst.PTR_S_RECEIPT:
      case POSPrinterConst.PTR_S_SLIP:
        ((POSSPrintDataCompiler)getPrintDataCompiler()).validate(station,dataString,
								  printQueueManager.getPostingRotation(station),
								  printBitmapUtil,getPrinterFonts());
        break;
      default:
        throw new JposException(JposConst.JPOS_E_ILLEGAL,"JPOS_E_ILLEGAL: Illegal station: " + station);
    }
    Tracer.trace(4, className,
                 "processValidateData()", "Exit");
  }

  public void directIO(int command, int[] data, Object object)
                       throws JposException {
    Tracer.trace(4, className,
                 "directIO(" +command +")", "Entry");

    // directIO is queued too, so its commands run in order with printing on the queue thread.
    printQueueManager.post(new DirectIOData(command,data,object));
    Tracer.trace(4, className,
                 "directIO()", "Exit");
  }

  public void processDirectIO(DirectIOData data)
                              throws JposException {
    Tracer.trace(4, className,"processDirectIO()", "Entry");

    int command    = data.getCommand();
    int[] numData  = data.getData();
    Object objData = data.getObject();

    // be sure this printing mode can actually use directIO
    serviceState.isOpenClaimEnable();

    // Each command expects a fixed argument type: numData[0] for commands 1 to 4, and objData cast
    // to the listed class, so a wrong type fails with a runtime cast error. Command 7 alone checks
    // for null arguments.
    switch(command) {
      case 0: {
        doDirectIOFlipCheck();
        break;
      }
      case 1: {
        doDirectIODownloadBitmap(numData[0],(DirectIOBitmapInfo)objData);
        break;
      }
      case 2: {
        doDirectIOPrintDownloadedBitmap(numData[0],(DirectIOBitmapInfo)objData);
        break;
      }
      case 3: {
        doDirectIODownloadMessage(numData[0],(String)objData);
        break;
      }
      case 4: {
        doDirectIOPrintDownloadedMessage(numData[0]);
        break;
      }
      case 5: {
        doDirectIOResetPrinter();
        break;
      }
      case 6: {
        doDirectIOSetChaseMode(((Boolean)objData).booleanValue());
        break;
      }
      case 7: {
        if((numData != null) && (objData != null)) {
          doDirectIOPrintUnvalidated(numData[0],(String)objData);
        } else {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        break;
      }
      case 8: {
        doDirectIODownloadPropFont((DirectIOFontInfo)objData);
        break;
      }
      case 9: {
        doDirectIODownloadNonPropFont((DirectIOFontInfo)objData);
        break;
      }
      case 10: {
        doDirectIOHeadMovement(((Integer)objData).intValue());
        break;
      }
      case 11: {
        doSelectResidentCharacterSet();
        break;
      }
      case 12: {
        doSelectUserDefinedCharacterSet();
        break;
      }
      case 13: {
        doSelectCodePage(((Integer)objData).intValue());
        break;
      }
      case 14: {
        doEraseUserDefinedCharacterSet(((Integer)objData).intValue());
        break;
      }
      case 15: {
        doPrintInRawMode((DirectIOPrintRawModeInfo)objData);
        break;
      }
      case 16: {
        doPrinterRead((DirectIOPrinterRead)objData);
        break;
      }
      case 17: {
	doMICRPresent(objData);
	break;
      }
      default: {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
    }
    Tracer.trace(4, className,"processDirectIO()", "Exit");
  }

  public int getCurrentStation() throws PosException {
    Tracer.trace(4, className,"getCurrentStation()", "Entry");
    // Reads the printStation property, which uses the device's own numbering (journal 2, receipt
    // 1, slip 4 as mapped elsewhere here), not the JavaPOS constants.
    PosArg[] args = {new PosArg("printStation",0)};
    posDevice.ioctl(302,args);
    int station   = ((Integer)args[0].getValue()).intValue();
    Tracer.trace(4, className,"getCurrentStation() = " +station, "Exit");
    return station;
  }

  /*****************************************************************************
   * processDynamicCapabilities()
   * Subclasses can override this to set capabilities that are only known
   * once the device has been opened.
   ****************************************************************************/
  void processDynamicCapabilities() throws JposException {
  }

  /*
   * Template Methods
   */
  abstract void doDirectIOFlipCheck() throws JposException;
  /**
   * Subclass hook for directIO command 2; the bitmap number is passed through unchecked.
   */
  abstract void doDirectIOPrintDownloadedBitmap(int bitmapNumber,
                                                DirectIOBitmapInfo bitmapInfo)
                                                throws JposException;
  abstract void doDirectIOPrintDownloadedMessage(int messageNumber)
      throws JposException;

  void doDirectIODownloadBitmap(int bitmapNumber,
                                        DirectIOBitmapInfo bitmapInfo)
      throws JposException {
    Tracer.trace(4, className,
                 "doDirectIODownloadBitmap(" +bitmapNumber +")", "Entry");
    // Bitmap numbers 1 to 40 are accepted; 0 and anything above 40 are illegal.
    if(bitmapNumber == 0 ||
       bitmapNumber > 40) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    SetBitmapData setBitmapData =
        new SetBitmapData(bitmapNumber,
	      bitmapInfo.station,bitmapInfo.fileName,bitmapInfo.width,
                          bitmapInfo.alignment,null);

    // The bitmap is checked with mode 2 and then downloaded at once with processSetBitmap, since
    // this already runs on the queue thread.
    printBitmapUtil.validateBitmap(setBitmapData,2);
    processSetBitmap(setBitmapData);

    Tracer.trace(4, className,
                 "doDirectIODownloadBitmap()", "Exit");
  }

  void doDirectIODownloadMessage(int messageNumber,String message)
      throws JposException {
    Tracer.trace(4, className,
                 "doDirectIODownloadMessage(" +messageNumber +", " +message +")",
                 "Entry");
    // Message numbers 1 to 25 are accepted; the text is downloaded through printBitmapUtil as a
    // logo entry.
    if(messageNumber == 0 ||
       messageNumber > 25) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    printBitmapUtil.doSetLogo(messageNumber,message);

    Tracer.trace(4, className,
                 "doDirectIODownloadMessage()", "Exit");
  }

  void doDirectIOResetPrinter() {
    Tracer.trace(4, className,
                 "doDirectIOResetPrinter()", "Entry");
    try {
      // A failed reset is only traced with its device error code; the directIO call still returns
      // normally.
      posDevice.ioctl(4908);
    }
    catch (PosException e) {
      Tracer.trace(1, className,
                   "doDirectIOResetPrinter()", "POSS Exception = " +e.getErrorCode());
    }
    Tracer.trace(4, className,
                 "doDirectIOResetPrinter()", "Exit");
  }

  void doDirectIOSetChaseMode(boolean data) {
    Tracer.trace(4, className,
                 "doDirectIOSetChaseMode(" +data +")", "Entry");
    // This stays in force until the next open, affecting every chase, including those inside
    // transactions and bitmap strips.
    useChase=data;
    Tracer.trace(4, className,
                 "doDirectIOSetChaseMode()", "Exit");
  }

  /**
   * Writes the given data to a station without validating it.
   * The number specifies the station, data specifies the String to
   * be printed.
   */
  void doDirectIOPrintUnvalidated(int number,String data)
      throws JposException {
    Tracer.trace(4,className,
                 "doDirectIOPrintUnvalidated(" +number +")","Entry");
    try {
      // String.getBytes() uses the platform default charset, not the printer's code page.
      byte[] bytes = data.getBytes();
      // selectStations takes the JavaPOS station number and already sets printMode 1; the separate
      // write repeats that setting before the raw bytes are sent.
      selectStations(number);

      PosArg[] args = { new PosArg("printMode",1) };
      posDevice.ioctl(305,args);

      posDevice.write(bytes);
    } catch (Exception exception) {
      // Every failure, including a JposException from station selection, becomes a generic failure
      // with the original attached.
      throw new JposException(JposConst.JPOS_E_FAILURE,exception.getMessage(),
                              exception);
    }
    Tracer.trace(4,className,
                 "doDirectIOPrintUnvalidated()","Exit");
  }

  /*
   * Prototyped Methods
   */
  abstract void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo)
      throws JposException;
  abstract void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo)
      throws JposException;
  abstract void doDirectIOHeadMovement(int direction)
      throws JposException;
  abstract void doSelectResidentCharacterSet()
      throws JposException;
  abstract void doSelectUserDefinedCharacterSet()
      throws JposException;
  abstract void doSelectCodePage(int codePage)
      throws JposException;
  abstract void doEraseUserDefinedCharacterSet(int charSet)
      throws JposException;
  abstract void doPrintInRawMode(DirectIOPrintRawModeInfo info)
      throws JposException;
  abstract void doPrinterRead(DirectIOPrinterRead pRead)
      throws JposException;
  /**
   * Kept as a default that rejects the command, so only subclasses that override it accept
   * directIO command 17.
   */
  void doMICRPresent(Object mICRParms) throws JposException {
    // subclasses with MICR support override this
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  /**
   * The abstract members below are the per-printer operations that PrintBitmapUtil and the queue
   * manager call through this object.
   */
  public abstract void checkMode(int number,int mode)
      throws JposException;
  public abstract void clearBitmaps()
      throws JposException;
  public abstract void clearMessages()
      throws JposException;

  /**
   * Sends a bitmap to the specified station. The printer settings are
   * saved before and restored afterwards. Mode 2 sends the bitmap in
   * strips with a chase after each one, mode 16 sends it in one write.
   */
  public void doPrinting(int station, byte[] byteArray,int alignment, int mode)
      throws JposException {
    Tracer.trace(4,className,
                 "doPrinting(station, bitmap[], align, mode)","Entry");

    int posNStation;
    String lineFeedName;
    // The JavaPOS station maps to the device station (journal 2, receipt 1, slip 4) and to the
    // name of its line-feed property, as in getPosNprintStation and PrintingMode.
    switch(station) {
      case POSPrinterConst.PTR_S_JOURNAL: {
        posNStation = 2;
        lineFeedName = "lineFeedSJ";
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT: {
	posNStation = 1;
        lineFeedName = "lineFeedCR";
        break;
      }
      case POSPrinterConst.PTR_S_SLIP: {
	posNStation = 4;
        lineFeedName = "lineFeedDI";
        break;
      }
      default: {
        throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal station for printBitmap");
      }
    }

    int posNAlignment;
    // Unknown alignments fall back to left (0) instead of failing.
    switch(alignment) {
      case(POSPrinterConst.PTR_BM_LEFT): {
        posNAlignment = 0;
        break;
      }
      case(POSPrinterConst.PTR_BM_CENTER): {
        posNAlignment = 1;
        break;
      }
      case(POSPrinterConst.PTR_BM_RIGHT): {
        posNAlignment = 2;
        break;
      }
      default: {
        posNAlignment = 0;
      }
    }

    int posNMode;
    // Only modes 2 and 16 exist; another value means a caller passed something the rest of the
    // code never does, so it is reported as an internal failure.
    switch(mode) {
      case 2: {
        posNMode = mode;
        break;
      }
      case 16: {
        posNMode = mode;
        break;
      }
      default: {
        throw new JposException(JposConst.JPOS_E_FAILURE,"Internal Error: Illegal mode for printBitmap: " + mode);
      }
    }
    PosArg[] saveArgs = null;
    try {
      // The current station, mode, line feed and alignment are read into saveArgs so the finally
      // block can restore them; on error 317 the method fails as offline before any change is
      // made.
      PosArg[] args = {
        new PosArg("printStation",0),
	new PosArg("printMode",0),
        new PosArg(lineFeedName,0),
        new PosArg("printAlignment",0)
      };
      saveArgs = args;
      posDevice.ioctl(302,args);
    } catch (PosException pex) {
      if(pex.getErrorCode() == 317) {
        throw new JposException(JposConst.JPOS_E_OFFLINE);
      }
      throw new JposException(JposConst.JPOS_E_FAILURE,pex.getMessage(),pex);
    }
    try {
      switch(posNMode) {
        case 2: {
          // In strip mode the line feed is set to eight print steps, so each row of the image
          // advances the paper by 8 times getMicronsPerStep.
          PosArg[] args2 = {
	    new PosArg("printStation",posNStation),
            new PosArg("printMode",posNMode),
            new PosArg(lineFeedName,getMicronsPerStep(station)*8),
            new PosArg("printAlignment",posNAlignment)
          };
          posDevice.ioctl(305,args2);

          // The image header gives the width at byte 1 and the step count at byte 2; pixel data
          // starts at offset 3 with 8*width bytes per step.
          int width  = byteArray[1] & 0xff;
          int nsteps = byteArray[2] & 0xff;

	  // we can send at most roughly this number of scan lines per printing command because
	  // of the printer's maximum command buffer size (subtract off a few segment length bytes)
	  int strip_height = (getMaxPrintBitmapSize()-3)/(8*width)-2;
          if(strip_height > getMaxBitmapHeight(station)/8) {
            strip_height = getMaxBitmapHeight(station)/8;
          }
          if(strip_height < 1) strip_height = 1;
          // A printer with no header format gets one step per write.
          if(getBitmapHeader(1,1) == null) strip_height = 1;

          // Sized for a header plus 9*width bytes per step, more than the 8*width data bytes each
          // step actually needs.
          byte[] bitmapBuf = new byte[(9*width)*strip_height + 1];
          int byteIndex = 0;
      	  int s;
      	  byte[] rc;

          // Steps are sent in strips, the last one clipped: 30 steps with a strip of 13 go out as
          // 13, 13 and 4.
          for (int i = 0; i < nsteps; i += strip_height) {
            int divSrcStart = 8*width*i+3;
            int divSrcEnd   = 8*width*(i+strip_height)+3;
            // The end offset is clipped to the image end, including the 3-byte header offset.
            if(divSrcEnd > 8*width*nsteps) {
        	    divSrcEnd = 8*width*nsteps+3;
      	    }
            int h2 = strip_height;
            if(i+h2 > nsteps) {
              h2 = nsteps - i;
            }

            // The header is built for the actual strip height, but data is then copied from offset
            // 3, so only the first three header bytes survive in the buffer.
            rc = getBitmapHeader(width,h2);
      	    if(rc != null) {
          		for(s = 0; s < rc.length; ++s) bitmapBuf[s] = rc[s];
      	    }
            byteIndex = 3;
            for(s=divSrcStart;s < divSrcEnd; ++s) {
              bitmapBuf[byteIndex++]=byteArray[s];
      	    }
            posDevice.write(bitmapBuf,byteIndex);
            // Each strip switches to printMode 1, chases, then back to 2, so the next strip is not
            // sent before the printer has finished this one.
            PosArg[] args3 = {
              new PosArg("printMode", 1)
            };
            posDevice.ioctl(305,args3);
            chase();
            PosArg[] args4 = {
              new PosArg("printMode", 2)
            };
            posDevice.ioctl(305,args4);

  	        // Some printers need an explicit line feed between strips; sendLinefeed does the same
  	        // mode switch around CR and LF.
  	        if(requiresLinefeed(station)) {
              sendLinefeed();
    	      }
          }
          break;
        }
        case 16: {
          PosArg[] args2 = {
	    new PosArg("printStation",posNStation),
            new PosArg("printMode",posNMode)
          };
          // In mode 16 the whole image goes in one write of width*8*nsteps+3 bytes, followed by a
          // fixed one-second pause instead of a chase.
          posDevice.ioctl(305,args2);
          int width  = byteArray[1]&0xff;
          int nsteps = byteArray[2]&0xff;
          posDevice.write(byteArray,width*8*nsteps+3);
          try {
            Thread.sleep(1000);
          } catch (Exception e) {
            // do nothing
          }
          break;
        }
      }
    } catch (PosException pex) {
      // Device errors are first checked against the paper and cover state, using a placeholder
      // queue element to receive the error level.
      checkPrinterErrorCause(new PrintNormalData(0,null,false,false));
      throw createJposException(pex);
    } finally {
      // reset to the values before we printed.
      try {
        // The restore runs even after a failure; the mode-16 path calls the three-argument ioctl
        // with 2, while the strip path writes back the whole saved array. Restore failures are
        // ignored so that the original exception propagates.
        if(posNMode == 16) {
          posDevice.ioctl(305, saveArgs, 2);
        } else {
          posDevice.ioctl(305, saveArgs);
        }
      } catch (PosException ignorable) {
        // do nothing.
      }
    }
    Tracer.trace(4,className,
                 "doPrinting(station, bitmap[], align, mode)","Exit");
  }

  public void doPrinting(int number,String escData, String data,byte[] byteArray,int align, int logicalMode,boolean waitChase,boolean func,int mode)
      throws JposException {
  }

  abstract public void downloadData(int number, String path,int align, int mode)
      throws JposException;

  abstract public void downloadData(int number, byte[] byteArray,int align, int mode)
      throws JposException;

  abstract public int getStationMaxBitmapHeight(int number);
  abstract public short getNextByteForStation(int number,
                                              PrintBitmapImageInfo imageInfo);

  public boolean isSlipReady() throws JposException {
    // True once a slip query has seen the document at the front or top.
    return documentInserted.isTrue();
  }


  public void clearPrinterError() {
    Tracer.trace(4,className,
                 "clearPrinterError()","Entry");
    int loops = 0;
    // Recovery runs only while online with a recorded cause; checkStations calls it after its own
    // checks pass.
    if(isOnline() && printerErrorCause != 0) {
      try {
        PosArg[] args = {
          new PosArg("printStatus",0),
          new PosArg("printStatus2",0)
        };
        posDevice.ioctl(302,args);
        // Same status handling as in claim, but ioctls 4905 and 4903 both run whenever bit 0x100
        // is set.
        if((((Integer)args[0].getValue()).intValue() & 0x100)!=0) {
            posDevice.ioctl(4905);
            posDevice.ioctl(4903);
        }

        // The bits are tested lowest first and only the first match acts. A cause of 0x6 takes the
        // 0x2 branch, which resets the device and sleeps 2 s; a widened 0x8000 code (-32768)
        // clears every lower bit and reaches the last branch, which resets and sleeps 3 s. Other
        // causes are only traced.
        if((printerErrorCause & 0x1) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_COVER_OPEN");
        } else if((printerErrorCause & 0x2) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_TRANSPORT_ERROR");
          posDevice.ioctl(4908);
          Thread.sleep(2000);

        } else if((printerErrorCause & 0x4) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_SJ_PAPER_ERROR");
        } else if((printerErrorCause & 0x8) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_DOCUMENT_INSERTED");
        } else if((printerErrorCause & 0x10) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_DOCUMENT_NOT_INSERTED");
        } else if((printerErrorCause & 0x20) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_DOCUMENT_NOT_READY");
        } else if((printerErrorCause & 0x40) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_DOCUMENT_NOT_EJECTED");
        } else if((printerErrorCause & 0x80) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_MICR_ERROR");
        } else if((printerErrorCause & 0x200) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_EEPROM_LOAD_ERROR");
        }  else if((printerErrorCause & 0x400) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_EEPROM_FULL");
        } else if((printerErrorCause & 0x1000) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_COMMUNICATION_ERROR");
        } else if((printerErrorCause & 0x2000) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_DI_FEED_ERROR");
        } else if((printerErrorCause & 0x4000) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_STARTUP_ERROR");
        }  else if((printerErrorCause & 0x4001) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_UNRECOVERABLE_ERROR");
        } else if((printerErrorCause & ~0x7fff) != 0) {
          Tracer.trace(4,className,
                       "clearPrinterError()","PosERROR_COMMAND_REJECTED");
          posDevice.ioctl(4908);
          Thread.sleep(3000);
        }
        // The cause is cleared after any branch, so a later checkPrinterErrorCause only reports it
        // if a new callback or status query sets it again.
        printerErrorCause = 0;
      } catch (Exception ex) {
        Tracer.trace(4,className,
                     "clearPrinterError()","exception occurred");
        if(Tracer.getTraceLevel() >= 3) {
          ex.printStackTrace();
        }
      }
    }
    Tracer.trace(4,className,
                 "clearPrinterError()","Exit");
  }

  public synchronized void setAsyncMode (boolean asyncOn)
      throws JposException {
    // Only traces; the async flag that requests capture is read from serviceState when they are
    // posted.
    Tracer.trace(4,className,
                 "setAsncMode(" +asyncOn +")", "Entry");
    Tracer.trace(4,className,
                 "setAsncMode()", "Exit");
  }

  /*
   * Sets the character set on the POS device and updates the
   * line chars lists.
   */
  public synchronized void setCharacterSet(int charSet)
      throws JposException {
    Tracer.trace(4,className,
                 "setCharacterSet(" +charSet +")", "Entry");
    try
    {
      // The JavaPOS set is mapped to a device code page, which is written only when it differs
      // from the current one.
      int codePage = ByteEncoder.getCodePage(charSet);
      if(codePage != posDevice.getCodePage())
      {
	posDevice.setCodePage(codePage);
      }
      serviceState.setCapCharacterSet(ByteEncoder.getCapCharacterSet(charSet));
      serviceState.setCharacterSet(charSet);

    // Rebuilds the line-chars lists the same way setupCodePages does, so the lists follow the
    // fonts available for the new character set.
    PrinterFont fonts[] = getPrinterFonts();

    int sjMin = 1000, crMin = 1000, diMin = 1000;
    String sjFonts = "", crFonts = "", diFonts = "";
    for(int i = 0; i < fonts.length; i++) {
      switch(fonts[i].station) {
        case 1: {
          if(sjFonts.length() > 0) {
            sjFonts += ", ";
	  }
	  sjFonts += fonts[i].lineChars;
          if (fonts[i].lineChars < sjMin) sjMin = fonts[i].lineChars;
	  break;
	}
	case 2: {
          if(crFonts.length() > 0) {
            crFonts += ", ";
	  }
	  crFonts += fonts[i].lineChars;
          if (fonts[i].lineChars < crMin) crMin = fonts[i].lineChars;
	  break;
	}
	case 4: {
          if(diFonts.length() > 0) {
            diFonts += ", ";
	  }
	  diFonts += fonts[i].lineChars;
          if (fonts[i].lineChars < diMin) diMin = fonts[i].lineChars;
	  break;
	}
      }
    }
    if(serviceState.getCapRecPresent()) {
      serviceState.setRecLineCharsList(crFonts);
    }
    if(serviceState.getCapSlpPresent()) {
      serviceState.setSlpLineCharsList(diFonts);
    }
    if(serviceState.getCapJrnPresent()) {
      serviceState.setJrnLineCharsList(sjFonts);
    }

   } catch(PosException pex) {
     if(pex.getErrorCode() == 317) {
       throw new JposException(JposConst.JPOS_E_OFFLINE);
     } else {
       throw new JposException(JposConst.JPOS_E_FAILURE,pex.getMessage(),pex);
     }
   } catch (Exception ex) {
     throw new JposException(JposConst.JPOS_E_ILLEGAL,ex.getMessage(),ex);
   }
    Tracer.trace(4,className,
                 "setCharacterSet()", "Exit");
  }

  public synchronized void setFlagWhenIdle(boolean flagWhenIdle)
      throws JposException {
    Tracer.trace(4,className,
                 "setFlagWhenIdle(" +flagWhenIdle +")", "Entry");
    try {
      // set to false if the printer is actually idle
      if(flagWhenIdle) {
        if(serviceState.getState() == JposConst.JPOS_S_IDLE) {
          serviceState.setFlagWhenIdle(false);
          eventQueueManager.postEvent(new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_IDLE));
        } else {
          serviceState.setFlagWhenIdle(true);
        }
      } else {
        serviceState.setFlagWhenIdle(false);
      }
    } catch (Exception exception) {
    }
    Tracer.trace(4,className,
                 "setFlagWhenIdle()", "Exit");
  }

  public synchronized void setMapMode(int mode) throws JposException {
    Tracer.trace(4,className,
		 "setMapMode("+mode+")", "Entry");

    // If the mode is the same as before, we do nothing.
    int oldMode = serviceState.getMapMode();

    // Setting the same mode returns before any value is rescaled.
    if (oldMode == mode) return;

    // For each present station, spacing, height and width are rescaled from the old mode to the
    // new one through microns; height and spacing use vertical dpi and width uses horizontal dpi.
    if(serviceState.getCapRecPresent()) {
      // convert old spacing values into microns
      int res, steps, newSteps;
      steps = serviceState.getRecLineSpacing();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));

      // convert back to new mode
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
      serviceState.setRecLineSpacing(newSteps);

      steps = serviceState.getRecLineHeight();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
      serviceState.setRecLineHeight(newSteps);

      steps = serviceState.getRecLineWidth();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_RECEIPT),
				getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
      serviceState.setRecLineWidth(newSteps);
    }
    if(serviceState.getCapJrnPresent()) {
      // convert old spacing values into microns
      int res, steps, newSteps;
      steps = serviceState.getJrnLineSpacing();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));

      // convert back to new mode
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
      serviceState.setJrnLineSpacing(newSteps);

      steps = serviceState.getJrnLineHeight();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
      serviceState.setJrnLineHeight(newSteps);

      steps = serviceState.getJrnLineWidth();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
      serviceState.setJrnLineWidth(newSteps);
    }
    if(serviceState.getCapSlpPresent()) {
      // convert old spacing values into microns
      int res, steps, newSteps;
      steps = serviceState.getSlpLineSpacing();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));

      // convert back to new mode
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
      serviceState.setSlpLineSpacing(newSteps);

      steps = serviceState.getSlpLineHeight();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
      serviceState.setSlpLineHeight(newSteps);

      steps = serviceState.getSlpLineWidth();
      res = mapModeCalc.convertFromMapModeToMicrons(oldMode, steps,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
      newSteps = mapModeCalc.convertFromMicronsToMapMode(mode, res,
	  			getDotsPerInchWide(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
      serviceState.setSlpLineWidth(newSteps);
    }
    Tracer.trace(4,className,
		 "setMapMode()", "Exit");
  }

  /**
   * Only traces; rotate-special settings are not applied.
   */
  public synchronized void setRotateSpecial(int rotateSpecial) throws JposException {
    Tracer.trace(4,className,
                 "setRotateSpecial(" +rotateSpecial +")", "Entry");
    Tracer.trace(4,className,
                 "setRotateSpecial()", "Exit");
  }
  public synchronized void setJrnLetterQuality(boolean jrnLetterQuality) throws JposException {
    Tracer.trace(4,className,
                 "setJrnLetterQuality(" +jrnLetterQuality +")", "Entry");
    Tracer.trace(4,className,
                 "setJrnLetterQuality()", "Exit");
  }

  public synchronized void setJrnLineChars(int jrnLineChars) throws JposException {
    Tracer.trace(4,className,
                 "setJrnLineChars(" +jrnLineChars +")", "Entry");
    // Picks the matching journal font and updates the journal line width and chars.
    setStateLineChars(jrnLineChars,POSPrinterConst.PTR_S_JOURNAL);
    Tracer.trace(4,className,
                 "setJrnLineChars()", "Exit");
  }

  /**
   * Accepted but ignored; line height is not sent to the device.
   */
  public synchronized void setJrnLineHeight(int jrnLineHeight) throws JposException {
  }

  public synchronized void setJrnLineSpacing(int jrnLineSpacing) throws JposException {
    Tracer.trace(4,className,
                 "setJrnLineSpacing(" +jrnLineSpacing +")", "Entry");
    // The spacing stored may differ from the request, since setStationLineSpacing raises 0 to 1
    // and caps large feeds.
    int newLineSpacing = setStationLineSpacing(POSPrinterConst.PTR_S_JOURNAL,jrnLineSpacing,
                                               serviceState.getJrnLineSpacing(),
					       "lineFeedSJ");
    serviceState.setJrnLineSpacing(newLineSpacing);
    Tracer.trace(4,className,
                 "setJrnLineSpacing()", "Exit");
  }

  public synchronized void setRecLetterQuality(boolean recLetterQuality) throws JposException {
  }

  public synchronized void setRecLineChars(int recLineChars) throws JposException {
    Tracer.trace(4,className,
                 "setRecLineChars(" +recLineChars +")", "Entry");
    setStateLineChars(recLineChars,POSPrinterConst.PTR_S_RECEIPT);
    Tracer.trace(4,className,
                 "setRecLineChars()", "Exit");
  }

  public synchronized void setRecLineHeight(int recLineHeight) throws JposException {
  }

  /**
   * Set function required by POS Printer Device
   */
  public synchronized void setRecLineSpacing(int recLineSpacing) throws JposException {
    Tracer.trace(4,className,
                 "setRecLineSpacing(" + recLineSpacing + ")", "Entry");


    // Get the current line spacing converted into microns
    int mapMode = serviceState.getMapMode();
    // dpi, microns per step and the current spacing in microns are taken before the state changes,
    // because the cutter adjustment needs the old spacing.
    int dpi = getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT);
    int microns = getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT);
    int mlsCurrent = mapModeCalc.convertFromMapModeToMicrons(mapMode,
       serviceState.getRecLineSpacing(), dpi, microns);


    // update the new line spacing
    int newLineSpacing = setStationLineSpacing(POSPrinterConst.PTR_S_RECEIPT, recLineSpacing,
						serviceState.getRecLineSpacing(),
					   	"lineFeedCR");

    if(newLineSpacing != serviceState.getRecLineSpacing()) {
	 serviceState.setRecLineSpacing(newLineSpacing);


	 // Zero is treated as 1 only for the micron conversion, which avoids a zero divisor below; the
	 // stored spacing stays as returned.
	 if (newLineSpacing == 0) newLineSpacing = 1;


	 int mlsNew = mapModeCalc.convertFromMapModeToMicrons(mapMode, newLineSpacing, dpi, microns);


	  // keep the same paper distance to the cutter with the new spacing:
	  //
	  //   nLines*mlsCurrent = x*mlsNew
	  //
	  // implies:
	  //
	  //   x = (nLines*mlsCurrent)/mlsNew
	  //

	  int nLines = serviceState.getRecLinesToPaperCut();

	  // Integer division truncates, so 1 is added: 5 lines at 300 microns moved to 400 microns
	  // gives 1500/400 = 3, then 4.
	  int nLines2 = (nLines*mlsCurrent)/mlsNew + 1;

	 serviceState.setRecLinesToPaperCut(nLines2);
    }
    Tracer.trace(4,className,
                 "setRecLineSpacing()", "Exit");
  }


  /*
   * How the JPOS LineFeedDevice works:
   *   - Set lineSpacing in map mode units
   * Command line interface to POS Printer
   *   - Specify chars to station, then set lineSpacing in microns
   *
   * * This method needs to convert a lineSpacing number in mapmode units into
   *   microns and send the POS printer the proper setting.
   */
  public synchronized int setStationLineSpacing(int station,int lineSpacing,
                                                int currentLineSpacing,
                                                String posNprinterLineSpacingID)
      throws JposException {
    Tracer.trace(4,className,
                 "setStationLineSpacing(" +station +", " +lineSpacing +", "
                 +currentLineSpacing +", " +posNprinterLineSpacingID +")",
                 "Entry");
    // Equal values return at once with no device write; otherwise the new spacing in microns is
    // sent through the station's PrintingMode.
    long newSpacing = 0;
    if (lineSpacing != currentLineSpacing) {
      // Zero spacing is raised to 1 before conversion, and that 1 is what is returned.
      if (lineSpacing == 0) lineSpacing = 1;
      int dpi = getDotsPerInchHigh(station);
      int mcrons = this.getMicronsPerStep(station);
      int mapmode = serviceState.getMapMode();
      final int oldInput = mapModeCalc.convertFromMapModeToMicrons(mapmode, currentLineSpacing, dpi, mcrons);
      final int newInput = mapModeCalc.convertFromMapModeToMicrons(mapmode, lineSpacing, dpi, mcrons);

      int microns;
      // Feeds over the limit are capped: a request that converts to 120000 microns sends 90000 and
      // returns 90000 converted back to the map mode.
      if (newInput > this.getMaxMicronsPerFeed() ) {
        // Oops, we're trying to linefeed more than the max number of microns
        microns = this.getMaxMicronsPerFeed();
        // Convert the microns into the current map mode
        newSpacing = mapModeCalc.convertFromMicronsToMapMode(mapmode, microns, dpi, mcrons);
        lineSpacing = (int)newSpacing;
      }
      else {
        microns = newInput;
	newSpacing = lineSpacing;
      }
      // Writes the device property and the cached value, so the PrintingMode table must exist;
      // setDeviceEnabled(true) creates it.
      getPrintingMode(station).setPosNlineFeed(microns);
      Tracer.trace(4,className,
                 "setStationLineSpacing() ", "microns == " + microns);
    }
    Tracer.trace(4,className,
                 "setStationLineSpacing() = " + lineSpacing, "Exit");
    return lineSpacing;
  }


  int getMaxMicronsPerFeed () {
    // 20 times 4500 gives a cap of 90000 microns per feed.
    final int MAX_PAPER_FEED = 20*4500;

    return MAX_PAPER_FEED;
  }

  /**
   * Unimplemented in POS Printer
   */
  public synchronized void setSlpLetterQuality(boolean slpLetterQuality) throws JposException {
  }

  public synchronized void setSlpLineChars(int slpLineChars) throws JposException {
    Tracer.trace(4,className,
                 "setSlpLineChars(" +slpLineChars +")", "Entry");
    // Picks the matching slip font; selectStations later reads the slip line chars to choose the
    // slip width.
    setStateLineChars(slpLineChars,POSPrinterConst.PTR_S_SLIP);
    Tracer.trace(4,className,
                 "setSlpLineChars()", "Exit");
  }

  /**
   * Accepted but ignored, as for the other stations.
   */
  public synchronized void setSlpLineHeight(int slpLineHeight) throws JposException {
  }

  public synchronized void setSlpLineSpacing(int slpLineSpacing)
      throws JposException {
    Tracer.trace(4,className,
                 "setSlpLineSpacing(" +slpLineSpacing +")", "Entry");
    int newLineSpacing = setStationLineSpacing(POSPrinterConst.PTR_S_SLIP,slpLineSpacing,
                                               serviceState.getSlpLineSpacing(),
										           "lineFeedDI");
    // The returned value, possibly raised or capped, becomes the stored slip spacing.
    serviceState.setSlpLineSpacing(newLineSpacing);
    Tracer.trace(4,className,
                 "setSlpLineSpacing()", "Exit");
  }


  /*
   * Template methods supplied by each concrete POS printer:
   * getPrinterFonts()
   * getPrintDataCompiler()
   */
  protected abstract PrinterFont[] getPrinterFonts() throws JposException;
  /**
   * Every caller here casts the result to POSSPrintDataCompiler, so subclasses must return that
   * type.
   */
  protected abstract PrintDataCompiler getPrintDataCompiler();

  protected int getSelectedStations() {
    return selectedStations;
  }

  /*
   * Selects the station(s) on the printer and sends the current
   * print settings for them.
   */
  protected void selectStations (int station) throws JposException {
    Tracer.trace(4, className,
                 "selectStations(" +station +")", "Entry");

    try {
      // Each case writes station, mode 1, left alignment and the cached line feed in one property
      // write; selectedStations changes only after the write succeeds.
      switch(station) {
        case POSPrinterConst.PTR_S_JOURNAL: {
          PosArg[] args = {
            new PosArg("printStation",
	               2),
            new PosArg("printMode",1),
            new PosArg("printAlignment",0),
            new PosArg("lineFeedSJ",
                       getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).getPosNlineFeed())
          };
          // Ioctl 4901 is issued first only when the printer has a slip station; the slip case
          // issues 4902 instead.
          if(serviceState.getCapSlpPresent()) {
            posDevice.ioctl(4901);
          }
          posDevice.ioctl(305,args);
          selectedStations = POSPrinterConst.PTR_S_JOURNAL;
          break;
        }
        case POSPrinterConst.PTR_S_RECEIPT: {
          PosArg[] args = {
            new PosArg("printStation",1),
            new PosArg("printMode",1),
            new PosArg("printAlignment",0),
            new PosArg("lineFeedCR",
                       getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).getPosNlineFeed()),
  	    new PosArg("printUpsideDown",
                       (getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).getRotation() == POSPrinterConst.PTR_RP_NORMAL) ? 0:1)
          };
          if(serviceState.getCapSlpPresent()) {
            posDevice.ioctl(4901);
          }
          posDevice.ioctl(305,args);
          selectedStations = POSPrinterConst.PTR_S_RECEIPT;
          break;
        }
        case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
        case 32771: {
          PosArg[] args = {
            new PosArg("printStation",3),
            new PosArg("printMode",1),
            new PosArg("printAlignment",0),
            new PosArg("lineFeedCR",
                       getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).getPosNlineFeed()),
            new PosArg("lineFeedSJ",
                       getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).getPosNlineFeed())
          };

          if(serviceState.getCapSlpPresent()) {
            posDevice.ioctl(4901);
          }

          posDevice.ioctl(305,args);
          // The combined selection is stored as the numeric alias, which checkStations and
          // checkPrinterErrorCause handle like the JavaPOS pair constant.
          selectedStations = 32771;
          break;
        }
        case POSPrinterConst.PTR_S_SLIP: {
          // Slip width comes from the font that matches the current slip line chars, and
          // orientation is 1 when the slip is sideways.
          PosArg[] args = {
            new PosArg("printStation",4),
            new PosArg("printMode",1),
            new PosArg("printAlignment",0),
            new PosArg("lineFeedDI",
                       getPrintingMode(POSPrinterConst.PTR_S_SLIP).getPosNlineFeed()),
            new PosArg("diWidth", getDiWidth()),
            new PosArg("diOrientation",
		       (getPrintingMode(POSPrinterConst.PTR_S_SLIP).isSideways() ? 1 : 0))
          };
          posDevice.ioctl(4902);
          posDevice.ioctl(305,args);
          selectedStations = POSPrinterConst.PTR_S_SLIP;
          break;
        }
        default: {
          throw new JposException(JposConst.JPOS_E_FAILURE,
                                  "Internal Error: POSSPOSPrinterServiceImp.printProlog(): bad station: " + station);
        }
      }

    } catch (PosException pex) {
      throw createJposException(pex);
    }
    Tracer.trace(4, className,
                 "selectStations()", "Exit");
  }

  protected PrintingMode getPrintingMode(int station) {
    // Valid only for stations 1, 2 and 4 after enable; any other index gives null or an array
    // index error.
    return printingModes[station];
  }

  protected void checkPrinterErrorCause() throws JposException {
    // A placeholder queue element receives the error level when no real request is at hand.
    checkPrinterErrorCause(new PrintNormalData(0,null,false,false));
  }

  /*
   * Queries the printer status and throws the matching exception for a
   * paper-out, cover-open or recorded printer error condition.
   */
  protected void checkPrinterErrorCause(PrintQueueElement data) throws JposException {
    Tracer.trace(4,className,
                 "checkPrinterErrorCause()","Entry");
    // Refreshing first lets the query set cover, paper and printerErrorCause from the newest
    // status before the checks below.
    queryPrinterStatus();

    // paper-out
    switch(selectedStations) {
      case POSPrinterConst.PTR_S_JOURNAL:
      case POSPrinterConst.PTR_S_JOURNAL_SLIP:
      case 32773: {
        if(serviceState.getJrnEmpty()) {
          data.setErrorLevel(2);
          throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
        }
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT:
      case POSPrinterConst.PTR_S_RECEIPT_SLIP:
      case 32774: {
        if(serviceState.getRecEmpty()) {
          data.setErrorLevel(2);
          throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_REC_EMPTY);
        }
      }
    }

    if(serviceState.getCoverOpen()) {
      data.setErrorLevel(2);
      throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_COVER_OPEN);
    }

    // Causes must match exactly: a combined value such as 6 matches no branch and the method
    // returns without throwing, leaving the caller to raise its own error.
    if(printerErrorCause != 0) {
      if(printerErrorCause == 1) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_COVER_OPEN");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_COVER_OPEN);
      }
      else if(printerErrorCause == 2) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_TRANSPORT_ERROR");
        // Error level 3 is set for hardware faults and level 2 for paper, cover and document
        // conditions before throwing.
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } else if(printerErrorCause == 4) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_SJ_PAPER_ERROR");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
      } else if(printerErrorCause == 8) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_DOCUMENT_INSERTED");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_FORM);
      }
      else if(printerErrorCause == 16) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_DOCUMENT_NOT_INSERTED");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
      }
      else if(printerErrorCause == 32) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_DOCUMENT_NOT_READY");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
      } else if(printerErrorCause == 64) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_DOCUMENT_NOT_EJECTED");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
      } else if(printerErrorCause == 128) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_MICR_ERROR");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
      else if(printerErrorCause == 512) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_EEPROM_LOAD_ERROR");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } else if(printerErrorCause == 1024) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_EEPROM_FULL");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_EXTENDED,
				POSPrinterConst.JPOS_EPTR_TOOBIG);
      }
      else if(printerErrorCause == 4096) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_COMMUNICATION_ERROR");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_OFFLINE);
      } else if(printerErrorCause == 8192) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_DI_FEED_ERROR");
        data.setErrorLevel(2);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
      else if(printerErrorCause == 16384)	{
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_STARTUP_ERROR");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } else if(printerErrorCause == 16385) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_UNRECOVERABLE_ERROR");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } else if(printerErrorCause == -32768) {
        Tracer.trace(4,className,
                     "checkPrinterErrorCause()","PosERROR_COMMAND_REJECTED");
        data.setErrorLevel(3);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
    }
    Tracer.trace(4,className,
                 "checkPrinterErrorCause()","Exit");
  }

  /*
   * Sends a chase command and waits for the chase complete notification.
   */
  public void chase(int timeoutMillis) throws JposException {
    Tracer.trace(4,className,
                 "chase(" + timeoutMillis + ")","Entry");
    // Clears the flag, writes the chase bytes and blocks for up to timeoutMillis for the
    // listener's chase-complete.
    if (useChase) {
      try {
        chaseCompleted.set(false);
	posDevice.write(new byte[] { 0x1b, 'G', 0x1b, 'G' });
        chaseCompleted.waitForTrue(timeoutMillis);
      } catch (PosException pex) {
	pex.printStackTrace();
        throw createJposException(pex);
      } catch (Exception ex) {
        checkPrinterErrorCause(new PrintNormalData(0,null,false,false));
        throw createJposException(ex);
      }
    }
    Tracer.trace(4,className,
                 "chase()","Exit");
  }


  public void chase() throws JposException {
    // The default wait is 30 seconds; processPrintNormal uses 15 s and PrintingMode uses 10 s.
    chase(30 * 1000);
  }


  int computeLineChars(int lineChars,int station) throws JposException {
    Tracer.trace(4,className,
                 "computeLineChars(" +lineChars +", " +station +")",
                 "Entry");

    int minDiff = 1000;
    int maxSize = -1;
    int index = -1;
    boolean found = false;
    PrinterFont currentFont = null;
    PrinterFont fonts[] = getPrinterFonts();

    // Requests below 1 are illegal.
    if(lineChars < 1) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // An exact match for the station wins first; otherwise the smallest font wider than the
    // request is chosen. With fonts of 42 and 56, a request of 44 picks 56, and a request of 60 is
    // above the largest and illegal.
    for (int j = 0; j < fonts.length; j++) {
      if((fonts[j].station == station) && (fonts[j].lineChars == lineChars)) {
        found = true;
        index = j;
        currentFont = fonts[j];
        break;
      }
    }
    if(!found) {
      for (int j = 0; j < fonts.length; j++) {
        if(fonts[j].station == station) {
          if(fonts[j].lineChars > maxSize) {
            maxSize = fonts[j].lineChars;
          }
          if (fonts[j].lineChars > lineChars) {
            int diff = Math.abs(fonts[j].lineChars - lineChars);
            if (diff < minDiff) {
              minDiff = diff;
              currentFont = fonts[j];
              index = j;
            }
          }
        }
      }
      if(lineChars > maxSize) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
      // A station with no fonts leaves maxSize at -1, so any request is rejected before index is
      // used.
      if(index == -1) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
      lineChars = currentFont.lineChars;
    }
    Tracer.trace(4,className,
                 "computeLineChars() =  " +lineChars, "Entry");
    // Returns an index into the same array getPrinterFonts returns, which callers use straight
    // away.
    return index;
  }

  public void setStateLineChars(int lineChars,int posNprintStation)
      throws JposException {
    Tracer.trace(4,className,
                 "setStateLineChars(" +lineChars +", " +posNprintStation +")",
                 "Entry");
    PrinterFont fonts[] = getPrinterFonts();
    // The font index comes from computeLineChars, so an unsupported count fails here before any
    // state changes.
    int index               = computeLineChars(lineChars,posNprintStation);
    int numChars            = fonts[index].lineChars;

    // Convert to microns
    int mapMode = serviceState.getMapMode();
    // The font's width in dots is converted through microns to the current map mode to give the
    // line width.
    int widthPels = fonts[index].lineDots;
    int micronsPerStep = this.getMicronsPerStep(posNprintStation);
    int dpi = this.getDotsPerInchWide(posNprintStation);
    int lineWidthMicrons = mapModeCalc.convertFromMapModeToMicrons(POSPrinterConst.PTR_MM_DOTS,
		widthPels, dpi, micronsPerStep);

    // Convert it back into our original mapMode
    int lineWidth = mapModeCalc.convertFromMicronsToMapMode(
	  serviceState.getMapMode(), lineWidthMicrons, dpi, micronsPerStep);


    // convert lineSpacing into the map mode device units.
    widthPels = (int)fonts[index].lineSpacing;
    micronsPerStep = this.getMicronsPerStep(posNprintStation);
    dpi = this.getDotsPerInchHigh(posNprintStation);
    lineWidthMicrons = mapModeCalc.convertFromMapModeToMicrons(POSPrinterConst.PTR_MM_DOTS,
		widthPels, dpi, micronsPerStep);

    // Convert it back into our original mapMode
    int lineSpacing = mapModeCalc.convertFromMicronsToMapMode(mapMode,
	  lineWidthMicrons, dpi, micronsPerStep);

    switch(posNprintStation) {
      case POSPrinterConst.PTR_S_JOURNAL: {
        serviceState.setJrnLineWidth(lineWidth);
        serviceState.setJrnLineChars(lineChars);
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT: {
        serviceState.setRecLineWidth(lineWidth);
        serviceState.setRecLineChars(lineChars);
        // Only the receipt applies the font's spacing, and that also rescales the lines to the
        // paper cut.
        setRecLineSpacing(lineSpacing);
        break;
      }
      case POSPrinterConst.PTR_S_SLIP: {
        serviceState.setSlpLineWidth(lineWidth);
        serviceState.setSlpLineChars(lineChars);
        break;
      }
    }
    Tracer.trace(4,className,
                 "setStateLineChars()", "Exit");
 }

  private void queryPrinterStatus() {
    queryPrinterStatus(false);
  }


  /**
   * queryPrinterStatus()
   * This method performs the hardware read inorder to update the
   * state of the printerService. This should be called any time there
   * is a likelihood of a change in the status of the printer.
   */
  private void queryPrinterStatus(boolean forceQueryAll) {
    Tracer.trace(4,className,
                 "queryPrinterStatus(" +forceQueryAll +")", "Entry");

    try {
      PosArg[] args = {
        new PosArg("printStatus",0),
        new PosArg("printStatus2",0)
      };
      // Both status words are stored in fields, so checkStations can later test the cover bit
      // without another device read.
      posDevice.ioctl(302,args);
      posNprintStatus  = ((Integer)args[0].getValue()).intValue();
      posNprintStatus2 = ((Integer)args[1].getValue()).intValue();


      Tracer.trace(4,className,
		   "queryPrinterStatus()",
		   "selectedStations: "+selectedStations);
      Tracer.trace(4,className,
		   "queryPrinterStatus()",
		   "posNprintStatus : "+"0x"+Integer.toHexString(posNprintStatus));
      Tracer.trace(4,className,
		   "queryPrinterStatus()",
		   "posNprintStatus2: "+"0x"+Integer.toHexString(posNprintStatus2));

      // Bit 0x1 sets cause 1; events are posted only on a change between open and closed and only
      // while enabled.
      if((posNprintStatus & 0x1) != 0) {
        Tracer.trace(4,className,
                     "queryPrinterStatus()","Cover is open");
        printerErrorCause = 1;
        if(!serviceState.getCoverOpen()) {
          serviceState.setCoverOpen(true);
          if(serviceState.getDeviceEnabled()) {
            StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_COVER_OPEN);
            eventQueueManager.postEvent(sue);
          }
        }
      } else {
	if(serviceState.getCoverOpen()) {
	  serviceState.setCoverOpen(false);
	  if(serviceState.getDeviceEnabled()) {
	    StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_COVER_OK);
	    eventQueueManager.postEvent(sue);
	  }
	}
      }

      // The journal is checked when selected or when forced, and only if present.
      if(((selectedStations == POSPrinterConst.PTR_S_JOURNAL) || forceQueryAll) &&
	  serviceState.getCapJrnPresent()) {
	Tracer.trace(4,className,
		     "queryPrinterStatus()","Journal is present");
	boolean postStatusUpdated = false;
	if (serviceState.getCapJrnEmptySensor()) {
	  Tracer.trace(4,className,
		       "queryPrinterStatus()","Journal has empty sensor");
	  // Empty when bit 0x4 is set or status2 has both bits of 0x4001; only the empty case sets
	  // cause 4.
	  if(((posNprintStatus & 0x4) != 0) ||
	      ((posNprintStatus2 & 0x4001)
	       == 0x4001)) {
            Tracer.trace(4,className,
                         "queryPrinterStatus()","Journal is empty");
            printerErrorCause = 4;
            if(!serviceState.getJrnEmpty()) {
              serviceState.setJrnEmpty(true);
              if(serviceState.getDeviceEnabled()) {
                StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_JRN_EMPTY);
                eventQueueManager.postEvent(sue);
              }
            }
          } else {
            if(serviceState.getJrnEmpty()) {
              serviceState.setJrnEmpty(false);
              postStatusUpdated = true;
            }
          }
        }

        if (serviceState.getCapJrnNearEndSensor()) {
	  Tracer.trace(4,className,
		       "queryPrinterStatus()","Journal has low sensor");
          // Near end is bit 0x8000 of the first status word.
          if((posNprintStatus & 0x8000) != 0) {
            Tracer.trace(4,className,
                         "queryPrinterStatus()","Journal paper is low");
            if(!serviceState.getJrnNearEnd()) {
              serviceState.setJrnNearEnd(true);
              if(serviceState.getDeviceEnabled()) {
                StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_JRN_NEAREMPTY);
                eventQueueManager.postEvent(sue);
              }
            }
          } else {
            if(serviceState.getJrnNearEnd()) {
              serviceState.setJrnNearEnd(false);
              postStatusUpdated = true;
            }
          }
        }

	// When empty and near end both clear in one query, a single JRN_PAPEROK is posted.
	if(postStatusUpdated && serviceState.getDeviceEnabled()) {
	  StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_JRN_PAPEROK);
	  eventQueueManager.postEvent(sue);
	}
      }

      if(((selectedStations == POSPrinterConst.PTR_S_SLIP) || forceQueryAll) &&
          serviceState.getCapSlpPresent()) {
	Tracer.trace(4,className,
		     "queryPrinterStatus()","Slip station is present");
        if (serviceState.getCapSlpEmptySensor()) {
	  Tracer.trace(4,className,
		       "queryPrinterStatus()","Slip station has empty sensor");
          // documentRegistered follows bit 0x20 on every slip query.
          if((posNprintStatus & 0x20) != 0) {
            documentRegistered.set(true);
          } else {
            documentRegistered.set(false);
          }

          // Any of bits 0x38 counts as a document: 0x18 sets documentInserted, and 0x20 marks the
          // slip not empty with SLP_PAPEROK. With only 0x20 set, documentInserted keeps its
          // earlier value.
          if((posNprintStatus & 0x38) != 0) {
            if((posNprintStatus & 0x18) != 0) {
              documentInserted.set(true);
	      Tracer.trace(4,className,
			   "queryPrinterStatus()","DOC_AT_FRONT/TOP");
            }
            if((posNprintStatus & 0x20) != 0) {
	      Tracer.trace(4,className,
			   "queryPrinterStatus()","DOC_READY");
              if(serviceState.getSlpEmpty()) {
                serviceState.setSlpEmpty(false);
                if(serviceState.getDeviceEnabled()) {
                  StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_SLP_PAPEROK);
                  eventQueueManager.postEvent(sue);
                }
              }
            }
          } else {
            Tracer.trace(4,className,
                         "queryPrinterStatus()","Slip station is empty");
            // No document sets cause 16, clears documentInserted and posts SLP_EMPTY once on the
            // change.
            printerErrorCause = 16;
            documentInserted.set(false);
            if(!serviceState.getSlpEmpty()) {
              serviceState.setSlpEmpty(true);
              if(serviceState.getDeviceEnabled()) {
                StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_SLP_EMPTY);
                eventQueueManager.postEvent(sue);
              }
            }
          }
        }
      }

      if(((selectedStations == POSPrinterConst.PTR_S_RECEIPT) || forceQueryAll) &&
          serviceState.getCapRecPresent()) {
	Tracer.trace(4,className,
		     "queryPrinterStatus()","Receipt station is present");
        boolean postStatusUpdated = false;
        if(serviceState.getCapRecEmptySensor()) {
	  Tracer.trace(4,className,
		       "queryPrinterStatus()","Receipt has empty sensor");
          // The receipt is empty only when status2 has both bits of 0x1001; unlike the journal,
          // this does not set printerErrorCause.
          if((posNprintStatus2 & 0x1001) == 0x1001) {
	    Tracer.trace(4,className,
			   "queryPrinterStatus()","Receipt is empty");
            if(!serviceState.getRecEmpty()) {
              serviceState.setRecEmpty(true);
              if(serviceState.getDeviceEnabled()) {
                StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_REC_EMPTY);
                eventQueueManager.postEvent(sue);
              }
            }
          } else {
            if(serviceState.getRecEmpty()) {
              serviceState.setRecEmpty(false);
              postStatusUpdated = true;
            }
          }
        }
        if(serviceState.getCapRecNearEndSensor()) {
	  Tracer.trace(4,className,
		       "queryPrinterStatus()","Receipt has low sensor");
          // Near end is bit 0x4000 of the first status word; the recovery of empty and near end
          // posts one REC_PAPEROK, as for the journal.
          if((posNprintStatus & 0x4000 ) != 0) {
	    Tracer.trace(4,className,
			 "queryPrinterStatus()","Receipt is low");
            if(!serviceState.getRecNearEnd()) {
              serviceState.setRecNearEnd(true);
              if(serviceState.getDeviceEnabled()) {
                StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
                eventQueueManager.postEvent(sue);
              }
            }
          } else {
            if(serviceState.getRecNearEnd()) {
              serviceState.setRecNearEnd(false);
              postStatusUpdated = true;
            }
          }
        }
	if(postStatusUpdated && serviceState.getDeviceEnabled()) {
	  StatusUpdateEvent sue = new StatusUpdateEvent(eventSource,POSPrinterConst.PTR_SUE_REC_PAPEROK);
	  eventQueueManager.postEvent(sue);
	}
      }
    } catch (Exception ex) {
      Tracer.trace(4,className,
                   "queryPrinterStatus()","caught exception: " +ex.getMessage());
      if(Tracer.getTraceLevel() >= 4) {
        ex.printStackTrace();
      }
    }
    Tracer.trace(4,className,
                 "queryPrinterStatus()","Exit");

  }

  /**
   * Same station mapping as doPrinting and PrintingMode; combined stations are illegal.
   */
  int getPosNprintStation(int station) throws JposException {
    switch(station) {
      case POSPrinterConst.PTR_S_JOURNAL: {
        return 2;
      }
      case POSPrinterConst.PTR_S_RECEIPT: {
        return 1;
      }
      case POSPrinterConst.PTR_S_SLIP: {
        return 4;
      }
    }
    throw new JposException(JposConst.JPOS_E_ILLEGAL,"Illegal station");
  }

  private int getDiWidth() throws JposException {
    Tracer.trace(4,className,
                 "getDiWidth()","Entry");
    // Uses the font that matches the current slip line chars, so a slip line chars value no font
    // supports makes slip selection fail.
    int index = computeLineChars(serviceState.getSlpLineChars(),POSPrinterConst.PTR_S_SLIP);
    PrinterFont[] fonts = getPrinterFonts();
    int width = fonts[index].diWidth;
    Tracer.trace(4,className,
                 "getDiWidth() = " +width,"Exit");
    return width;
  }

  private int calculatePosNlineFeedCR() throws JposException {
    Tracer.trace(4,className,
                 "calculatePosNlineFeedCR()","Entry");

    // Convert line spacing to microns based on the current mapmode.
    int res = serviceState.getRecLineSpacing();
    // Converts the stored receipt spacing to microns; setDeviceEnabled sends the result as the
    // receipt line feed.
    res = mapModeCalc.convertFromMapModeToMicrons(serviceState.getMapMode(), res,
	getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT), getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));

    Tracer.trace(4,className,
                 "calculatePosNlineFeedCR()","Exit (" + res + ")");

    return res;
  }

  private int calculatePosNlineFeedDI() throws JposException {
    Tracer.trace(4,className,
                 "getDiLineFeed()","Entry");
    int lineIndex = 0;
    // compute current mapmode line spacing in microns
    int res = serviceState.getSlpLineSpacing();
    // Same conversion for the slip, with the slip's vertical dpi and step size.
    res = mapModeCalc.convertFromMapModeToMicrons(serviceState.getMapMode(), res,
	getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP), getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));

    Tracer.trace(4,className,
                 "getDiLineFeed() = " +res,"Exit");

    return res;
  }

  private int calculatePosNlineFeedSJ() throws JposException {
    Tracer.trace(4,className,
                 "getSjLineFeed()","Entry");
    int lineIndex = 0;
    int res = serviceState.getJrnLineSpacing();
    // Same conversion for the journal.
    res = mapModeCalc.convertFromMapModeToMicrons(serviceState.getMapMode(), res,
	getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL), getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));

    Tracer.trace(4,className,
                 "getSjLineFeed() = " +res,"Exit");
    return res;
  }

  public abstract int getDotsPerInchHigh(int station) throws JposException;
  public abstract int getDotsPerInchWide(int station) throws JposException;
  public abstract int getMicronsPerStep(int station) throws JposException;
  public abstract int getMaxBytesPerWrite(int station) throws JposException;
  public abstract int getWriteBufferSize();
  /**
   * The defaults of Integer.MAX_VALUE mean no cap; doPrinting divides the height by 8 when it caps
   * the strip height.
   */
  public int getMaxBitmapWidth(int station) throws JposException {return Integer.MAX_VALUE;}
  public int getMaxBitmapHeight(int station) throws JposException {return Integer.MAX_VALUE;}
  /**
   * A null header makes doPrinting send one step per write with no header bytes copied.
   */
  public abstract byte[] getBitmapHeader(int width,int height) throws JposException;
  public abstract boolean requiresLinefeed(int station);

  private void sendLinefeed() throws PosException {
    Tracer.trace(4,className,
                 "sendLineFeed()","Entry");

    PosArg[] args1 = new PosArg[1];
    // The same argument object is reused: mode 1 for the CR LF write, then set to 2 to go back to
    // bitmap mode.
    args1[0] = new PosArg("printMode",1);
    posDevice.ioctl(305,args1);
    posDevice.write(new byte[] { 0xd, 0xa });
    args1[0].setValue(2);
    posDevice.ioctl(305,args1);

    Tracer.trace(4,className,
                 "sendLineFeed()","Exit");
  }

  /**
   * Does nothing; status after going online comes from the status-change callback.
   */
  public void handleDeviceOnlineMessage(){

  }


  /**
   * Called by the PosDevice on its notification path; it shares chaseCompleted, printerErrorCause
   * and the status fields with the queue thread.
   */
  private class POSPrinterListener implements PosmPrnChaseCompleteListener,
  	PosmPrnPrinterErrorListener,PosmPrnStatusChangeListener {


    public void posmPrnChaseComplete(short station, int status) {
      Tracer.trace(3, className, "posmPrnChaseComplete()",
                   "Station = " + station + ", status = 0x"
        + Integer.toHexString(status));

      // Station and status are only traced; any completion releases the current chase wait.
      chaseCompleted.set(true);

    }

    public void posmPrnPrinterError(short errorCode,int status) {
      Tracer.trace(4, className, "posmPrnPrinterError(" +
                   Integer.toHexString(errorCode) + ", " +
                   Integer.toHexString(status) + ")", "Entry");

      // The short code is widened, so 0x8000 becomes -32768. The status query that follows may
      // overwrite it with 1, 4 or 16.
      printerErrorCause = errorCode;
      queryPrinterStatus();
      // Forcing the timeout lets the chase wait end instead of running out the full timeout after
      // an error.
      chaseCompleted.forceTimeout();

      Tracer.trace(4, className, "posmPrnPrinterError()",
		"Exit");
    }

    public void posmPrnStatusChange(short changeReason,int p) {
      Tracer.trace(4, className, "posmPrnStatusChange(" +
                   Integer.toHexString(changeReason) + ", " +
                   Integer.toHexString(p) + ")", "Entry");

      // give the printer time to settle before reading its status
      try {
	// Waits half a second before a forced query of all stations; an interrupt is ignored.
	Thread.sleep(500);
      }
      catch (Exception e2) {}

      queryPrinterStatus(true);

      Tracer.trace(4, className, "posmPrnStatusChange()",
                   "Exit");

    }
  }

  /**
   * createJposException
   */
  public JposException createJposException(Exception ex) throws JposException {
    // Returns rather than throws, so callers write throw createJposException(...). Device error
    // 317 becomes offline, 318 becomes TOOBIG, and everything else is a failure carrying the
    // original.
    if(ex instanceof JposException) {
      return (JposException)ex;
    }
    if (ex instanceof PosException) {
      switch(((PosException)ex).getErrorCode()) {
        case 317: { return new JposException(JposConst.JPOS_E_OFFLINE); }
        case 318: {
	  return new JposException(JposConst.JPOS_E_EXTENDED,
				   POSPrinterConst.JPOS_EPTR_TOOBIG);
	}
      }
    }
    return new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
  }

  /**
   * checkStations()
   */
  public void checkStations(int stations) throws JposException {
    // selectedStations is set before any check, so later status queries and error mapping look at
    // this station even when a check here throws.
    selectedStations = stations;

    if (!isOnline()) {
      throw new JposException(JposConst.JPOS_E_OFFLINE);
    }

    // cover open
    if((posNprintStatus & 0x1) != 0) {
      throw new JposException(JposConst.JPOS_E_EXTENDED,
			POSPrinterConst.JPOS_EPTR_COVER_OPEN);
    }

    // Paper is checked for journal and receipt pairs; a slip alone has no paper check here,
    // because the process methods check documentInserted themselves.
    switch(stations) {
      case POSPrinterConst.PTR_S_JOURNAL:
      case POSPrinterConst.PTR_S_JOURNAL_SLIP:
      case 32773: {
        if(serviceState.getJrnEmpty()) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                  POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
        }
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT:
      case POSPrinterConst.PTR_S_RECEIPT_SLIP:
      case 32774: {
        if(serviceState.getRecEmpty()) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                  POSPrinterConst.JPOS_EPTR_REC_EMPTY);
        }
        break;
      }
      case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
      case 32771: {
        if(serviceState.getJrnEmpty()) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                  POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
        }
        if(serviceState.getRecEmpty()) {
          throw new JposException(JposConst.JPOS_E_EXTENDED,
                                  POSPrinterConst.JPOS_EPTR_REC_EMPTY);
        }
        break;
      }
    }

    // attempt to recover from a recorded printer error, if there is one.
    clearPrinterError();
  }

  private void setKeepInRawMode(boolean keepInRawMode) {
    // Only this private setter changes the flag after open resets it.
    this.keepInRawMode = keepInRawMode;
  }

  public abstract int getMaxPrintBitmapSize() throws JposException;
  public abstract int getMaxSetBitmapSize(int station) throws JposException;

  public abstract void processPrintBarCode(PrintBarCodeData data)
      throws JposException;


  protected class PrintingMode {
    /**
     * Each PrintingMode belongs to one JavaPOS station, with its device station number and
     * line-feed property name fixed at construction.
     */
    int station;
    int posNprintStation;
    String PosNlineFeed;
    /**
     * -1 means the line feed has not yet been read; getPosNlineFeed then reads it from the device
     * once.
     */
    int    posNlineFeed = -1;
    int    rotation = POSPrinterConst.PTR_RP_NORMAL;
    boolean transaction = false;
    /**
     * isSideways reads rotation, not this field, and clearSideways only clears this field.
     */
    boolean sideways = false;

    public PrintingMode(int station) throws JposException	{
      this.station = station;
      switch(station) {
        case POSPrinterConst.PTR_S_JOURNAL: {
          posNprintStation = 2;
          PosNlineFeed = "lineFeedSJ";
          break;
	}
        case POSPrinterConst.PTR_S_RECEIPT: {
          posNprintStation = 1;
          PosNlineFeed = "lineFeedCR";
          break;
	}
	case POSPrinterConst.PTR_S_SLIP: {
          posNprintStation = 4;
          PosNlineFeed = "lineFeedDI";
          break;
	}
	default: {
          // Only the three single stations are allowed; combined stations have no PrintingMode.
          throw new JposException(JposConst.JPOS_E_FAILURE);
	}
      }
    }

    public int getPosNlineFeed() throws JposException {
      // The first read asks the device and caches the value; later reads return the cache until
      // setPosNlineFeed replaces it.
      if(posNlineFeed == -1)	{
        try	{
          PosArg[] args = {
            new PosArg(PosNlineFeed,0)
          };
          posDevice.ioctl(302,args);
          posNlineFeed = ((Integer)args[0].getValue()).intValue();
        } catch (PosException pex) {
          throw createJposException(pex);
        }
      }
      return posNlineFeed;
    }

    public void setPosNlineFeed(int value) throws JposException {
      try	{
        PosArg[] args = {
          new PosArg(PosNlineFeed,value)
        };
        // The cache changes only after the device write succeeds, so a failed write keeps the old
        // value.
        posDevice.ioctl(305,args);
        posNlineFeed=value;
      } catch (PosException pex) {
        throw createJposException(pex);
      }
    }
    public int getRotation() {
      return rotation;
    }

    /**
     * setRotation()
     * Changes the rotation of this station. Leaving a sideways rotation
     * chases the pending data first; entering one selects the station
     * and chases before the new rotation takes effect.
     */
    public void setRotation(int newRotation) throws JposException {
      Tracer.trace(4,"PrintingMode","setRotation(" +newRotation +")","Entry");
      // From normal any rotation is allowed; moving between a sideways rotation and upside down,
      // or between left and right, is illegal. Asking again for the current non-normal rotation
      // matches no inner case and changes nothing.
      switch(newRotation) {
        case POSPrinterConst.PTR_RP_NORMAL : {
          try {
            // Leaving sideways chases the pending sideways output with a 10 s limit; on failure
            // checkStations may throw a specific error, else a failure is thrown. The finally
            // still sets normal.
            if((rotation == POSPrinterConst.PTR_RP_LEFT90)||(rotation == POSPrinterConst.PTR_RP_RIGHT90)) {
	      try {
                chase(10000);
              } catch (Exception ex) {
                checkStations(station);
                throw new JposException(JposConst.JPOS_E_FAILURE);
              }
            }
          } finally {
            rotation = POSPrinterConst.PTR_RP_NORMAL;
          }
          break;
        }
        case POSPrinterConst.PTR_RP_LEFT90: {
          switch(rotation) {
            case POSPrinterConst.PTR_RP_NORMAL:	{
              // The station is selected and chased before the rotation changes, so the select
              // still sends the old rotation.
              selectStations(station);
              chase(10000);
              rotation = newRotation;
              break;
            }
            case POSPrinterConst.PTR_RP_RIGHT90: {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            case POSPrinterConst.PTR_RP_ROTATE180:   {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
          }
          break;
        }
        case POSPrinterConst.PTR_RP_RIGHT90: {
          switch(rotation) {
            case POSPrinterConst.PTR_RP_NORMAL: {
              selectStations(station);
              chase(10000);
              rotation = newRotation;
              break;
            }
            case POSPrinterConst.PTR_RP_LEFT90: {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            case POSPrinterConst.PTR_RP_ROTATE180: {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
          }
          break;
        }
        case POSPrinterConst.PTR_RP_ROTATE180: {
          switch(rotation)	{
            case POSPrinterConst.PTR_RP_NORMAL: {
	      // Upside down needs no chase here; processRotatePrint selects the station afterwards so
	      // the receipt's upside-down flag is sent.
	      rotation = newRotation;
              break;
            }
            case POSPrinterConst.PTR_RP_LEFT90: {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            case POSPrinterConst.PTR_RP_RIGHT90: {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
          }
          break;
        }
        default: {	// Illegal value
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
      }
      Tracer.trace(4,"PrintingMode","setRotation() = " +rotation,"Entry");
    }

    public boolean isSideways() {
      return ((rotation == POSPrinterConst.PTR_RP_LEFT90)||
	      (rotation == POSPrinterConst.PTR_RP_RIGHT90));
    }

    public void clearSideways() {
      sideways = false;
    }

    /**
     * beginTransaction()
     */
    public void beginTransaction() throws JposException {
      // Selecting before setting the flag means the select runs even though later writes in the
      // transaction skip it.
      selectStations(station);
      transaction = true;
    }

    /**
     * endTransaction()
     */
    public void endTransaction() throws JposException {
      // The chase flushes the transaction; on failure checkStations may throw a specific error
      // first, and the finally clears the flag in every case.
      try {
        chase();
      } catch (Exception ex) {
        checkStations(station);
        throw new JposException(JposConst.JPOS_E_FAILURE);
      } finally {
        transaction = false;
      }
    }

    public void clearTransaction() {
      transaction = false;
    }

    public boolean isTransaction() {
      return transaction;
    }
  }
}
