/*
 * Provides the shared, device-independent part of a JavaPOS POS printer service and leaves device
 * commands to subclasses through abstract methods. Print calls check state, map JavaPOS station
 * numbers to the device's numbering, wrap text with addLineFeeds and validate it through a
 * Validator. They then queue PrintData objects on the PrinterCommunicationsManager that open
 * creates. In synchronous mode doPrinting blocks on each PrintData's printlineSyncMode monitor
 * until another thread notifies it, then rethrows any errorEventException left by handlePossError
 * or posmPrnPrinterError. In asynchronous mode printer errors become POSSPrinterErrorEvents, and
 * firing is awaited on the shared firingComplete monitor. open must come before claim, and claim
 * before output calls, because the manager and event queue are set only there.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceMsg;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManagementImplementor;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.PrinterOutput;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.ValidateImplementor;
import com.ibm.jpos.services.ibmprinter.Validator;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Logger;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;
import com.ibm.poss.Printer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public abstract class CommApiPOSPrinterServiceImp  extends CommApiDeviceServiceImp
	implements POSPrinterServiceImp,
	JposConst, Printer,
	POSPrinterConst, PrinterOutput,
	ValidateImplementor, DocumentManagementImplementor,
	PrintBitmapUtilImplementor {

	// Attributes...
	POSPrinterServiceState serviceState = null;
	/**
	 * Source of the device state and the event queue manager, and passed to every helper
	 * (PrintBitmapUtil, PrinterCommunicationsManager) so they work on the same service.
	 */
	DeviceServiceAbstraction serviceAbstraction = null;
	/**
	 * Stays null until claim; clearOutput, setIdle and posmPrnPrinterError post or remove events
	 * through it, so they need a claimed device.
	 */
	EventQueueManager serviceEventQueueManager = null;
	/**
	 * Set by open; its event source becomes the source of every POSSPrinterErrorEvent.
	 */
	EventCallbacks callbackHandler = null;
	
	
	/**
	 * Created in open and never replaced here; nearly every print path, setIdle and clearOutput
	 * dereference it, so they require a prior open.
	 */
	PrinterCommunicationsManager printerManager;
	/**
	 * Created lazily by the first bitmap, logo or message download call and then reused for the
	 * life of the service.
	 */
	PrintBitmapUtil printBitmapUtil;
		
	
	
    int currentMapMode = PTR_MM_DOTS;

	/*
	 * The line spacing per station, -1 when not set.
	 */
	int[] currentLineSpacing = new int[] { -1, -1, -1, -1, -1 };

	/*
	 * The rotation mode per station.
	 */
	int printRotated[] = new int [] { PTR_RP_NORMAL, PTR_RP_NORMAL,
									  PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL };

	/*
	 * A flag which indicates whether or not we are using the chase mode when
	 * printing to the receipt device.
	 */
	boolean useChase = true;

	/*
	 * The currently set POSS station.
	 */
	int lastPossStation = -1;

	/*
	 * A flag indicating that the printer must prepare for inserting a slip.
	 */
	boolean insertionMode = false;

	/*
	 * A flag indicating that the printer must prepare for removing a slip.
	 */
	boolean removalMode = false;

	/*
	 * The current alignment for printed lines.
	 */
	int currentAlignment = PTR_BM_LEFT;

	/*
	 * The current output ID and the counter the next output ID is taken from.
	 */
	int outputID = 0;
	/**
	 * Each new transaction, and each asynchronous print that is not chase, transaction or sideways
	 * output, takes the next value from here. It is copied into outputID and published through
	 * serviceState.setOutputID, so IDs rise by one per job.
	 */
	int outputIDCounter = 0;

	/*
	 * Current paper feed direction.
	 */
	int currentFeedDirection = 0;

	/*
	 * The currently set rotation values.
	 */
	int currentRotateCR = PTR_RP_NORMAL;
	/**
	 * Reset together with currentRotateCR and the whole printRotated array in clearOutput.
	 */
	int currentRotateDI = PTR_RP_NORMAL;

	/*
	 * The currently set normal line spacing
	 */
	int  currentNormalSpacing = 0;

	/*
	 * Some variables for holding state between threads.
	 */
	boolean[] slipInserted = new boolean[] { false };
	/**
	 * One-element arrays are used so that the array object can act as both a shared flag holder
	 * and a monitor between threads; doPrinting reads slipInserted[0] to refuse receipt output
	 * while a slip is in.
	 */
	boolean[] slipReady = new boolean[] { false };
	boolean[] slipRemoved = new boolean[] { false };
	/**
	 * Monitor and flag for the error event handshake: posmPrnPrinterError waits on it, doneFiring
	 * sets it true and notifies, clearOutput sets it false and notifies.
	 */
	boolean[] firingComplete = new boolean[] { false };
	boolean[] printlineSyncMode = new boolean [5];
	boolean[] chaseComplete = new boolean [5];
	/**
	 * Hand-off slot from the error handlers to the printing thread. doPrinting throws whatever it
	 * finds here and clears it first, so each error is reported to one caller only.
	 */
	JposException errorEventException = null;

	/**
	 * The currently known list of fonts.
	 */
	PrinterFont[] printerFonts;

	/**
	 * The Validator instance to be used when validating data bound for a station.
	 */
	Validator validator;

	/*
	 * The MapModeCalculator class for storage of and computation of device units from
	 * map units.
	 */
	MapModeCalculator mapModeCalc = new MapModeCalculator();

	Vector rotatedReceiptVector = new Vector();

    protected static Debug debugPrintBitmap = new Debug(false);
    protected static Debug debugInsertion = new Debug(false);
    protected static Debug debugRemoval = new Debug(false);
    protected static Debug debugStationSet = new Debug(false);
	protected static Debug debugPrintMessage = new Debug(false);
    protected static Debug debugPrintLine = new Debug(false);

    /**
     * Used as the class label in every Tracer entry and exit record.
     */
    private static final String className = "CommApiPOSPrinterServiceImp";

    Logger log = Logger.getInstance();

	///////////////////////////
	// Constructor...
	//////////////////////////

	protected CommApiPOSPrinterServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
		// The superclass constructor runs first, so the service abstraction is already registered
		// before the printer state is fetched.
		super(serviceAbstraction);
		// The device state must be a POSPrinterServiceState; any other state type fails here with
		// a ClassCastException.
		serviceState = (POSPrinterServiceState) serviceAbstraction.getDeviceServiceState();
		this.serviceAbstraction = serviceAbstraction;
	}


	/**
	 * Opens the base device, then builds the communications manager while the state reads busy, so
	 * no output can be accepted before the manager exists.
	 */
	public void open(String logicalName, EventCallbacks callbackHandler) throws JposException {

		Tracer.trace(4,
			className,
			"open("+logicalName+", cb )",
			"Entry");

		// Call super.open()...
		super.open(logicalName, callbackHandler);

		// Keep a copy of the callback handler for later use...
		this.callbackHandler = callbackHandler;

		// Busy while initializing...
		serviceState.setState(JPOS_S_BUSY);
		// Clearing FlagWhenIdle here keeps a later setIdle from posting an idle StatusUpdateEvent
		// the application never asked for.
		serviceState.setFlagWhenIdle(false);

		// Instantiate a new PrinterCommunicationsManager object...
		printerManager = new PrinterCommunicationsManager(serviceAbstraction, this);
		// Back to idle only after the manager is built; if its constructor throws, the state stays
		// busy and the exception reaches the caller.
		serviceState.setState(JPOS_S_IDLE);

		Tracer.trace(4,
			className,
			"open("+logicalName+", cb )",
			"Exit");

	}

	public void claim(int timeout) throws JposException {

		Tracer.trace(4,
			className,
			"claim("+timeout+")",
			"Entry");
		// The base claim must succeed before the event queue manager is fetched, so a failed claim
		// leaves serviceEventQueueManager null.
		super.claim(timeout);

		// Allocate an event queue
		serviceEventQueueManager = serviceAbstraction.getEventQueueManager();

		Tracer.trace(4,
			className,
			"claim("+timeout+")",
			"Exit");
	}

	/**
	 * Adds only tracing around the base implementation; enabling itself is handled entirely by the
	 * superclass.
	 */
	public void setDeviceEnabled(boolean enableFlag) throws JposException{

		Tracer.trace(4,
			className,
			"setDeviceEnabled("+enableFlag+")",
			"Entry");

		// Call super...
		super.setDeviceEnabled(enableFlag);

		Tracer.trace(4,
			className,
			"setDeviceEnabled("+enableFlag+")",
			"Exit");

	}

	/**
	 * Clears all pending output and resets the rotation state.
	 */
	public void clearOutput() throws JposException {
		Tracer.trace(4,
			className,
			"clearOutput()",
			"Entry");

		// The manager discards queued output first, so the rotation reset and idle check below see
		// an empty queue.
		printerManager.clearOutput();
		for (int i = 0; i < printRotated.length; i++)
			printRotated[i] = PTR_RP_NORMAL;
		currentRotateCR = PTR_RP_NORMAL;
		currentRotateDI = PTR_RP_NORMAL;

		// With nothing pending after the clear, setIdle moves the state to idle and posts the idle
		// event if FlagWhenIdle was set.
		setIdle();

		// go through the handler and remove all existing error events...
		serviceEventQueueManager.removeAllErrorEvent();

		// set firingComplete to avoid deadlock...
		synchronized (firingComplete) {
			// Waking a thread blocked in posmPrnPrinterError with the flag still false makes it
			// return status 12 without reading an event response, instead of waiting forever for
			// an event that was just removed.
			firingComplete[0] = false;
			firingComplete.notifyAll();
		}

		Tracer.trace(4,
			className,
			"clearOutput()",
			"Exit");

		return;
  	}

	public void cutPaper(int percentage) throws JposException {
		Tracer.trace(4,
			className,
			"cutPaper("+percentage+")",
			"Entry");

	    // Only synchronous mode insists on being online; in asynchronous mode the cut is queued
	    // and any failure is reported later by event.
	    if(!serviceState.getAsyncMode() && !isOnline()){
	    	throw new JposException(JPOS_E_OFFLINE);
		}

		// Sends ESC|P, the UnifiedPOS paper cut sequence, to the receipt with validation and
		// line-feed processing on; addLineFeeds copies ESC|P unchanged, so it reaches the
		// validator intact.
		doPrinting(PTR_S_RECEIPT, "\u001b|P", null, 1,
			currentAlignment, true, false);

		Tracer.trace(4,
			className,
			"cutPaper("+percentage+")",
			"Exit");
		return;
	}

	/**
	 * Print a bar code.
	 */
	public abstract void printBarCode(int station, String barCodeData, int symbology,
					   int height, int width, int justifyFlag,
					   int textPosition) throws JposException;


	public void directIO(int command, int[] data, Object object) throws JposException {

		Tracer.trace(4,
			className,
			"directIO("+command+", data, string)",
			"Entry");

		// Make sure we can do this...
		serviceState.isOpenClaimEnable();

		// Command numbers 0 to 7 select the vendor operations; data[0] carries a download index or
		// station and object carries the payload. Only command 7 checks data and object for null
		// before using them, and an unknown command is rejected as illegal.
		switch(command){
			// Flip check needs the printer online and a slip present; the offline test comes
			// first, so an offline printer with no slip reports offline.
			case 0: {
				// Check flip...
			    if(!isOnline()){
			    	throw  new JposException(JPOS_E_OFFLINE);
				}else if(serviceState.getSlpEmpty()){
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
				}

				doDirectIOFlipCheck();
				break;
			}
			// data[0] is the bitmap location, and object must be a DirectIOBitmapInfo describing
			// station, file, width and alignment.
			case 1:{
				// Bitmap Download...
				int downloadIndex = data[0];
				DirectIOBitmapInfo info = (DirectIOBitmapInfo) object;
				doDirectIODownloadBitmap(downloadIndex, info);
				break;
			}
			case 2: {
				// Bitmap Print...
				int downloadIndex = data[0];
				DirectIOBitmapInfo info = (DirectIOBitmapInfo) object;
				doDirectIOPrintDownloadedBitmap(downloadIndex, info);
				break;
			}
			// object must be a String; it is stored through the same logo path setLogo uses, at
			// the location given in data[0].
			case 3: {
				// Message Download...
				int downloadIndex = data[0];
				String printString = (String) object;
				doDirectIODownloadMessage(downloadIndex, printString);
				break;
			}
			case 4: {
				// Message Print...
				int downloadIndex = data[0];
				doDirectIOPrintDownloadedMessage(downloadIndex);
				break;
			}
			case 5: {
				// Printer Reset...
				doDirectIOResetPrinter();
				break;
			}
			// object must be a Boolean; it only switches useChase, which later receipt printing
			// consults.
			case 6: {
				// Printer Chase...
				Boolean b = (Boolean) object;
				doDirectIOSetChaseMode(b.booleanValue());
				break;
			}
			case 7: {
				// Print unvalidated...
				if((data == null) || (object == null))
					throw new JposException(JPOS_E_ILLEGAL);
				// data[0] is a JavaPOS station number, which doDirectIOPrintUnvalidated converts
				// to the device's numbering.
				int station = data[0];
				String printString = (String)object;
				doDirectIOPrintUnvalidated(station, printString);
				break;
			}
			default: {
				// Illegal Operation...
				throw new JposException(JPOS_E_ILLEGAL);
			}
		}


		Tracer.trace(4,
			className,
			"directIO("+command+", data, string)",
			"Exit");

		return;

	}

	// Do check flip...
	abstract void doDirectIOFlipCheck()  throws JposException;

	// Do download...
	void doDirectIODownloadBitmap(int location, DirectIOBitmapInfo bitmapInfo)
	throws JposException{
		// Locations are checked here only for 0 and values above 40; anything else goes on to
		// setBitmap, which also requires the printer to be online.
		Tracer.trace(4,
			className,
			"directIODownloadBitmap("+location+", bitmapInfo)",
			"Entry");

		// The location must be nonzero and at most 40...
		if((location == 0) || (location > 40))
			throw new JposException(JPOS_E_ILLEGAL);

		// Reuses the public setBitmap path, so a download through directIO gets the same online
		// check and bitmap validation as a normal setBitmap call.
		setBitmap(location,
			bitmapInfo.station,
			bitmapInfo.fileName,
			bitmapInfo.width,
			bitmapInfo.alignment);


		Tracer.trace(4,
			className,
			"directIODownloadBitmap("+location+", bitmapInfo)",
			"Exit");
		return;
	}

	// Do print...
	abstract void doDirectIOPrintDownloadedBitmap(int location, DirectIOBitmapInfo bitmapInfo)
	throws JposException;

	void doDirectIODownloadMessage(int location, String message)
	throws JposException{
		// Messages are stored as logos; locations 0 and above 25 are rejected before
		// PrintBitmapUtil is touched.
		Tracer.trace(4,
			className,
			"directIODownloadMessage("+location+", "+message+")",
			"Entry");

		// The location must be nonzero and at most 25...
		if((location == 0) || (location > 25))
			throw new JposException(JPOS_E_ILLEGAL);

		// Same lazy creation as in printBitmap, setBitmap and setLogo; whichever of these runs
		// first builds the shared instance.
		if (printBitmapUtil == null) {
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		}
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);

		// The location is passed straight through as the logo number, unlike setLogo, which maps
		// top and bottom to 1 and 2.
		printBitmapUtil.doSetLogo(location, message);

		Tracer.trace(4,
			className,
			"directIODownloadMessage("+location+", "+message+")",
			"Exit");
		return;
	}

	// Do print...
	abstract void doDirectIOPrintDownloadedMessage(int location)
	throws JposException;

	// Do reset...
	abstract void doDirectIOResetPrinter()
	throws JposException;

	// Do chase...
	void doDirectIOSetChaseMode(boolean chase){
		// Later prints read this flag to decide whether to use chase mode for the receipt.
		useChase = chase;
	}

	// Print a line without validating its data...
	void doDirectIOPrintUnvalidated(int station, String string)
	throws JposException{
		// Prints text that skips the Validator, so escape sequences it would reject reach the
		// manager as they are. Line feeds are still added, because doLF is 1.
		Tracer.trace(4,
			className,
			"directIOPrintUnvalidated("+station+", "+string+")",
			"Entry");

		// Selects the device station before queuing; possStation throws for anything other than
		// receipt, journal or slip.
		setPossStation(possStation(station), false);
		doPrinting(station, string, null, 1, currentAlignment, false, false);

		Tracer.trace(4,
			className,
			"directIOPrintUnvalidated("+station+", "+string+")",
			"Exit");
	}

	// Set the current POSS station...
	abstract void setPossStation(int station, boolean changeOnly)
	throws JposException;

	/**
	 * Prints a bitmap file once: validates it into a byte stream, then sends that stream through
	 * the bitmap overload of doPrinting.
	 */
	public void printBitmap(int station,
							String fileName,
							int width,
							int alignment) throws JposException {

		Tracer.trace(4,
			className,
			"printBitmap("+station+", "+fileName+","
			+width+","+alignment+")",
			"Entry");

		// Verify that we can do this...
		if (!serviceState.getAsyncMode() && !isOnline())
		    throw new JposException(JPOS_E_OFFLINE);

		// Bitmaps are refused on a rotated station; the station also indexes printRotated, so
		// values of 5 or more fail with an ArrayIndexOutOfBoundsException.
		if (printRotated[station] != PTR_RP_NORMAL)
		    throw new JposException(JPOS_E_ILLEGAL);

		if (printBitmapUtil == null) {
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		}
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);

		// The data object carries the current async mode; after validateBitmap it supplies the
		// station, bitmap stream and alignment that are actually printed.
		PrintBitmapData temp = new PrintBitmapData(station, fileName, width, alignment, serviceState.getAsyncMode(), null);
		printBitmapUtil.validateBitmap(temp, 2);

		// Send the bitmap to be printed...
		doPrinting(temp.getStation(), temp.getBitmapStream(), temp.getAlignment(), 2);

		Tracer.trace(4,
			className,
			"printBitmap("+station+", "+fileName
			+","+width
			+","+alignment+")",
			"Exit");
		return;

	}

	/**
	 * Downloads data to the device.
	 */
	public abstract void downloadData(int dataType,
									  int logoID,
									  String message,
									  int NU1,
									  int NU2) throws JposException;

	////////////////////////////////////////////////////////////////////////////
	// Implementor methods specified in the PrintImplementor interface.
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Generates a Papercut.
	 */
	public abstract void doPapercut(int station, StringBuffer buffer) throws JposException;

	/**
	 * Generates a Feed and a Papercut.
	 */
	public abstract void doFeedAndPapercut(int station, StringBuffer buffer) throws JposException;

	/**
	 * Generates a Feed, Papercut, and Stamp.
	 */
	public abstract void doFeedPapercutAndStamp(int station, StringBuffer buffer) throws JposException;

	/**
	 * Fires the bank stamp.
	 */
	public abstract void doFireStamp(StringBuffer buffer) throws JposException;

	/**
	 * Clears all preloaded bitmaps.
	 */
	public abstract void clearBitmaps() throws JposException;

	/**
	 * Return the maximum print bitmap size, or the maximum set bitmap size for
	 * the given station.
	 */
	public abstract int getMaxPrintBitmapSize() throws JposException;

	public abstract int getMaxSetBitmapSize(int station) throws JposException;


	/**
	 * Clears all preloaded messages.
	 */
	public abstract void clearMessages() throws JposException;

	/**
	 * Return the maximum bitmap height for the given station
	 */
	public abstract int getStationMaxBitmapHeight(int station);

	/**
	 * Return the next byte in the prepared bitmap for the given station and
	 * stateInfo.
	 */
	public abstract short getNextByteForStation(int station, PrintBitmapImageInfo stateInfo);

	/**
	 * Checks the mode for the given POSS station.
	 */
	public abstract void checkMode(int possID, int printLine) throws JposException;


	///////////////////////////////////////////////////////////////////////////
	// Implementation of the PrinterService interface
	///////////////////////////////////////////////////////////////////////////
	public void printImmediate(int station, String data) throws JposException {

		// Sends one line straight to the device, bypassing the manager's queue and the
		// asynchronous path.
		Tracer.trace(4,
			className,
			"printImmediate("+station+", "+data
			+")",
			"Entry");

		// Make sure we are online...
	    if(!isOnline()) {
			// Checked regardless of AsyncMode, because the line is printed at once rather than
			// queued.
			throw new JposException(JPOS_E_OFFLINE);
		}

		// Use a reference to simulate a call by value...
		StringBuffer tempBuffer = new StringBuffer();
		// The buffer receives the encoded form of the data; bind is false, so the data is encoded
		// for printing rather than only checked.
		doValidateData(station, data, tempBuffer, false);
		// directPrintLine calls the subclass printLine directly with the station's current
		// rotation; the returned count is ignored.
		directPrintLine(station, tempBuffer.toString(), 1, currentAlignment, printRotated[station]);
		Tracer.trace(4,
			className,
			"printImmediate("+station+", "+data
			+")",
			"Exit");
		return;
	}

	/**
	 * Returns the number of linechars as recognized by JavaPOS.
	 */
	private int getLineChars(int station) {
		// Only the three single stations have a LineChars property; any other value, such as a
		// two-station code, yields 0.
		int prop = 0;
		switch(station){
			case PTR_S_RECEIPT:
				prop = serviceState.getRecLineChars();
				break;
			case PTR_S_JOURNAL:
				prop = serviceState.getJrnLineChars();
				break;
			case PTR_S_SLIP:
				prop = serviceState.getSlpLineChars();
				break;
		}
		return(prop);
	}

	/**
	 * Prints a single station.
	 */
	public void printNormal(int station, String data) throws JposException {

		Tracer.trace(4,
			className,
			"printNormal ("+station+", ["+data+"])",
			"Entry");

		// No validation if rotated left 90 degrees...
	    boolean bEnableValidation = !(printRotated[station] == PTR_RP_LEFT90);

		//////////////////////////
		// Insure that the printer is online
		//////////////////////////
		// Allow printLines destined for Sideways to be sent regardless of online state.
		if (!serviceState.getAsyncMode()
		&& !isOnline() && !printerManager.getRotateSidewaysMode(station)
		&& !printerManager.getTransactionMode(station))
			throw new JposException(JPOS_E_OFFLINE);

		// The poss station differs from the jpos station (journal and receipt are swapped)
		setPossStation(possStation(station), false);

		// Call doValidateData to take care of validating|encoding the data...
		doPrinting(station, data, null, 1, currentAlignment,
				   bEnableValidation, false);

		Tracer.trace(4,
			className,
			"printNormal ("+station+", ["+data+"])",
			"Exit");
		return;
	}
	/**
	 * Prints two stations.
	 */
	public void printTwoNormal(int firstStation, String firstData,
								String secondData) throws JposException{

		Tracer.trace(4,
			className,
			"printTwoNormal("+firstStation+", "+firstData+","+secondData+")",
			"Entry");

		// Must be online again!!!...
		if(!serviceState.getAsyncMode() && !isOnline()){
			throw new JposException(JPOS_E_OFFLINE);
		}

		String p1 = firstData;
		String p2 = secondData;
		int station1 = firstStation;

		// Maps the two-station code to the matching combined station code and swaps the two
		// strings. For PTR_TWO_RECEIPT_JOURNAL with firstData "A" and secondData "B", doPrinting
		// gets PTR_S_JOURNAL_RECEIPT with data "B" and secondData "A". A value that is already a
		// combined code passes through unchanged.
		switch(firstStation){
			case (PTR_TWO_RECEIPT_JOURNAL):
				// Swap args
				station1 = PTR_S_JOURNAL_RECEIPT;
				p1 = secondData;
				p2 = firstData;
				break;
			case (PTR_TWO_SLIP_JOURNAL):
				station1 = PTR_S_JOURNAL_SLIP;
				p1 = secondData;
				p2 = firstData;
				break;
			case (PTR_TWO_SLIP_RECEIPT):
				station1 = PTR_S_RECEIPT_SLIP;
				p1 = secondData;
				p2 = firstData;
				break;
			default:
				break;
		}

		// Verify concurrency capability...
		switch(station1){
			case (PTR_S_JOURNAL_RECEIPT):{
				if(!serviceState.getCapConcurrentJrnRec())
					throw new JposException(JPOS_E_ILLEGAL);
				break;
			}
			case (PTR_S_JOURNAL_SLIP):{
				if(!serviceState.getCapConcurrentJrnSlp())
					throw new JposException(JPOS_E_ILLEGAL);
				break;
			}
			case (PTR_S_RECEIPT_SLIP):{
				if(!serviceState.getCapConcurrentRecSlp())
					throw new JposException(JPOS_E_ILLEGAL);
				break;
			}
		}

		// Let the driver do the rest...
		doPrinting(station1,
			p1,
			p2,
			1, currentAlignment, true, false);

		Tracer.trace(4,
			className,
			"printTwoNormal("+station1+", "+p1+","+p2+")",
			"Exit");

		return;
	}

	/**
	 * Rotate station for print.
	 */
	public abstract void rotatePrint(int station, int rotation) throws JposException;

	// Download the bitmap...
	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
	throws JposException{
		// Downloads a bitmap into numbered storage; the file is validated first and sent only when
		// a file name is given.
		Tracer.trace(4,
			className,
			"setBitmap("+bitmapNumber+", "
			+station+","+fileName+","
			+width+","+alignment+")",
			"Entry");

		// All JPOS stations explicitly require to be online...
		if (!isOnline())
			throw new JposException(JPOS_E_OFFLINE);

		// Now do it ...
		if(printBitmapUtil == null){
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		}
		if(printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);

		SetBitmapData bmap = new SetBitmapData(bitmapNumber, station, fileName, width, alignment, null);
		// Validation runs even when the file name is empty, so a bad width or alignment is
		// reported in that case too.
		printBitmapUtil.validateBitmap(bmap, 16);
	    // With an empty file name nothing is downloaded, and validateBitmap's checks are the whole
	    // effect.
	    if(fileName.length() > 0)
			printBitmapUtil.doSetBitmap(bmap);

		Tracer.trace(4,
			className,
			"setBitmap("+bitmapNumber+", "
			+station+","+fileName+","
			+width+","+alignment+")",
			"Exit");
		return;
	}

	// Set the Logo...
	public void setLogo(int location, String data) throws JposException{

		// Stores logo data as numbered bitmap 1 or 2 through PrintBitmapUtil.doSetLogo.
		Tracer.trace(4,
			className,
			"setLogo("+location+", "+data+")",
			"Entry");

		// All JPOS stations explicitly require to be online...
		if (!isOnline())
			throw new JposException(JPOS_E_OFFLINE);

		// Map the logo location to a bitmap number...
		int bitmapNumber = 1;
		if(printBitmapUtil == null){
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		}
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);
		if (location == PTR_L_TOP){
			bitmapNumber = 1;
		}
		if (location == PTR_L_BOTTOM){
			bitmapNumber = 2;
		}

		printBitmapUtil.doSetLogo(bitmapNumber, data);

		Tracer.trace(4,
			className,
			"setLogo("+location+", "+data+")",
			"Exit");
		return;
	}

	/**
	 * Starts and Stops Transaction Printing.
	 */
	public void transactionPrint(int station, int control) throws JposException {

		// Starts or ends buffered transaction output on a station by switching the manager's
		// transaction mode.
		Tracer.trace(4,
			className,
			"transactionPrint("+station+", "+control+")",
			"Entry");

		// A device without transaction capability fails with JPOS_E_FAILURE.
		if(!serviceState.getCapTransaction()){
			throw new JposException(JPOS_E_FAILURE);
		}

		// See if we start or stop transaction printing
		boolean flag = (control == PTR_TP_TRANSACTION);
		// The manager leaves transaction mode before the synchronous checks below run, so a
		// cover-open or paper-empty exception is thrown after the mode has already changed.
		printerManager.setTransactionMode(station, flag);

		// Starting a transaction takes a fresh output ID, so all lines buffered in it share one
		// ID.
		if (flag) {
		    outputID = outputIDCounter++;
		    serviceState.setOutputID(outputID);
		} else {
		    // On ending in synchronous mode the checks run in order: cover open, then offline,
		    // then paper empty for the given station.
		    if(!serviceState.getAsyncMode()){
			if(serviceState.getCoverOpen()){
			    throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
			}else if(!isOnline()){
			    throw new JposException(JPOS_E_OFFLINE);
			}

			switch(station){
				case(PTR_S_RECEIPT):
					if(serviceState.getRecEmpty()){
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
					}
					break;
				case(PTR_S_JOURNAL):
					if(serviceState.getJrnEmpty()){
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
					}
					break;
				case(PTR_S_SLIP):
					if(serviceState.getSlpEmpty()){
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					}
					break;
			}
		    }
		}

		Tracer.trace(4,
			className,
			"transactionPrint("+station+", "+control+")",
			"Exit");
		return;
	}

	/**
	 * Validates the data for the given station.
	 */
	public void validateData(int printMask, String data) throws JposException {

		Tracer.trace(4,
			className,
			"validateData("+printMask+", "+data+")",
			"Entry");

		// bind is true and the result buffer is discarded; only an exception tells the caller that
		// the data cannot be printed.
		doValidateData(printMask, data, new StringBuffer(), true);

		Tracer.trace(4,
			className,
			"validateData("+printMask+", "+data+")",
			"Exit");
		return;
	}

	/******************************
	 *
	 * Property set methods specified in the POSPrinterServiceImp interface.
	 *
	 ******************************/
	public synchronized void setAsyncMode(boolean newMode) throws JposException {
	}

	public synchronized void setCharacterSet(int code) throws JposException {
	}

	public synchronized void setFlagWhenIdle(boolean flag) throws JposException {
		Tracer.trace(4,
			className,
			"setFlagWhenIdle("+flag+")",
			"Entry");

		// Set it...
		serviceState.setFlagWhenIdle(flag);
		setIdle();

		Tracer.trace(4,
			className,
			"setFlagWhenIdle("+flag+")",
			"Exit");
		return;
	}

	/**
	 * Converts the line spacing, line height and line width of each present station
	 * from the current map mode to the new map mode.
	 */
	public synchronized void setMapMode(int newMapMode) throws JposException {

		// Converts each present station's spacing, height and width from the previous map mode to
		// the new one, going from old units to microns and then to new units.
		Tracer.trace(4,
			className,
			"setMapMode("+newMapMode+")",
			"Entry");

		// If the mode does not change, the method returns before any conversion and without an
		// exit trace.
		int priorMapMode = serviceState.getMapMode();
		if (priorMapMode == newMapMode)
			return;

		// Convert all Rec/Jrn/Slp values from priorMapMode to newMapMode:
		int unitsI, unitsH, unitsW;
		if (serviceState.getCapRecPresent()) {
			unitsH = serviceState.getRecLineSpacing();
			// Vertical values (spacing, height) use the station's vertical dot density; widths use
			// the horizontal density, and both steps use the same micron step for the station.
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineSpacing(unitsI);

			unitsH = serviceState.getRecLineHeight();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineHeight(unitsI);

			unitsW = serviceState.getRecLineWidth();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsW, getDotsPerInchWide(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchWide(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineWidth(unitsI);
		}

		if (serviceState.getCapJrnPresent()) {
			unitsH = serviceState.getJrnLineSpacing();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineSpacing(unitsI);

			unitsH = serviceState.getJrnLineHeight();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineHeight(unitsI);

			unitsW = serviceState.getJrnLineWidth();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsW, getDotsPerInchWide(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchWide(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineWidth(unitsI);
		}

		if (serviceState.getCapSlpPresent()) {
			unitsH = serviceState.getSlpLineSpacing();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineSpacing(unitsI);

			unitsH = serviceState.getSlpLineHeight();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsH, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineHeight(unitsI);

			unitsW = serviceState.getSlpLineWidth();
			unitsI = mapModeCalc.convertFromMapModeToMicrons(priorMapMode, unitsW, getDotsPerInchWide(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			unitsI = mapModeCalc.convertFromMicronsToMapMode(newMapMode, unitsI, getDotsPerInchWide(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineWidth(unitsI);
		}

		Tracer.trace(4,
			className,
			"setMapMode("+newMapMode+")",
			"Exit");

	}

	public synchronized void setRotateSpecial(int newRotateSpecial) throws JposException {
	}

	// Other simple property set Methods
	public synchronized void setJrnLetterQuality(boolean flag) throws JposException {
	}

	/**
	 * Line-character setters all go through setStateLineChars, which picks a font and updates
	 * width, and for the receipt the spacing too.
	 */
	public synchronized void setJrnLineChars(int lines) throws JposException {
		setStateLineChars(lines, PTR_S_JOURNAL);
	}

	public synchronized void setJrnLineHeight(int lines) throws JposException {
	}

	public synchronized void setJrnLineSpacing(int lines) throws JposException {
	}

	public synchronized void setRecLetterQuality(boolean flag) throws JposException {
	}

	public synchronized void setRecLineChars(int lines) throws JposException {
		setStateLineChars(lines, PTR_S_RECEIPT);
	}

	public synchronized void setRecLineSpacing(int lines) throws JposException {
	}

	public synchronized void setRecLineHeight(int lines) throws JposException {
	}

	public synchronized void setSlpLetterQuality(boolean flag) throws JposException {
	}

	public synchronized void setSlpLineChars(int lines) throws JposException {
		setStateLineChars(lines, PTR_S_SLIP);
	}

	public synchronized void setSlpLineHeight(int lines) throws JposException {
	}

	public synchronized void setSlpLineSpacing(int lines) throws JposException {
	}

	/**
	 * Sets the line chars of the given station at the device.
	 */
	public abstract void setPOSSLineChars(int station, int index)  throws JposException;

	/**
	 * Finds the index of the printer font matching the requested line chars for the
	 * station, or else the font with the nearest larger line chars.
	 */
	int computeLineChars(int lineChars, int station)
	throws JposException{

		// Returns the index into printerFonts of the chosen font, not a line-character count.
		Tracer.trace(4,
			className,
			"computeLineChars("+lineChars+", "+station+")",
			"Entry");

		// c holds the smallest distance found so far, starting at 1000, so a font more than 999
		// characters above the request is never chosen. k is the index of the best larger font and
		// l the largest count the station offers.
		int c = 1000;
		int k = -1;
		int l = -1;
		int m = 0;
		int result = 0;

		// Zero or negative line characters are illegal before any font is looked at.
		if(lineChars < 1) {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		// An exact match for the station ends the search, and m is its index.
		for(m = 0; m < printerFonts.length; m++){
			if((printerFonts[m].station == station) && (printerFonts[m].lineChars == lineChars)){
				break;
			}
		}
	    // No exact match: pick the nearest font with more characters. For receipt fonts of 42 and
	    // 56, a request of 50 finds no match, l becomes 56, only 56 is larger, and its index is
	    // returned. A request of 60 exceeds l and is illegal.
	    if(m >= printerFonts.length){
			for(int n = 0; n < printerFonts.length; n++){
				if(printerFonts[n].station == station){
					if(printerFonts[n].lineChars > l)
						l = printerFonts[n].lineChars;
					// Fonts with fewer characters than requested are never candidates, and the
					// strict comparison keeps the first of two equally near fonts.
					if(printerFonts[n].lineChars > lineChars){
						int in = Math.abs(printerFonts[n].lineChars - lineChars);
						if(in < c){
							c = in;
							k = n;
						}
					}
				}
			}
			// Either check rejects the request: it is above the station's largest font, or no
			// larger font was found within the distance limit.
			if(lineChars > l){
				throw new JposException(JPOS_E_ILLEGAL);
			}else if(k == -1){
				throw new JposException(JPOS_E_ILLEGAL);
			}
			result = printerFonts[k].lineChars;
			m = k;
		}else{
			// Perfect match...
			result = lineChars;
		}

		Tracer.trace(4,
			className,
			"computeLineChars() =  "+result,
			"Entry");
		return(m);
	}

	/*
 	 * queries the fonts, picks best font, and sets the associated state for
 	 * the linechars specified
 	 */
	public void setStateLineChars(int lineChars, int station)
	throws JposException{

		Tracer.trace(4,
			className,
			"setStateLineChars("+lineChars
			+", "+station+")",
			"Entry");

		// The font chosen may be larger than requested; the property keeps the requested count
		// while the width comes from that font.
		int m = computeLineChars(lineChars, station);
		int d = printerFonts[m].lineChars;

		// Set the linechars parameter {and width...}
	    int width = printerFonts[m].lineDots; // pixels per line
		// The width, like the height, is converted from dots to microns and then into the
		// current map mode.
		width = mapModeCalc.convertFromMapModeToMicrons(PTR_MM_DOTS,
														width,
														getDotsPerInchWide(station),
														getMicronsPerStep(station));
	    width = mapModeCalc.convertFromMicronsToMapMode(serviceState.getMapMode(),
														width,
														getDotsPerInchWide(station),
														getMicronsPerStep(station));



		// Also, set the linespacing...
		int height = printerFonts[m].lineSpacing;
		// Same two-step conversion for spacing, using the vertical density.
		height = mapModeCalc.convertFromMapModeToMicrons(PTR_MM_DOTS, height, getDotsPerInchHigh(station), getMicronsPerStep(station));
		height = mapModeCalc.convertFromMicronsToMapMode(serviceState.getMapMode(), height, getDotsPerInchHigh(station), getMicronsPerStep(station));
	    // The state is written only for receipt, journal and slip; other station values are
	    // computed and then ignored. The receipt spacing goes through the overridable
	    // setRecLineSpacing rather than straight into the state.
	    switch(station){
			case(PTR_S_RECEIPT):{
				serviceState.setRecLineWidth(width);
				serviceState.setRecLineChars(lineChars);
				setRecLineSpacing(height);
				break;
			}
			case(PTR_S_JOURNAL):{
				serviceState.setJrnLineWidth(width);
				serviceState.setJrnLineChars(lineChars);
				break;
			}
			case(PTR_S_SLIP):{
				serviceState.setSlpLineWidth(width);
				serviceState.setSlpLineChars(lineChars);
				break;
			}
		}

		Tracer.trace(4,
			className,
			"setStateLineChars()",
			"Exit");
		return;
	}

	/**
	 * Converts from jpos stations to poss stations. Journal and receipt are
	 * swapped, slip stays the same.
	 */
	int possStation(int station)
	throws JposException{

		Tracer.trace(4,
			className,
			"possStation("+station+")",
			"Entry");

		// JavaPOS receipt maps to the device's journal number and journal to receipt, while slip
		// is unchanged. For example, PTR_S_RECEIPT becomes PTR_S_JOURNAL, and any other value is
		// illegal.
		int midStation = PTR_S_RECEIPT;
	    switch(station){
			case (PTR_S_JOURNAL):{
				midStation = PTR_S_RECEIPT;
				break;
			}
			case (PTR_S_RECEIPT):{
				midStation = PTR_S_JOURNAL;
				break;
			}
			case (PTR_S_SLIP):{
				midStation = PTR_S_SLIP;
				break;
			}
			default: {
			    throw new JposException(JPOS_E_ILLEGAL);
			}
		}

		Tracer.trace(4,
			className,
			"possStation("+station+")",
			"Exit");
		return(midStation);
	}

	/**
	 * Converts from poss stations to jpos stations. Journal and receipt are
	 * swapped, slip stays the same, anything else maps to receipt.
	 */
	int jposStation(int station){

		Tracer.trace(4,
			className,
			"jposStation("+station+")",
			"Entry");

		// Inverse of possStation with the same swap, except that unknown values fall back to
		// receipt instead of throwing.
		int sideStation = PTR_S_RECEIPT;
	    switch(station){
			case PTR_S_RECEIPT:
				sideStation = PTR_S_JOURNAL;
				break;
			case PTR_S_JOURNAL:
				sideStation = PTR_S_RECEIPT;
				break;
			case PTR_S_SLIP:
				sideStation = PTR_S_SLIP;
				break;
		}

		Tracer.trace(4,
			className,
			"jposStation("+station+")",
			"Exit");
		return(sideStation);
	}


	/**
	 * Interruption is swallowed, so the sleep can end early and the thread's interrupt status is
	 * not restored.
	 */
	void sleep(int millis){

		Tracer.trace(4,
			className,
			"sleep("+millis+")",
			"Entry");

		try{
			Thread.currentThread().sleep(millis);
		}catch(InterruptedException e){
		}

		Tracer.trace(4,
			className,
			"sleep("+millis+")",
			"Exit");
	}

	/**
	 * Bitmap entry point: there is no text, so there is no validation and no chase; the bitmap's
	 * line-feed value is passed as doLF.
	 */
	public void doPrinting(int station, byte[] data, int alignment, int lineFeed)
	throws JposException {

		// The trailing -1 selects the nine-argument overload, which forwards everything except
		// that value.
		doPrinting(station, null, null, data, lineFeed, alignment, false, false, -1);
	}
	/**
	 * Text entry point; it passes a null bitmap to the full overload.
	 */
	public void doPrinting(int station, String data, String secondData, int doLF,
						   int alignment, boolean doValidate, boolean printWithChase)
	throws JposException {

		doPrinting(station, data, secondData, null, doLF, alignment, doValidate, printWithChase);
	}


	public void doPrinting(int station, String data, String secondData, byte[] bitmap, int doLF,
						   int alignment, boolean doValidate, boolean printWithChase, int unused)
	throws JposException {

		doPrinting(station, data, secondData, bitmap, doLF, alignment, doValidate, printWithChase);

	}

	/**
	 * Prepares the data for one or two stations (line feeds, validation) and hands
	 * it to the printer manager. Unless in asynchronous, sideways or transaction mode,
	 * waits until each print line has been processed and throws any error that occurred.
	 */
	public void doPrinting(int station, String data, String secondData, byte[] bitmap, int doLF,
						   int alignment, boolean doValidate, boolean printWithChase)
	throws JposException {

		// dotWidth stays 0 unless a slip font matches; station2 stays 0 for single-station output,
		// which suppresses the second print line.
		int dotWidth = 0;
		int station2 = 0;
		int secondLineChars = 0;

		Tracer.trace(4,
			className,
			"doPrinting( "+station
			+", ["+data+"], ["+secondData
			+"], "+doLF+", "+alignment
			+", "+doValidate+", "+printWithChase+")",
			"Entry");

		// Receipt output is refused while a slip is inserted and the device cannot print receipt
		// and slip together; the extended code is 8.
		if ((station == PTR_S_RECEIPT) && !serviceState.getCapConcurrentRecSlp() && slipInserted[0]){
			
			throw new JposException(JPOS_E_EXTENDED, 8);
		}

		//
		// A 2-item printline might first need to be validated.
		// Then it needs to be separated and sent out as 2 separate printlines.
		//
		StringBuffer temp1 = new StringBuffer();
		// The buffers collect validated text: temp1 for the first part and temp2 for the second
		// part of a two-station line.
		StringBuffer temp2 = new StringBuffer();
		int station1;
		int firstLineChars;
		// Combined station codes are split into two stations with their own LineChars.
		// addLineFeeds receives the combined code, so its sideways-slip line length never applies
		// to two-station output.
		switch(station){
			case PTR_S_JOURNAL_RECEIPT: {
				// First station is Receipt, station2 is Journal...
				station1 = PTR_S_RECEIPT;
				station2 = PTR_S_JOURNAL;

				firstLineChars = getLineChars(PTR_S_RECEIPT);
				secondLineChars = getLineChars(PTR_S_JOURNAL);

				if(doLF == 1){
					data = addLineFeeds(data, firstLineChars, station);
					secondData = addLineFeeds(secondData, secondLineChars, station);
				}
				if(doValidate){
					doValidateData(PTR_S_JOURNAL, data, temp1, false);
					doValidateData(PTR_S_RECEIPT, secondData, temp2, false);
				}
				break;
			}
		  case PTR_S_JOURNAL_SLIP: {
				// First station is Journal, station2 is Slip
				station1 = PTR_S_JOURNAL;
				station2 = PTR_S_SLIP;

				firstLineChars = getLineChars(PTR_S_JOURNAL);
				secondLineChars = getLineChars(PTR_S_SLIP);
				if(doLF == 1){
					data = addLineFeeds(data, firstLineChars, station);
					secondData = addLineFeeds(secondData, secondLineChars, station);
				}
				if(doValidate){
					doValidateData(PTR_S_JOURNAL, data, temp1, false);
					doValidateData(PTR_S_SLIP, secondData, temp2, false);
				}
				break;
			}
			case PTR_S_RECEIPT_SLIP: {
				// First station is Receipt, station2 is Slip...
				station1 = PTR_S_RECEIPT;
				station2 = PTR_S_SLIP;

				firstLineChars = getLineChars(PTR_S_RECEIPT);
				secondLineChars = getLineChars(PTR_S_SLIP);

				if(doLF == 1){
					data = addLineFeeds(data, firstLineChars, station);
					secondData = addLineFeeds(secondData, secondLineChars, station);
				}
				if(doValidate){
					doValidateData(PTR_S_RECEIPT, data, temp1, false);
					doValidateData(PTR_S_SLIP, secondData, temp2, false);
				}
				break;
			}
			// Single station: only the first buffer is filled, and secondLineChars stays 0.
			default: {
				station1 = station;
				firstLineChars = getLineChars(station);
				if(doLF == 1){
					data = addLineFeeds(data, firstLineChars, station);
				}
				if(doValidate){
					doValidateData(station, data, temp1, false);
				}
				break;
			}
		}

		// Without validation, the possibly line-fed raw text is printed; when data is null temp1
		// stays empty and an empty string is queued.
		if(!doValidate && (data != null))
			temp1 = new StringBuffer(data);

		// Only ordinary asynchronous output gets a new output ID; synchronous, chase, transaction
		// and sideways output reuse the current one.
		if (serviceState.getAsyncMode() && !printWithChase && !printerManager.getTransactionMode(station)
		    && !printerManager.getRotateSidewaysMode(station)) {
			outputID = outputIDCounter++;
			serviceState.setOutputID(outputID);
		}

		// Dot width of the current slip font...
		if((station == PTR_S_SLIP) || (station == PTR_S_JOURNAL_SLIP) || (station == PTR_S_RECEIPT_SLIP)){
			int slpChars = serviceState.getSlpLineChars();
			for(int k1 = 0; k1 < printerFonts.length; k1++){
				if((printerFonts[k1].lineChars == slpChars)
				&& (printerFonts[k1].station == PTR_S_SLIP))
					dotWidth = printerFonts[k1].diWidth;
			}
		}

		// get the spacings...
		int recSpacing = serviceState.getRecLineSpacing();
		int slpSpacing = serviceState.getSlpLineSpacing();
		int jrnSpacing = serviceState.getJrnLineSpacing();

		// Allow printLines destined for Sideways to be sent regardless of online state.
		if(!serviceState.getAsyncMode() && !printerManager.getRotateSidewaysMode(station)){
			if(!printerManager.getTransactionMode(station)) {
				if(serviceState.getCoverOpen()){
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
				}else if(!isOnline()){
					throw new JposException(JPOS_E_OFFLINE);
				}

				// Both stations of a pair must have paper; station2 is 0 for single output and
				// matches no case.
				switch(station1){
					case(PTR_S_RECEIPT):
						if(serviceState.getRecEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
						}
						break;
					case(PTR_S_JOURNAL):
						if(serviceState.getJrnEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
						}
						break;
					case(PTR_S_SLIP):
						if(serviceState.getSlpEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
						}
						break;
				}

				switch(station2){
					case(PTR_S_RECEIPT):
						if(serviceState.getRecEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
						}
						break;
					case(PTR_S_JOURNAL):
						if(serviceState.getJrnEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
						}
						break;
					case(PTR_S_SLIP):
						if(serviceState.getSlpEmpty()){
							throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
						}
						break;
				}
			}

			// The part number 1 marks the first half of a possibly two-part line; both text
			// buffers travel with it.
			PrintData obPrintLine = new PrintData(station1, outputID,  alignment, alignment, doLF, dotWidth,
												   printRotated[station1], recSpacing, slpSpacing, jrnSpacing,
												   1,
												   temp1.toString(),
							   						temp2.toString(),
							   						bitmap,
							   						printWithChase,
							   						serviceState.getAsyncMode(),
													firstLineChars,
							   						secondLineChars,
													0);
			// Send to printer and wait until the print line has been processed,
			// then report any error that occurred.

			if (printerManager.getTransactionMode(station)) {
				// Transaction lines are only buffered by the manager, so there is nothing to wait
				// for and no error is collected here.
				printerManager.addData(obPrintLine);   // allow transactionPrint's to add in random order
			} else {
			// The monitor is held while adding the line, so a thread that notifies on the same
			// array cannot do so before wait() has released it; otherwise the wake-up could be
			// missed and the full timeout spent.
			synchronized (obPrintLine.printlineSyncMode) {
				try {
					obPrintLine.printlineSyncMode[station1] = false;
					printerManager.addData(obPrintLine);
		    		// Text lines wait up to 5 seconds; other output, such as a bitmap with value
		    		// 2, waits up to 50 seconds.
		    		int timeout = 5000;
		    		if (doLF != 1)
		    			timeout = 50000;
		    		Tracer.trace(3, className, "doPrinting()", "waiting for printlineSyncMode for " + timeout);
					// Wakes on notification or timeout; any exception, including interruption, is
					// ignored and handled by the flag check below.
					obPrintLine.printlineSyncMode.wait(timeout);
				}
				catch(Exception e) {}
				// If the station's flag is still false after waiting, the line counts as failed
				// unless an error handler already recorded a more specific exception.
				if (!obPrintLine.printlineSyncMode[station1] && (errorEventException == null))
					errorEventException = new JposException(JPOS_E_FAILURE);
				// The stored exception is cleared before it is thrown, so the next print does not
				// see it again.
				if (errorEventException != null) {
					JposException e = errorEventException;
					errorEventException = null;
					throw e;
				}
			}
				// Second half of a two-station line, queued only after the first half has
				// completed without error, with part number 2 and a 20 second wait.
				if (station2 > 0) {
					PrintData obPrintLine2 = new PrintData(station2, outputID, alignment, doLF, dotWidth,
															   printRotated[station2],
															   recSpacing,
															   slpSpacing, jrnSpacing,
															   2,
															   temp1.toString(),
							   								   temp2.toString(),
							   								   printWithChase,
							   								   serviceState.getAsyncMode(),
															   firstLineChars,
							   								   secondLineChars);
					synchronized (obPrintLine2.printlineSyncMode) {
						try {
							obPrintLine2.printlineSyncMode[station1] = false;
							printerManager.addData(obPrintLine2);
			    			Tracer.trace(3, className, "doPrinting()", "waiting for printlineSyncMode 2");
							obPrintLine2.printlineSyncMode.wait(20000L);
						}
						catch(Exception e) {}
					}
					if (!obPrintLine2.printlineSyncMode[station2] && (errorEventException == null))
						errorEventException = new JposException(JPOS_E_FAILURE);
					if (errorEventException != null) {
						JposException e = errorEventException;
						errorEventException = null;
						throw e;
					}
				}
			}
		}
		else {
			// Asynchronous or sideways output is queued with the possibly combined station code
			// and returns at once; errors surface later through posmPrnPrinterError events.
			PrintData obPrintLine = new PrintData(station, outputID,  alignment, alignment, doLF, dotWidth,
												   printRotated[station1], recSpacing, slpSpacing, jrnSpacing,
												   1,
												   temp1.toString(),
							   						temp2.toString(),
							   						bitmap,
							   						printWithChase,
							   						serviceState.getAsyncMode(),
													firstLineChars,
							   						secondLineChars,
													0);
			printerManager.addData(obPrintLine);
		}
		Tracer.trace(4,
			className,
			"doPrinting( "+station
			+", ["+data+"], ["+secondData
			+"], "+doLF+", "+alignment
			+", "+doValidate+", "+printWithChase+")",
			"Exit");
		return;
	}

	/**
	 * Adds line feeds in properly scaled double-wide/high lines.
	 */
	public String addLineFeeds(String str, int lineLength, int station){
		// Copies escape sequences unchanged and counts printed characters by width and height
		// factor, inserting a line feed before any character that would pass lineLength. For
		// lineLength 10 and "ESC|2CABCDEFG", each letter counts 2, so the result is
		// "ESC|2CABCDE\nFG".
		Tracer.trace(4,
			className,
			"addLineFeeds(\""+str+"\", "
			+lineLength+", "+station+")",
			"Entry");

			// scale and m multiply each character's width, so doubled output wraps at half as many
			// characters.
			int scale = 1;    // height factor, set by ESC|#hC
			int m = 1;        // width factor, set by ESC|N and ESC|#C
			StringBuffer ret = new StringBuffer("");
			int total = str.length();
			int charsSinceCR = 0;

			// A slip rotated left 90 degrees wraps at its sideways maximum instead of the
			// LineChars value the caller passed.
			if((station == PTR_S_SLIP) && (printRotated[station] == PTR_RP_LEFT90)){
				lineLength = serviceState.getSlpSidewaysMaxChars();
			}

			int curCh = 0;
			// This loop goes through the string and copies escape sequences unchanged,
			// while text gets line feeds added where it exceeds the line length.
			for(int start = 0; start < total; start = curCh){
				try{
					// Check the current char...
					switch(str.charAt(curCh++)){
						// A lone line feed, a lone carriage return, or a CR-LF pair all become one
						// "\n" and reset the character count.
						case '\n':
							break;
						case '\r':
							if((curCh < total) && (str.charAt(curCh) == '\n'))
								curCh++;
							break;
						// Only ESC followed by '|' is parsed; ESC followed by anything else is
						// copied alone and the next characters are scanned as text.
						case '\33':{  //// 0x1b ESC char....
							switch(str.charAt(curCh++)){
								case '|':{
									switch(str.charAt(curCh++)){
										// ESC|N restores single width; ESC|N and ESC|P fall out of
										// the switch and are copied as three characters.
										case 'N':// got '|N'
											m = 1;
											break;
										case 'P':// got '|P'
											break;
										// Each two-letter sequence is copied whole when its second
										// letter is known; otherwise curCh goes back to just after
										// ESC, only ESC is copied, and the remaining letters are
										// counted as printable text.
										case 'b':{// got '|b'
											switch(str.charAt(curCh++)){
												case 'C':
												case 'L':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'c':{// got '|c'
											switch(str.charAt(curCh++)){
												case 'A':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'f':{// got '|f'
											switch(str.charAt(curCh++)){
												case 'P':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'i':{// got '|i'
											switch(str.charAt(curCh++)){
												case 'C':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'l':{// got '|l'
											switch(str.charAt(curCh++)){
												case 'F':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'r':{// got '|r'
											switch(str.charAt(curCh++)){
												case 'A':
												case 'C':
												case 'F':
													break;
												case 'v':{
													switch(str.charAt(curCh++)){
														case 'C':
															break;
														default:
															curCh = start + 1;
															break;
													}
													ret.append(str.substring(start, curCh));
													continue;
												}
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 's':{// got '|s'
											switch(str.charAt(curCh++)){
												case 'C':
												case 'L':
												case 'P':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 't':{// got '|t'
											switch(str.charAt(curCh++)){
												case 'L':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										case 'u':{// got '|u'
											switch(str.charAt(curCh++)){
												case 'C':
												case 'F':
													break;
												default:
													curCh = start + 1;
													break;
											}
											ret.append(str.substring(start, curCh));
											continue;
										}
										default:{
											// Sequences with a numeric parameter...
											curCh--;
											if(str.charAt(curCh) == '-')
												curCh++;
											if((str.charAt(curCh) >= '0') && (str.charAt(curCh) <= '9')){
												for(; (str.charAt(curCh) >= '0') && (str.charAt(curCh) <= '9'); curCh++){
												}
												switch(str.charAt(curCh++)){
													case 'B':
													case 'P':{
														ret.append(str.substring(start, curCh));
														continue;
													}
													// ESC|2C and ESC|4C set double width, ESC|3C leaves
													// the width as it is, and ESC|1C or an unknown digit
													// resets it to single width.
													case 'C':{
														switch(str.charAt(curCh++)){
															case '1':
																break;
															case '2':{
																m = 2;
																ret.append(str.substring(start, curCh));
																continue;
															}
															case '3':{
																ret.append(str.substring(start, curCh));
																continue;
															}
															case '4':{
																m = 2;
																ret.append(str.substring(start, curCh));
																continue;
															}
															default:
																curCh = start + 1;
																break;
														}
														m = 1;
														ret.append(str.substring(start, curCh));
														continue;
													}
													case 'f':{
														switch(str.charAt(curCh++)){
															case 'P':
															case 'T':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													// For ESC|#hC the number starts two characters after
													// ESC and is clamped to 1 to 8, so ESC|12hC yields
													// scale 8; a number that fails to parse leaves the
													// previous scale.
													case 'h':{
														switch(str.charAt(curCh++)){
															case 'C':{
																int end;
																for(end = start + 2; Character.isDigit(str.charAt(end))
																		&& (end < str.length()); end++){
																}
																try{
																	scale = Integer.parseInt(str.substring(start + 2, end));
																}catch(NumberFormatException e){
																}
																if(scale > 8)
																	scale = 8;
																if(scale < 1)
																	scale = 1;
																ret.append(str.substring(start, curCh));
																continue;
															}
															default:{
																curCh = start + 1;
																ret.append(str.substring(start, curCh));
																continue;
															}
														}
													}
													case 'l':{
														switch(str.charAt(curCh++)){
															case 'F':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													case 'r':{
														switch(str.charAt(curCh++)){
															case 'F':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													case 's':{
														switch(str.charAt(curCh++)){
															case 'C':
															case 'P':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													case 'u':{
														switch(str.charAt(curCh++)){
															case 'C':
															case 'F':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													case 'v':{
														switch(str.charAt(curCh++)){
															case 'C':
																break;
															default:
																curCh = start + 1;
																break;
														}
														ret.append(str.substring(start, curCh));
														continue;
													}
													default:
														continue;
												}
											}
											// ESC| followed by neither a known letter nor a digit:
											// only ESC is copied and the rest is rescanned as
											// text.
											curCh = start + 1;
											continue;
										}
									} // end of switch...
									ret.append(str.substring(start, curCh));
									continue;
								}
								default:{
									curCh = start + 1;  // ESC followed by anything else is untranslatable...
									ret.append(str.substring(start, curCh));
									continue;
								}
							}
						}
						default: {
							// Other control characters are copied without counting toward the line
							// length.
							if(Character.isISOControl(str.charAt(start))){
								ret.append(str.charAt(start));
								curCh = start + 1;
								continue;
							}
							// Copies one run of text, stopping at line ends, ESC or control
							// characters so the outer loop can handle them.
							for(curCh = start; curCh < total; curCh++){
								char ch = str.charAt(curCh);
								if((ch == '\r') || (ch == '\n') || (ch == '\33'))
									break;
								if (Character.isISOControl(ch))
									break;
								if((charsSinceCR + (m * scale)) > lineLength){
									ret.append("\n");
									charsSinceCR = 0;
								}
								ret.append(str.charAt(curCh));
								charsSinceCR += (m * scale);
							}
							continue;
						}
					}
					// A line end was found...
					ret.append("\n");
					charsSinceCR = 0;
				}catch(IndexOutOfBoundsException e){
					// Copy the incomplete rest and stop...
					ret.append(str.substring(start, curCh-1));
					curCh = total;
				}
			}

			Tracer.trace(4,
				className,
				"addLineFeeds()",
				"Exit: \""+ret.toString()+"\"");
			return(ret.toString());
	}

	/**
	 * Perform the Idle call. This method returns the service state back to IDLE if
	 * it is able to. If it is not able to (for example, there is outstanding
	 * output), then it simply no-ops.
	 */
	public void setIdle() throws JposException{
		// Idle only when receipt, slip and journal all report no pending output; otherwise the
		// state is left unchanged.
		Tracer.trace(4,
			className,
			"setIdle()",
			"Entry");

		// Fire this idle signal only if the PrintManager says that there is nothing
		// pending...
		if(!printerManager.outputPending(PTR_S_RECEIPT)
		&& !printerManager.outputPending(PTR_S_SLIP)
		&& !printerManager.outputPending(PTR_S_JOURNAL)){
			serviceState.setState(JPOS_S_IDLE);

			// And fire a StatusUpdateEvent...
			if(serviceState.getFlagWhenIdle()){
				// The flag is cleared before posting, so each FlagWhenIdle request produces at
				// most one idle event.
				serviceState.setFlagWhenIdle(false);
				StatusUpdateEvent e = new StatusUpdateEvent(serviceAbstraction, PTR_SUE_IDLE);
				serviceEventQueueManager.postEvent(e);
			}
		}

		Tracer.trace(4,
			className,
			"setIdle()",
			"Exit");
		return;
	}

	/**
	 * Print a single line of data directly, without rotation.
	 */
	int directPrintLine(int station, String data, int doLF, int alignment)
	throws JposException{
		// Bypasses the queue: output ID -1, chase on, async off, a fixed rotation value of 1, and
		// the result of the subclass printLine is returned.
		PrintData obPrintLine = new PrintData(station, -1,  alignment, doLF, 0, 1,
											   serviceState.getRecLineSpacing(),
											   serviceState.getSlpLineSpacing(),
											   serviceState.getJrnLineSpacing(),
											   1,
											   data, null, true, false,
											   getLineChars(station),
											   0);
		return(printLine(station, obPrintLine));
	}

	/**
	 * Print a single line of data directly with the given rotation.
	 */
	int directPrintLine(int station, String data, int doLF, int alignment, int rotate)
	throws JposException{
		// Same as the four-argument form, but passes the caller's rotation.
		PrintData obPrintLine = new PrintData(station, -1,  alignment, doLF, 0, rotate,
											   serviceState.getRecLineSpacing(),
											   serviceState.getSlpLineSpacing(),
											   serviceState.getJrnLineSpacing(),
											   1,
											   data, null, true, false,
											   getLineChars(station),
											   0);
		return(printLine(station, obPrintLine));
	}

	void handlePrintLineError() throws JposException{
		// Print-line failures are reported like any other device error: by event in asynchronous
		// mode, and through errorEventException otherwise.
		handlePossError();   
	}


	/**
	 * Print a single line of data.
	 */
	public abstract int printLine(int station, PrintData tempData)
	throws JposException;

	/**
	 * Perform actual pitch change using escape sequence
	 */
	abstract void setLineSpacing(int station, int spacingIndex)
	throws JposException;


	/**
	 * Vertical dot density, used for spacing and height conversions; getDotsPerInchWide serves
	 * line widths.
	 */
	public abstract int getDotsPerInchHigh(int station)
	throws JposException;

	public abstract int getDotsPerInchWide(int station)
	throws JposException;

	/*
	 * Returns the number of microns per dot step
	 */
	public abstract int getMicronsPerStep(int station)
	throws JposException;

	// Returns the maximum number of bytes written to the output stream
	// in a single write.
	public abstract int getMaxBytesPerWrite(int station)
	throws JposException;

	public abstract boolean requiresLinefeed(int station);

	///////////////////////
	// Abstract POSS methods...
	///////////////////////

	public abstract byte[] getBitmapHeader(int size)
	throws JposException;

	public abstract void doPrintlinePrintBitmap(int station, byte[] bits)
	throws JposException;

	/**
	 * Encodes or checks data for a station through one lazily created Validator that shares the
	 * service state with this service.
	 */
	public void doValidateData(int station, String data, StringBuffer sb, boolean bind)
	throws JposException{

		Tracer.trace(4,
			className,
			"doValidateData("+station
			+","+data+","+sb.toString()+","+bind+")",
			"Entry");

		// Initialize the validator if need be..
		if(validator == null){
			// Created on first use and then kept, so all validation uses the same instance.
			validator = new Validator(serviceState,this);
			if(validator == null) {
				throw new JposException(JPOS_E_FAILURE);
			}
		}

		// Call the validator's validateData() method...
		validator.validateData(station, data, sb, bind);
		Tracer.trace(4,
			className,
			"doValidateData("+station
			+","+data+","+sb.toString()+","+bind+")",
			"Exit");

		return;
	}

	public abstract void doPrintBitmap(int bitmapID, int alignment, StringBuffer sb)
	throws JposException;

	public abstract void doPrintTopLogo(StringBuffer sb)
	throws JposException;

	public abstract void doPrintBottomLogo(StringBuffer sb)
	throws JposException;

	public abstract void doBold(StringBuffer ret)
	throws JposException;

	public abstract void doUnderline(StringBuffer ret)
	throws JposException;

	public abstract void doReverseVideo(StringBuffer ret)
	throws JposException;

	public abstract void doSizeDoubleWide(StringBuffer ret)
	throws JposException;

	public abstract void doSizeDoubleHigh(StringBuffer ret)
	throws JposException;

	public abstract void doSizeDoubleHighDoubleWide(StringBuffer ret)
	throws JposException;

	public abstract void doSizeNormal(StringBuffer ret)
	throws JposException;

	public abstract void doNormal(StringBuffer ret)
	throws JposException;


	/**
	 * The alignment helpers leave the buffer alone and only change currentAlignment, which later
	 * print calls pass to doPrinting.
	 */
	public void doAlignRight(StringBuffer ret){
		currentAlignment = PTR_BM_RIGHT;
	}

	public void doAlignCenter(StringBuffer ret){
		currentAlignment = PTR_BM_CENTER;
	}

	public void doAlignLeft(StringBuffer ret){
		currentAlignment = PTR_BM_LEFT;
	}

	/**
	 * Shading is always rejected with JPOS_E_FAILURE.
	 */
	public void doShading(int level, StringBuffer ret)
	throws JposException{
	    throw new JposException(JPOS_E_FAILURE);
	}


	/**
	 * Always reports 0 whatever the station.
	 */
	public int asyncModeErrorCheck(int station){
		return(0);
	}

	///////////////////////////////
	// Error methods...
	///////////////////////////////

	/**
	 * Force the driver to send a PrinterError()
	 */
	protected void handlePossError() throws JposException {

		// Reports an unspecified device failure in whichever way suits the current mode.
		Tracer.trace(4,
			className,
			"handlePossError()",
			"Entry");

		// Fire it only if in asynchronous mode...
		if(serviceState.getAsyncMode()){
			// Report an unknown error...
			posmPrnPrinterError((short)0xffff, 0);
		}else{
			// Get Exception...
			errorEventException = new JposException(JPOS_E_FAILURE);
		}

		Tracer.trace(4,
			className,
			"handlePossError()",
			"Exit");
	}

	void setFeedDirection(int dir)
	throws JposException{
		// Only stores the direction; nothing in this class reads it back.
		currentFeedDirection = dir;
	}

	/////////////////////////
	// Document Management implementor...
	/////////////////////////

	public abstract int doRegisterDocument()
	throws JposException;

	public abstract int doEjectDocument()
	throws JposException;

	///////////////////
	// Interface Printer methods
	///////////////////

 	public int getCurrentStation() throws PosException {
 		// Returns the stored device station, which starts at -1.
 		return(lastPossStation);
 	}
 	public void setStation(int station, boolean light) throws JposException {
 		// The light argument is passed on as setPossStation's changeOnly flag.
 		setPossStation(station, light);
 	}
 	/**
 	 * Not implemented...
 	 */
 	public int getErrorNo() throws JposException {
 		// Always -1.
 		return(-1);
 	}

 	public PrinterCommunicationsManager getPrinterManager()
	throws JposException{
 		return(printerManager);
 	}

	/**
	 * Maps a POSS printer error to the error details. In asynchronous mode the
	 * service goes into the error state, an ErrorEvent is posted and this method
	 * waits until it has been fired; returns the error response.
	 */

	protected long posmPrnPrinterError(short error, int errorParam){
		// Maps a device error code to severity, station, message and JavaPOS codes. In
		// asynchronous mode it enters the error state, posts a POSSPrinterErrorEvent, waits until
		// it has been fired and returns the application's response.
		POSSPrinterErrorEvent jpeError;
		int severity = 0;		// Error level...
		int errorStation = 0;       // Station of the error
		// Unmatched codes keep these defaults: the unknown message, JPOS_E_FAILURE, and extended
		// code 0.
		String errorString = POSPrinterServiceMsg.UNKNOWN;
		int errorNo;
		int status = 0;         // return from this method.
		int jposCode = JPOS_E_FAILURE;
		int extendedErrorCode = 0;

		Tracer.trace(4,
			className,
			"posmPrnPrinterError("+error+","+errorParam+")",
			"Entry");

		// Now do the work....
		if (error == -1) {
			errorNo = JPOS_E_FAILURE;
			errorEventException = new JposException(errorNo);
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.DEVICE_WRITE_FAILURE;
		}

		// Only -1, cover open and the three slip document codes store an errorEventException; the
		// other codes, such as the paper error, set only event details.
		if (error == 1) {
			errorNo = JPOS_E_EXTENDED;
			errorEventException = new JposException(errorNo, JPOS_EPTR_COVER_OPEN);
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.COVER_OPEN;
			jposCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_COVER_OPEN;
		}
		else if (error == 0x00002) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.TRANSPORT_ERROR;
		}

		else if (error == 0x00003) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.PRINT_HEAD_OPEN;
		}

		else if (error == 0x00004) {
			severity = 2;
			errorStation = 1;
			errorString = POSPrinterServiceMsg.JOURNAL_PAPER_ERROR;
		}

		else if (error == 0x00005) {
			severity = 2;
			errorStation = 1;
			errorString = POSPrinterServiceMsg.JOURNAL_PRINT_HEAD_OPEN;
		}

		else if (error == 0x00008) {
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.DOCUMENT_INSERTED;
		}
		else if (error == 0x00010) {
			errorNo = JPOS_E_EXTENDED;
			errorEventException = new JposException(errorNo, JPOS_EPTR_SLP_EMPTY);
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_INSERTED;
			jposCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_EMPTY;
		}

		else if (error == 0x00020) {
			errorNo = JPOS_E_EXTENDED;
			errorEventException = new JposException(errorNo, JPOS_EPTR_SLP_EMPTY);
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_READY;
			jposCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_EMPTY;
		}

		else if (error == 0x00040) {
			errorNo = JPOS_E_EXTENDED;
			errorEventException = new JposException(errorNo, JPOS_EPTR_SLP_FORM);
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_EJECTED;
			jposCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_FORM;
		}

		else if (error == 0x00080) {
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.MICR_ERROR;
		}

		else if (error == 0x00100) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.PAPER_ERROR;
			jposCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_REC_EMPTY;
		}

		else if (error == 0x00200) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.EEPROM_LOAD_ERROR;
		}

		else if (error == 0x00400) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.EEPROM_FULL;
		}

		else if (error == 0x01000) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.INTERNAL_COMMUNICATION_ERROR;
		}

		else if (error == 0x02000) {
			severity = 2;
			errorStation = 4;
			errorString = POSPrinterServiceMsg.SLIP_FEED_ERROR;
		}

		else if (error == 0x04000) {
			severity = 3;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.STARTUP_ERROR;
		}

		else if (error == 0x04001) {
			severity = 3;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.UNRECOVERABLE_ERROR;
		}

		else if (error == -32768) {
			severity = 2;
			errorStation = 2;
			errorString = POSPrinterServiceMsg.COMMAND_REJECTED;
		}

		// Events are only fired in asynchronous mode...
	    if (!serviceState.getAsyncMode()) {
	    	return(status);
	    }

		try {
			serviceState.setState(JPOS_S_ERROR);

			// Instantiate a new POSSPrinterErrorEvent...
			jpeError = new POSSPrinterErrorEvent(
				callbackHandler.getEventSource(),
				jposCode,                          // ResultCode
				extendedErrorCode,                 // ResultCodeExtended
				JPOS_EL_OUTPUT,                    // ErrorLocus
				JPOS_ER_RETRY,                     // ErrorResponse
				serviceState,
				severity,
				errorStation,
				errorString);

			// Post the event and wait until it has been fired...
			firingComplete[0] = false;
			synchronized (firingComplete) {
				// Posting while holding the monitor means doneFiring, which locks the same array,
				// cannot notify before wait() has started.
				serviceEventQueueManager.postEvent(jpeError);
				// Waits with no timeout, until doneFiring or clearOutput notifies.
				firingComplete.wait();
			}

			// Woken up without the event having been fired...
			if(!firingComplete[0])
				status = 12;

			// Clean up...
			try {
				// The error properties that prepareToFire set for the listeners are reset once the
				// event is handled.
				serviceState.setErrorLevel(1);
				serviceState.setErrorStation(PTR_S_RECEIPT);
				serviceState.setErrorString("");
		    } catch(JposException e) {
			}

			// Now get the response from the event object
			if (status == 0) {
				// Reads the response from the same ErrorEvent instance the listener received, so a
				// response the application changed, such as from retry to clear, is seen here.
				ErrorEvent e = (ErrorEvent) jpeError.getJposEvent();
				status = e.getErrorResponse();
			}

		    switch (status) {
			// A clear response discards all pending output through clearOutput, which also removes
			// queued error events.
			case JPOS_ER_CLEAR:
				// clear the pending output...
				clearOutput();
				break;
		    }
		}
		catch (Exception e) {
		}

		Tracer.trace(4,
			className,
			"posmPrnPrinterError("+error+","+errorParam+")",
			"Exit");
	    return(status);
	}

	//////////////////////////////////////////
	// Methods implemented by specific device subclasses...
	//////////////////////////////////////////
	protected abstract void recoverPrinting() throws JposException;
	public abstract void endRemoval() throws JposException;
	public abstract void beginRemoval(int timeout) throws JposException;
	public abstract void endInsertion() throws JposException;
	public abstract void beginInsertion(int timeout) throws JposException;
	public abstract void doScaleVertically(int vertical, StringBuffer ret, boolean line) throws JposException;
	public abstract void doScaleHorizontally(int horizontal, StringBuffer ret, boolean line) throws JposException;
	public abstract void doAlternateColor(StringBuffer ret, boolean line) throws JposException;
	public abstract void doFeedReverse(int count, StringBuffer ret, boolean topEdge) throws JposException;
	public abstract void setSlipRemoved(boolean removed) throws JposException;
	public abstract void waitForSlipRemoved(int timeout) throws JposException;
	public abstract boolean isSlipRemoved() throws JposException;
	public abstract void waitForSlipReady(int timeout) throws JposException;
	public abstract boolean isSlipReady() throws JposException;
	public abstract void waitForSlipInserted(int timeout) throws JposException;
	public abstract boolean isSlipInserted() throws JposException;

	public abstract void downloadData(int logo, byte[] bits, int NU1, int NU2)
	throws JposException;

	public abstract void downloadData(int logo, String filename, int NU1, int NU2)
	throws JposException;


	/**
	 * Inner class to perform firing of POSS printer error events.
	 */
	class POSSPrinterErrorEvent implements JposEventContainer {
		// Attributes...
		private POSPrinterServiceState serviceState = null;

		/**
		 * The JavaPOS ErrorEvent that is delivered; getJposEvent hands out this same instance.
		 */
		private ErrorEvent e = null;

		/**
		 * Severity, station and message are copied into the service state only in prepareToFire,
		 * just before delivery.
		 */
		private int severity = 0;
		private int errorStation = 0;
		private String errorString;

		//Utility variables...
		private final String className = "POSSPrinterErrorEvent";

		/**
		 * Constructor
		 */
		public POSSPrinterErrorEvent( Object source,
									  int resultCode,
									  int resultCodeExtended,
									  int errorLocus,
									  int errorResponse,
									  POSPrinterServiceState serviceState,
									  int severity,
									  int errorStation,
									  String message){
			Tracer.trace(3,
				className,
				"Constructor",
				"***** POSSPrinterErrorEvent created *****");
			// The error response given here is only the initial value; the listener can change it
			// on the event.
			e = new ErrorEvent(source,
							   resultCode,
							   resultCodeExtended,
							   errorLocus,
							   errorResponse);

			// Set up the state...
			this.serviceState = serviceState;
			this.severity = severity;
			this.errorStation = errorStation;
			// Copies the message; a null message makes this constructor throw a
			// NullPointerException.
			this.errorString = new String(message);
		}

		/**
		 * Returns the wrapped event...
		 */
		public JposEvent getJposEvent(){
			return(e);
		}

		/**
		 * Sets the shared flag to true and wakes posmPrnPrinterError, which then reads the
		 * response.
		 */
		public void doneFiring(){
			// Tell the waiting thread that the event has been fired...
			synchronized(firingComplete){
				firingComplete[0] = true;
				firingComplete.notifyAll();
			}
		}

		/**
		 * Sets the error properties so listeners can read them during delivery; exceptions from
		 * the state setters are discarded.
		 */
		public void prepareToFire(){
			// Set the error state properly...
			try{
				serviceState.setErrorLevel(severity);
				serviceState.setErrorStation(errorStation);
				serviceState.setErrorString(errorString);
			}catch(Exception e){
				// discard it...
			}
		}
	}
}
