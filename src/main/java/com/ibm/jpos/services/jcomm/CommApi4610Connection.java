/*
 * Keeps one shared serial connection per port to a printer with receipt and slip stations, and
 * turns the framed status messages from that port into flags, semaphores, boolean monitors and
 * listener events. serialEvent splits the input into frames. processIncomingDeviceMessage then
 * moves the saved status bytes into prevStatusBytes and stores the new ones. checkErrorConditions
 * and checkStatus act only on bits that differ between the two. writeSyncData blocks on the
 * mctAvailable semaphore until the printer answers, while writeAsyncData queues PrintLine entries
 * that later status responses pop. Event listeners are kept in one static list shared by every
 * connection.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import jpos.JposConst;
import jpos.JposException;

/**
 * Implements JposConst so error codes such as JPOS_E_FAILURE and JPOS_E_TIMEOUT are used
 * unqualified. Instances come from the static open(), which caches them in the inherited
 * commApiDeviceConnectionVector and reuses them per port.
 */
class CommApi4610Connection extends CommApiDeviceConnection implements SerialPortEventListener, JposConst {

  // IBM 4610 event listeners
  private static Vector ibm4610EventListenerVector = new Vector();

  /**
   * Set true by checkSlipStatus for both the inserted and the ready states, and false only for the
   * empty state, so waitForSlipRemoved waits on its false value.
   */
  private BooleanMonitor slipInserted = new BooleanMonitor(false);
  /**
   * True only while slipStatus is SLIP_READY; waitForSlipReady blocks on it.
   */
  private BooleanMonitor slipReady = new BooleanMonitor(false);

  // io I/F constants
  private static final byte DLE_BYTE   = (byte)0x10;
  private static final byte XON_CHAR  = (byte)0x11;  // 0x11 -- flow control flags
  private static final byte XOFF_CHAR = (byte)0x13;  // 0x13 -- flow control flags
  private static final byte UN_STUFFING_BYTE = (byte)0x21;

  //  command constants
  private static final String REQUEST_PRINTER_ID                 = "";
  private static final String BUFFERED_STATUS_REQUEST            = "";
  private static final String PRINTER_RESET                      = "";
  private static final String ENABLE_UNSOLICITED_STATUS          = "";
  private static final String DISABLE_UNSOLICITED_STATUS         = "";
  private static final String DISABLE_TRANSPARENT_XON_XOFF       = "";
  private static final String REINITIALIZE_PRINTER               = "";
  private static final String STATUS_SENT_TO_SYSTEM              = "";
  private static final String CANCEL_PRINT_BUFFER                = "";
  private static final String RELEASE_PRINT_BUFFER               = "";
  private static final String HOLD_PRINT_BUFFER                  = "";
  private static final String ERASE_LOGO_SECTOR                  = "";
  private static final String REQUEST_MICR_READ                  = "";
  private static final String DISABLE_LINE_COUNT                 = "";
  private static final String ENABLE_LINE_COUNT                  = "";

  /**
   * Milliseconds resetPrinter pauses through sleep() between the reset command and the command
   * that follows it; 10000 is ten seconds.
   */
  private static final int RESET_SLEEP_TIME = 10000;

  // status request response constants
  private static final int PRINTER_ID_RESPONSE_LENGTH    = 0x000f;
  /**
   * Smallest valid frame length: one tag byte, one length byte and eight status bytes, 10 in all.
   * serialEvent rejects any smaller length byte and reads countInMessage minus 10 data bytes after
   * the status block, so a length of 15 carries 5 data bytes.
   */
  private static final int STATUS_REQUEST_RESPONSE_LENGTH   = 0x000a;
  /**
   * The STATUS_BYTE_ values are zero-based offsets into the eight-byte status array, so
   * STATUS_BYTE_1 is index 0; the STATUS1_ masks below test bits of that byte.
   */
  private static final int STATUS_BYTE_1 = 0;
  private static final int STATUS1_COMMAND_COMPLETE = 0x01;
  private static final int STATUS1_RECEIPT_RIGHT_HOME = 0x02;
  private static final int STATUS1_LEFT_HOME = 0x04;
  private static final int STATUS1_RIGHT_HOME = 0x08;
  private static final int STATUS1_COVER_OPEN = 0x20;
  private static final int STATUS1_RECEIPT_EMPTY = 0x40;

  /**
   * Offset 1. checkSlipStatus reads the three low sensor bits of this byte with the bare masks
   * 0x01, 0x02 and 0x04 rather than through these constants.
   */
  private static final int STATUS_BYTE_2 = 1;
  private static final int STATUS2_DOCUMENT_READY = 0x01;
  private static final int STATUS2_FRONT_SENSOR = 0x02;
  private static final int STATUS2_TOP_SENSOR = 0x04;
  private static final int STATUS2_BUFFER_HELD = 0x10;
  private static final int STATUS2_OPEN_THROAT_POSITION = 0x20;
  private static final int STATUS2_BUFFER_EMPTY = 0x40;
  /**
   * A byte with this bit set is negative once promoted to int. Masking with 0x80, ~0x7F or
   * (byte)0x80 still isolates the bit, and the tests in this class use each of these forms.
   */
  private static final int STATUS2_BUFFER_FULL = 0x80;

  /**
   * Offset 2. Its 0x80 bit is shared by the line-printed, erase-complete and flip-check-complete
   * signals, and checkStatus tells the last two apart only by which of fEraseComplete or
   * fFlipCheckComplete is pending.
   */
  private static final int STATUS_BYTE_3 = 2;
  private static final int STATUS3_MEMORY_FULL = 0x01;
  private static final int STATUS3_HOME_ERROR = 0x02;
  private static final int STATUS3_DOCUMENT_FEED_ERROR = 0x04;
  private static final int STATUS3_FLASH_EPROM_LOAD_ERROR = 0x08;
  private static final int STATUS3_FLASH_STORAGE_FULL = 0x20;
  private static final int STATUS3_FIRMWARE_ERROR = 0x40;
  private static final int STATUS3_LINE_PRINTED = 0x80;

  /**
   * Offset 3; only traced, as an EC level value, by processIncomingDeviceMessage.
   */
  private static final int STATUS_BYTE_4 = 3;

  /**
   * Offset 4. Each bit set here says that a certain kind of data follows the status block in the
   * same frame, and processIncomingDeviceMessage handles each bit independently, so one frame can
   * trigger several of them.
   */
  private static final int STATUS_BYTE_5 = 4;
  private static final int STATUS5_PRINTER_ID_AVAILABLE = 0x01;
  private static final int STATUS5_EC_LEVEL_AVAILABLE = 0x02;
  private static final int STATUS5_MICR_DATA_AVAILABLE = 0x04;
  private static final int STATUS5_MCT_AVAILABLE = 0x08;
  private static final int STATUS5_FLASH_DATA_AVAILABLE = 0x10;

  /**
   * Offset 5; only traced, as a line count.
   */
  private static final int STATUS_BYTE_6 = 5;

  /**
   * Offset 6, holding the cash drawer, key, station-selected and MICR-or-flipper-error bits.
   */
  private static final int STATUS_BYTE_7 = 6;
  private static final int STATUS7_CASHDRAWER_OPEN = 0x08;
  private static final int STATUS7_KEY_PRESSED = 0x10;
  private static final int STATUS7_DOCUMENT_STATION_SELECTED = 0x40;
  private static final int STATUS7_MICR_OR_FLIPPER_ERROR = 0x80;

  private static final int STATUS_BYTE_8 = 7;

  /**
   * Indexes into the five-byte deviceInfo array filled from a printer ID response. Index 0 becomes
   * deviceInfoType, which verifyConnection compares against a fixed value to decide whether the
   * device is alive.
   */
  private static final int DEVICE_INFO_1 = 0;

  private static final int STATUS7_SUREMARK_DEVICE_TYPE = 0x30;

  private static final int DEVICE_INFO_2 = 1;
  private static final int DEVINFO2_GASTON_ID = 0x00;
  private static final int DEVINFO2_JORDON_ID = 0x00;
  private static final int DEVINFO2_LURE_ID = 0x01;
  private static final int DEVINFO2_HIGHROCK_ID = 0x01;
  private static final int DEVINFO2_WHITE_ID = 0x02;
  private static final int DEVINFO2_JOCASSE_ID = 0x03;
  private static final int DEVINFO2_TILLERY_ID = 0x03;

  private static final int DEVICE_INFO_3 = 2;
  /**
   * Feature bits in deviceInfo[2]. Example: a value of 0x03 sets both micrPresent and
   * flipperPresent, while 0x02 sets only flipperPresent.
   */
  private static final int DEVINFO3_MICR_PRESENT = 0x01;
  private static final int DEVINFO3_FLIPPER_PRESENT = 0x02;

  private static final int DEVICE_INFO_4 = 3;
  private static final int DEVINFO4_COMMAND_SET = 0x00;
  /**
   * Bit of deviceInfo[3] that sets narrowPaper when a printer ID response is parsed.
   */
  private static final int DEVINFO4_58MM = 0x01;
  private static final int DEVICE_INFO_5 = 4;
  private static final int DEVINFO5_EC_LEVEL = 0x00;

  private static final int CONTROL_FLOW_HARDWARE = 0;
  private static final int CONTROL_FLOW_XON_XOFF = 1;

  /** Hard code maximum # of stations and maximum # of ports. */
  private static final int MAX_STATIONS = 3;
  private static final int MAX_PORTS = 8;

  // slip status constants
  public static final int SLIP_EMPTY      = 0;
  /**
   * checkSlipStatus chooses among SLIP_EMPTY, SLIP_INSERTED and SLIP_READY from the sensor bits.
   * slipStatus starts at -1, so the first check always counts as a change and fires an event.
   */
  public static final int SLIP_INSERTED   = 1;
  public static final int SLIP_READY      = 2;
  public static final int SLIP_NEAREMPTY  = 4;

  /**
   * micrPresent, flipperPresent and narrowPaper are rebuilt from each printer ID response long
   * enough to parse, and stay false until one arrives.
   */
  private boolean micrPresent      = false;
  private boolean flipperPresent   = false;
  private boolean narrowPaper      = false;

  /**
   * Holds the first five data bytes of the latest printer ID response. A response with fewer than
   * five data bytes leaves this array, and the fields derived from it, unchanged.
   */
  private byte[] deviceInfo        = new byte[5];
  private byte   deviceInfoType; // type of printer
  private byte   deviceInfoId;   // command set identifier
  private byte   deviceFeatures;  // contains on/off info for micr and flipper
  private byte   deviceFeatures2; // if bit0 = 1 it's a narrow paper printer

  /**
   * These error flags mirror bits of status byte 3 and are changed by checkErrorConditions only
   * when those bits differ from the previous frame.
   */
  private boolean fFlashEPROMError = false;
  private boolean fFlashFullError  = false;
  private boolean fFirmwareError   = false;

  /**
   * Raised by requestMicrData and cleared when a MICR response or a MICR-or-flipper error arrives.
   * A MICR payload that arrives while it is false is ignored and fires no event.
   */
  private boolean fMicrReadRequested = false; // Indicates Micr read requested by JavaPos.
  private boolean fMicrDataAvailable = false; // Indicates Micr data Available to be read
  /**
   * Mirrors status byte 2 bit 0x20; checkStatus sets and clears it but signals nothing.
   */
  private boolean fThroatOpen        = false;
  private boolean fBufferHeld        = false;
  /**
   * Starts true to match bufferEmptyEvent, which is also created set, so checkStatus signals only
   * real transitions.
   */
  private boolean fBufferEmpty       = true;
  private boolean fBufferFull        = false;
  /**
   * Starting true means checkStatus signals eraseCompleteEvent or flipCheckCompleteEvent only
   * after the matching flag has been cleared to mark a pending operation. A pending erase is
   * checked first.
   */
  private boolean fEraseComplete     = true;
  private boolean fFlipCheckComplete = true;
  /**
   * The receipt station is the default. isReceiptStationSelected derives its answer only from
   * fSlipStationSelected, not from fReceiptStationSelected.
   */
  private boolean fSlipStationSelected = false;
  private boolean fReceiptStationSelected = true;
  private boolean fMemoryFullError = false;

  /**
   * Logical drawer state after any polarity inversion. Once setCDSignalsReversed sets
   * fCdSignalsReversed, checkCashDrawerStatus reads the drawer bit the other way round.
   */
  private boolean fDrawerOpened = false;
  private boolean fCdSignalsReversed = false;

  private boolean bufferHeld         = false;
  private boolean bufferEmpty         = true;
  private boolean bufferFull          = false;

  // slip status
  private int slipStatus = -1; // 0-empty 1-inserted 2-ready;

  /* Hold the raw micr data from the last read */
  public StringBuffer micrData = new StringBuffer();

  /* Hold the signal level returned from the last read */
  public long micrSignalLevel;

  // Status buffers

  private byte[] statusBytes     = new byte[8];
  /**
   * statusBytes holds the latest eight status bytes and prevStatusBytes the set before them. Both
   * start zeroed, so every bit set in the first frame counts as a change.
   */
  private byte[] prevStatusBytes = new byte[8];

  /**
   * Shared by checkReceiptStation and checkFrontCoverStatus. A receipt-empty change and a
   * front-cover change both flip it and fire the same open and OK event types.
   */
  private boolean coverOpen = false;
  private boolean recEmpty = false;

  // add event to signal when cash drawer is open or closed
  private Semaphore drawerIsClosedEvent = new Semaphore(true);
  /**
   * Semaphores created with true start set, so waiters return at once until something resets them;
   * the others start clear. The status-processing methods below set and reset them.
   */
  private Semaphore drawerIsOpenedEvent = new Semaphore(true);
  private Semaphore bufferEmptyEvent    = new Semaphore(true);
  /**
   * Reset by writeSyncData before each write, and set when a frame's data starts with two 0x53
   * bytes, which releases that writer's wait.
   */
  private Semaphore mctAvailable        = new Semaphore(true);
  private Semaphore bufferFullEvent     = new Semaphore();
  private Semaphore bufferHeldEvent     = new Semaphore();
  /**
   * checkStatus flips bufferFullEvent and bufferNotFullEvent together, setting one and resetting
   * the other, so writers can wait on either condition.
   */
  private Semaphore bufferNotFullEvent  = new Semaphore(true);
  private Semaphore eraseCompleteEvent  = new Semaphore();
  private Semaphore flipCheckCompleteEvent  = new Semaphore();
  private Semaphore frontCoverOpenEvent = new Semaphore();
  private Semaphore homeErrorEvent = new Semaphore();
  /**
   * Set after every MICR outcome, good or failed. A waiter must inspect micrData afterwards rather
   * than trust the semaphore alone.
   */
  private Semaphore micrDataEvent        = new Semaphore();
  /**
   * Set whenever a printer ID response is processed, including one too short to parse;
   * verifyConnection waits on it.
   */
  private Semaphore printerIdEvent        = new Semaphore();
  private Semaphore receiptEmptyEvent     = new Semaphore();
  private Semaphore slipFeedErrorEvent = new Semaphore();
  /**
   * checkStatus sets slipStationSelectedEvent when the station-select bit turns on and
   * receiptStationSelectedEvent when it turns off. Neither is reset there.
   */
  private Semaphore receiptStationSelectedEvent  = new Semaphore(true);
  private Semaphore slipStationSelectedEvent  = new Semaphore();
  /**
   * Set by verifyConnection once a printer ID with the expected type byte has arrived.
   */
  private Semaphore deviceOnline = new Semaphore();

  // object used to synchronize access to sentQueue

  private Object sentQueueMutex = new Object();
  /**
   * FIFO of PrintLine entries. writeAsyncData adds to it and removePrintedLinesFromQueue trims it;
   * every access holds sentQueueMutex.
   */
  private Vector sentQueue = new Vector();
  /**
   * Static counter, shared by all connections, that numbers only the Semaphores created with
   * tracing on.
   */
  private static long currentSemNum = 0;

  private static String className = "CommApi4610Connection";

  /**
   * Hidden constructor for CommApi4610Connection.
   * Only open() calls this constructor.
   */
  protected CommApi4610Connection(String portName, int baud, String parity,
              int dataBits, int stopBits, int xOnxOff) throws JposException {

    // The superclass constructor prepares the port that getSerialPort() returns below. The
    // listener is registered before any write so that replies to the initialization commands reach
    // serialEvent.
    super(portName, baud, parity, dataBits, stopBits, xOnxOff);

    // add as a listener for SerialPortEvents
    try {
      // javax.comm allows one event listener per port, so a second registration throws
      // TooManyListenersException, which is reported here as JPOS_E_FAILURE.
      getSerialPort().addEventListener (this);
    }

    catch (TooManyListenersException ex) {
      throw new JposException(JPOS_E_FAILURE, ex.getMessage(), ex);
    }

    /* activate additional event notifications */
    getSerialPort().notifyOnFramingError (true);
    getSerialPort().notifyOnOverrunError (true);
    getSerialPort().notifyOnParityError (true);
    getSerialPort().notifyOnDSR (true);
    getSerialPort().notifyOnCTS (true);
    // Data-available notification drives serialEvent's frame parser. The error and line-state
    // notifications above only produce trace entries, except DSR, whose rising edge reinitializes
    // the device.
    getSerialPort().notifyOnDataAvailable (true);

    try {
      write("");
      // initDevice throws JPOS_E_OFFLINE when isOnline() is false, so construction fails if the
      // line shows no device.
      initDevice();

      // Sends the ERASE_LOGO_SECTOR command once at startup, after first waiting up to ten seconds
      // for the print buffer to empty; that wait can throw JPOS_E_TIMEOUT.
      clearBitmaps(true);
    } catch (JposException e) {
      // Any failure closes the port before rethrowing. Because the constructor never returns,
      // open() does not add the half-built connection to its list.
      getSerialPort().close();
      throw e;
    }
  }

  /**
   * Runs only when the garbage collector reclaims the object. It turns off the notifications
   * enabled in the constructor, removes the listener, and ignores any error raised while doing so.
   */
  protected void finalize () {
    try {
      getSerialPort().notifyOnFramingError (false);
      getSerialPort().notifyOnOverrunError (false);
      getSerialPort().notifyOnParityError (false);
      getSerialPort().notifyOnDSR (false);
      getSerialPort().notifyOnCTS (false);
      getSerialPort().notifyOnDataAvailable (false);
      getSerialPort().notifyOnOutputEmpty (false);
      getSerialPort().removeEventListener ();

    } catch (Exception pcex) {
      ;
    }
  }

  /**
   * Obtain an open connection for the given port, reusing an existing one if present.
   * @param portName Port name in jPOS format.
   * @param baud Baud rate.
   * @param parity Parity scheme.
   * @param dataBits Number of bits in a data item.
   * @param stopBits Number of stop bits.
   * @param xOnxOff Flow control setting.
   */
  public synchronized static CommApiDeviceConnection open(String portName, int baud,
                            String parity, int dataBits, int stopBits, int xOnxOff) throws JposException
  {
    Tracer.trace(4, className,
         "open(\"" + portName + "\", " + baud + ", " + parity + ", " +
         dataBits + ", " + stopBits + ", " + xOnxOff + ")", "Entry");

    // The search runs under the shared list's lock as well as the class lock of this static
    // synchronized method, so two callers cannot both create a connection for the same port.
    CommApiDeviceConnection connection = null;

    synchronized (commApiDeviceConnectionVector) {
      Enumeration elements = commApiDeviceConnectionVector.elements();
          while(elements.hasMoreElements()) {
        connection = (CommApiDeviceConnection)elements.nextElement();

            // A port match returns the existing instance with its open count raised and ignores
            // the requested line settings. If another connection type holds the port,
            // JPOS_E_NOHARDWARE is thrown.
            if (connection.getPortName().equals(portName)) {
              if (connection instanceof CommApi4610Connection) {
                connection.incrementOpenCount();
                break;
              }
              else {
                throw new JposException(JPOS_E_NOHARDWARE);
              }

            } else {
              // Cleared on each mismatch, so a loop that ends without a match leaves connection
              // null.
              connection = null;
            }

          }

    if (connection == null) {

        // The new connection is added to the shared list only after its constructor, including
        // device initialization, has succeeded.
        connection = new CommApi4610Connection(portName, baud, parity, dataBits, stopBits, xOnxOff);
        commApiDeviceConnectionVector.addElement(connection);
    }

    return connection;

    }

  }

  /**
   * Initialize the device.
   */
  protected void initDevice() throws JposException {
    Tracer.trace(3, className,
      "initDevice()", "Entry");

    // Check for online device.
        if (!isOnline()) {
          // Online state comes from isOnline() in the superclass and is checked before anything is
          // written.
          throw new JposException(JPOS_E_OFFLINE);
        }

    // give printer a chance to send out pending response bytes
    sleep(1500);
    write("");
    write("");

    // the following writes clear the printer's receiving buffer if needed
    write("");
    write("");
    write("");
    write("");
    write("");
    write("");

    // The slip check that follows reads the status bytes saved so far. It does not wait for
    // replies to these writes, which serialEvent handles as they arrive.
    write("");

    // check slip status once before exiting
    checkSlipStatus();

    Tracer.trace(3, className,
     "initDevice()", "Exit");
  }

  /**
   * Invoked when an event occurs on the serial port.
   * @param event  Information regarding the event.
   */
  public void serialEvent(SerialPortEvent event) {

    // Runs for each enabled port notification and is also called directly by waitForBufferEmpty
    // with a constructed DATA_AVAILABLE event. Only DSR and DATA_AVAILABLE do more than trace.
    Tracer.trace(3, className,
         "serialEvent()", "Entry");

    switch(event.getEventType()) {

      case SerialPortEvent.BI: {
        Tracer.trace(3, className,
       "serialEvent()", "BI received");
        break;
      }
      case SerialPortEvent.CD: {
        Tracer.trace(3, className,
       "serialEvent()", "CD received");
        break;
      }
      case SerialPortEvent.CTS: {
        Tracer.trace(3, className,
       "serialEvent()", "CTS received");
        break;
      }
      case SerialPortEvent.DSR: {
        Tracer.trace(3, className,
       "serialEvent()", "DSR received");
        // A rising DSR line runs initDevice again, so a device that comes online after the port
        // was opened is reinitialized. Failures are swallowed here and the connection stays open.
        if (event.getNewValue() == true) {
          try {
            initDevice();
          } catch (Exception ignore) {
        ; // exceptions will have been traced if any
      }
        }
        break;
      }
      case SerialPortEvent.FE: {
        Tracer.trace(3, className,
       "serialEvent()", "FE received");
        break;
      }
      case SerialPortEvent.OE: {
        Tracer.trace(3, className,
       "serialEvent()", "OE received");
        break;
      }
      case SerialPortEvent.OUTPUT_BUFFER_EMPTY: {
        Tracer.trace(3, className,
       "serialEvent()", "OUTBUF_EMPTY received");
        break;
      }
      case SerialPortEvent.PE:{
        Tracer.trace(3, className,
       "serialEvent()", "PE received");
        break;
      }
      case SerialPortEvent.RI:
        Tracer.trace(3, className,
       "serialEvent()", "RI received");
        break;

      case SerialPortEvent.DATA_AVAILABLE:

        Tracer.trace(3, className,
       "serialEvent()", "DATA_AVAIL received");

            /*
             * Each message from the printer starts with a 0 byte followed by a length
             * byte in the range [10,255], then 8 status bytes and any remaining data bytes.
             * If a message is malformed or does not arrive in time, the input stream is flushed.
             */

            try {
               // Diagnostic only: an empty stream on a data event is logged at level 1, and
               // parsing continues.
               if( Tracer.getTraceLevel() > 0 ) {
                 int bytesAvailable = getInputStream().available();
                 if( bytesAvailable < 1 ) {
                   Tracer.trace( 1, className,
                                 "serialEvent()",
                                 "*** ERROR: " + bytesAvailable + " bytes available" );
                 }
               }

               // allow multiple tries for the input stream to catch up
               int millis = 250;
               // Six tries of 250 ms each let a partial message wait up to 1.5 seconds for its
               // remaining bytes before the stream is flushed.
               int numFullTries = 6;
                int bytesAvail;

                // Loops once per frame until the stream is drained, so one event can process
                // several queued messages. A malformed or late frame flushes everything left and
                // ends the loop.
                while( (bytesAvail = getInputStream().available()) != 0 ) {

                  Tracer.trace( 4, className,
                                "serialEvent()",
                                "new message: count available from stream: " + bytesAvail );

                  // wait until at least the tag and length bytes are available
                  if( bytesAvail < 2 ) {
                    Tracer.trace( 4, className,
                                  "serialEvent()",
                                  "waiting for at least 2 available..." );

                    // Polls available() again after each sleep. An interrupt stops the waiting
                    // early and falls through to the length check below.
                    for( int n=0;n<numFullTries;n++ ) {
                      if( ((bytesAvail = getInputStream().available()) < 2) ) {
                        try {
                          Thread.sleep( millis );
                        } catch (InterruptedException e ) {
                          break;
                        }
                      } else {
                        break;
                      }
                    }
                    if( bytesAvail < 2 ) {
                      Tracer.trace( 4, className,
                                    "serialEvent()",
                                    "*** ERROR: only " + bytesAvail + " bytes available; flushing input stream." );
                      // Skips everything currently buffered, discarding any partial frame so that
                      // the next event starts at a fresh tag byte.
                      getInputStream().skip(getInputStream().available());
                      break;
                    }
                  }

                  int tagByte   = getInputStream().read();

                  // Example of a valid frame: tag 0, length 13, eight status bytes, then three
                  // data bytes. Any other first byte means the reader is out of step with the
                  // frame boundaries.
                  if( tagByte == 0 ) {
                    int countInMessage = getInputStream().read();
                    // The length counts the tag and length bytes too. read() yields -1 at end of
                    // stream or 0 to 255, so the lower bound is what rejects both end of stream
                    // and lengths below 10.
                    if ( countInMessage >= STATUS_REQUEST_RESPONSE_LENGTH
                         &&  countInMessage <= 255 ) {


                      Tracer.trace( 4, className,
                                    "serialEvent()",
                                    "'countInMessage' (message length): " + countInMessage );

                      // Here both sides include the two header bytes already read, so this is the
                      // same test as remaining bytes against countInMessage minus 2, which the
                      // fresh counts in the wait below use.
                      if( bytesAvail < countInMessage ) {
                        // wait until the rest of the expected message is available
                        Tracer.trace( 4, className,
                                      "serialEvent()",
                                      "waiting for at least " + (countInMessage-2) + " available (already read 2)..." );
                        for( int n=0;n<numFullTries;n++ ) {
                          if( ((bytesAvail = getInputStream().available()) < (countInMessage-2)) ) {
                            try {
                              Thread.sleep( millis );
                            } catch (InterruptedException e ) {
                              break;
                            }
                          } else {
                            break;
                          }
                        }
                        if( bytesAvail < (countInMessage-2) ) {
                          // flush the stream
                          Tracer.trace( 4, className,
                                        "serialEvent()",
                                        "*** ERROR: only " + bytesAvail + " bytes available; flushing input stream." );
                          getInputStream().skip(getInputStream().available());
                          break;
                        } else {
                          Tracer.trace( 4, className,
                                        "serialEvent()",
                                        "count available from stream: " + bytesAvail );
                        }
                      }

                      // This local array shadows the statusBytes field. It always takes exactly
                      // eight bytes, and processIncomingDeviceMessage later copies it into the
                      // field.
                      byte[] statusBytes = new byte[STATUS_REQUEST_RESPONSE_LENGTH-2];
                      for( int indx = 0; indx < statusBytes.length; indx++ ) {
                        statusBytes[indx] = (byte)getInputStream().read();
                      }

                      // A length of 13 gives 3 data bytes; a length of 10 gives an empty array.
                      byte[] dataBytes = new byte[ countInMessage - STATUS_REQUEST_RESPONSE_LENGTH ];
                      for( int indx = 0; indx < dataBytes.length; indx++ ) {
                        dataBytes[indx] = (byte)getInputStream().read();
                      }

                      // dump to tracer
                      if( Tracer.getTraceLevel() >= 3 ) {
                        // Hex dump for tracing. Each byte is masked to 0 to 255 and padded to two
                        // digits, so 0x05 prints as 05 and 0xA3 as a3.
                        StringBuffer status = new StringBuffer("status (hex): [");
                        for( int j = 0; j < statusBytes.length; j++ ) {
                          if( j != 0 ) status.append(" ");
                          if( (statusBytes[j] & 0xF0) == 0 ) status.append( "0" ); // pad high-order zeros to 2 places
                          status.append(Integer.toHexString(statusBytes[j]&0xFF)); // need 2 mask out sign bits
                        }
                        status.append("]");
                        Tracer.trace( 1, className,
                                      "serialEvent()",
                                      status.toString() );
                        StringBuffer data = new StringBuffer("data (hex)  : [");
                        for( int j = 0; j < dataBytes.length; j++ ) {
                          if( j != 0 ) data.append(" ");
                          if( (dataBytes[j] & 0xF0) == 0 ) data.append( "0" ); // pad high-order zeros to 2 places
                          data.append(Integer.toHexString(dataBytes[j]&0xFF)); // need 2 mask out sign bits
                        }
                        data.append("]");
                        Tracer.trace( 1, className,
                                      "serialEvent()",
                                      data.toString() );
                      }

                      // send to processing methods
                      processIncomingDeviceMessage( statusBytes, dataBytes );

                    } else {
                      Tracer.trace( 3, className,
                                    "serialEvent()",
                                    "*** ERROR: 2nd byte failed validation (it's outside range 10-255); flushing input stream." );
                      // A bad length byte flushes the stream, dropping this frame and anything
                      // queued behind it.
                      getInputStream().skip(getInputStream().available());
                      break;
                    }

                  } else {
                    Tracer.trace( 4, className,
                                  "serialEvent()",
                                  "*** ERROR: 1st byte failed validation (it's not 0); flushing input stream." );
                    getInputStream().skip(getInputStream().available());
                    break;
                  }
                }

            } // end of 'try' block
            catch (IOException e) {
               // A read failure ends this event's parsing after a trace; bytes already consumed
               // are not restored.
               Tracer.trace( 4, className, "serialEvent()", "*** ERROR: IOException while reading input stream." );
            }
       catch( Exception ex ) {
         // Any other exception, including one thrown by an event listener reached through the
         // processing methods, is traced here and does not leave serialEvent.
         Tracer.trace( 4, className,
             "serialEvent()",
             "*** ERROR: Exception: " + ex.getMessage() );
       }
        break;
      default:
        break;
    }  // end switch()

    Tracer.trace( 4, className, "serialEvent()", "Exit" );
  }

  /**
   * Verify connection.
   */
  private void verifyConnection() throws JposException {
    boolean printerNotAlive = true;
    int tries = 0;
    boolean tryAgain = true;

    Tracer.trace(4, className,
      "verifyConnection()", "Entry" );

    // Attempt to receive ID of printer.
    while(tryAgain && tries < 4) {
      // Up to four attempts. Each one writes REQUEST_PRINTER_ID and waits 500 ms on
      // printerIdEvent, and a timeout moves straight on to the next attempt.
      tries++;

      write(REQUEST_PRINTER_ID);

      int timeout = 500;
      Tracer.trace(1, className,
      "verifyConnection()", "waiting for printerId event..." );
      // waitForSet returns at once if printerIdEvent is still set from an earlier response. In
      // that case the check below sees the deviceInfoType parsed last.
      long rc = printerIdEvent.waitForSet(timeout);
      if (rc == JPOS_E_TIMEOUT) {
        Tracer.trace(1, className,
          "verifyConnection()", "waitForSet(" +
                timeout + ") timed out" );
        continue;
      }

      // Only this type byte counts as a live device. Any other value sends a command, sleeps 1.5
      // seconds and retries; after four failed attempts JPOS_E_NOHARDWARE is thrown.
      if(deviceInfoType == (byte)0x30) {
        printerNotAlive = false;

        // Set the device is online.
        deviceOnline.set();
        tryAgain = false;
      }
      else {
        write("");

        // give printer a chance to finish whatever was begun when we got the bad response
        try {
          Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        tryAgain = true;
      }
    }

    if(printerNotAlive) {
      throw new JposException(JPOS_E_NOHARDWARE);
    }

    Tracer.trace(4, className,
      "verifyConnection()", "Exit" );
  }

  /**
   * Reads one frame directly from the input stream: the first ten bytes as header and status, then
   * the payload for whichever MCT, MICR or printer ID flag is set. It then runs the same error and
   * status checks as processIncomingDeviceMessage.
   */
  private void processStatus() {
    byte[] readData = new byte[1000];
    int bytesRead = 0;
    long bytesCount = 0;

    long bytesToRead = 0;

    Tracer.trace(4, className, "processStatus()", "Entry");

    getInputStream();

    try{

      int i;

      for (i = 0; i< STATUS_REQUEST_RESPONSE_LENGTH;) {
        int currByte = getInputStream().read();
        if ( bytesToRead != -1 ) {
          readData[i] = (byte)(currByte);
          i++;
        }

      }
      bytesRead = i;
          Tracer.trace(3, className, "processStatus()", "processStatus:read length = " + bytesRead);
      Tracer.trace(4, className, "processStatus()", "processStatus:bytes read : ");
      for (i=0; i<bytesRead; i++) {
        Tracer.trace(4, className, "processStatus()", "read" + Integer.toHexString(readData[i]));
      }

    } catch (IOException e) {
      Tracer.trace(1, className, "processStatus()", "processStatus:read exception");
    }

    if ( bytesRead >= STATUS_REQUEST_RESPONSE_LENGTH ) {
      // readData[1] is the frame's length byte, so bytesToRead is the data length after the ten
      // header and status bytes; a length of 15 gives 5.
      bytesToRead = readData[1] - STATUS_REQUEST_RESPONSE_LENGTH;
      bytesCount = bytesToRead - STATUS_REQUEST_RESPONSE_LENGTH;
          Tracer.trace(3, className, "processStatus()", "bytesToRead =" + bytesToRead);
      Tracer.trace(4, className, "processStatus()", "bytesCount  =" + bytesCount);
    } else {
      bytesToRead = 0;
      bytesCount = 0;
    }

    if( bytesRead >= STATUS_REQUEST_RESPONSE_LENGTH ) {
      // save previous status bytes
      System.arraycopy(statusBytes, 0, prevStatusBytes, 0, 8 );

      // set new status bytes, skipping the leading 0 byte and the size byte
      System.arraycopy(readData, 2, statusBytes, 0, 8 );

      Tracer.trace( 4, className, "processStatus()", "status bytes : " );
      for(int i = 0; i < statusBytes.length; i++) {
        Tracer.trace( 4, className, "processStatus()", Integer.toHexString(statusBytes[i]) );
      }


      Tracer.trace( 4, className, "processStatus()",
        "Status Byte 2 = " + Integer.toHexString(statusBytes[STATUS_BYTE_2]) );

      // Process status bytes.

      if (statusBytes[STATUS_BYTE_5] != 0x00) {

        Tracer.trace( 4, className, "processStatus()",
          "Status Byte 5 = " + Integer.toHexString(statusBytes[STATUS_BYTE_5]) );

            // Check if we need to remove lines from our queue
          if ((statusBytes[STATUS_BYTE_5] & STATUS5_EC_LEVEL_AVAILABLE) ==
                   STATUS5_EC_LEVEL_AVAILABLE) {
        removePrintedLinesFromQueue();
          }

          // MCT is available to be read.
          if ((statusBytes[STATUS_BYTE_5] & STATUS5_MCT_AVAILABLE) ==
                   STATUS5_MCT_AVAILABLE) {

        byte[] responseBuffer = new byte[30];
        int indx = 0;
        try {
        while( indx < bytesToRead ) {
          int responseByte = getInputStream().read();

          if ( responseByte != -1) {
            responseBuffer[indx] = (byte)(responseByte);
            indx++;
          }
        }
        }
        catch(IOException e) {
          ;
        }

          Tracer.trace( 4, className, "processStatus()",
                      "MCT Data Available (" +
                Integer.toHexString(responseBuffer[0]) + "." +
                Integer.toHexString(responseBuffer[1]) + ")");

        // first two bytes are A or S
        if(responseBuffer[0] == 0x41 && responseBuffer[1] == 0x41) {
          removePrintedLinesFromQueue();
        }
        else {
          // command was S S -- transparent mode command --
          if(responseBuffer[0] == 0x53 && responseBuffer[1] == 0x53) {
            mctAvailable.set();
          }

        }

          }


          // MICR data available flag.
          if ((statusBytes[STATUS_BYTE_5] & STATUS5_MICR_DATA_AVAILABLE) ==
            STATUS5_MICR_DATA_AVAILABLE) {

            Tracer.trace( 4, className, "processStatus()",
        "MICR Data Available flag set" );

            readMicrData(bytesToRead);
          }

          // Printer ID or extended address response.
          if ((statusBytes[STATUS_BYTE_5] & STATUS5_PRINTER_ID_AVAILABLE) ==
            STATUS5_PRINTER_ID_AVAILABLE) {

            Tracer.trace( 4, className, "processStatus()",
              "Printer ID Available... reading");

            // Read printer info into class buffer variable.
            int i = 0;
          try{
                while( i < bytesToRead ) {
          int responseByte = getInputStream().read();
          if ( responseByte != -1 ) {
                  deviceInfo[i] = (byte)(responseByte);
                  i++;
          }
                }
                if( i >= bytesToRead ) {
                  Tracer.trace( 4, className, "processStatus()",
                  "PrinterID read : ");
                  for( int j=0; j<i; j++){
                    Tracer.trace( 4, className, "processStatus()",Integer.toHexString( deviceInfo[j]));
                  }
                  deviceInfoType = deviceInfo[DEVICE_INFO_1];
                  deviceInfoId   = deviceInfo[DEVICE_INFO_2];
                  deviceFeatures = deviceInfo[DEVICE_INFO_3];
                  deviceFeatures2 = deviceInfo[DEVICE_INFO_4];


                  if((deviceFeatures & DEVINFO3_MICR_PRESENT) ==
                     DEVINFO3_MICR_PRESENT) {
                    micrPresent = true;
                    Tracer.trace( 4, className, "processStatus()",
                        "Micr Present");
                  } else {
                    micrPresent = false;
                  }

                  if((deviceFeatures & DEVINFO3_FLIPPER_PRESENT) ==
                     DEVINFO3_FLIPPER_PRESENT) {
                    flipperPresent = true;
                    Tracer.trace( 4, className, "processStatus()",
                                  "Flipper present");
                  } else {
                    flipperPresent = false;
                  }

                  if((deviceFeatures2 & DEVINFO4_58MM) == DEVINFO4_58MM) {
                    narrowPaper = true;
                    Tracer.trace( 4, className, "processStatus()",
                                  "Narrow Paper");
                  } else {
                    narrowPaper = false;
                  }

                  Tracer.trace( 4, className, "processStatus()",
                            "Info: id=0x" + Integer.toHexString(deviceInfoType) +
                            ", type=0x" + Integer.toHexString(deviceInfoId) +
                            ", feat=0x" + Integer.toHexString(deviceFeatures) +
                            ", micr=" + micrPresent +
                            ", flip=" + flipperPresent +
                            ", Narrow=" + narrowPaper);
                } else {
                  Tracer.trace( 4, className, "processStatus()",
                            "Printer info not read" );
                  deviceInfoType = 0;
                  deviceInfoId = 0;
                  deviceFeatures = 0;
                  micrPresent = false;
                  flipperPresent = false;
                  narrowPaper = false;
                }

                // Signal that we have the printer ID.
                printerIdEvent.set();
           } catch (IOException e){
           }
          }
        }

    checkErrorConditions();
    checkStatus();

  }  else {
    Tracer.trace( 1, className, "processStatus()",
                      "Write failed" );
      }


    Tracer.trace( 4, className, "processStatus()",
      "Exit" );
  }

  /**
   * Receives one frame's eight status bytes and its data bytes from serialEvent. At trace level 3
   * it decodes every bit for the trace. It then moves the saved status into prevStatusBytes, acts
   * on the data flags in status byte 5, and finishes with checkErrorConditions and checkStatus.
   */
  private void processIncomingDeviceMessage(byte[] statusBytes, byte[] dataBytes) {

    Tracer.trace( 4, className,
           "processIncomingDeviceMessage()",
           "Entry" );

    // Status byte 1 (offset 0)
          if(Tracer.getTraceLevel() >= 3) {
            // Everything in this block only writes traces, and it runs only at trace level 3 or
            // above; no state changes here.
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 1: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_1]) );

            if ((statusBytes[STATUS_BYTE_1] & STATUS1_COMMAND_COMPLETE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  command complete (0x01)" );
            }

            if ((statusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_RIGHT_HOME) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  receipt right home (0x02)" );
            }
            if ((statusBytes[STATUS_BYTE_1] & STATUS1_LEFT_HOME) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  receipt left home (0x04)" );
            }
            if ((statusBytes[STATUS_BYTE_1] & STATUS1_RIGHT_HOME) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document right home (0x08)" );
            }
            if ((statusBytes[STATUS_BYTE_1] & STATUS1_COVER_OPEN) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  ribbon cover open (0x20)" );
            }
            if ((statusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  paper cover open or receipt station out of paper (0x40)" );
            }
            // ~0x7F keeps bit 7 together with all the sign-extension bits, so the result is
            // nonzero exactly when the byte's top bit is set.
            if ((statusBytes[STATUS_BYTE_1] & ~0x7F) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  command reject (0x80)" );
            }

            // Status byte 2 (offset 1)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 2: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_2]) );

            // The three sensor bits of byte 2 are traced as active when clear, unlike the other
            // bits. checkSlipStatus reads document ready the same way.
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_DOCUMENT_READY) == 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document ready (!0x01)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_FRONT_SENSOR) == 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document under front sensor (!0x02)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_TOP_SENSOR) == 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document under top sensor (!0x04)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_HELD) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  buffer held (0x10)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_OPEN_THROAT_POSITION) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  open throat position (0x20)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_EMPTY) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  buffer empty (0x40)" );
            }
            if ((statusBytes[STATUS_BYTE_2] & ~0x7F) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  buffer full (0x80)" );
            }

            // Status byte 3 (offset 2)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 3: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_3]) );

            if ((statusBytes[STATUS_BYTE_3] & STATUS3_MEMORY_FULL) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  memory sector full (0x01)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & STATUS3_HOME_ERROR) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  home error (0x02)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & STATUS3_DOCUMENT_FEED_ERROR) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document error (0x04)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & STATUS3_FLASH_EPROM_LOAD_ERROR) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  flash or mct load error (0x08)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & STATUS3_FLASH_STORAGE_FULL) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  user flash sector full (0x20)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & STATUS3_FIRMWARE_ERROR) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  microcode crc error (0x40)" );
            }
            if ((statusBytes[STATUS_BYTE_3] & ~0x7F) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  line has printed, or erase flash sector or flip check command complete (0x80)" );
            }

            // Status byte 4 (offset 3)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 4: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_4]) +
           " (EC Level " + statusBytes[STATUS_BYTE_4] + ")" );

            // Status byte 5 (offset 4)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 5: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_5]) );

            if ((statusBytes[STATUS_BYTE_5] & STATUS5_PRINTER_ID_AVAILABLE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  printer id or extended address response (0x01)" );
            }
            if ((statusBytes[STATUS_BYTE_5] & STATUS5_EC_LEVEL_AVAILABLE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  EC Level response (0x02)" );
            }
            if ((statusBytes[STATUS_BYTE_5] & STATUS5_MICR_DATA_AVAILABLE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  MICR read response (0x04)" );
            }
            if ((statusBytes[STATUS_BYTE_5] & STATUS5_MCT_AVAILABLE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  MCT read response (0x08)" );
            }
            if ((statusBytes[STATUS_BYTE_5] & STATUS5_FLASH_DATA_AVAILABLE) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  user flash read response (0x10)" );
            }

            // Status byte 6 (offset 5)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 6: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_6]) +
           " (line count " + statusBytes[STATUS_BYTE_6] + ")" );

            // Status byte 7 (offset 6)
            Tracer.trace( 3, className,
           "processDeviceMessage()",
           "Status Byte 7: 0x" + Integer.toHexString(statusBytes[STATUS_BYTE_7]) );

            if ((statusBytes[STATUS_BYTE_7] & STATUS7_CASHDRAWER_OPEN) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  cash drawer status (0x08)" );
            }
            if ((statusBytes[STATUS_BYTE_7] & STATUS7_KEY_PRESSED) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  print key pressed (0x10)" );
            }
            if ((statusBytes[STATUS_BYTE_7] & STATUS7_DOCUMENT_STATION_SELECTED) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document insert station selected (0x40)" );
            }
            if ((statusBytes[STATUS_BYTE_7] & ~0x7F) != 0) {
              Tracer.trace( 3, className,
             "processDeviceMessage()",
             "  document feed error (0x80)" );
            }
          }

    // save previous status values for later comparison to find out what changed with latest incoming message
    System.arraycopy( this.statusBytes, 0, prevStatusBytes, 0, 8 );
    // This shift has to come before the checks below. checkErrorConditions and checkStatus act
    // only where statusBytes and prevStatusBytes differ, so skipping it would miss or repeat
    // transitions.
    System.arraycopy( statusBytes, 0, this.statusBytes, 0, 8 );

    // Check if we need to remove lines from our queue
    if( (statusBytes[STATUS_BYTE_5] & STATUS5_EC_LEVEL_AVAILABLE) ==
         STATUS5_EC_LEVEL_AVAILABLE) {
      // Each EC level response pops printed lines from sentQueue, up to and including the next one
      // with a nonzero output ID.
      removePrintedLinesFromQueue();
    }

    // MCT is available to be read.
    if ((statusBytes[STATUS_BYTE_5] & STATUS5_MCT_AVAILABLE) ==
         STATUS5_MCT_AVAILABLE) {

      // first two bytes are A or S
      if(dataBytes[0] == 0x41 && dataBytes[1] == 0x41) {
        // Two leading 0x41 bytes are handled like an EC level response and pop printed lines. Two
        // 0x53 bytes instead release the writer blocked in writeSyncData. A payload shorter than
        // two bytes throws here, and serialEvent traces the exception.
        removePrintedLinesFromQueue();
      }
      else {
        // command was S S -- transparent mode command --
        if(dataBytes[0] == 0x53 && dataBytes[1] == 0x53) {
          mctAvailable.set();
        }

      }

    }

    // MICR data available flag.
    if ((statusBytes[STATUS_BYTE_5] & STATUS5_MICR_DATA_AVAILABLE) ==
      STATUS5_MICR_DATA_AVAILABLE) {

      Tracer.trace( 4, className, "processStatus()",
        "MICR Data Available flag set" );

      // A MICR payload is used only when requestMicrData raised the flag; an unsolicited one is
      // ignored and fires no event.
      if (fMicrReadRequested) {

        // Reset the flag first, we're gonna interpret the payload now.
        fMicrReadRequested=false;
        micrData =  new StringBuffer();
        int buffLen = dataBytes.length;
        // 1st byte is signal level value, followed by MICR data

        if ((buffLen > 1)) {
          // The first data byte is the signal level, sign-extended from byte to long, and each
          // remaining byte becomes one char. Example: the payload 0x05 0x31 0x32 gives level 5 and
          // the two characters "12".
          micrSignalLevel = dataBytes[0];
            for( int i = 1; i < dataBytes.length; i++ ) {
              micrData.append( (char)dataBytes[i] );
            }
              // set flag to indicate that Micr data is available
            fMicrDataAvailable = true;
        }
        else{
          // Nothing was read in except the signal level
          fMicrDataAvailable = false;
        }

      // Data has been read in - signal.
    micrDataEvent.set();
    // The same event type fires whether or not MICR characters were received. Listeners tell the
    // cases apart through the public micrData buffer, which is empty on failure.
    IBM4610Event notifyRead = new IBM4610Event(this, 1);
    fireEvent(notifyRead);
      }
    }
    // Printer ID or extended address response.
    if ((statusBytes[STATUS_BYTE_5] & STATUS5_PRINTER_ID_AVAILABLE) ==
      STATUS5_PRINTER_ID_AVAILABLE) {

      Tracer.trace( 4, className, "processStatus()",
        "Printer ID Available... reading");

      // Read printer info into class buffer variable.
      int buffLen = dataBytes.length;

      // A response with fewer than five data bytes leaves the previous device info in place, yet
      // printerIdEvent is still set below. Any data bytes beyond five are ignored.
      if(buffLen >= 5)
      {
        System.arraycopy(dataBytes, 0, deviceInfo, 0, 5);

        deviceInfoType = deviceInfo[DEVICE_INFO_1];
        deviceInfoId   = deviceInfo[DEVICE_INFO_2];
        deviceFeatures = deviceInfo[DEVICE_INFO_3];
        deviceFeatures2 = deviceInfo[DEVICE_INFO_4];

        // Example: deviceInfo[2] = 0x01 and deviceInfo[3] = 0x01 give micrPresent and narrowPaper
        // true and flipperPresent false.
        if((deviceFeatures & DEVINFO3_MICR_PRESENT) == DEVINFO3_MICR_PRESENT) {
          micrPresent = true;
        } else {
          micrPresent = false;
        }
        if((deviceFeatures & DEVINFO3_FLIPPER_PRESENT) == DEVINFO3_FLIPPER_PRESENT) {
          flipperPresent = true;
        } else {
          flipperPresent = false;
        }
        if((deviceFeatures2 & DEVINFO4_58MM) == DEVINFO4_58MM) {
          narrowPaper = true;
          Tracer.trace( 4, className, "processStatus()",
        "Narrow Paper");
        } else {
          narrowPaper = false;
        }

        Tracer.trace( 4, className, "processStatus()",
          "Info: id=0x" + Integer.toHexString(deviceInfoType) +
          ", type=0x" + Integer.toHexString(deviceInfoId) +
          ", feat=0x" + Integer.toHexString(deviceFeatures) +
          ", micr=" + micrPresent +
          ", flip=" + flipperPresent +
          ", narrow=" + narrowPaper);
      }

      // Signal that we have the printer ID.
      Tracer.trace( 4, className, "processIncomingDeviceMessage()",
        "Setting printerIdEvent");

      printerIdEvent.set();

    }

    // Check status bytes for errors and state changes
    checkErrorConditions();
    // checkErrorConditions runs first, so error semaphores such as slipFeedErrorEvent are already
    // updated when the slip and station events for the same frame fire.
    checkStatus();

    Tracer.trace( 4, className, "processIncomingDeviceMessage()", "Exit" );
  }


  /**
   * Each test acts only when a bit differs between prevStatusBytes and statusBytes, so a condition
   * that persists across frames is handled once. On a change it sets or clears the matching flag
   * or semaphore.
   */
  private void checkErrorConditions() {

    Tracer.trace( 4, className, "checkErrorConditions()", "Entry" );

    // Don't trace any activity unless status bit changes.

    // Check receipt empty.
    // Status is byte 1 (offset 0), bit 0x40.
    if(((statusBytes[0] & 0x40) == 0x40) !=
       ((prevStatusBytes[0] & 0x40) == 0x40)) {
      // checkReceiptStation reads both status arrays itself to tell which way the bit moved.
      checkReceiptStation();
    }

    // Check memory sector full.
    // Status is byte 3 (offset 2), bit 0x01.
    if(((statusBytes[2] & 0x01) == 0x01) !=
       ((prevStatusBytes[2] & 0x01) == 0x01)) {
      if((statusBytes[2] & 0x01) == 0x01) {
        fMemoryFullError=true;
        Tracer.trace( 2, className, "checkErrorConditions()", "Memory Full" );
      }
      else {
        fMemoryFullError = false;
      }
    }

    // Check home error.
    // Status bit is byte 3 (offset 2), bit 0x02.
    if(((statusBytes[2] & 0x02) == 0x02) !=
       ((prevStatusBytes[2] & 0x02) == 0x02)) {
      if((statusBytes[2] & 0x02) == 0x02) {
        // homeErrorEvent and slipFeedErrorEvent are set while their bit is on and reset when it
        // clears, so they can be read as level signals.
        homeErrorEvent.set();
    Tracer.trace( 2, className, "checkErrorConditions()", "Home Error" );
      }
      else {
        homeErrorEvent.reset();
      }
    }

    // Check document feed error.
    // Status bit is byte 3 (offset 2), bit 0x04.
    if(((statusBytes[2] & 0x04) == 0x04) !=
       ((prevStatusBytes[2] & 0x04) == 0x04)) {
      if((statusBytes[2] & 0x04) == 0x04) {
        slipFeedErrorEvent.set();
    Tracer.trace( 2, className, "checkErrorConditions()", "DocumentFeedError" );
      }
      else {
        slipFeedErrorEvent.reset();
      }
    }

    // Check flash eprom load error.
    // Status bit is byte 3 (offset 2), bit 0x08.
    if(((statusBytes[2] & 0x08) == 0x08) !=
       ((prevStatusBytes[2] & 0x08) == 0x08)) {
      if((statusBytes[2] & 0x08) == 0x08) {
        fFlashEPROMError = true;
    Tracer.trace( 2, className, "checkErrorConditions()", "FlashEPROMLoadError" );
      }
      else {
        fFlashEPROMError = false;
      }
    }

    // Check flash storage full error.
    // Status bit is byte 3 (offset 2), bit 0x20.
    if(((statusBytes[2] & 0x20) == 0x20) !=
       ((prevStatusBytes[2] & 0x20) == 0x20)) {
      if((statusBytes[2] & 0x20) == 0x20) {
        fFlashFullError = true;
    Tracer.trace( 2, className, "checkErrorConditions()", "FlashStorageFull" );
      }
      else {
        fFlashFullError = false;
      }
    }

    // Check for firmware error.
    // Status bit is byte 3 (offset 2), bit 0x40.
    if(((statusBytes[2] & 0x40) == 0x40) !=
       ((prevStatusBytes[2] & 0x40) == 0x40)) {
      if((statusBytes[2] & 0x40) == 0x40) {
        fFirmwareError = true;
    Tracer.trace( 2, className, "checkErrorConditions()", "FirmwareError" );
      }
      else {
        fFirmwareError = false;
      }
    }

    // Check MICR or flipper error.
    // Status bit is byte 7 (offset 6), bit 0x80.
    if(((statusBytes[6] & 0x80) == 0x80) !=
       ((prevStatusBytes[6] & 0x80) == 0x80)) {
      // A MICR-or-flipper error ends a pending MICR read as empty: micrData is replaced with an
      // empty buffer and micrDataEvent is released, but unlike a MICR response no listener event
      // fires. The bit turning off does nothing.
      if((statusBytes[6] & 0x80) == 0x80) {
        // Only matters while a Micr read is pending
        if(fMicrReadRequested) {

          // Reset Micr requested flag.
          fMicrReadRequested = false;

          // Indicate there wasn't any Micr data.
          micrData = null;
          micrData =  new StringBuffer();
          fMicrDataAvailable = false;

          // Notify anyone waiting for Micr data.
          micrDataEvent.set();
        }
      }
    }

    Tracer.trace( 4, className, "checkErrorConditions()", "Exit" );
  }

  /**
   * Handles the non-error transitions for one frame, each guarded by a changed bit. The boolean
   * flags mirror device state, so semaphores move only on real transitions.
   */
  private void checkStatus() {

    Tracer.trace(4, className, "checkStatus()", "Entry");

    // Don't trace any activity unless status bit changes.

    // check front cover
    if(((statusBytes[0] & (byte)0x20) == (byte)0x20) != ((prevStatusBytes[0] & (byte)0x20) == (byte)0x20)) {

      // checkFrontCoverStatus relies on the shared coverOpen flag, so it fires nothing if
      // checkReceiptStation already marked the cover open.
      checkFrontCoverStatus();
    }
    Tracer.trace(4, className, "checkStatus()", "1");

    // check slip status

    if((((statusBytes[1] & 0x02) == 0x02) != ((prevStatusBytes[1] & 0x02) == 0x02)) ||
      (((statusBytes[1] & 0x04) == 0x04) != ((prevStatusBytes[1] & 0x04) == 0x04)) ||
      (((statusBytes[1] & 0x01) == 0x01) != ((prevStatusBytes[1] & 0x01) == 0x01))) {
      // A change in the document-ready, front or top sensor bit recomputes the slip state.
      checkSlipStatus();
    }
    Tracer.trace(4, className, "checkStatus()", "2");

    // Check cash drawer open status.
    // Stored in byte 7 in status block.
    // Bit mask is 0x08.
    if(((statusBytes[6] & (byte)0x08) == (byte)0x08) != ((prevStatusBytes[6] & (byte)0x08) == (byte)0x08)) {
      checkCashDrawerStatus();

    }
    Tracer.trace(4, className, "checkStatus()", "3");

    // check open throat position
    // status byte 2, 0x20
    if(((statusBytes[1] & (byte)0x20) == (byte)0x20) != ((prevStatusBytes[1] & (byte)0x20) == (byte)0x20)) {

      if((statusBytes[1] & (byte)0x20) == (byte)0x20) {
        fThroatOpen = true;
      }
      else {
        fThroatOpen = false;
      }
    }
    Tracer.trace(4, className, "checkStatus()", "4");

    // check buffer held
    //  bit 0x10
    if(((statusBytes[1] & (byte)0x10) == (byte)0x10) != ((prevStatusBytes[1] & (byte)0x10) == (byte)0x10)) {
      if((statusBytes[1] & (byte)0x10) == (byte)0x10) {

        // only fire an event on a state of change
        if(!fBufferHeld) {
          fBufferHeld = true;
          // bufferHeldEvent is set on both the held and the released transition, so it marks only
          // that a change happened; the direction is in fBufferHeld.
          bufferHeldEvent.set();
        }
      }
      else {

        // only fire an event on a state of change
        if(fBufferHeld) {
          fBufferHeld = false;
          bufferHeldEvent.set();
        }
      }

    }
    Tracer.trace(4, className, "checkStatus()", "5");

    // Check if buffer is empty.
    // Status byte 2 (offset 1); Bit mask 0x40.
    if(((statusBytes[1] & (byte)0x40) == (byte)0x40) != ((prevStatusBytes[1] & (byte)0x40) == (byte)0x40)) {
      if((statusBytes[1] & (byte)0x40) == (byte)0x40) {

        // only fire an event on a state of change
        if(!fBufferEmpty) {
          fBufferEmpty = true;
          // bufferEmptyEvent follows the empty bit as a level: set when the buffer drains and
          // reset when data arrives.
          bufferEmptyEvent.set();
        }
      }
      else {

        // only fire an event on a state of change
        if(fBufferEmpty) {
          fBufferEmpty = false;
          bufferEmptyEvent.reset();
        }


      }
    }
    Tracer.trace(4, className, "checkStatus()", "6");

    // Check if buffer is full.
    // Status byte 2 (offset 1); Bit mask  0x80.
    if(((statusBytes[1] & (byte)0x80) == (byte)0x80) != ((prevStatusBytes[1] & (byte)0x80) == (byte)0x80)) {
      if((statusBytes[1] & (byte)0x80) == (byte)0x80) {

        // only fire an event on a state of change
        if(!fBufferFull) {
          fBufferFull = true;
          // Full and not-full are kept opposite, so each transition resets one semaphore and sets
          // the other.
          bufferNotFullEvent.reset();
          bufferFullEvent.set();
        }
      }
      else {

        // only fire an event on a state of change
        if(fBufferFull) {
          fBufferFull = false;
          bufferFullEvent.reset();
          bufferNotFullEvent.set();
        }

      }
    }
    Tracer.trace(4, className, "checkStatus()", "7");

    // Check erase complete.
    // The status bit is byte 3 (offset 2); Bit Mask 0x80.
    // Used for both Erase Completed and Flip Check Completed
    if(((statusBytes[2] & (byte)0x80) == (byte)0x80) != ((prevStatusBytes[2] & (byte)0x80) == (byte)0x80)) {

      // A rising edge of this shared bit completes a pending erase if there is one, and a pending
      // flip check only otherwise, so one edge never signals both. A falling edge does nothing.
      if((statusBytes[2] & (byte)0x80) == (byte)0x80) {

        //check erase complete
        if(!fEraseComplete) {
          fEraseComplete = true;
          eraseCompleteEvent.set();
        }
        else {

          //check flip complete
          if(!fFlipCheckComplete) {
            fFlipCheckComplete = true;
            Tracer.trace( 2, className, "checkErrorConditions()", "FlipCheckComplete" );
            flipCheckCompleteEvent.set();
          }
        }

      }
    }
    Tracer.trace(4, className, "checkStatus()", "8");

    // Check slip station selected.
    // Status byte 7 (offset 6), bit 0x40.
    if(((statusBytes[6] & (byte)0x40) == (byte)0x40) !=
       ((prevStatusBytes[6] & (byte)0x40) == (byte)0x40)) {
      // The station-select bit turning on sets slipStationSelectedEvent; turning off sets
      // receiptStationSelectedEvent. Neither is reset here, so each stays set after its first
      // transition.
      if((statusBytes[6] & (byte)0x40) == 0x40) {
        if(!fSlipStationSelected) {
          fSlipStationSelected = true;
          slipStationSelectedEvent.set();
        }
      }
      else {
        if(fSlipStationSelected) {
          fSlipStationSelected = false;
          receiptStationSelectedEvent.set();
        }
      }
    }

    Tracer.trace( 4, className, "checkStatus()", "Exit" );
  }

  /**
   * In the shown code only checkErrorConditions calls this, and only when the receipt-empty bit
   * changed. It makes receiptEmptyEvent follow the bit and reuses the cover-open and cover-OK
   * event types for the transition.
   */
  private void checkReceiptStation() {

    Tracer.trace( 4, className, "checkReceiptStation()", "Entry" );

    // Check receipt empty.
    if((statusBytes[0] & 0x40) == 0x40) {
      // No paper!
      receiptEmptyEvent.set();

      // This only matters if we didn't know there wasn't paper.
      if((prevStatusBytes[0] & 0x40) != 0x40) {
      // Because the caller runs this only on a change, the previous bit is always the opposite
      // here, so each call fires exactly one of the two events.
      Tracer.trace( 2, className, "checkReceiptStation()", "CoverOpen" );
        coverOpen = true;
        IBM4610Event notifyCoverOpen = new IBM4610Event(this, 2);
    fireEvent(notifyCoverOpen);
      }
    }
    else {
      // Have paper.
      receiptEmptyEvent.reset();

      // This only matters if there was no paper before.
      if((prevStatusBytes[0] & 0x40) == 0x40) {
        // Clearing coverOpen here lets a later front-cover opening fire again from
        // checkFrontCoverStatus.
        coverOpen = false;
        IBM4610Event notifyCoverOk = new IBM4610Event(this, 3);
        fireEvent(notifyCoverOk);
      }
    }
    Tracer.trace( 4, className, "checkReceiptStation()", "Exit" );
  }
  /**
   * Fires cover-open or cover-OK only when the 0x20 bit disagrees with coverOpen.
   * checkReceiptStation writes the same flag, which prevents a second identical event.
   */
  private void checkFrontCoverStatus() {

        Tracer.trace(4, className, "checkFrontCoverStatus()", "Entry");

        // Check cover open; status byte offset 0, mask 0x20
        if((statusBytes[0] & (byte)0x20) == (byte)0x20) {

            if(!coverOpen) {
                coverOpen = true;
                IBM4610Event notifyCoverOpen = new IBM4610Event(this, 2);
                fireEvent(notifyCoverOpen);
                Tracer.trace(2, className, "checkFrontCoverStatus()", "CoverOpen");
            }
        }
        else {
            // Cover is closed.
            if(coverOpen) {
                coverOpen = false;
                IBM4610Event notifyCoverOk = new IBM4610Event(this, 3);
                fireEvent(notifyCoverOk);
                Tracer.trace(2, className, "checkFrontCoverStatus()", "Cover OK");
            }
        }

        Tracer.trace(4, className, "checkFrontCoverStatus()", "Exit");
    }

    /**
     * Fires an event only when the slip state actually changes.
     */
    private void checkSlipStatus() {

        checkSlipStatus(false);

    }

    // Updates the slip status from the status bytes and fires an event
    // when the status changed or when fireEventRegardless is set.
    public void checkSlipStatus(boolean fireEventRegardless) {

        // newState records whether slipStatus moved. fireEventRegardless lets a caller announce
        // the current state again even when it has not changed.
        boolean newState = false;

        Tracer.trace( 4, className, "checkSlipStatus(" + fireEventRegardless + ")", "Entry" );

        // Order decides: a clear document-ready bit always means READY; otherwise front and top
        // bits both set mean EMPTY; any other mix is INSERTED. Example: 0x06 gives READY, 0x07
        // gives EMPTY and 0x03 gives INSERTED.
        if(((1 & statusBytes[1]) == (byte)0x00)) {
          if(slipStatus != SLIP_READY) {
            newState = true;
          }
          slipStatus = SLIP_READY;

          // update the boolean monitors
          slipReady.set(true);
          // A ready slip is also inserted, so both monitors become true and waitForSlipInserted
          // also returns for a ready slip.
          slipInserted.set(true);

          Tracer.trace( 2, className, "checkSlipStatus", "SLIP READY" );
        }

        else if((2 & statusBytes[1]) != (byte)0x00 && (4 & statusBytes[1]) != (byte)0x00)  {
          if(slipStatus != SLIP_EMPTY) {
            newState = true;
          }
          slipStatus = SLIP_EMPTY;

          slipReady.set(false);
          slipInserted.set(false);

          Tracer.trace( 2, className, "checkSlipStatus", "SLIP EMPTY" );

        }
        else {
          if(slipStatus != SLIP_INSERTED) {
            newState = true;
          }
          slipStatus = SLIP_INSERTED;
          slipReady.set(false);
          slipInserted.set(true);
          Tracer.trace( 2, className, "checkSlipStatus", "SLIP INSERTED" );
        }

        if((newState) || (fireEventRegardless))  {
          Tracer.trace( 2, className, "checkSlipStatus", "Slip Status change" );

          // The traces name event types 6, 7 and 8 as SM_SLIP_REMOVED, SM_SLIP_INSERTED and
          // SM_SLIP_READY.
          switch( slipStatus ) {

            case SLIP_EMPTY:
              Tracer.trace( 2, className, "checkSlipStatus", "firing SM_SLIP_REMOVED" );
              fireEvent(new IBM4610Event(this, 6));

              break;

            case SLIP_INSERTED:
              Tracer.trace( 2, className, "checkSlipStatus", "firing SM_SLIP_INSERTED" );
              fireEvent(new IBM4610Event(this, 7));

              break;

            case SLIP_READY:
              Tracer.trace( 2, className, "checkSlipStatus", "firing SM_SLIP_READY" );
              fireEvent(new IBM4610Event(this, 8));

              break;

            default:
              break;
          }

        }

        Tracer.trace( 4, className, "checkSlipStatus(" + fireEventRegardless + ")", "Exit" );

    }

  /**
   * One-way switch. The first call marks the drawer lines as reversed and inverts the current
   * drawer state and its two semaphores to match; later calls change nothing. No listener event
   * fires for this inversion.
   */
  public void setCDSignalsReversed() {

    /*
         polarity of cash drawer input lines reversed on comm port
     */
    if(fCdSignalsReversed==false) {

      fCdSignalsReversed = true;
      Tracer.trace( 2, className, "setCDSignalsReversed", "Cash drawer signal lines marked as reversed" );

      // invert the current drawer state
      if(fDrawerOpened) {
        fDrawerOpened = false;
        drawerIsClosedEvent.set();
        drawerIsOpenedEvent.reset();

      }
      else {
        fDrawerOpened = true;
        drawerIsOpenedEvent.set();
        drawerIsClosedEvent.reset();

      }
    }

  }

  // Check cash drawer open status.
  private void checkCashDrawerStatus() {

        Tracer.trace( 4, className,
      "checkCashDrawerStatus()", "Entry" );


    // Bit set and not reversed means open; bit set and reversed means closed; a clear bit gives
    // the opposite of each. Each branch acts only if fDrawerOpened disagrees, then swaps the two
    // drawer semaphores and fires the opened or closed event.
    if ((statusBytes[6] & STATUS7_CASHDRAWER_OPEN) == STATUS7_CASHDRAWER_OPEN) {

      if(fCdSignalsReversed==false) {

        if(fDrawerOpened==false) {
           Tracer.trace( 2, className, "checkCashDrawerStatus", "Drawer now opened" );
           fDrawerOpened = true;
           drawerIsOpenedEvent.set();
           drawerIsClosedEvent.reset();

           fireEvent(new IBM4610Event(this, 9));
        }

      }
      else {

         if(fDrawerOpened==true) {
                   Tracer.trace( 2, className, "checkCashDrawerStatus", "Drawer now closed" );
                   fDrawerOpened = false;
                   drawerIsClosedEvent.set();
                   drawerIsOpenedEvent.reset();
                   fireEvent(new IBM4610Event(this, 10));
          }
      }


    }
    else
      {

        if(fCdSignalsReversed==false) {

           if(fDrawerOpened) {
             fDrawerOpened = false;
             Tracer.trace( 2, className, "checkCashDrawerStatus", "Drawer now closed" );
             drawerIsClosedEvent.set();
             drawerIsOpenedEvent.reset();
             fireEvent(new IBM4610Event(this, 10));

           }
        }  else {

          if(!fDrawerOpened) {
            Tracer.trace( 2, className, "checkCashDrawerStatus", "Drawer now opened" );
            fDrawerOpened = true;
            drawerIsOpenedEvent.set();
            drawerIsClosedEvent.reset();
            fireEvent(new IBM4610Event(this, 9));

          }
        }
      }
    Tracer.trace( 4, className,
           "checkCashDrawerStatus()", "Exit" );
  }

  /**
   * Requests a MICR read from the printer.
   */
  public void requestMicrData() throws JposException {
    Tracer.trace(4, className,
      "requestMicrData", "Entry");
    // The flag is raised before the command goes out so that a fast reply is not treated as
    // unsolicited. If write throws, the flag stays set until the next MICR response or MICR error
    // clears it.
    fMicrReadRequested = true;

        write(REQUEST_MICR_READ);

    Tracer.trace( 4, className, "requestMicrData", "Exit" );
  }

  /**
   * Reads the MICR payload straight from the input stream for processStatus. The first character
   * becomes micrSignalLevel and the following characters go into micrData. micrDataEvent and
   * listeners hear of the outcome only when a read was requested.
   */
  private void readMicrData(long expectedBytes) {
    Tracer.trace( 4, className,
      "readMicrData(" + expectedBytes + ")",
       "Entry" );
    StringBuffer buff = new StringBuffer();
    int numBytesRead = 0;
    Tracer.trace( 4, className,
           "readMicrData(" + expectedBytes + ")",
           "Entry" );
        getInputStream();

    try {

            while( numBytesRead <= expectedBytes )
            {
            int currByte = getInputStream().read();
            if( currByte != -1 )
            {
            buff.append(new Character((char)currByte).charValue());
            numBytesRead++;
            }
        }

      Tracer.trace( 4, className, "readMicrData(" + expectedBytes + ")", "buffer = [" + buff.toString()+ "] Count = "+numBytesRead);
      if (numBytesRead >= expectedBytes)  {

        if (fMicrReadRequested) {
          fMicrReadRequested = false;
          // micrSignalLevel takes the first character's code, widened to long.
          micrSignalLevel = new Long(buff.charAt(0));
          char[] dataBytes = new char[buff.length()];
          buff.getChars(1, buff.length() - 1, dataBytes, 0);
          micrData = null;
          micrData = new StringBuffer();
          micrData.append(dataBytes);
          fMicrDataAvailable = true;

          micrDataEvent.set();

          Tracer.trace( 4, className,
                "readMicrData(" + expectedBytes + ")", "Good Read" );
          IBM4610Event notifyRead = new IBM4610Event(this, 1);
        fireEvent(notifyRead);
        }
      }
      else {
        // we had a bad Micr read!
        if (fMicrReadRequested) {
          fMicrReadRequested = false;
          micrData = null;
          micrData = new StringBuffer();
          fMicrDataAvailable = false;

          micrDataEvent.set();

          Tracer.trace( 2, className,
                "readMicrData(" + expectedBytes + ")", "" );
          IBM4610Event notifyRead = new IBM4610Event(this, 1);
          fireEvent(notifyRead);
        }
      }

    }
    catch (IOException e) {
    }

    Tracer.trace( 4, className,
             "readMicrData(" + expectedBytes + ")",
       "Exit" );
  }

  /**
   * Returns the latest raw status byte by zero-based offset, 0 to 7; other indexes throw
   * ArrayIndexOutOfBoundsException. clearBitmaps and waitForBufferEmpty poll this while frames are
   * being processed.
   */
  public byte getStatusByte(int byteIndex) {
    return statusBytes[byteIndex];
  }

  public boolean isFlipperPresent() {
    return flipperPresent;
  }

   public boolean useNarrowPaper() {
    return narrowPaper;
  }

  public boolean isMICRPresent() {
    return micrPresent;
  }

  /**
   * @return boolean Returns true if a slip is currently inserted, false otherwise.
   */
  public boolean isSlipInserted() {
    // True for both the inserted and the ready states.
    return (slipInserted.isTrue());
  }

  /**
   * @return boolean Returns true if a slip is currently ready for reading and/or writing.
   */
  public boolean isSlipReady() {
    return (slipReady.isTrue());
  }

  /**
   * @return boolean Returns true if a slip was removed from peripheral, false otherwise.
   */
  public boolean isSlipRemoved() {
    // True only in the empty state; a slip that is inserted but not yet ready does not count as
    // removed.
    return (slipInserted.isFalse());
  }

  /**
   * Waits for the slip to be inserted in the peripheral.
   * @param timeoutMillis Timeout in milliseconds before returning without a slip insertion.
   * @throws JposException Thrown when an underlying exception occurs.
   */
  public void waitForSlipInserted(int timeoutMillis) throws JposException {
    slipInserted.waitForTrue(timeoutMillis);
  }

  /**
   * Waits for the slip to be ready for reading/writing.
   * @param timeoutMillis Timeout in milliseconds before returning without a ready slip.
   * @throws JposException Thrown when an underlying exception occurs.
   */
  public void waitForSlipReady(int timeoutMillis) throws JposException {
    slipReady.waitForTrue(timeoutMillis);
  }

  /**
   * Waits for the slip to be removed from the peripheral.
   * @param timeoutMillis Timeout in milliseconds before returning without a slip removal.
   * @throws JposException Thrown when an underlying exception occurs.
   */
  public void waitForSlipRemoved(int timeoutMillis) throws JposException {
    slipInserted.waitForFalse(timeoutMillis);
  }
  public boolean isSlipStationSelected() {
    return fSlipStationSelected;
  }

  /**
   * @return true if the receipt station is currently selected.
   */
  public boolean isReceiptStationSelected() {
    // Derived only from fSlipStationSelected, so the receipt counts as selected whenever the slip
    // bit is off, including before any status has arrived.
    return fSlipStationSelected ? false : true;
  }

  /**
   * Writes data synchronously to the peripheral.
   * @param data String to write to the peripheral.
   * @param length Nothing is written unless this is greater than 0.
   * @param timeout Timeout in milliseconds to wait for the printer's completion response.
   * @throws JposException Thrown when an underlying exception occurs.
   */
  public synchronized void writeSyncData(String data, int length, int timeout)
                                                      throws JposException {
    Tracer.trace( 4, className,
      "writeSyncData(" + data + "," + length + "," + timeout + ")", "Entry" );

      try {
        // ISO 8859-1 maps each char from 0 to 255 to exactly one byte, so byte values survive the
        // conversion. Any failure, including a JposException from the byte overload such as its
        // timeout, is rewrapped as JPOS_E_FAILURE.
        writeSyncData(data.getBytes("8859_1"), length, timeout);
      } catch (Exception e) {
        throw new JposException(JPOS_E_FAILURE,
          "write failure: " + e.getMessage(), e);
      }
      Tracer.trace( 4, className, "writeSyncData(String)", "Exit" );
  }

  public synchronized void writeSyncData(byte[] data, int length, int timeout)
                                                      throws JposException {
    Tracer.trace( 4, className,
      "writeSyncData(byte[], " + length + "," + timeout + ")", "Entry" );

      // length only decides whether anything is sent; when it is positive the whole array is
      // written.
      if (length > 0) {

        // Acquire the port semaphore.
        synchronized( getPortSemaphore() ) {
      // Reset the MCT Available flag.
          mctAvailable.reset();

          // Because mctAvailable was reset before this write, only a completion reply arriving
          // afterwards can release the wait below. The port lock is held throughout, so other
          // writers that use getPortSemaphore() cannot interleave.
          try {
          write(data);
          } catch(Exception e) {
            Tracer.trace(1, className, "writeSyncData", "Exception on buffer write");
            throw new JposException(JPOS_E_FAILURE);
          }

      try {
            write(STATUS_SENT_TO_SYSTEM);
          } catch(Exception e) {
            Tracer.trace(1, className, "writeSyncData", "Exception on status Request");
            throw new JposException(JPOS_E_FAILURE);
          }

          // Wait for the MCT response the printer sends back
          // when the command has been completed.
          if( mctAvailable.waitForSet( timeout ) == JPOS_E_TIMEOUT ) {
            // A timeout is reported as JPOS_E_FAILURE, not JPOS_E_TIMEOUT, and the data has
            // already been sent by then.
            Tracer.trace(1, className, "writeSyncData", "Timeout");
            throw new JposException(JPOS_E_FAILURE);
          }

      }
      }

    Tracer.trace( 4, className, "writeSyncData(byte[])", "Exit" );
  }


  /**
   * Pops entries from the front of sentQueue up to and including the first one with a nonzero
   * outputID. Example: IDs 0, 0, 7, 0 lose the first three and keep the last; a queue of all zeros
   * is emptied.
   */
  void removePrintedLinesFromQueue() {
    PrintLine line = null;

    synchronized(sentQueueMutex) {

      while(!sentQueue.isEmpty() ) {
        line = (PrintLine)sentQueue.firstElement();

        if(line != null) {
          sentQueue.removeElementAt(0);

          if(line.outputID != 0) {
            break;
          }
        }
        else {
          break;
        }
      }
    }

  }

  /**
   * Empties sentQueue under its mutex without sending any command to the device.
   */
  public void removeAllQueuedLines() {

    PrintLine line = null;

    synchronized(sentQueueMutex) {

      while(!sentQueue.isEmpty() ) {
        line = (PrintLine)sentQueue.firstElement();
        sentQueue.removeElementAt(0);
      }
    }
  }

  /**
   * Blocks the calling thread for ten seconds between the reset command and the next command,
   * without holding the port semaphore.
   */
  public void resetPrinter() throws JposException {
    Tracer.trace(4, className,
      "resetPrinter()", "Entry" );

    write(PRINTER_RESET);
    sleep(RESET_SLEEP_TIME);

    write(DISABLE_TRANSPARENT_XON_XOFF);

    Tracer.trace(4, className,
      "resetPrinter()", "Exit" );
  }

  public void holdPrintBuffer() throws JposException {
    Tracer.trace(4, className,
      "holdPrintBuffer()", "Entry" );

    // Sends a single command and does not wait. The resulting status change arrives later through
    // serialEvent and shows up in fBufferHeld and bufferHeldEvent.
    write(HOLD_PRINT_BUFFER);

    Tracer.trace(4, className,
      "holdPrintBuffer()", "Exit" );
  }

  public void cancelPrintBuffer() throws JposException {
    Tracer.trace(4, className,
      "cancelPrintBuffer()", "Entry" );

    write(CANCEL_PRINT_BUFFER);

    Tracer.trace(4, className,
      "cancelPrintBuffer()", "Exit" );
  }

  public void releasePrintBuffer() throws JposException {
    Tracer.trace(4, className,
      "releasePrintBuffer()", "Entry" );

    write(RELEASE_PRINT_BUFFER);

    Tracer.trace(4, className,
      "releasePrintBuffer()", "Exit" );
  }

  /**
   * Interrupts are swallowed, so the pause may end early and the thread's interrupt status ends up
   * cleared.
   */
  void sleep( int millis) {
    Tracer.trace( 4, className,
      "sleep(" + millis + ")", "Entry" );
    try {
      Thread.currentThread().sleep(millis);
    }catch(InterruptedException ie) {
    }
    Tracer.trace( 4, className,
      "sleep(" + millis + ")", "Exit" );
  }

  /**
   * Queues the line before writing, so even a zero-length line, which writes nothing, enters
   * sentQueue and is later popped by status responses. It waits for no completion reply, but
   * shares the instance lock with writeSyncData, so the two never run at the same time on one
   * connection.
   */
  public synchronized void writeAsyncData(String data, int length,
                  boolean keepAlive, long id)
                                                      throws JposException {
    Tracer.trace( 4, className,
      "writeSyncData(" + data + "," + length + "," +
      keepAlive + "," + id + ")", "Entry" );
    PrintLine line = new PrintLine(data, length, id);
    synchronized(sentQueueMutex) {
      sentQueue.addElement(line);
    }

    if (length > 0) {
      try {
            write( data );
          } catch(Exception e) {
            throw new JposException(JPOS_E_FAILURE);
          }
          try {
       write( STATUS_SENT_TO_SYSTEM, 4 );
          } catch(Exception e) {
            throw new JposException(JPOS_E_FAILURE);
          }
    }

    Tracer.trace( 4, className,
      "writeAsyncData(" + data + "," + length + "," +
      keepAlive + "," + id + ")", "Exit" );
  }

  /**
   * Waits for the print buffer to empty, then, under the port semaphore, sends ERASE_LOGO_SECTOR
   * and polls status byte 3 bit 0x80 every 100 ms for up to three seconds. Unlike
   * waitForBufferEmpty, running out of time here is not an error.
   */
  public void clearBitmaps(boolean waitForQueue) throws JposException {
    String commandString = ERASE_LOGO_SECTOR;

    Tracer.trace(2, className, "ClearBitmaps(" + waitForQueue + ")", "Entry");

    waitForBufferEmpty(waitForQueue);

    // Make sure only one thread at a time writing to the port
    synchronized( getPortSemaphore() ) {
      write(commandString);

      // Wait for erase complete, or 3 seconds (whatever comes first).
            boolean done = false;
      long endTime = System.currentTimeMillis() + 3000;

      while( ! done ) {

        // This reads the saved statusBytes, so completion shows only after the frame carrying it
        // has been processed.
        if( (getStatusByte( 2 ) & 0x80) == 0x80 ) {

          done = true;

        }

        if( System.currentTimeMillis() > endTime ) {

          done = true;
        }

        // The loop sleeps once more after done is set, so it returns at least 100 ms after the
        // first check.
        sleep( 100 );
      }

    }
    Tracer.trace( 2, className, "ClearBitmaps()", "Exit" );
  }

  /**
   * Requests fresh status, then polls status byte 2 bit 0x40 every 100 ms, throwing JPOS_E_TIMEOUT
   * after ten seconds without it.
   */
  public void waitForBufferEmpty(boolean waitForQueue) throws JposException {

    // request status so the buffer empty bit gets updated
    write("");
    if( waitForQueue ) {
      // process the status response right away
      try {
        Thread.sleep(500);
      } catch( Exception e ) { }
      // With waitForQueue set, any waiting reply is parsed on the calling thread after 500 ms,
      // rather than relying only on the port's own notification.
      serialEvent(new SerialPortEvent( getSerialPort(), SerialPortEvent.DATA_AVAILABLE, false, false ));
    }
    // Poll for buffer empty.
    // Wait for buffer empty, or 10 seconds (whatever comes first).
        boolean done = false;
    long endTime = System.currentTimeMillis() + 10000;

    while( ! done ) {
      if( (getStatusByte( 1 ) & 0x40) == 0x40 ) {
        done = true;
      }

      if( System.currentTimeMillis() > endTime ) {
        throw new JposException( JPOS_E_TIMEOUT );
      }
      sleep( 100 );
    }
  }

  /**
   * Adds an IBM4610EventListener.
   */
  static void addEventListener(IBM4610EventListener listener){
    // The listener list is static, so a listener added through any connection receives events from
    // every connection of this class. Duplicates are allowed and get each event once per
    // registration.
    Tracer.trace( 4, className, "addEventListener", "Entry" );
    ibm4610EventListenerVector.addElement(listener);
    Tracer.trace( 2, className, "addEventListener", "number of listeners = "+ibm4610EventListenerVector.size());
    Tracer.trace( 4, className, "addEventListener", "Exit" );
  }

  /**
   * Removes an IBM4610EventListener.
   */
  static void removeEventListener(IBM4610EventListener listener) {
    Tracer.trace( 4, className, "removeEventListener", "Entry" );
    // removeElement drops only the first matching registration.
    ibm4610EventListenerVector.removeElement(listener);
          Tracer.trace( 2, className, "removeEventListener", "number of listeners = "+ibm4610EventListenerVector.size());
    Tracer.trace( 4, className, "removeEventListener", "Exit" );
  }

  private void fireEvent(IBM4610Event evt) {
    Tracer.trace( 4, className, "fireevent", "Entry" );
    Tracer.trace( 2, className, "fireEvent", "event = "+ evt.getEventType());
    // Synchronize on the listener list while delivering the event.
    synchronized(ibm4610EventListenerVector){
          Tracer.trace( 2, className, "fireEvent", "number of listeners = "+ibm4610EventListenerVector.size());
      // Loop through all listener objects and fire the event.
      IBM4610EventListener thisListener;
      // Listeners run synchronously on the caller's thread while the list lock is held. A slow
      // listener delays status processing, and an exception from one skips the remaining listeners
      // and propagates to the caller.
      for(int i = 0; i < ibm4610EventListenerVector.size(); i++) {
        thisListener = (IBM4610EventListener)ibm4610EventListenerVector.elementAt(i);
        Tracer.trace( 2, className, "fireEvent", "this listener = "+thisListener);
        thisListener.IBM4610EventOccurred(evt);
      }
    }
    Tracer.trace( 4, className, "fireevent", "Exit" );
  }

  /**
   * A resettable flag with waiting, not a counting semaphore: set() makes it true and wakes one
   * waiter, reset() makes it false, and waiters test the boolean.
   */
  class Semaphore {
    private boolean value;
    private boolean doTrace = false;
    private String name = "";
    private long sem_num;

    public Semaphore() {
      this(false, false, "");
    }

    public Semaphore(boolean b) {
      this(b, false, "");
    }

    /**
     * Only a traced semaphore takes a number from the shared currentSemNum counter; the others
     * keep sem_num at 0.
     */
    public Semaphore( boolean b, boolean traceIt, String semName ) {
      value = b;
      doTrace = traceIt;
      name = semName;
      if( doTrace ) {
        sem_num = ++currentSemNum;
        Tracer.trace(3, className, "Semaphore", "" + name + sem_num + " is created. Init to " + b );
      }
    }

    public Semaphore(boolean b, boolean traceIt ) {
      this(b, traceIt, "");
    }

    /**
     * Blocks until value is true. It loops across wakeups and swallows interrupts, so it can wait
     * indefinitely.
     */
    public synchronized int waitForSet() {

      int rc = 0;

      if(doTrace) Tracer.trace(3, className, "Semaphore", "waitForSet " + name + sem_num);

      while( !value ) {
        try {
          if(doTrace) Tracer.trace(3, className, "Semaphore", "" + name + sem_num + " waiting forever");
          wait();
        }catch(InterruptedException ex) {
        }
      }

      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " finished waiting forever");

      return rc;
    }

    /**
     * Waits at most once for up to delay ms, then returns JPOS_E_TIMEOUT if value is still false
     * and 0 otherwise. Any wakeup ends the wait, and the result depends only on value at that
     * moment.
     */
    public synchronized int waitForSet(long delay) {


      int rc = 0;

      if(doTrace) Tracer.trace(2, className, "Semaphore", "waitForSet("+delay+") " + name + sem_num);

      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " waiting " + delay + " millisecs.");

      try {
        if( !value ) {

          if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " is false, waiting " + delay + " millisecs.");
          wait(delay);
        }
        else {

          if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " is set, not waiting.");
        }
      }
      catch(InterruptedException ex) {
      }

      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " finished waiting " + delay + " millisecs.");

      if( !value ) {
        rc =  JPOS_E_TIMEOUT;
        if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + " is false, returning " + rc);
      }
      if(doTrace) Tracer.trace(2, className, "Semaphore", "waitForSet("+delay+") exit rc = " + rc);

      return rc;
    }

    public synchronized void set() {
      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num);

      value = true;

      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + "" + value + ", notifiying");
      // notify() wakes just one waiting thread; others stay blocked until they are notified or
      // time out.
      notify();

    }

    public synchronized void reset() {
      if(doTrace) Tracer.trace(2, className, "Semaphore", "Reset sem " + name + sem_num);
      value = false;

      if(doTrace) Tracer.trace(2, className, "Semaphore", "" + name + sem_num + "" + value + ", notifiying");
      // Waiters woken by a reset see value false; a timed waiter then returns JPOS_E_TIMEOUT and
      // an untimed one goes back to waiting.
      notify();
    }

    public boolean isOn() {

      if( value ) {

        return true;
      }
      else {
        return false;
      }
    }

    public boolean isOff() {

      if( value ) {
        return false;
      }
      else {

        return true;
      }
    }
  }

  /**
   * An entry in sentQueue. An outputID of 0 marks a line that removePrintedLinesFromQueue removes
   * and passes over; a nonzero ID ends that run of removals.
   */
  class PrintLine {
    public String data;
    public int length;
    public long outputID;

    public PrintLine(String msg, int l, long ID) {
      data = msg;
      length = l;
      outputID = ID;
    }
  }
}
