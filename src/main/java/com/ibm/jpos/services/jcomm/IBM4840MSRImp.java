package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MSRParsedData;
import com.ibm.jpos.services.MSRServiceImp;
import com.ibm.jpos.services.MSRServiceState;
import com.ibm.jpos.services.poss.POSSMSRDataParser;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Errno;
import com.ibm.poss.Msr;
import com.ibm.poss.PosDef;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

public class IBM4840MSRImp extends CommApiDeviceServiceImp
   implements MSRServiceImp, IBM4840MSREventListener,
              Errno, PosDef, Msr
{
   private final static String      className     = "IBM4840MSRImp";
   private Debug                    debug         =
                                       new Debug(false);
   private MSRServiceState          serviceState  = null;
   private Object                   eventSource   = null;
   private CommApi4840MSRConnection ibm4840MSRConnection = null;
   private byte[]                   msrData       = new byte[0];
   private int                      rs232MsrType;

   private static final char        TRACKTYPE_A = 'A';
   private static final char        TRACKTYPE_B = 'B';
   private static final char        TRACKTYPE_C = 'C';

   private static final int         TRACKENCODING_4BIT = 4;
   private static final int         TRACKENCODING_6BIT = 6;
   private static final int         TRACKENCODING_7BIT = 7;

	public final static int		    RS232_ISO_MSR  = 1;
   public final static int       RS232_JUCC_MSR = 2;

   // Default connection information.
   private static final String   COM_PORT_DEFAULT    = "COM2";
   private static final String   BAUD_RATE_DEFAULT   = "19200";
   private static final String   FLOW_CONTROL_DEFAULT= "HARDWARE";



   /**
    * Only the superclass is set up here. Connection settings and device state are filled in by
    * open.
    */
   protected IBM4840MSRImp(DeviceServiceAbstraction dsw)
      throws JposException
   {
      super(dsw);

      debug.println(className + ".IBM4840MSRImp: Entry");
      debug.println(className + ".IBM4840MSRImp: Exit");
   }


   // Prototypes for the POS specific functions.
   public void setAutoDisable(boolean autoDisable)
      throws JposException {}

   public void setDataEventEnabled(boolean dataEventEnabled)
      throws JposException {}

   public void setDecodeData(boolean decodeData)
      throws JposException {}


   public void setErrorReportingType(int errorReportingType)
      throws JposException {}

   public void setParseDecodeData(boolean parseDecodeData)
      throws JposException {}

   public void setTracksToRead(int tracksToRead)
      throws JposException {}




   //---------------------------------------
   // IBM4840MSREventListener Implementation
   //---------------------------------------
   // An ibm4840MSR event has occurred and this listener has been called.
   // (the eventType will help decide what actions to perform)
   public void IBM4840MSREventOccurred(IBM4840MSREvent event)
   {
      Tracer.trace(4,className,"IBM4840MSREventOccurred",
         "entry: eventType = " + event.getEventType());

      // Only event type 1 replaces msrData. Any other type keeps the previous buffer, and a
      // container is still built from it below when the device is enabled.
      switch (event.getEventType())
      {
         case 1:
         {
            //-----------------
            // This data is ready to pick up from the event...
            //-----------------
            Tracer.trace(4,className,"IBM4840MSREventOccurred","DATA_AVAIL");
            // This copies only the reported length, so msrData is exactly one message long.
            // Headers are walked from index 0 of this array.
            msrData = new byte[event.getMsrDataLength()];
            System.arraycopy(event.getMsrData(), 0, msrData, 0,
               event.getMsrDataLength());
         }
      }  // end of switch()

      // The container parses msrData in its constructor, so the data is captured at posting time.
      // The next device event may then replace msrData without affecting an already queued
      // container.
      if (serviceState.getDeviceEnabled())
      {
         try
         {
            // Add a new event container to the JPOS event queue.
            Tracer.trace(4,className,"IBM4840MSREventOccurred","EventContainer");
            this.getEventQueueManager()
               .postEvent(new POSSMSREventContainer());
         }
         catch (Exception e)
         {
            // log exception
            Tracer.trace(4,className,"IBM4840MSREventOccurred","Exception");
         }
      }

      Tracer.trace(4,className,"IBM4840MSREventOccurred","exit");
   } /* END OF IBM4840MSREventOccurred( ) */


   //---------------------------------------
   // Inner Class POSSMSREventContainer Implementation
   //---------------------------------------

   private class POSSMSREventContainer
      implements JposEventContainer, MSRConst, MSRParsedData
   {
      private char               track1Type          = TRACKTYPE_C;
      private int                track1Encoding      = TRACKENCODING_6BIT;
      private int                track2Encoding      = TRACKENCODING_4BIT;
      private int                track3Encoding      = TRACKENCODING_4BIT;

      private POSSMSRDataParser  msrDataParser       = null;
      private JposEvent          jposEvent           = null;
      private int                errorReportingType  = 0;

      /***************************************
       *** The remaining properties are part of this inner class
       *** but they are not part of the JPOS MSR interface.
       **************************************/
      private String             accountNumber       = "";
      private String             expirationDate      = "";
      private String             firstName           = "";
      private String             middleInitial       = "";
      private String             serviceCode         = "";
      private String             suffix              = "";
      private String             surname             = "";
      private String             title               = "";
      private byte[]             track1Data          = new byte[0];
      private byte[]             track1DiscretionaryData = new byte[0];
      private byte[]             track2Data          = new byte[0];
      private byte[]             track2DiscretionaryData = new byte[0];
      private byte[]             track3Data          = new byte[0];
      private byte[]             trackJData          = new byte[0];


      /**
       * This runs just before delivery, and it copies the container's fields into the shared
       * service state. The lock in the constructor guards only the enable flag, not these copies.
       */
      public void prepareToFire()
      {
         Tracer.trace(4,className,"$POSSMSREventContainer.prepareToFire: ","Entry");
         debug.println(className + "$POSSMSREventContainer.prepareToFire: Entry");

         // Error events only carry the data when the error reporting type is not 0.
         if (!(jposEvent instanceof ErrorEvent)
            || errorReportingType != 0)
         {
            try
            {
               serviceState.setAccountNumber(
                  accountNumber);
               serviceState.setExpirationDate(
                  expirationDate);
               serviceState.setFirstName(
                  firstName);
               serviceState.setMiddleInitial(
                  middleInitial);
               serviceState.setServiceCode(
                  serviceCode);
               serviceState.setSuffix(
                  suffix);
               serviceState.setSurname(
                  surname);
               serviceState.setTitle(
                  title);

               // A non-empty JIS-II track takes the place of track 1, matching the low byte of the
               // DataEvent status.
               serviceState.setTrack1Data(
                  trackJData.length > 0 ? trackJData : track1Data);
               serviceState.setTrack1DiscretionaryData(
                  track1DiscretionaryData);
               serviceState.setTrack2Data(
                  track2Data);
               serviceState.setTrack2DiscretionaryData(
                  track2DiscretionaryData);
               serviceState.setTrack3Data(
                  track3Data);

            }
            catch (Exception e)
            {
               // log exception
            }
         }

         debug.println(className + "$POSSMSREventContainer.prepareToFire: Exit");
         Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer.prepareToFire:"," Exit ");

      } /* END OF prepareToFire() */


      /**
       * Nothing is released after firing. The container holds only its own arrays and strings.
       */
      public void doneFiring() {
            debug.println(className + "$POSSMSREventContainer.doneFiring: Entry");
            Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer.doneFiring:"," Entry");
            debug.println(className + "$POSSMSREventContainer.doneFiring: Entry");
            Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer.doneFiring:"," Exit");
      }


      /**
       * Returns the event chosen in the constructor, either a DataEvent or an ErrorEvent. It is
       * not null unless the constructor ended on a non-Exception throwable.
       */
      public JposEvent getJposEvent() {
            debug.println(className + "$POSSMSREventContainer.getJposEvent: Entry");
            Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer.getJposEvent:"," Entry");
            debug.println(className + "$POSSMSREventContainer.getJposEvent: Exit");
            Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer.getJposEvent:"," Exit");
         return jposEvent;
      }

   /***************************************
    * The remaining methods are part of this inner class
    * but they are not part of the JPOS MSR interface.
    **************************************/

      public POSSMSREventContainer()
      {
         // trackFlags holds the tracks the application asked for, using the same bit values as the
         // header track type. Any TracksToRead value outside 1..7 leaves it 0, so no track is
         // copied and an ErrorEvent follows.
         int     trackFlags     = 0;
         int     dataFlags      = 0;

         Tracer.trace(4,className,"$POSSMSREventContainer.constructor: ","Entry");
         try
         {
            // Get the device properties.
            // Needed to decide the values inside of the ErrorEvent.
            errorReportingType =
               serviceState.getErrorReportingType();
            // Track bits: 1 = track 1, 2 = track 2, 4 = track 3, 8 = JIS-II track.
            switch (serviceState.getTracksToRead())
            {
               case 1:
                  trackFlags = 1;
                  break;
               case 2:
                  trackFlags = 2;
                  break;
               case 3:
                  trackFlags = 1 | 2;
                  break;
               case 4:
                  trackFlags = 4;
                  break;
               case 5:
                  trackFlags = 1 | 4;
                  break;
               case 6:
                  trackFlags = 2 | 4;
                  break;
               case 7:
                  trackFlags = 1 | 2 | 4;
                  break;
               // no default
            }

            // A JIS-II track is only accepted together with track 1, and only when the device
            // reports that capability. For example, TracksToRead 3 with CapJISTwo gives flags
            // 1|2|8 = 11.
            if (((trackFlags & 1) != 0) &&
               serviceState.getCapJISTwo())
               trackFlags |= 8;


            //---------------
            // initialize the MSR data values
            //---------------
            Rs232MsrDataHdr hdr   = null;
            byte[]   trackBuf     = null;
            int      nextHdrIndex = 0;
            int      trackType    = 0;
            short    trackLength  = 0;
            short    flags        = 0;


            // At most three headers are read per message, even though four track types exist. Each
            // header's getTrackIndex gives the start of the next header.
            for (int trackNum = 0; trackNum < 3; ++trackNum)
            {
               //---------------
               // Get the next track message/header.
               //---------------
               hdr = new Rs232MsrDataHdr(msrData,
                  nextHdrIndex);
               trackType    = hdr.getTrack();
               trackLength  = hdr.getLength();
               flags        = hdr.getFlags();

               if (debug.isOn())
               {
                  debug.print("Track type: ");
                  switch (trackType)
                  {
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

                     // no default
                  }
               }

               // Tracks the application did not request are skipped, but nextHdrIndex still
               // advances past them.
               if ((trackType & trackFlags) != 0)
               {
                  // Bit 0 of the flags marks a read error on the track.
                  if ((flags & 1) == 0)
                  {
                     // Only get the track data if its available
                     if (trackLength > 0)
                     {
                        switch(trackType)
                        {
                           case 1:
                           {
                              // Track bytes start one byte after the header index and run for the
                              // header's length. A length that runs past msrData makes arraycopy
                              // throw, which lands in the catch below as an ErrorEvent.
                              track1Data = new byte[trackLength];
                              System.arraycopy(msrData,
                                               nextHdrIndex + 1,
                                               track1Data,
                                               0,
                                               trackLength);
                              Tracer.trace(4,className," ",
                              "track1Data length: " + track1Data.length);
                              break;
                           }
                           case 2:
                           {
                              track2Data = new byte[trackLength];
                              System.arraycopy(msrData,
                                               nextHdrIndex + 1,
                                               track2Data,
                                               0,
                                               trackLength);
                              Tracer.trace(4,className," ",
                              "track2Data length: " + track2Data.length);
                              break;
                           }
                           case 4:
                           {
                              track3Data = new byte[trackLength];
                              System.arraycopy(msrData,
                                               nextHdrIndex + 1,
                                               track3Data,
                                               0,
                                               trackLength);
                              Tracer.trace(4,className," ",
                              "track3Data length: " + track3Data.length);
                              break;
                           }
                           case 8:
                           {
                              // JIS-II data is kept apart from track1Data. prepareToFire reports
                              // it as Track1Data whenever it is non-empty.
                              trackJData = new byte[trackLength];
                              System.arraycopy(msrData,
                                               nextHdrIndex + 1,
                                               trackJData,
                                               0,
                                               trackLength);
                              Tracer.trace(4,className," ",
                              "trackJData length: " + trackJData.length);

                              break;
                           }
                           // no default
                        }
                     }
                  }
                  else
                  {
                     Tracer.trace(4,className," ",
                     "Read Error on requested track: "+trackNum);
                     // Create an ErrorEvent to report to the JPOS Application.
                     jposEvent = new ErrorEvent(eventSource,
                                                111,
                                                0,
                                                2,
                                                12);

                     // With ErrorReportingType 0, one bad requested track discards every track
                     // already read and stops the loop. With any other value, the loop goes on, so
                     // good tracks are still returned alongside the ErrorEvent.
                     if (errorReportingType == 0)
                     {
                        if (track1Data.length != 0)
                           track1Data = new byte[0];
                        if (track2Data.length != 0)
                           track2Data = new byte[0];
                        if (track3Data.length != 0)
                           track3Data = new byte[0];
                        if (trackJData.length != 0)
                           trackJData = new byte[0];
                        break;
                     }
                  }
               }
               nextHdrIndex = hdr.getTrackIndex();
            }

            // A message with no usable requested track, and no read error, is still reported as an
            // error rather than as an empty DataEvent.
            if (jposEvent == null
                && (track1Data.length == 0)
                && (track2Data.length == 0)
                && (track3Data.length == 0)
                && (trackJData.length == 0) )
            {
               jposEvent = new ErrorEvent(eventSource,
                                          111,
                                          0,
                                          2,
                                          12);
            }


            //---------------
            // Check the track1 data to decide if its type A, B, or C
            //---------------
            if (track1Data.length > 0)
            {
               // The first byte selects type A or B. Any byte anywhere with either of the top two
               // bits set (mask 0xC0) forces type C. The scan runs from the end and stops at the
               // first such byte.
               switch (track1Data[0])
               {
                  case 33:
                  {
                     track1Type = TRACKTYPE_A;

                     // Look for special parsing characters
                     for (int i = track1Data.length - 1; i >= 0; --i)
                     {
                        if ((track1Data[i] & 0xC0) != 0)
                        {
                           track1Type = TRACKTYPE_C;
                           break;
                        }
                     }
                     break;
                  }
                  case 34:
                  {
                     track1Type = TRACKTYPE_B;

                     // Look for special parsing characters
                     for (int i = track1Data.length - 1; i >= 0; --i)
                     {
                        if ((track1Data[i] & 0xC0) != 0)
                        {
                           track1Type = TRACKTYPE_C;
                           break;
                        }
                     }
                     break;
                  }
                  // assume its type C if it starts with something else
                  default:
                     track1Type = TRACKTYPE_C;
                     break;
               }
            }


            if (serviceState.getDecodeData())
            {
               //---------------
               // Check for characters outside of normal A/B/C ranges
               //---------------
               debug.println(className + ": decoding track 1");
               debug.println(className + ": track1Data.length: " + track1Data.length);

               if (track1Data.length > 0)
               {
                  // Track 1 counts as 6-bit only if no byte uses bits 0xC0 and it starts with one
                  // of the two start codes. It is then shifted by 0x20 in place, so 0x21 becomes
                  // 0x41. This shift changes the bytes that the parser and prepareToFire see.
                  track1Encoding = TRACKENCODING_6BIT;
                  for (int i = track1Data.length - 1; i >= 0; --i)
                  {
                     if ((track1Data[i] & 0xC0) != 0)
                     {
                        track1Encoding = TRACKENCODING_7BIT;
                        break;
                     }
                  }

                  // if not a good start code...
                  if (track1Encoding == TRACKENCODING_6BIT &&
                     track1Data[0] != 33 &&
                     track1Data[0] != 34)
                  {
                     track1Encoding = TRACKENCODING_7BIT;
                  }

                  if (track1Encoding == TRACKENCODING_6BIT)
                  {
                     for (int i = track1Data.length - 1; i >= 0; --i)
                     {
                        track1Data[i] += 0x20;
                     }
                  }
               }

               // Track 2 is 4-bit when every byte fits in the low nibble. Each byte then gets 0x30
               // added, so 5 becomes 0x35. An empty track2Data stays empty.
               track2Encoding = TRACKENCODING_4BIT;
               for (int i = track2Data.length - 1; i >= 0; --i)
               {
                  if ((track2Data[i] & 0xF0) != 0)
                  {
                     track2Encoding = TRACKENCODING_7BIT;
                     break;
                  }
               }
               if (track2Encoding == TRACKENCODING_4BIT)
               {
                  for (int i = track2Data.length - 1; i >= 0; --i)
                  {
                     track2Data[i] += 0x30;
                  }
               }

               // This uses the same nibble rule and 0x30 offset as track 2.
               if (track3Data.length > 0)
               {
                  track3Encoding = TRACKENCODING_4BIT;
                  for (int i = track3Data.length - 1; i >= 0; --i)
                  {
                     if ((track3Data[i] & 0xF0) != 0)
                     {
                        track3Encoding = TRACKENCODING_7BIT;
                        break;
                     }
                  }
                  if (track3Encoding == TRACKENCODING_4BIT)
                  {
                     for (int i = track3Data.length - 1; i >= 0; --i)
                     {
                        track3Data[i] += 0x30;
                     }
                  }
               }
            }


            if (serviceState.getParseDecodeData())
            {
               // Parse the data for each of tracks 1 and 2 that has
               // data stored for it.
               if (track1Data.length > 0)
               {
               
                  // The parser runs after decoding, so it reads the shifted bytes. It reports
                  // fields back through this container's setters, which is why this is passed to
                  // start.
                  msrDataParser =
                     new POSSMSRDataParser(new ByteArrayInputStream(track1Data));
                  msrDataParser.start(1, this);
               }
               if (track2Data.length > 0)
               {
                  if (msrDataParser == null)
                  {
                     msrDataParser =
                        new POSSMSRDataParser(new ByteArrayInputStream(track2Data));
                  }
                  else
                  {
                     // A single parser is reused for track 2 when track 1 already created it.
                     // ReInit points it at the new stream instead of building another parser.
                     msrDataParser.ReInit(new ByteArrayInputStream(track2Data));
                  }
                  msrDataParser.start(2, this);
               }
            }  // end of if( parseDecodeData )



            // A DataEvent is only built when no error was recorded. A read error under a non-zero
            // ErrorReportingType therefore still fires an ErrorEvent, with the data kept.
            if (jposEvent == null)
            {
               //-----------------------------
               // Now that everything is filled in for the POS event object
               // have it created.  The constructed container is put on the
               // JPOS event queue by the caller.
               //-----------------------------
               int statusValue = 0;
               // The status packs the track lengths one byte each: track 1 (or JIS-II, when
               // present) in bits 0-7, track 2 in bits 8-15, and track 3 in bits 16-23. For
               // example, lengths 10, 20 and 0 give 10 | 20<<8 = 5130. Each length is masked to 8
               // bits, so a 300-byte track would read as 44.
               if (trackJData.length > 0)
               {
                  statusValue |= (trackJData.length & 255);
               }
               else
               {
                  statusValue |= (track1Data.length & 255);
               }
               statusValue |= (((track2Data.length << 8) & 65280) |
                               ((track3Data.length << 16) & 16711680));
               Tracer.trace(4,className,"IBM4840MSRImp$POSSMSREventContainer:"," new DataEvent");

               jposEvent = new DataEvent(eventSource, statusValue);
            }
         }
         catch (Exception e)
         {
            Tracer.trace(4,className,"$POSSMSREventContainer.constructor: ","Exception");

            // Any exception during parsing becomes an ErrorEvent. Under ErrorReportingType 0, all
            // track and parsed fields are reset to empty, so prepareToFire has nothing stale to
            // copy.
            jposEvent = new ErrorEvent(eventSource,
                                       111, 0,
                                       2, 12);

            if (errorReportingType == 0)
            {
               track1Data   = new byte[0];
               track2Data   = new byte[0];
               track3Data   = new byte[0];
               trackJData   = new byte[0];

               accountNumber  = "";
               expirationDate = "";
               firstName      = "";
               middleInitial  = "";
               serviceCode    = "";
               suffix         = "";
               surname        = "";
               title          = "";

               track1Data                = new byte[0];
               track1DiscretionaryData   = new byte[0];
               track2Data                = new byte[0];
               track2DiscretionaryData   = new byte[0];
               track3Data                = new byte[0];
               trackJData                = new byte[0];
            }
         }
         finally
         {
            // This runs on both the success and the error path. The device is re-enabled after
            // errors, so input continues. jposEvent can only still be null here if a non-Exception
            // throwable escaped, and that case also re-enables.
            synchronized (serviceState)
            {
               // Only a data event with AutoDisable set leaves the
               // device disabled.
               if (jposEvent == null
                   || (jposEvent instanceof ErrorEvent)
                   || !serviceState.getAutoDisable())
               {
                  serviceState.setDeviceEnabled(true);
               }
               else
               {
                  serviceState.setDeviceEnabled(false);
               }
            }

            Tracer.trace(4,className,"$POSSMSREventContainer.constructor: ","Exit");
         }


      }  /* END OF POSSMSREventContainer() */


      public String getAccountNumber()
      {
         return accountNumber;
      }

      public String getExpirationDate()
      {
         return expirationDate;
      }

      public String getFirstName()
      {
         return firstName;
      }

      public String getMiddleInitial()
      {
         return middleInitial;
      }

      public String getServiceCode()
      {
         return serviceCode;
      }

      public String getSuffix()
      {
         return suffix;
      }

      public String getSurname()
      {
         return surname;
      }

      public String getTitle()
      {
         return title;
      }

      public byte[] getTrack1DiscretionaryData()
      {
         return track1DiscretionaryData;
      }

      public byte[] getTrack2DiscretionaryData()
      {
         return track2DiscretionaryData;
      }

      public void setAccountNumber(String accountNumber)
      {
         this.accountNumber = accountNumber;
      }

      public void setExpirationDate(String expirationDate)
      {
         this.expirationDate = expirationDate;
      }

      public void setFirstName(String firstName)
      {
         this.firstName = firstName;
      }

      public void setMiddleInitial(String middleInitial)
      {
         this.middleInitial = middleInitial;
      }

      public void setServiceCode(String serviceCode)
      {
         this.serviceCode = serviceCode;
      }

      public void setSuffix(String suffix)
      {
         this.suffix = suffix;
      }

      public void setSurname(String surname)
      {
         this.surname = surname;
      }

      public void setTitle(String title)
      {
         this.title = title;
      }

      public void setTrack1DiscretionaryData(byte[] track1DiscretionaryData)
      {
         this.track1DiscretionaryData = track1DiscretionaryData;
      }

      public void setTrack2DiscretionaryData(byte[] track2DiscretionaryData)
      {
         this.track2DiscretionaryData = track2DiscretionaryData;
      }
   } // END of private class POSSMSREventContainer(implements MSR_Interface)


   //----------------------------------------
   // Methods normally required of any JPOS extension that is not in this super class.
   //----------------------------------------

   // Open the device with the specified logical device name. Prior
   // to performing this operation, the application must initialize
   // their JavaPOS EventKeeper so this object can post events to
   // them.
   public void open(String logicalName, EventCallbacks cb)
      throws JposException
   {
      Tracer.trace(4,className,"open()","Entry");

         // Set the physical device property values as needed for the
         // call to get a connection for this device.
         Hashtable posHash = this.getPosResourceHashtable();
         // get physical device connection properties
         try
         {
        	 // Scan entry for property named starting with prefixName,
        	 // place found properties into a Hashtable for translation
        	 // later.
        	 if (this.getJposEntry() != null){
        		 // Entries whose name starts with a listed prefix are copied into posHash with the
        		 // prefix removed. For example, "commComPort" is stored as "ComPort". A later
        		 // entry with the same stripped name replaces an earlier one.
        		 String prefixName = "";
        		 String inStr = null;
        		 String[] propertyPrefix = {"comm"};  //comConnection properties
	
        		 for (int x=0; x<propertyPrefix.length; x++) {
        			 Enumeration propNames = this.getJposEntry().getPropertyNames();
		         
        			 while (propNames.hasMoreElements()) {
        				 String str1 = (String)propNames.nextElement();
	 	        	    	
        				 if (str1.startsWith(propertyPrefix[x])) {
        					 posHash.put(str1.substring(propertyPrefix[x].length(),str1.length()),
        							 this.getJposEntry().getPropertyValue(str1));
        				 }
        			 }
        		 }
        	 }
         } catch (Exception e) {
        	 // Any failure while reading the JposEntry aborts open before serviceState or the
        	 // connection is set.
        	 Tracer.trace(1,className,"open()","JposEntry Exception is " + e);
				throw new JposException(111);
         }
         
	// Check for specifically named ComPort property.
         if (posHash.containsKey("ComPort")) {
        	 super.comPort = posHash.get("ComPort").toString();
        } 
        
        // Check for specifically named BaudRate property.
        if (posHash.containsKey("BaudRate")) {
        	super.baudRate = posHash.get("BaudRate").toString();
        }
        
        // Check for specifically named FlowControl property name as well as name sometimes used in older services.
        if (posHash.containsKey("FlowControl")) {
        	super.flowControl = posHash.get("FlowControl").toString();
        } else if (posHash.containsKey("ControlFlow")) {
        	super.flowControl = posHash.get("ControlFlow").toString();
        }
        
        Tracer.trace(4,className," "," Finished scanning JposEntry - "
        		+" comPort:"   +super.comPort+", "
        		+" baudRate:"  +super.baudRate+", "
         		+" flowControl:"+super.flowControl);

	  

         // reference the devices status object for later updates
         serviceState   = (MSRServiceState)this.getDeviceServiceState();
         // remember the device's event source for later - since the
         // JPOS application requesting this call will point to the Control
         // needed for them to fire events to/from.
         eventSource = cb.getEventSource();


         try
         {
            // Open the connection and add this object to the
            // listener vector.
            Tracer.trace(4,className," "," Calling open -  comPort:" + super.comPort + ", "
        		+" baudRate:" + super.baudRate + ", "
         		+" flowControl:"+ super.flowControl);

             // The baud rate string is converted with new Integer, so a non-numeric value throws
             // here and is reported through the catch below.
             ibm4840MSRConnection = (CommApi4840MSRConnection)CommApi4840MSRConnection.open( super.comPort,
                  			  						   new Integer(super.baudRate),
							   super.flowControl,
							   8, 1, 0);            
            Tracer.trace(4,className," "," Add to listener vector");
            // Registration is done through a static call on the connection class, not on the
            // opened instance. close must remove it the same way.
            CommApi4840MSRConnection.addEventListener(this);
         }
         catch (Exception e)
         {
            //--------
            // If a connection failed for this object then how can
            // we do our job?  So, let the JPOS applcation know what
            //happened.
            //--------
            Tracer.trace(1,className,"open","exception is " + e);
            throw new JposException(108);
         }

      Tracer.trace(4,className,"open()","Exit");
   } /* END OF open(logicalName, EventCallbacks) */


   // Tell the device to perform any clean up necessary to flush out any remaining input data it may have stored
   public void clearInput()
      throws JposException {} // not applicable




   // Release any resources being used by the device and prepare to
   // shutdown. Although the Java extension may do most of the work,
   // since it has the access to the physical device, the basic
   // JavaPOS object provided by the JavaPOS programmer must do all
   // the work of making the event source and data to read for the
   // POS application unavailable.
   public synchronized void close()
      throws JposException
   {
      Tracer.trace(4,className,"close()","Entry");
      try
      {
         Tracer.trace(4,className," "," Remove from listener vector");
         // The listener is removed before the connection closes, so no event reaches this object
         // during teardown. Any exception here is swallowed, so close never throws. If an earlier
         // step throws, the later steps are skipped.
         CommApi4840MSRConnection.removeEventListener(this);
         ((CommApiDeviceConnection)ibm4840MSRConnection).close();
         ibm4840MSRConnection = null;
		 super.close();
      }
      catch (Exception e)
      {
      }
      Tracer.trace(4,className,"close()","Exit");
   } /* END OF close() */



   // Tell the Java extension serivce that its device is being turned OFF,
   // so it can prepare to be garbage collected as well.
   public synchronized void deleteImp()
      throws JposException
   {
      super.deleteImp();
   } /* END OF deleteImp() */


   //----------------------------------------
   // Other POS specific Methods
   //----------------------------------------

   protected int getMSRType(){
      return(rs232MsrType);
   }
   protected void setMSRType(int rs232MsrType){
      this.rs232MsrType = rs232MsrType;
   }


   // Returns the connection used by this service.
   protected CommApiDeviceConnection getDeviceConnection(){
	return (CommApiDeviceConnection)ibm4840MSRConnection;
   }

} // END of class IBM4840MSRImp
