package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MSRParsedData;
import com.ibm.jpos.services.MSRServiceImp;
import com.ibm.jpos.services.MSRServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.Msr;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosMsrDataHdr;
import com.ibm.poss.PosmMsrDataAvailListener;

import java.io.ByteArrayInputStream;

import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * MSR device service for IBM Point-Of-Service Software.<br>
 * <br>
 * Data reported by the POSS MSR device is split into tracks, optionally decoded
 * and parsed, and posted to the application as data or error events.
 */
public class POSSMSRServiceImp extends POSSDeviceServiceImp
							implements MSRServiceImp, Errno, PosDef, Msr {

	/** Private variables */
	private Debug debug = new Debug( false );
	private MSRServiceState		serviceState	= null;
	private Object         		eventSource		= null;
	private PosDevice			posDevice		= null;

	// Private constants
	private static final char	TRACKTYPE_A			= (char)0x41;
	private static final char	TRACKTYPE_B			= (char)0x42;
	private static final char	TRACKTYPE_C			= (char)0x43;
	private static final int	TRACKENCODING_4BIT	= 4;
	private static final int	TRACKENCODING_6BIT	= 6;
	private static final int	TRACKENCODING_7BIT	= 7;

/**
 * Constructor for the POSSMSRServiceImp class.
 *
 * @param deviceServiceAbstraction The abstraction managing the device service.
 * @exception   JposException  Indicates that the device service could not be created.
 * 
 */

    protected POSSMSRServiceImp( DeviceServiceAbstraction deviceServiceAbstraction )
    						throws JposException
	{
		super( deviceServiceAbstraction );

		debug.println( "POSSMSRServiceImp.POSSMSRServiceImp: Entry" );

		// Get adapter object instance for POSS object.
		posDevice = super.getPosDevice();
		// Set up the listener for MSR data available events
		PosDeviceListener posDeviceListener = new PosDeviceListener();
		// The listener is registered in the constructor, before open(), so notifications can
		// arrive while serviceState is still null.
		posDevice.setPosmMsrDataAvailListener((PosmMsrDataAvailListener)posDeviceListener);
		
		debug.println( "POSSMSRServiceImp.POSSMSRServiceImp: Exit" );

	}	// End of constructor

// -----------------------------------------------------------------------------
//               M E T H O D S   C A L L E D   B Y   A P P L I C A T I O N
// -----------------------------------------------------------------------------

	// value received from application is ignored
	public void setAutoDisable( boolean autoDisable )
	throws JposException
	{
	}

	// value received from application is ignored
	public void setDataEventEnabled( boolean dataEventEnabled )
	throws JposException
	{
	}

	// value received from application is ignored
	public void setDecodeData( boolean decodeData )
	throws JposException
	{
	}

	// value received from application is ignored
	public void setErrorReportingType( int errorReportingType )
	throws JposException
	{
	}

	// value received from application is ignored
	public void setParseDecodeData( boolean parseDecodeData )
	throws JposException
	{
	}

	// value received from application is ignored
	public void setTracksToRead( int tracksToRead )
	throws JposException
	{
	}

   /**
	* open() is called by logicalControl.open() method to open a physical
	* instance to associate with the logical device service instance.
	* Retrieves the service state for the logical instance and the eventSource
	* for the specified logical device service instance
	* 
	* @param logicalName  The logical name supplied in open(), which specifies which
	*                     physical device instance is to be associated with the specified
	*                     logical device service instance.
	* @param eventCallbacks    The interface which contains methods used to provide
	*                          information to the device service when posting
	*                          events to the ServiceControl.
	*
	*/
   public void open( String logicalName, EventCallbacks eventCallbacks )
					throws JposException
	{
		super.open( logicalName, eventCallbacks );
		debug.println( "POSSMSRServiceImp.open: Entry" );
		// Must follow super.open(), which sets up the state this cast relies on. The listener
		// dereferences serviceState from here on.
		serviceState = (MSRServiceState)super.getDeviceServiceState();
		eventSource = eventCallbacks.getEventSource();
		debug.println( "POSSMSRServiceImp.open: Entry" );
	}

        /**
         * close() is called by logicalControl.close() method to close a
         * device service instance that was opened
         *
         */
        public synchronized void close() throws JposException {
		super.close();
		debug.println( "POSSMSRServiceImp.close: Entry" );

		// Clearing these while the listener is still registered means a late notification would
		// fail on a null serviceState.
		serviceState = null;
		eventSource = null;

		debug.println( "POSSMSRServiceImp.close: Exit" );

	}


        /**
         * clearInput() is called by POSControl.clearInput() to delete any input that is in
         * the input queue or is in the process of being input.
         *
         */
	public void clearInput() throws JposException {
		// Not supported
	}

       /**
        * deleteImp() is called by deleteInstance() to delete resources
        * associated with this instance.
        *
        */
      synchronized public void deleteImp() throws JposException {
		super.deleteImp();
		// Detaches the listener so the device stops calling back into this instance after
		// deletion.
		posDevice.setPosmMsrDataAvailListener(null);
	}


// -----------------------------------------------------------------------------
//               A B S T R A C T   M E T H O D S
// -----------------------------------------------------------------------------

   /**
    *  Used in POSSDeviceServiceImp()
    * 
    * @return "PosMsr" - the name of the POSS device class
    *
    */
	protected String getPOSSDeviceClass() {
		debug.println( "POSSMSRServiceImp.getPOSSDeviceClass: Entry" );
		debug.println( "POSSMSRServiceImp.getPOSSDeviceClass: Exit" );
        return "PosMsr";
	}

    /**
     * Determine if device can be locked or not.
     * 
     * @return 'true' if device can be locked; otherwise 'false'.
     * 
     */
    protected final boolean isLockableDevice() {
        return true;
    }


// -----------------------------------------------------------------------------
//               L I S T E N E R   C L A S S   F O R   P O S   M S R
// -----------------------------------------------------------------------------

	/**
	 * Listens for MSR data available notifications from the POS device
	 * and posts the resulting events to the event queue.
	 *
	 */
	private class PosDeviceListener implements PosmMsrDataAvailListener
	{
		/** Method posmMsrDataAvail called when MSR data is available.
		 * If the device is enabled, the data is packaged and posted to the event queue;
		 * if that fails, the device input is purged.
		 * If the device is not enabled, the data is read and discarded.
		 *
		 * @param dataLength - the length of the data message
		 *
		 */
		public void posmMsrDataAvail(short dataLength) {

			debug.println("POSSMSRServiceImp.posmMSRDataAvail: Entry");
			// Runs on the device callback thread. It assumes open() has already set serviceState;
			// before that, this access throws NullPointerException.
			if (serviceState.getDeviceEnabled() == true) {
				try {
					// The container is fully built, including the device read and the
					// disable/purge step, inside its constructor before it is queued. If posting
					// fails, the MSR input is purged instead.
					getEventQueueManager().postEvent(new POSSMSREventContainer( dataLength ));
				} catch (Exception exception) {
					try {
						// purge the MSR input
						posDevice.ioctl(306);
					} catch (PosException posException) {
						// ignored
					}
				} 
			} else {
				// Remove all data if disabled; it has to be explicitly read
				byte[] barray = new byte[dataLength];
				try {
					posDevice.read(barray);
				} catch (PosException e1) {
					// ignored
				}
			}
			debug.println("POSSMSRServiceImp.posmMSRDataAvail: Exit");
		}	// end of posmMsrDataAvail method
	}	// end of PosDeviceListener class


// -----------------------------------------------------------------------------
//               C O N T A I N E R   C L A S S   F O R   E V E N T   D A T A
// -----------------------------------------------------------------------------
	/**
	 * Class POSSMSREventContainer is used for packaging events before they are posted
	 * to a POSControl.
	 *
	 * Class implements JposEventContainer, MSRConst, MSRParsedData
	 *
	 */
	private class POSSMSREventContainer implements JposEventContainer, MSRConst, MSRParsedData {

		/**
		 * These defaults stand when decoding is off or the track is empty.
		 */
		private char                     track1Type = TRACKTYPE_C;
		private int						 track1Encoding = TRACKENCODING_6BIT;
		private int						 track2Encoding = TRACKENCODING_4BIT;
		private int						 track3Encoding = TRACKENCODING_4BIT;
		private POSSMSRDataParser        msrDataParser = null;
		private JposEvent                jposEvent = null;
		private int                      errorReportingType = 0;


            // parsed and raw track data
        private String accountNumber = "";
		private String expirationDate = "";
		private String firstName = "";
		private String middleInitial = "";
		private String serviceCode = "";
		private String suffix = "";
		private String surname = "";
		private String title = "";
		private byte[] track1Data = new byte[0];
		private byte[] track1DiscretionaryData = new byte[0];
		private byte[] track2Data = new byte[0];
		private byte[] track2DiscretionaryData = new byte[0];
		private byte[] track3Data = new byte[0];
		private byte[] trackJData = new byte[0];


		// Copies the data into the service state unless this is an error event
		// with card-level error reporting
		public void prepareToFire() {
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.prepareToFire: Entry" );
                        // With card-level error reporting (0), an ErrorEvent leaves the service
                        // state untouched, so the properties still hold the previous swipe. Any
                        // other reporting type copies whatever tracks were kept, including partial
                        // data.
                        if (!(jposEvent instanceof ErrorEvent) || errorReportingType != 0) {
				try {
					serviceState.setAccountNumber( accountNumber );
					serviceState.setExpirationDate( expirationDate );
					serviceState.setFirstName( firstName );
					serviceState.setMiddleInitial( middleInitial );
					serviceState.setServiceCode( serviceCode );
					serviceState.setSuffix( suffix );
					serviceState.setSurname( surname );
					serviceState.setTitle( title );
					// A JIS-II track, when present, is reported in place of track 1, because both
					// share the Track1Data property. The DataEvent status in the constructor makes
					// the same choice.
					serviceState.setTrack1Data((trackJData.length > 0) ? trackJData: track1Data );
					serviceState.setTrack1DiscretionaryData( track1DiscretionaryData );
					serviceState.setTrack2Data( track2Data );
					serviceState.setTrack2DiscretionaryData( track2DiscretionaryData );
					serviceState.setTrack3Data( track3Data );
				} catch(Exception e) {}
			}
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.prepareToFire: Exit" );
		}	// end of prepareToFire method

		// Not used for POSS
		public void doneFiring() {
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.doneFiring: Entry" );
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.doneFiring: Entry" );
		}	// end of doneFiring method

        /** Get the JposEvent object corresponding to the posted event
         * 
         * @return JposEvent - the JposEvent object corresponding to the event data
         * @see com.ibm.jpos.util.JposEventContainer
         * 
         */
		public JposEvent getJposEvent() {
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.getJposEvent: Entry" );
			debug.println( "POSSMSRServiceImp$POSSMSREventContainer.getJposEvent: Exit" );
			return jposEvent;
		}	// end of getJposEvent method


// -----------------------------------------------------------------------------
//               C O N S T R U C T O R   F O R   C O N T A I N E R   C L A S S 
// -----------------------------------------------------------------------------
	/**
	 * Constructor for the POSSMSREventContainer class
	 * First retrieves the values for the errorReportingType and tracksToRead from                      
	 * the base service state
	 * Then, retrieves the data
	 * Splits the data into tracks and does some pre-posting functions like:
	 * Decoding data
	 * Parsing data
	 * Disabling or re-enabling the device
	 * Any failure results in an ErrorEvent.
	 * 
	 * @param dataLength - the length of the data message
	 */
		public POSSMSREventContainer( short dataLength ) {

			int track = 0;

			int track1Len = 0;
			int track2Len = 0;
			int track3Len = 0;
			int tracksToRead = 0;	// default to no tracks

			try {
                int dataCount;
                // Get the error reporting type and tracks to read out of the base state
				errorReportingType = serviceState.getErrorReportingType();
				// convert the TracksToRead mask to the POSS MSR track mask
				// (track 1 = 1, track 2 = 2, track 3 = 4, JIS-II track = 8)
				switch (serviceState.getTracksToRead()) {
					case MSR_TR_1:
						tracksToRead = 1;
						break;
					case MSR_TR_2:
						tracksToRead = 2;
						break;
					case MSR_TR_1_2:
						tracksToRead = 1 | 2;
						break;
					case MSR_TR_3:
						tracksToRead = 4;
						break;
					case MSR_TR_1_3:
						tracksToRead = 1 | 4;
						break;
					case MSR_TR_2_3:
						tracksToRead = 2 | 4;
						break;
					case MSR_TR_1_2_3:
						tracksToRead = 1 | 2 | 4;
						break;
				}
				// The JIS-II bit (8) is added only when track 1 is requested and the device
				// reports CapJISTwo. A TracksToRead value matching no case leaves the mask at 0,
				// so every track is dropped and the event ends up as an ErrorEvent.
				if ((tracksToRead & 1) != 0) {
					if (serviceState.getCapJISTwo() == true) {
						tracksToRead |= 8;
					}
				}

				// First read all data
				byte[] eventData = new byte[dataLength];
				try {
					// A failed read is ignored and leaves the buffer zero-filled; the headers
					// parsed from it then decide whether an event is produced.
					posDevice.read(eventData);
				} catch (PosException posException) {
					// ignored
				}

				// Parse all the data into tracks
				PosMsrDataHdr posMsrDataHdr = null;

                // Each record is an 8-byte header followed by getLength() payload bytes, so
                // dataCount advances by 8 plus that length per track. A header claiming more bytes
                // than remain makes arraycopy throw, which the outer catch turns into an
                // ErrorEvent.
                for(dataCount = 0; dataCount < dataLength; ) {
					posMsrDataHdr = new PosMsrDataHdr(eventData, dataCount);
					track = posMsrDataHdr.getTrack();
					int msrTrackLen = posMsrDataHdr.getLength();
					int msrTrackLost = posMsrDataHdr.getFlags();
					// debug info
					if (debug.isOn()) {
						debug.print("Track type: ");
						switch(track) {
							case 1:
								debug.println("PosTRACK_1");
								break;
							case 2:
								debug.println("PosTRACK_2");
								break;
							case 4:
								debug.println("PosTRACK_3");
								break;
							case 8:
								debug.println("PosTRACK_J");
								break;
							default:
						}
					}
					// end debug
					dataCount += 8;     // The track header is 8 bytes long
					// Check to see if this track is to be retained
					if (((track) & tracksToRead) != 0) {
						// Check to see if the track was lost
						if ((msrTrackLost & 1) == 0) {
							if (msrTrackLen > 0) {
								switch (track) {
									case 1:
										track1Data = new byte[msrTrackLen];
										System.arraycopy(eventData, dataCount, track1Data, 0, msrTrackLen);
										break;
									case 2:
										track2Data = new byte[msrTrackLen];
										System.arraycopy(eventData, dataCount, track2Data, 0, msrTrackLen);
										break;
									case 4:
										track3Data = new byte[msrTrackLen];
										System.arraycopy(eventData, dataCount, track3Data, 0, msrTrackLen);
										break;
									case 8:
										trackJData = new byte[msrTrackLen];
										System.arraycopy(eventData, dataCount, trackJData, 0, msrTrackLen);
										break;
									default:
								}
							}
						} else {
							// track has been lost.
							jposEvent = new ErrorEvent(eventSource, 111,
									0, 2, 12);
							// with card-level error reporting, drop all data
							if (errorReportingType == 0) {
								// purge all data
								if (track1Data.length != 0) track1Data = new byte[0];
								if (track2Data.length != 0) track2Data = new byte[0];
								if (track3Data.length != 0) track3Data = new byte[0];
								if (trackJData.length != 0) trackJData = new byte[0];
								break;
							}
						}
					}
					// Runs for skipped, lost and zero-length tracks alike, so the next header is
					// always found at the right offset. A lost track with card-level reporting
					// breaks out of the loop before reaching here.
					dataCount += msrTrackLen;            // Skip to the next track
				}	// end for
				// No track data at all is reported as an error
				if (jposEvent == null) {
					// Somehow no data has been retrieved
					if ((track1Data.length == 0) &&
								(track2Data.length == 0) &&
								(track3Data.length == 0) &&
								(trackJData.length == 0)) {
						jposEvent = new ErrorEvent(eventSource, 111,
										0, 2, 12);
					}
				}
				// Determine to see what track 1 type is
				if (track1Data.length > 0) {
					switch (track1Data[0]) {
						case 0x21:
							track1Type = TRACKTYPE_A;
							// A 0x21 or 0x22 first byte marks 6-bit data only if every byte stays
							// below 0x40. Any byte with either high bit set falls back to type C.
							for (dataCount = track1Data.length - 1; dataCount >= 0; dataCount--) {
								if ((track1Data[dataCount] & 0xC0) != 0) {
									track1Type = TRACKTYPE_C;
									break;
								}
							}
							break;
						case 0x22:
							track1Type = TRACKTYPE_B;
							for (dataCount = track1Data.length - 1; dataCount >= 0; dataCount--) {
								if ((track1Data[dataCount] & 0xC0) != 0) {
									track1Type = TRACKTYPE_C;
									break;
								}
							}
							break;
						default:
							track1Type = TRACKTYPE_C;
							break;
					}
				}	// end if track1Data.length > 0


//----------------------------------------------------------------------------
// Do track decoding
//----------------------------------------------------------------------------

				if (serviceState.getDecodeData()) {
					debug.println ("POSSMSRServiceImp: decoding track 1");
					debug.println ("POSSMSRServiceImp: track1Data.length: "+track1Data.length);
				// Check to see if the encoding is 6 bits or 7 bits for track 1
					if (track1Data.length > 0) {
						// Initially assume 6bit ASCII
						track1Encoding = TRACKENCODING_6BIT;
						track1Len = track1Data.length;
						// Check to see if any input data has the high order bits set (i.e. > 0x3F)
						for (dataCount = 0; dataCount < track1Len; dataCount++) {
							// if either of the two high-order bits is set
							if ((track1Data[dataCount] & 0xc0) != 0 ) {
								// Assume 7bit ASCII data.
								track1Encoding = TRACKENCODING_7BIT;
								break;
							}
						}
						// If track 1 uses 6bit ASCII but does not contain an A or B preamble,
						// assume 7bit ASCII; this type of data will not be decoded
						if ((track1Encoding == TRACKENCODING_6BIT)
									&& (track1Data[0] != 0x21)
									&& (track1Data[0] != 0x22)) {
							track1Encoding  = TRACKENCODING_7BIT;
						}
						// If track 1 needs to be decoded, do it now by adding 0x20
						// (Add to every character)
						if (track1Encoding == TRACKENCODING_6BIT) {
							// Just add 0x20
							track1Len = track1Data.length;
							for (dataCount = 0; dataCount < track1Len; dataCount++) {
								// For example, a stored 0x21 becomes 0x41. The shift is done in
								// place on track1Data, so the decoded bytes are what reach the
								// service state.
								track1Data[dataCount] += 0x20;
							}	// end for
						}
					}	// end if track1Data.length > 0

					// Check the track 2 encoding as 4bit or 7bit
					track2Encoding = TRACKENCODING_4BIT;
					track2Len = track2Data.length;
					for (dataCount = 0; dataCount < track2Len; dataCount++) {
						// Is the upper nibble non-zero
						if ((track2Data[dataCount] & 0xf0) != 0) {
							// It is 7bit
							track2Encoding = TRACKENCODING_7BIT;
							break;
						}
					}
					// If track 2 only has 4bit (Nibble) data, it is converted to ASCII by adding 0x30
					// (Add to every character)
					if (track2Encoding == TRACKENCODING_4BIT) {
						// Add 0x30.
						track2Len = track2Data.length;
						for (dataCount = 0; dataCount < track2Len; dataCount++) {
							// An empty track 2 skips both loops, so no length guard is needed
							// here, unlike tracks 1 and 3.
							track2Data[dataCount] += 0x30;
						}	// end for
					}	// end if track2Encoding == TRACKENCODING_4BIT

					// Check the track 3 encoding as 4bit or 7bit
					if (track3Data.length > 0) {
						// Default to 4bit, is 7bit used?
						track3Encoding = TRACKENCODING_4BIT;
						track3Len = track3Data.length;
						for (dataCount = 0; dataCount < track3Len; dataCount++) {
							// Is the upper nibble non-zero
							if ((track3Data[dataCount] & 0xf0) != 0) {
								// Then it is 7bit
									track3Encoding = TRACKENCODING_7BIT;
									break;
							}
						}
						// If track 3 only has 4bit (Nibble) data, it is converted to ASCII by adding 0x30
						// (Add to every character)
						if (track3Encoding == TRACKENCODING_4BIT) {
								track3Len = track3Data.length;
								for (dataCount = 0; dataCount < track3Len; dataCount++) {
									track3Data[dataCount] += 0x30;
								}	// end for
						}	// end if track3Encoding == TRACKENCODING_4BIT
					}	// end if track3Data.length > 0
				}	// end of if (serviceState.getDecodeData())




//----------------------------------------------------------------------------
// Do track parsing
//----------------------------------------------------------------------------

				if (serviceState.getParseDecodeData() == true) {
					// Use POSS MSR data parser
					if (track1Data.length > 0) {
						// The parser fills the account, name and discretionary fields through this
						// container's setters. Track 1 runs first, so track 2 values for the same
						// field overwrite it. Parsing runs after decoding, so it sees the shifted
						// bytes.
						msrDataParser = new POSSMSRDataParser( new ByteArrayInputStream( track1Data ));
						msrDataParser.start(1, this);
					}
					if (track2Data.length > 0) {
						if (msrDataParser == null) {
							msrDataParser = new POSSMSRDataParser( new ByteArrayInputStream( track2Data ));
						} else {
							// A single parser instance is reused by re-initialising its input
							// stream, rather than creating a second one.
							msrDataParser.ReInit(new ByteArrayInputStream( track2Data ));
						}
						msrDataParser.start(2, this);
					}
				}



			// Notify the "user"
			if (jposEvent == null) {
				int status = 0;
				if (trackJData.length > 0) {
					// DataEvent status packs the byte lengths of track 1 (or JIS-II), track 2 and
					// track 3 into bits 0-7, 8-15 and 16-23, each masked to 8 bits. For example,
					// lengths 79, 40 and 0 give 0x0000284F.
					status |= trackJData.length & 0x000000ff;
				} else {
					status |= track1Data.length & 0x000000ff;
				}
				status |= (track2Data.length << 8) & 0x0000ff00;
				status |= (track3Data.length << 16) & 0x00ff0000;
				jposEvent = new DataEvent(eventSource, status);
			}
		} catch (Exception exception) {
			jposEvent = new ErrorEvent(eventSource, 111,
							0, 2, 12);
			// With card-level reporting, an exception drops every track and parsed field, so
			// nothing from a bad read can leak. Otherwise the fields keep whatever was gathered
			// before the failure.
			if (errorReportingType == 0) {
				// the data read is bad, so
				// ensure all data is cleared
				track1Data = new byte[0];
				track2Data = new byte[0];
				track3Data = new byte[0];
				trackJData = new byte[0];
				accountNumber = "";
				expirationDate = "";
				firstName = "";
				middleInitial = "";
				serviceCode = "";
				suffix = "";
				surname = "";
				title = "";
				track1Data = new byte[0];
				track1DiscretionaryData = new byte[0];
				track2Data = new byte[0];
				track2DiscretionaryData = new byte[0];
				track3Data = new byte[0];
				trackJData = new byte[0];
			}
		} finally {
			// After a data event with AutoDisable, disable the device;
			// otherwise purge and keep it enabled
			synchronized (serviceState) {
				// This runs whether the constructor succeeded or threw, so the device is always
				// either disabled or purged and re-enabled before the event is queued. Only a
				// DataEvent with AutoDisable set leaves the device disabled; every ErrorEvent
				// re-enables it.
				if ((jposEvent != null) && (!(jposEvent instanceof ErrorEvent)) && serviceState.getAutoDisable()) {
							try {
								posDevice.ioctl(303);
							} catch (PosException posException) {
								// ignored
							}
							serviceState.setDeviceEnabled(false);
				} else {
					// No autoDisable or an error
					// therefore need to enable
					// so that events are auto thrown
					try {
						posDevice.ioctl(306);
					} catch (PosException posException) {
						// ignored
					}
					serviceState.setDeviceEnabled(true);
				}
			}
		} // end finally
        debug.println( "POSSMSRServiceImp$POSSMSREventContainer.POSSMSREventContainer: Exit" );
        } // end Constructor


	/**
	 * Returns the parsed account number.
	 * 
	 * @return The account number, or an empty string if none was parsed.
	 */

	public String getAccountNumber() {
		return accountNumber;
	}	// end of getAccountNumber method

	/**
	 * Returns the parsed expiration date.
	 * 
	 * @return The expiration date, or an empty string if none was parsed.
	 */

	public String getExpirationDate() {
		return expirationDate;
	}	// end of getExpirationDate method

	/**
	 * Returns the parsed first name.
	 * 
	 * @return The first name, or an empty string if none was parsed.
	 */

	public String getFirstName() {
		return firstName;
	}	// end of getFirstName method

	/**
	 * Returns the parsed middle initial.
	 * 
	 * @return The middle initial, or an empty string if none was parsed.
	 */

	public String getMiddleInitial() {
		return middleInitial;
	}	// end of getMiddleInitial method

	/**
	 * Returns the parsed service code.
	 * 
	 * @return The service code, or an empty string if none was parsed.
	 */

	public String getServiceCode() {
		return serviceCode;
	}	// end of getServiceCode method

	/**
	 * Returns the parsed suffix.
	 * 
	 * @return The suffix, or an empty string if none was parsed.
	 */

	public String getSuffix() {
		return suffix;
	}	// end of getSuffix method

	/**
	 * Returns the parsed surname.
	 * 
	 * @return The surname, or an empty string if none was parsed.
	 */

	public String getSurname() {
		return surname;
	}	// end of getSurname method

	/**
	 * Returns the parsed title.
	 * 
	 * @return The title, or an empty string if none was parsed.
	 */

	public String getTitle() {
		return title;
	}	// end of getTitle method

	/**
	 * Returns the track 1 discretionary data.
	 * 
	 * @return The track 1 discretionary data, or an empty array if none was parsed.
	 */

	public byte[] getTrack1DiscretionaryData() {
		return track1DiscretionaryData;
	}	// end of getTrack1DiscretionaryData method

	/**
	 * Returns the track 2 discretionary data.
	 *  
	 * @return The track 2 discretionary data, or an empty array if none was parsed.
	 */

	public byte[] getTrack2DiscretionaryData() {
		return track2DiscretionaryData;
	}	// end of getTrack2DiscretionaryData method

	/**
	 * Sets the account number.
	 * @param accountNumber - Java String of the account number field
	 */

	public void setAccountNumber( String accountNumber ) {
		this.accountNumber = accountNumber;
	}	// end setAccountNumber method

	/**
	 * Sets the expiration date.
	 * @param expirationDate - Java String of expiration date field
	 */

	public void setExpirationDate( String expirationDate ) {
		this.expirationDate = expirationDate;
	}	// end setExpirationDate method

	/**
	 * Sets the first name.
	 * @param firstName - Java String of track's first name field
	 */

	public void setFirstName( String firstName ) {
		this.firstName = firstName;
	}	// end setFirstName method

	/**
	 * Sets the middle initial.
	 * @param middleInitial - Java String of middle initial field
	 */

	public void setMiddleInitial( String middleInitial ) {
		this.middleInitial = middleInitial;
	}	// end setMiddleInitial method

	/**
	 * Sets the service code.
	 * @param serviceCode - Java String of service code field
	 */

	public void setServiceCode( String serviceCode) {
		this.serviceCode = serviceCode;
	}	// end setServiceCode method

	/**
	 * Sets the suffix.
	 * @param suffix - Java String of track's suffix name field
	 */

	public void setSuffix( String suffix ) {
		this.suffix = suffix;
	}	// end setSuffix method

	/**
	 * Sets the surname.
	 * @param surname - Java String of surname field
	 */

	public void setSurname( String surname ) {
		this.surname = surname;
	}	// end setSurname method

	/**
	 * Sets the title.
	 * @param title - Java String of a track's title field
	 */

	public void setTitle( String title ) {
		this.title = title;
	}	// end setTitle method

	/**
	 * Sets the track 1 discretionary data.
	 * @param track1DiscretionaryData - byte[] of track 1 discretionary data
	 */

	public void setTrack1DiscretionaryData( byte[] track1DiscretionaryData ) {
		this.track1DiscretionaryData = track1DiscretionaryData;
	}	// end setTrack1DiscretionaryData method

	/**
	 * Sets the track 2 discretionary data.
	 * @param track2DiscretionaryData - byte[] of track 2 discretionary data
	 */

	public void setTrack2DiscretionaryData( byte[] track2DiscretionaryData ) {
		this.track2DiscretionaryData = track2DiscretionaryData;
	}	// end setTrack2DiscretionaryData method

	}	// end of POSSMSREventContainer class

    }	// end of POSSMSRServiceImp class
