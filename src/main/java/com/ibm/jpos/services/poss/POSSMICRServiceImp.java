/*
 * Reads check MICR lines on the slip station of a POSS printer through the JavaPOS insertion and
 * removal calls. beginInsertion, endInsertion, beginRemoval and endRemoval post request objects to
 * a PrintQueueManager that is given this object as its callback, and the matching process methods
 * do the work: they select the slip station, send escape commands and block on BooleanMonitor
 * flags. An inner listener receives POSS status, data, chase and error callbacks. Status changes
 * refresh the document flags, chase completion wakes doChase, and read data becomes a data or
 * error event. open must run before claim, because it sets micrState and the document monitors
 * that the later calls use.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRServiceImp;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.POSPrinterServiceMsg;
import com.ibm.jpos.services.ibmprinter.BeginInsertionData;
import com.ibm.jpos.services.ibmprinter.BeginRemovalData;
import com.ibm.jpos.services.ibmprinter.CutPaperData;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.EndInsertionData;
import com.ibm.jpos.services.ibmprinter.EndRemovalData;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrintNormalDataVector;
import com.ibm.jpos.services.ibmprinter.PrintQueueManager;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerCallback;
import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.SetLogoData;
import com.ibm.jpos.services.ibmprinter.TransactionPrintData;
import com.ibm.jpos.services.ibmprinter.ValidateDataData;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnChaseCompleteListener;
import com.ibm.poss.PosmPrnDataAvailListener;
import com.ibm.poss.PosmPrnPrinterErrorListener;
import com.ibm.poss.PosmPrnStatusChangeListener;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * Abstract MICR service running on the slip station of a composite
 * POSS printer device.
 */
public abstract class POSSMICRServiceImp extends POSSDeviceServiceImp
implements MICRServiceImp, Printer, POSPrinterConst, PrintQueueManagerCallback, MICRConst 
{

  /**
   * Registers one MICRListener instance for all four POSS printer callbacks, so a single object
   * handles status, data, chase and error notifications.
   */
  protected POSSMICRServiceImp( DeviceServiceAbstraction service) throws JposException {
    super(service) ;
    serviceAbstraction = service;
    posDevice = getPosDevice();
    mickey = new MICRListener();
    posDevice.setPosmPrnStatusChangeListener(mickey);
    posDevice.setPosmPrnDataAvailListener(mickey);
    posDevice.setPosmPrnChaseCompleteListener(mickey);
    posDevice.setPosmPrnPrinterErrorListener(mickey);
   }

  /**
   * Unregisters every listener that the constructor set, so no callback reaches this object after
   * deletion, and ends the queue thread if a claim created one.
   */
  public void deleteImp() throws JposException {
    super.deleteImp();
    posDevice.setPosmPrnDataAvailListener(null);
    posDevice.setPosmPrnChaseCompleteListener(null); 
    posDevice.setPosmPrnPrinterErrorListener(null);
    posDevice.setPosmPrnStatusChangeListener(null);
    if (printQueueManager != null)
      printQueueManager.stop();
  }

  protected String getPOSSDeviceClass(){
    return "PosPrinter" ;
  }

  /**
   * The body is empty, so calls to this setter have no effect in this class.
   */
  public void setDataEventEnabled(boolean enabled) throws JposException{
  }
  public void setAutoDisable(boolean e) throws JposException{
  }
  

  protected boolean isCompositeDevice() {
    return true;
  }

  /**Claims the device, creates the print queue manager and
   * selects the slip station.
   */
  public void claim(int i) throws JposException {
   // The base claim must succeed first; the queue manager below needs the event source captured in
   // open.
   debug.println(">new claim");
   
   super.claim(i);
   // The queue manager is created on claim, so beginInsertion and the other posting methods need a
   // claimed device. The queue of an earlier claim is ended.
   if (printQueueManager != null)
     printQueueManager.stop();
   printQueueManager = new PrintQueueManager(micrState,
       getDeviceServiceAbstraction().getEventQueueManager(),
       eventCallback.getEventSource(),
       this);
   // Selecting the slip station also turns on direct printing through setPossStation.
   setPossStation(POSPrinterConst.PTR_S_SLIP, true);
   debug.println("<new claim");
   }

public void open(String logical, EventCallbacks events) throws JposException
                {
   super.open(logical, events);
   // Debug output is switched on only when the registry entry has a property named debugOn.
   if( getDeviceServiceState().getJposEntryInfo().hasPropertyWithName("debugOn") )
     debug.on();
   
   micrState = (MICRServiceState) getDeviceServiceState();
   eventCallback = events;
   // Asks the device for its print status. An ioctl failure is swallowed, and the value the
   // argument already holds is read instead.
   PosArg[] args = new PosArg[1];
   args[0] = new PosArg(" ", 0);
   args[0].setArg("printStatus", 0);
   try{
     getPosDevice().ioctl(302, args);}
   catch(Exception e) {if( debug.isOn() ) e.printStackTrace();}
   int status = ((Integer)args[0].getValue()).intValue();
   debug.println("stats= "+String.valueOf(status));
   // MICR hardware present
   if( (status & 0x2000) != 0x2000 ) 
    throw new JposException(JposConst.JPOS_E_OFFLINE);
   // The monitors are created only after the hardware check passes, so a failed open leaves them
   // null.
   micrState.setState(JposConst.JPOS_S_IDLE);
   documentInserted = new BooleanMonitor(false);
   documentRegistered = new BooleanMonitor(false);
   documentInserted.set(false);
   documentRegistered.set(false);
}


   public void setDeviceEnabled(boolean e) throws jpos.JposException{
     super.setDeviceEnabled(e) ;
     // Reads the status bits again so that the document flags match the printer when the device is
     // enabled.
     setSemaphores(); // documentInserted semaphore
   }
 
  public void clearPrinterError() {/* Not Applicable For MICR*/};

  public void beginInsertion(int timeout) throws JposException {
    // The timeout is kept in biTime so that a RETRY response to an error event can start the
    // insertion again with the same value.
    biTime = timeout;
    // The flags are refreshed before posting, so the wait in processBeginInsertion sees the
    // current document state.
    setSemaphores();
    printQueueManager.post(new BeginInsertionData(timeout));
  }

  /**
   * Fails at once if the cover is open. Otherwise it switches to insert mode and blocks until
   * documentInserted turns true. A negative timeout waits in 10-second slices, with exceptions
   * ignored, until a document arrives; any other timeout makes a single bounded wait.
   */
  public void processBeginInsertion(BeginInsertionData data) throws JposException {
    debug.println("processbi");
    if( micrState.getCoverOpen() )
      throw new JposException(JposConst.JPOS_E_FAILURE);
    insertMode = true;
    removeMode = false;
    if( data.getTimeout() < 0 )
      while( documentInserted.isFalse() )
	try{ documentInserted.waitForTrue(10000);  }
      catch(Exception e){    }
    else
      documentInserted.waitForTrue(data.getTimeout());
      debug.println("BIO");
  }

  public void beginRemoval(int timeout) throws JposException {
    setSemaphores();
    printQueueManager.post(new BeginRemovalData(timeout));
  }

  /**
   * Makes sure the slip station is selected and fails if the cover is open. If no document is
   * inserted, it returns at once in remove mode. Otherwise it ejects the document and waits for
   * documentInserted to turn false, looping on a negative timeout as processBeginInsertion does.
   */
  public void processBeginRemoval(BeginRemovalData data) throws JposException {
    try{
      if( getCurrentStation() != POSPrinterConst.PTR_S_SLIP )
        setPossStation(POSPrinterConst.PTR_S_SLIP, true);
    }
    catch(Exception e){ throw new JposException(JposConst.JPOS_E_FAILURE);}
    debug.println("processbr");
    if( micrState.getCoverOpen() )
      throw new JposException(JposConst.JPOS_E_FAILURE);
    debug.println("brO");
    insertMode = false;
    removeMode = true;
    if( documentInserted.isFalse() )
      return;
    // Eject the document
    try{ posDevice.write("\u001bM");}
      catch(Exception e){  }
    if( data.getTimeout() < 0 )
      while( documentInserted.isTrue() )
	try{ documentInserted.waitForFalse(10000);}
      catch(Exception e){  }
    else
      documentInserted.waitForFalse(data.getTimeout());
     debug.println("bRO");
  }

  public void clearInput() throws JposException {
  }
  
  /**
   * endInsertion is legal only after beginInsertion has set insert mode. The state set below is
   * whatever eState holds when post returns.
   */
  public void endInsertion() throws JposException {
    if( !insertMode )
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    setSemaphores(); 
    printQueueManager.post(new EndInsertionData());
    micrState.setState(eState);
  }

  /**
   * Holds the outcome of the last MICR read; processEndInsertion and the error handlers switch it
   * between IDLE and ERROR.
   */
  int eState=JposConst.JPOS_S_IDLE;

  /**
   * Needs an inserted document (otherwise extended code 201). It registers the document, sends the
   * read command and waits for the data callback. A failed chase or missing data posts an error
   * event and sets eState to ERROR.
   */
  public void processEndInsertion(EndInsertionData myData) throws JposException {
    insertMode = false;
    eState = JposConst.JPOS_S_IDLE;
    try{
      if( getCurrentStation() != POSPrinterConst.PTR_S_SLIP )
        setPossStation(POSPrinterConst.PTR_S_SLIP, true);
    }
    catch(Exception e){ throw new JposException(JposConst.JPOS_E_FAILURE);}
    if( micrState.getCoverOpen() )
      throw new JposException(JposConst.JPOS_E_FAILURE);
    debug.println("processei doc in"+documentInserted.isTrue()+" doc reg "+documentRegistered.isTrue());
   // The buffer is reused for every command sent here; byte 2 doubles as the loop counter while
   // only the first two bytes are written.
   byte[] ibmPsRegister = new byte[4];
    if( !documentInserted.isTrue()) {
      debug.println("No doc inserted");
      throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
    }

    try{
      if( !documentRegistered.isTrue())
	debug.println("No doc registered");
      
	   try{
	      ibmPsRegister[2] = 0 ;
	      ibmPsRegister[0] = 27; ibmPsRegister[1] = 'L';
	       // The register command is sent up to two times, with a 2580 ms pause after each, and
	       // the loop stops early once a status change reports the document as registered.
	       while( ibmPsRegister[2] < 2 ) {
		ibmPsRegister[2]++;
		posDevice.write(ibmPsRegister, 2);
		if( documentRegistered.isTrue() ) break;
		Thread.currentThread().sleep(2580);
	      }
       ibmPsRegister[0] = 27; ibmPsRegister[1] = 'G';
	      posDevice.write(ibmPsRegister, 2);
	      doChase("Chase for register");
	    }
	    catch(Exception e){ if( debug.isOn() ) e.printStackTrace();}
	    // An unregistered document ends here; the enclosing catch turns this timeout into
	    // JPOS_E_FAILURE.
	    if( ! documentRegistered.isTrue())
		throw new JposException(JposConst.JPOS_E_TIMEOUT, "no register -timeout/nocheck");
	    
    }
    catch(Exception e){ throw new JposException(JposConst.JPOS_E_FAILURE);}
    // Read MICR command followed by a chase
    POSSMICRErrorEvent eHandler = new POSSMICRErrorEvent(micrState, " ");
    ibmPsRegister[0] = 27; ibmPsRegister[1] = 'R';
    ibmPsRegister[2] = 27; ibmPsRegister[3] = 'G';
    try{debug.println("Send read micr command");
      posDevice.write(ibmPsRegister, 4);}
    catch(Exception e){
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }

      // doChase waits for posmPrnChaseComplete, and the MICR data itself arrives separately
      // through posmPrnDataAvail.
      if( !doChase("Chase for micr read done") ) {
	try{getEventQueueManager().postEvent(eHandler);
	eState = JposConst.JPOS_S_ERROR;
	} catch (Exception f) {}
      }
      // The data callback sets goodMicrData for both valid and invalid reads. The flag is cleared
      // afterwards so the next read waits again.
      try{goodMicrData.waitForTrue(1000);}
      catch(Exception e){
        debug.println("No good data");
	try{getEventQueueManager().postEvent(eHandler);
	eState = JposConst.JPOS_S_ERROR;
	} catch (Exception f) {}
      }
      goodMicrData.set(false);
  }

  /**
   * Waits on chaseComplete for at most 5000 ms until posmPrnChaseComplete calls notifyAll. success
   * turns false only when wait throws, for example on interrupt; returning after the 5000 ms limit
   * still counts as success.
   */
  boolean doChase(String msg )
  {
    boolean success = true;
      synchronized(chaseComplete) {
	try{chaseComplete.wait(5000); debug.println(msg);}
	catch(Exception e){debug.println(msg+" exception");
	 success = false;
	 if(debug.isOn()) e.printStackTrace();
	}
      }
    return success;
  }

  public void endRemoval() throws JposException {
    printQueueManager.post(new EndRemovalData());
  }

  /**
   * Needs the remove mode set by processBeginRemoval. If the document is still inserted, removal
   * did not finish within the timeout and extended code 202 is thrown.
   */
  public void processEndRemoval(EndRemovalData myData) throws JposException {
    debug.println("processer");
    if( !removeMode )
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    removeMode = false;
    if( documentInserted.isTrue() ) // timed out
      throw new JposException(JposConst.JPOS_E_EXTENDED, 202);
  }

  // Parameter values are
  // POSPrinterConst.PTR_S_JOURNAL or
  // POSPrinterConst.PTR_S_RECEIPT
  int getPrinterStatus(int station) {
    // The journal station reads the printStatus argument; any other station reads printStatus2. An
    // ioctl failure is ignored and the argument's current value is returned.
    PosArg[] args = new PosArg[1];

    if(station == POSPrinterConst.PTR_S_JOURNAL )
      args[0] = new PosArg("printStatus", 0);
    else
      args[0] = new PosArg("printStatus2", 0);
    try{ 
      posDevice.ioctl(302, args);
    }
    catch(Exception e){}
    return ((Integer)args[0].getValue()).intValue();
  }

  /**
   * Derives three flags from the journal status bits. The insert test runs last and can clear what
   * the 0x20 test set. For example, 0x28 leaves a document inserted and registered; 0x08 leaves it
   * inserted but not registered; 0x20 alone ends with both false.
   */
  void setSemaphores() {
    int status;

    status = getPrinterStatus(POSPrinterConst.PTR_S_JOURNAL);

    if( (status & 0x1) != 0 )
      micrState.setCoverOpen(true);
    else micrState.setCoverOpen(false);
    if( (status & 0x20) != 0 ) {
      documentInserted.set(true);
      documentRegistered.set(true);
    }else documentRegistered.set(false);
    // Insert mode
    if( (status & 0x10) != 0 ||
	(status & 0x8) != 0
	)
      documentInserted.set(true);
    else {
      documentInserted.set(false);
      documentRegistered.set(false);
    }
  }

  /**
   * Unlike getPrinterStatus, this lets a PosException propagate; the process methods turn it into
   * JPOS_E_FAILURE.
   */
  public int getCurrentStation() throws com.ibm.poss.PosException {
    PosArg[] args = new PosArg[1];
    args[0] = new PosArg("printStation", 0);
    posDevice.ioctl(302, args);
    return ((Integer) args[0].getValue()).intValue();
  }

  /**
   * A failed station change is routed through handlePossError instead of being thrown. Choosing
   * the slip station also turns on direct printing.
   */
  void setPossStation( int possStationCode , boolean checkStatus) throws JposException{
    PosArg[] printStationArg = new PosArg[1];
    printStationArg[0] = new PosArg("printStation", possStationCode);
    try{posDevice.ioctl(305, printStationArg);}
    catch(PosException e) {
         handlePossError(e.getErrorCode());
    }
    if( possStationCode == POSPrinterConst.PTR_S_SLIP )
      setDiPrinting(true);
  }

  // Switches direct printing mode
  void setDiPrinting( boolean diOn ) throws JposException {
     // Ioctl 4902 turns direct printing on and 4901 turns it off.
     int cmd = 4901;
     if( diOn )
       cmd = 4902;
     try{posDevice.ioctl(cmd);}
     catch(PosException e) {
       handlePossError(e.getErrorCode());
     }
  }

  /**
   * Reports an error if the journal status has any of bits 0x2, 0x4, 0x100, 0x200 or 0x400 set, or
   * the receipt status has bit 0x1 or 0x2 set.
   */
  private boolean possError() {
    int status;
    status = getPrinterStatus(POSPrinterConst.PTR_S_JOURNAL);
    if( ( (status & 0x2) > 0) ||
	  ( (status & 0x4) > 0) ||
	  ( (status & 0x100) > 0) ||
	  ( (status & 0x200) > 0) ||
	  ( (status & 0x400) > 0)
	)
      return true;
    status = getPrinterStatus(POSPrinterConst.PTR_S_RECEIPT);
    if( ( (status & 0x1) > 0) ||
	  ( (status & 0x2) > 0)
        )
      return true;
    return false;
  }

  
  // Fires an error through the listener in async mode,
  // otherwise stores the exception
  private void handlePossError( int posCode) throws JposException {
    // A POSS code of 0 becomes class -1, which the listener maps to JPOS_E_FAILURE and the device
    // write failure text. In sync mode the same case stores JPOS_E_FAILURE, and any other code is
    // stored as extended code posCode.
    if( micrState.getAsyncMode() ) {
      if(posCode == 0 ) mickey.posmPrnPrinterError((short)-1, 0); // JPOS_E_FAILURE
      else mickey.posmPrnPrinterError((short)posCode, 0);
    } else {
      if( posCode == 0 )
	errorEventException = new JposException(JposConst.JPOS_E_FAILURE);
      else
	errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, posCode);
    }
  }



    /**
     * The class that handles incoming POSS printer events.
     */
    private class MICRListener implements
    PosmPrnDataAvailListener,
    PosmPrnStatusChangeListener,
    PosmPrnChaseCompleteListener,
    PosmPrnPrinterErrorListener

    {
        /**
         * Reads up to 400 bytes. A read failure sets bytes to -1, which yields an empty MICR
         * string and an error event.
         */
        public void posmPrnDataAvail(short possStation, short bytesAvailable) {
	    int bytes = 0;
	    byte[] data = new byte[400];
	    debug.println("Data Avail");
	    try{
	      bytes = posDevice.read((data));
	      String s = new String(data);
	      debug.println("Data Avail read "+s);
	    }
	    catch(PosException e) {
	      bytes = -1;
	      debug.println("Data Avail didn't read");
	    }
	    String micr = new String(data, 0, Math.max(bytes, 0));
	    goodMicrData.set(true);
	    // A read shorter than 3 bytes or starting with '?' is posted as an error event and sets
	    // eState to ERROR; anything else becomes a data event that leaves eState IDLE.
	    if( bytes < 3 || data[0] == '?'  ) { // invalid MICR data
	      debug.println("Post Error");
	      POSSMICRErrorEvent eHandler=null;
	      eHandler = new POSSMICRErrorEvent(micrState, micr);
	      try {
		getEventQueueManager().postEvent(eHandler);
	      eState = JposConst.JPOS_S_ERROR;
	      } catch (Exception e) {
		if( debug.isOn() ) e.printStackTrace();
	      }
	    }
	    else{	
	      eState = JposConst.JPOS_S_IDLE;
	      debug.println("Data Avail read="+micr);
	      POSSMICRDataEvent dHandler=null;
	      dHandler = new POSSMICRDataEvent(micrState, micr);
	      // Kick off the event posting
	      try {  
	        getEventQueueManager().postEvent(dHandler);
	      } catch (JposException e) {
		debug.print(e.toString());
	      }
	      // Auto disable after a data event
	      synchronized(micrState) {
	        if( micrState.getAutoDisable() )
		  micrState.setDeviceEnabled(false);
	      }
	    }
	}

	
	public void posmPrnStatusChange(short possStation, int newStatus) {
	   setSemaphores(); 
	}


	public void posmPrnChaseComplete(short possStation, int status) {
	  synchronized(chaseComplete) {
	    // Marks the reporting station's slot and wakes every doChase waiter; the slot index comes
	    // from jposStation.
	    chaseComplete[jposStation(possStation)] = true;
	    chaseComplete.notifyAll();
	  }
	}


	/**
	 * Maps the class code to a message text, and for some codes to a stored JposException. In sync
	 * mode it then issues ioctl 4903, falling back to 4908. In async mode it posts an error event
	 * and blocks until doneFiring runs, then issues 4903 or 4908 on a CLEAR response and 4904 on
	 * any other response.
	 */
	public void posmPrnPrinterError(short clsCode, int subCode) {
	  int resultCode=0;
	  String clsTxt=POSPrinterServiceMsg.UNKNOWN;
	  
	   if( clsCode == -1) {
	     errorEventException = new JposException(JposConst.JPOS_E_FAILURE);
	     clsTxt=POSPrinterServiceMsg.DEVICE_WRITE_FAILURE;
	     }
	  if( clsCode == 1) {
	     clsTxt=POSPrinterServiceMsg.COVER_OPEN;
	     errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, 201);
	  }
	  else if( clsCode == 2) {
	    clsTxt=POSPrinterServiceMsg.TRANSPORT_ERROR;
	  }
	  else if( clsCode == 3) {
	    clsTxt=POSPrinterServiceMsg.PRINT_HEAD_OPEN;
	  }
	  else if( clsCode == 4 ) {
	    clsTxt=POSPrinterServiceMsg.JOURNAL_PAPER_ERROR;
	  }
	  else if( clsCode == 5 ) {
	    clsTxt=POSPrinterServiceMsg.JOURNAL_PRINT_HEAD_OPEN;
	  }
	  else if( clsCode == 8 ) {
	    clsTxt=POSPrinterServiceMsg.DOCUMENT_INSERTED;
	  }
	  else if( clsCode == 0x10 ) {
	    clsTxt=POSPrinterServiceMsg.DOCUMENT_NOT_INSERTED;
	    errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, 204);
	  }
	  else if( clsCode == 0x20 ) {
	    clsTxt=POSPrinterServiceMsg.DOCUMENT_NOT_READY;
	    errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, 204);
	  }
	  else if( clsCode == 0x40 ) {
	    clsTxt=POSPrinterServiceMsg.DOCUMENT_NOT_EJECTED;
	    errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, 205);
	  }
	  else if( clsCode == 0x80 ) {
	    clsTxt=POSPrinterServiceMsg.MICR_ERROR;
	     }
	  else if( clsCode == 0x100 ) {
	    clsTxt=POSPrinterServiceMsg.PAPER_ERROR;
	  }
	  else if( clsCode == 0x200 ) {
	    clsTxt=POSPrinterServiceMsg.EEPROM_LOAD_ERROR;
	  }
	  else if( clsCode == 0x400 ) {
	    clsTxt=POSPrinterServiceMsg.EEPROM_FULL;
	  }
	  else if( clsCode == 0x1000 ) {
	    clsTxt=POSPrinterServiceMsg.INTERNAL_COMMUNICATION_ERROR;
	  }
	  else if( clsCode == 0x2000 ) {
	    clsTxt=POSPrinterServiceMsg.SLIP_FEED_ERROR;
	  }
	  else if( clsCode == 0x4000 ) {
	    clsTxt=POSPrinterServiceMsg.STARTUP_ERROR;
	  }
	  else if( clsCode == 0x4001 ) {
	    clsTxt=POSPrinterServiceMsg.UNRECOVERABLE_ERROR;
	  }
	  else if( clsCode == (short) 0x8000 ) {
	    clsTxt=POSPrinterServiceMsg.COMMAND_REJECTED;
	  }
	  
	  if( !micrState.getAsyncMode() ) {
	    int ioctlRet=0;
	    // Chase, falling back to 4908 on failure
	       try {posDevice.ioctl(4903);}
	       catch(Exception e) {ioctlRet = -1;}
	    if( ioctlRet != 0 )
                 try {posDevice.ioctl(4908);}
	              catch(Exception e){}
	  }
	  else {
	     try {
	       micrState.setState(JposConst.JPOS_S_ERROR);
	       POSSMICRErrorEvent eHandler = new POSSMICRErrorEvent(micrState, " ");
	       // The flag is reset before posting, and doneFiring sets it and notifies under the same
	       // lock, so the wait below ends once the event has been fired.
	       firingComplete[0] = false;
	       synchronized(firingComplete) {
		getEventQueueManager().postEvent(eHandler);
		firingComplete.wait();
	       }
	       // Not fired: handle as a clear response
	       if( !firingComplete[0] )
		 resultCode= JposConst.JPOS_ER_CLEAR;
	       if( resultCode == 0 )
	          resultCode = ((ErrorEvent)eHandler.getJposEvent()).getErrorResponse();

	       if( resultCode == JposConst.JPOS_ER_CLEAR ){
		   int retCode=0;
		   try {posDevice.ioctl(4903);}
	           catch(Exception e) {retCode = -1;}
		   if( retCode != 0 )
		   try {posDevice.ioctl(4908);}
	           catch(PosException e){}
	       }
	       else try {posDevice.ioctl(4904);}
	           catch(PosException e){}
	     } catch (Exception e) {}
	     }
	     
	}
    }

    // Maps a POSS station to a JavaPOS station
    int jposStation(int posStation) {
      // POSS station 1 maps to receipt, 2 to journal and 4 to slip; any other value falls back to
      // receipt.
      int jpStat=POSPrinterConst.PTR_S_RECEIPT; // default
      switch (posStation) {

      case 1:
        jpStat = POSPrinterConst.PTR_S_RECEIPT;
	break;
      case 2:
        jpStat = POSPrinterConst.PTR_S_JOURNAL;
	break;
      case 4:
	jpStat = POSPrinterConst.PTR_S_SLIP;
	break;
      }
      return jpStat;
    }

  /**
   * Wraps a JavaPOS ErrorEvent with input locus and a default CLEAR response. Firing it switches
   * the service to ERROR, and doneFiring acts on the response the application chose.
   */
  class POSSMICRErrorEvent implements JposEventContainer {
    private MICRServiceState serviceState=null;
    private ErrorEvent errorEvent = null;
    private String rawData;
    /**
     * rawData is stored but not read by this class.
     */
    public POSSMICRErrorEvent(MICRServiceState state, String rawData){
      serviceState = state;
      this.rawData = rawData;
      errorEvent = new ErrorEvent(eventCallback.getEventSource(),
			    JposConst.JPOS_E_FAILURE, 0,  
			    JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR) ;
    }

    /**
     * Replaces the event with one carrying the given code and extended code; it is used to report
     * the exception from a failed retry.
     */
    public void setErrorCode(int code, int codeExt ) {
      errorEvent = new ErrorEvent(eventCallback.getEventSource(),
			    code, codeExt,  
			    JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR) ;

    }
    public JposEvent getJposEvent(){
      return (JposEvent)errorEvent;
    } 
    
    /**
     * Notifies first, so a listener thread blocked in posmPrnPrinterError can continue before any
     * retry work starts.
     */
    public void doneFiring(){
      synchronized(firingComplete) {
	firingComplete[0] = true;
	firingComplete.notifyAll();
      }
      switch( errorEvent.getErrorResponse() ) {

      // RETRY posts a new insertion using the saved biTime followed by endInsertion. A
      // JposException from either call is reported as a fresh error event with that code.
      case JposConst.JPOS_ER_RETRY :
	  try {
	    beginInsertion(biTime);
	    endInsertion();
	  }catch(JposException e) {
	    POSSMICRErrorEvent eHandler=null;
            eHandler= new POSSMICRErrorEvent(serviceState, "");
            eHandler.setErrorCode(e.getErrorCode(), e.getErrorCodeExtended());
	    try {
	      getEventQueueManager().postEvent(eHandler);
	    } catch (Exception f) {}
	  }
	break;
	
      case JposConst.JPOS_ER_CLEAR :
        try{
	   eState = JposConst.JPOS_S_IDLE;
	   serviceState.setState(JposConst.JPOS_S_IDLE);
	   clearInput();
	 } catch (Exception e) { }
        break;
	
      case JposConst.JPOS_ER_CONTINUEINPUT :
         // The locus check passes for events built by this class, since both the constructor and
         // setErrorCode use JPOS_EL_INPUT.
         if(errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT ){
	   eState = JposConst.JPOS_S_IDLE;
	   try{
		 clearInput();
		 serviceState.setState(JposConst.JPOS_S_IDLE);
	   } catch (Exception e) { }
         }
         break;
      }
    } // donefiring

    public void prepareToFire() {
         try{  
	   debug.println("Prep ??");
           serviceState.setState(JposConst.JPOS_S_ERROR);
	 } catch (Exception e) { }
    }
	
  }

  /**
   * Carries one MICR line to the application. The properties are filled in prepareToFire just
   * before the event is delivered, not when it is posted.
   */
  private class POSSMICRDataEvent implements JposEventContainer, MICRConst {

    private DataEvent dataEvent=null;
    private MICRServiceState serviceState=null;
    private String rawData = null;

    public POSSMICRDataEvent(MICRServiceState state, String rawData) {
      debug.println("MICR Dataevent ctor raw="+rawData);
      serviceState = state;
      this.rawData = rawData;
      dataEvent = new DataEvent(eventCallback.getEventSource(),0);
    }
    
  public JposEvent getJposEvent() {
      return (JposEvent)dataEvent;
    }
    public void doneFiring(){
    }

    /**
     * Resets the MICR properties and then scans the raw bytes. 'T', '$' and 'A' alternately open
     * and close fields for the transit number, amount and account. A second 'A' field moves the
     * earlier account into the serial number, and leftover text becomes the serial number. Any
     * exception posts an error event carrying the raw data.
     */
    public void prepareToFire(){
      // Default MICR properties are set:
      debug.println("Entering prepareToFire");
      byte[] bb = rawData.getBytes();
      int len = bb.length;
     // delim is true between fields; a marker byte flips it, and the closing marker stores the
     // text gathered since the opening one.
     boolean  delim=true;
      String amt = new String("");
      int i=0;
      int accountNumber=0;
      // sc2 is 1 while unmarked text is being gathered outside a field, which enables the
      // serial-number check below.
      int sc2=0;
      
      debug.println("prepareToFire Init properties "+rawData);
      try{
        serviceState.setAccountNumber("");
	serviceState.setAmount("");
	serviceState.setBankNumber("");
	serviceState.setEPC("");
	serviceState.setRawData("");
	serviceState.setSerialNumber("");
	serviceState.setTransitNumber("");
	try{
	  // Both values are reset before parsing, and a failure in these setters is ignored so that
	  // parsing still goes ahead.
	  serviceState.setCheckType(99);
	  serviceState.setCountryCode(99);
	} catch(JposException e) { }
	serviceState.setRawData(rawData);
	debug.println("prepareToFire Setting properties");
	  for( i=0; i < len; i++) {
	    switch ((char)bb[i]) {
	    case 'T':
	      if( delim )
		delim = false;
	      else {
		delim = true;
		serviceState.setTransitNumber(amt);
	      }
	      amt = "";
	      break;
	    case 'A':
	      if( delim )
		delim = false;
	      else {
		if( accountNumber > 0 ) {
		  serviceState.setSerialNumber( serviceState.getAccountNumber());
		  serviceState.setAccountNumber(amt);
		}
		else
		  serviceState.setAccountNumber(amt);
		accountNumber++;
		delim = true;
	      }
	      amt = "";
	      break;
	    case '$':
	      if( delim )
		delim = false;
	      else{
		delim = true;
		serviceState.setAmount(amt);
	      }
	      amt = "";
	      break;
	    default:
	      amt = new StringBuffer(amt).append((char)bb[i]).toString();
	      // Example: for "5T12T" the '5' is followed by 'T' and becomes EPC "5", then "12" between
	      // the two 'T' bytes becomes the transit number.
	      if( delim ) {
		// The next byte is read ahead. A digit directly before 'T', outside any field, is stored
		// as EPC. On the last byte there is no next byte, so no EPC is taken there.
		if( i+1 < len && bb[i+1] == 'T' && (bb[i] >= 48 && bb[i] <= 57 )) {
		  delim = true;
		  serviceState.setEPC(amt);
		  sc2=0;
		  amt = "";
		}
		else if( bb[i] == ' ' || bb[i] == '-') {
		  sc2 = 0;
		  delim = true;
		  amt = "";
		}
		else {
		  sc2 = 1;
		  delim = false;
		}
	      }
	      // Check for serial number ??
	      else if( sc2 > 0 && accountNumber == 0) {
	        // heuristic -not perfect
		if( amt.length() <= 5 && amt.length() > 2 ) {
		  // Example: for "123 " the unmarked text reaches "123" just before a space and becomes
		  // the serial number, but only while no account field has been closed.
		  if( i+1 < len && (bb[i+1] == ' ' || bb[i+1] == '-')) {
		    serviceState.setSerialNumber(amt);
		    sc2 = 0;
		    delim = true;
		    amt = "";
		  }
		}
	      }
	      break;
	    }
	  }
	  // Trailing text without a closing marker is stored as the serial number and overrides any
	  // serial number set earlier.
	  if( amt.length() > 0 )
	    serviceState.setSerialNumber(amt);

	  debug.println("prepareToFire Setting properties Successful");
     } catch(Exception e) {
       debug.println("prepareToFire Setting properties failed");
       POSSMICRErrorEvent dHandler=null;
       dHandler = new POSSMICRErrorEvent(serviceState, rawData);
        try {
	  getEventQueueManager().postEvent(dHandler);
	} catch (JposException f) {
	  debug.print(f.toString());
	}
     }
    }

  }

  /**
   * Printing requests have empty handlers; this service posts only insertion, removal and read
   * requests to the queue.
   */
  public void processCutPaper(CutPaperData data) throws JposException {}

  public void processDirectIO(DirectIOData data) throws JposException {}

  public void processPrintImmediate(PrintImmediateData data) throws JposException {}

  public void processPrintNormal(PrintNormalData data) throws JposException {}

  public void processPrintNormalDataVector(PrintNormalDataVector vector) throws JposException {}

  public void processPrintBarCode(PrintBarCodeData data) throws JposException {}

  public void processPrintBitmap(PrintBitmapData data) throws JposException {}

  public void processSetBitmap(SetBitmapData data) throws JposException {}

  public void processSetLogo(SetLogoData data) throws JposException {}

  public void processPrintTwoNormal(PrintTwoNormalData data) throws JposException {}

  public void processRotatePrint(RotatePrintData data) throws JposException {}

  public void processTransactionPrint(TransactionPrintData data) throws JposException {}

  public void processValidateData(ValidateDataData data) throws JposException {}

    EventCallbacks eventCallback = null;
    /**
     * A one-element array that is both the lock and the flag shared by posmPrnPrinterError and
     * POSSMICRErrorEvent.doneFiring.
     */
    boolean[] firingComplete = new boolean[1];
    /**
     * Set by handlePossError in sync mode and by posmPrnPrinterError for some class codes; this
     * class does not read it.
     */
    JposException errorEventException = null;
    /**
     * Lock for doChase. The flags are indexed by JavaPOS station, and the five slots hold the
     * largest value, slip, which is 4.
     */
    boolean[] chaseComplete = new boolean[5];
    MICRListener mickey = null;
    protected PosDevice posDevice=null;
    private boolean insertMode = false;
    private boolean removeMode = false;
    /**
     * Set and cleared from the status bits in setSemaphores. The insertion and removal methods
     * block on it, and endInsertion and endRemoval check it.
     */
    protected BooleanMonitor documentInserted = null;
    protected BooleanMonitor documentRegistered = null;
    protected PrintQueueManager printQueueManager=null;
    private Debug debug = new Debug(false);

    DeviceServiceAbstraction serviceAbstraction;
    /**
     * Raised by the data callback for every read, valid or not, and cleared by processEndInsertion
     * after its one-second wait.
     */
    private BooleanMonitor goodMicrData = new BooleanMonitor(false);
    MICRServiceState micrState;
    /**
     * Timeout of the last beginInsertion call, reused when an error event gets a RETRY response.
     */
    int biTime=100;
}
