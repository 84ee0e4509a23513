/*
 * Wraps one point-of-sale device for an application. open obtains a DeviceConnection, and read,
 * write, ioctl and the code page calls forward to it, each failing with a PosException coded 303
 * while no connection is held. Device events enter through deviceEventOccurred, which appends them
 * to a per-device Queue; a QueueReader thread started by open takes them off one at a time and
 * calls the matching installed listener. Most event kinds reach their listener only while the
 * unlocked flag is set; keyboard status changes and the three system events go through regardless.
 * close drops the connection, empties the queue and queues a message the reader treats as a stop
 * signal, and open on an already open device closes it first.
 */
package com.ibm.poss;

/**
 * This class handles all Point-Of-Sale device methods, including commands and
 * events.
 */
public class PosDevice implements Device, PosDef, Errno
{

   /**
    * Tracing flags.
    */
   private static boolean trace = false;
   /**
    * Set by the DebugPosSubsystem property in the static block, which then also turns trace on.
    */
   private static boolean debug = false;

   private static final boolean assert_ = true;

   /**
    * Initialize the POS ID system. This code is always executed when
    * dynamically loading this class.
    */
   static {
      // Any value other than the exact string "false" turns tracing on, so "true", "yes" and even
      // "False" all enable it, since equals is case-sensitive; an absent property defaults to
      // "false" and leaves tracing off.
      if ( System.getProperty ("TracePosSubsystem", "false") .equals ("false") == false )
         trace = true;
      // Debug implies trace, so a debug run also prints every entry, exit and queue message that
      // trace prints.
      if ( System.getProperty ("DebugPosSubsystem", "false") .equals ("false") == false )
      { debug = true; trace = true; }

      if ( trace ) System.err.println ("--> Entry: PosDevice.static");
      // Class.forName with only a class name also initializes that class, so PosSubsystem's static
      // initialization runs while PosDevice is being loaded; if the class cannot be found, the
      // exception is ignored and PosDevice still finishes loading.
      try { Class.forName ("com.ibm.poss.PosSubsystem"); }
      catch ( ClassNotFoundException e ) { }
      if ( trace ) System.err.println ("<-- Exit : PosDevice.static");
   }

   /**
    * Private class for reading from a device queue.  A reader is started each
    * time the device is opened and stops when it reads the poison cookie
    * queued by close.
    */
   private static class QueueReader extends Thread
   {
      /**
       * The PosDevice associated with the queue.
       */
      private final PosDevice device;

      /**
       * Constructor of the queue reader thread.
       */
      private QueueReader (PosDevice device)
      {
         // The reader keeps this reference for its whole life and reaches the device's queue,
         // unlocked flag and listener fields through it, all of which other threads can change
         // while it runs.
         this.device = device;
      }

      /**
       * This Thread is part of the device listener mechanism.
       */
      public void run()
      {
         // The loop is left only by the -1 message or by an exception thrown outside the guarded
         // listener calls, for example by device.queue.read or by the cast below.
         if ( trace ) System.err.println ("--> Entry: PosDevice$QueueReader.run");

         PosQMsg msg = null;
         while ( true )
         {
            // Each queued object is cast to PosQMsg, so anything else written to the queue would
            // end this thread with a ClassCastException.
            msg = (PosQMsg) device.queue.read();  /* get next msg */
            if ( trace )
               System.err.println ("\tPosDevice$QueueReader: PosQMsg available");

            // Each listener call below catches every Exception. An event whose listener field is
            // still null is therefore dropped through the caught NullPointerException, and a
            // listener that throws cannot stop the thread or block later events.
            switch ( msg.getMsg() )
            {
               // Returning ends this reader thread; -1 is the code carried by the message close
               // writes last, after clearing the queue.
               case ( -1 ):  /* poison cookie, listener only */
               {
                  if ( trace )
                     System.err.println("\tPosDevice$QueueReader: ate a poison cookie");
                  if ( trace )
                     System.err.println ("<-- Exit : PosDevice$QueueReader.run");
                  return;                          /* go away */
               }

               // Keyboard status changes skip the unlocked check and reach the listener even on a
               // locked device, unlike the keyboard character case below; the listener receives
               // mp1's top short and all of mp2.
               case ( 16897 ):  /* POSM_KBD_STATUS_CHANGE */
               {
                  if ( trace )
                     System.err.println
                     ("\tPosDevice$QueueReader: processing POSM_KBD_STATUS_CHANGE");
                  try {
                  device.posmKbdStatusChangeListener.posmKbdStatusChange
                  ( msg.getMp1TopShort(), msg.getMp2() );
                  }
                  catch ( Exception e ) { }
                  break;
               }

               case ( 16898 ):  /* POSM_KBD_WM_CHAR */
               {
                  if ( trace )
                    System.err.println
                       ("\tPosDevice$QueueReader: processing POSM_KBD_WM_CHAR");
                  // Character events are dropped, not held back, while the device is locked. The
                  // flag is read again for each message, so a setUnlocked call takes effect from
                  // the next dequeued message on.
                  if ( device.unlocked == true ) {
                     try {
                     device.posmKbdWmCharListener.posmKbdWmChar
                     ( msg.getMp1TopShort(),
                       msg.getMp2TopShort(),
                       msg.getMp2BottomByte() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Magnetic stripe data is gated by the unlocked flag; only mp2's bottom short
               // reaches the listener, the same as for the scanner and RS232 data cases.
               case ( 16899 ):  /* POSM_MSR_DATA_AVAIL */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_MSR_DATA_AVAIL");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmMsrDataAvailListener.posmMsrDataAvail
                     ( msg.getMp2BottomShort() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // The printer chase, error and status cases all pass mp1's top short together with
               // the whole of mp2, and all are gated by the unlocked flag.
               case ( 16900 ):  /* POSM_PRN_CHASE_COMPLETE */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_CHASE_COMPLETE");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnChaseCompleteListener.posmPrnChaseComplete
                     ( msg.getMp1TopShort(), msg.getMp2() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16901 ):  /* POSM_PRN_PRINTER_ERROR */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_PRINTER_ERROR");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnPrinterErrorListener.posmPrnPrinterError
                     ( msg.getMp1TopShort(), msg.getMp2() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16902 ):  /* POSM_PRN_STATUS_CHANGE */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_STATUS_CHANGE");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnStatusChangeListener.posmPrnStatusChange
                     ( msg.getMp1TopShort(), msg.getMp2() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // The RS232 break, transmit abort and transmit complete listeners take no
               // arguments, so they learn only that the event occurred.
               case ( 16903 ):  /* POSM_RS232_BREAK_DETECTED */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_RS232_BREAK_DETECTED");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmRs232BreakDetectedListener.posmRs232BreakDetected();
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // RS232 data is delivered only while unlocked, with mp2's bottom short as its
               // single value.
               case ( 16904 ):  /* POSM_RS232_DATA_AVAIL */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_RS232_DATA_AVAIL");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmRs232DataAvailListener.posmRs232DataAvail
                     ( msg.getMp2BottomShort() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16905 ):  /* POSM_RS232_XMIT_ABORT */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_RS232_XMIT_ABORT");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmRs232XmitAbortListener.posmRs232XmitAbort();
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16906 ):  /* POSM_RS232_XMIT_COMPLETE */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_RS232_XMIT_COMPLETE");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmRs232XmitCompleteListener.posmRs232XmitComplete();
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16907 ):  /* POSM_SCAN_DATA_AVAIL */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_SCAN_DATA_AVAIL");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmScanDataAvailListener.posmScanDataAvail
                     ( msg.getMp2BottomShort() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Offline, together with online and released below, is one of the three system
               // events that skip the unlocked check. Offline and online both pass the bottom byte
               // of mp1 and the bottom byte of mp2.
               case ( 16908 ):  /* POSM_SYS_DEVICE_OFFLINE */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_OFFLINE");
                  /* SYS events are not gated by device lock */
                  try {
                  device.posmSysDeviceOfflineListener.posmSysDeviceOffline
                  (  msg.getMp1BottomByte(),
                     msg.getMp2BottomByte() );
                  }
                  catch ( Exception e ) { }
                  break;
               }

               // Online mirrors offline exactly: same two byte values, no unlocked check.
               case ( 16909 ):  /* POSM_SYS_DEVICE_ONLINE */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_ONLINE");
                  /* SYS events are not gated by device lock */
                  try {
                  device.posmSysDeviceOnlineListener.posmSysDeviceOnline
                  (  msg.getMp1BottomByte(),
                     msg.getMp2BottomByte() );
                  }
                  catch ( Exception e ) { }
                  break;
               }

               // Till closed and till opened carry no data and are dropped while the device is
               // locked.
               case ( 16910 ):  /* POSM_TILL_CLOSED */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_TILL_CLOSED");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmTillClosedListener.posmTillClosed();
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16911 ):  /* POSM_TILL_OPENED */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_TILL_OPENED");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmTillOpenedListener.posmTillOpened();
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Unlike the other printer cases, which pass all of mp2, this one passes only mp2's
               // bottom short, after mp1's top short.
               case ( 16912 ):  /* POSM_PRN_DATA_AVAIL */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_DATA_AVAIL");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnDataAvailListener.posmPrnDataAvail
                     ( msg.getMp1TopShort(), msg.getMp2BottomShort() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               case ( 16913 ):  /* POSM_PRN_FISCAL_ERROR */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_FISCAL_ERROR");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnFiscalErrorListener.posmPrnFiscalError
                     ( msg.getMp1TopShort(), msg.getMp2() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Fiscal status passes the whole of mp2 and nothing from mp1.
               case ( 16914 ):  /* POSM_PRN_FISCAL_STATUS */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_FISCAL_STATUS");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnFiscalStatusListener.posmPrnFiscalStatus
                     ( msg.getMp2() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Case order in a switch does not affect dispatch, so placing 16916 ahead of 16915
               // changes nothing. This is the only case that passes the whole of mp1.
               case ( 16916 ):  /* POSM_PRN_RAS_STATUS */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_PRN_RAS_STATUS");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmPrnRasStatusListener.posmPrnRasStatusData
                     ( msg.getMp1() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Released takes no arguments and, like the other system events, is delivered
               // whether or not the device is unlocked.
               case ( 16915 ):  /* POSM_SYS_DEVICE_RELEASED */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_RELEASED");
                  /* SYS events are not gated by device lock */
                  try {
                  device.posmSysDeviceReleasedListener.posmSysDeviceReleased();
                  }
                  catch ( Exception e ) { }
                  break;
               }

               // Touch data passes three values: mp1's top short, then mp2's top short and mp2's
               // bottom short.
               case ( 16918 ):  /* POSM_TOUCH_DATA */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing POSM_TOUCH_DATA");
                  if ( device.unlocked == true ) {
                     try {
                     device.posmTouchDataListener.posmTouchData
                     ( msg.getMp1TopShort(),
                       msg.getMp2TopShort(),
                       msg.getMp2BottomShort() );
                     }
                     catch ( Exception e ) { }
                  }
                  break;
               }

               // Codes with no case, such as 16917, are consumed and ignored so that the loop goes
               // on to the next message.
               default: /* unknown device queue msg type */
               {
                  if ( trace )
                     System.err.println
                        ("\tPosDevice$QueueReader: processing unknown PosQMsg type");
                  break;
               }
            }
            if ( trace )
               System.err.println("\tPosDevice$QueueReader: processing complete");
         }
      }
   }


   /**
    * 'Application global' variables.
    */
   private boolean acquired = false;                // dev acquired by appl
   /**
    * Starts false, so every gated event is discarded until setUnlocked(true) is called.
    * QueueReader reads it on its own thread for each gated message.
    */
   private boolean unlocked = false;                // dev unlocked
   /**
    * Created once per device and kept across close and open, so the reader started by each open
    * drains this same queue; close clears it before writing the stop message.
    */
   private Queue queue = new Queue();               // queue aka msgq
   /**
    * Non-null exactly while the device is open: open assigns it, close sets it back to null, and
    * isOpened and every I/O method test it.
    */
   private DeviceConnection deviceConnection = null;// for IOCTLs, R/Ws, etc

   /**
    * Event listeners.
    */
   private PosmKbdStatusChangeListener posmKbdStatusChangeListener = null;
   /**
    * This and each other listener field stays null until its setter is called; while null,
    * QueueReader drops that event kind because the resulting exception is caught.
    */
   private PosmKbdWmCharListener posmKbdWmCharListener = null;
   private PosmMsrDataAvailListener posmMsrDataAvailListener = null;
   private PosmPrnChaseCompleteListener posmPrnChaseCompleteListener = null;
   private PosmPrnDataAvailListener posmPrnDataAvailListener = null;
   private PosmPrnFiscalErrorListener posmPrnFiscalErrorListener = null;
   private PosmPrnFiscalStatusListener posmPrnFiscalStatusListener = null;
   private PosmPrnPrinterErrorListener posmPrnPrinterErrorListener = null;
   private PosmPrnStatusChangeListener posmPrnStatusChangeListener = null;
   private PosmRs232BreakDetectedListener posmRs232BreakDetectedListener = null;
   private PosmRs232DataAvailListener posmRs232DataAvailListener = null;
   private PosmRs232XmitAbortListener posmRs232XmitAbortListener = null;
   private PosmRs232XmitCompleteListener posmRs232XmitCompleteListener = null;
   private PosmScanDataAvailListener posmScanDataAvailListener = null;
   private PosmSysDeviceOfflineListener posmSysDeviceOfflineListener = null;
   private PosmSysDeviceOnlineListener posmSysDeviceOnlineListener = null;
   private PosmSysDeviceReleasedListener posmSysDeviceReleasedListener = null;
   private PosmTillClosedListener posmTillClosedListener = null;
   private PosmTillOpenedListener posmTillOpenedListener = null;
   private PosmTouchDataListener posmTouchDataListener = null;
   /**
    * Unlike the fields above, this one has no initializer, but as an object field it still starts
    * as null.
    */
   private PosmPrnRasStatusListener posmPrnRasStatusListener;


   /**
    * Mark the aquired state of this device.
    */
   void setAcquired (boolean val)
   {
     if ( trace ) System.err.println ("--> Entry: PosDevice.setAcquired");
     if ( trace ) System.err.println ("<-- Exit : PosDevice.setAcquired");
      // Package-private, so only code in com.ibm.poss can change it; within this class only
      // isAcquired reads the flag, and close does not reset it.
      acquired = val;
   }

   /**
    * Mark the unlocked state of this device.
    */
   void setUnlocked (boolean val)
   {
     if ( trace ) System.err.println ("--> Entry: PosDevice.setUnlocked");
     if ( trace ) System.err.println ("<-- Exit : PosDevice.setUnlocked");
      // Setting true lets the reader deliver gated events from its next message on; messages
      // dequeued while it was false are already discarded and are not replayed.
      unlocked = val;
   }

   /**
    * Queues an event message for delivery to the installed listeners.
    */
   void deviceEventOccurred (PosQMsg msg)
   {
     if ( trace ) System.err.println ("--> Entry: PosDevice.deviceEventOccured");
      // Only appends to the queue and returns, so the caller never runs listener code itself;
      // delivery happens later on the QueueReader thread, in queue order.
      queue.write (msg);
     if ( trace ) System.err.println ("<-- Exit : PosDevice.deviceEventOccurred");
   }

   /**
    * Queries current code page id.
    * @return the current code page id
    * @exception com.ibm.poss.PosException on error
    */
   public int getCodePage () throws PosException {
      if ( trace ) System.err.println ("--> Entry: PosDevice.getCodePage");
      // With no open connection this fails with code 303 instead of returning any default page.
      if ( deviceConnection == null )
         throw new PosException(303, "PosIOCtl == -1, errno == 303");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.getCodePage");
      return deviceConnection.getCodePage();
   }

   /**
    * Queries the default code page id.
    * @return the default code page id
    * @exception com.ibm.poss.PosException on error
    */
   public int getDefaultCodePage () throws PosException {
      if ( trace ) System.err.println ("--> Entry: PosDevice.getDefaultCodePage");
      // The same 303 check applies to the default page query; the value comes straight from the
      // connection.
      if ( deviceConnection == null )
         throw new PosException(303, "PosIOCtl == -1, errno == 303");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.getDefaultCodePage");
      return deviceConnection.getDefaultCodePage();
   }

   /**
    * Sets the code page id.
    * @param codePage the code page to set
    * @exception com.ibm.poss.PosException on error
    */
   public void setCodePage (int codePage) throws PosException {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setCodePage");
      if ( deviceConnection == null )
         throw new PosException(303, "PosIOCtl == -1, errno == 303");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setCodePage");
      // The code page is handed to the connection unchanged; no range check is made here.
      deviceConnection.setCodePage( codePage );
   }

   /**
    * Returns true if this device is open.  Useful for checking before trying
    * to perform a close.
    * @return <code>true</code> if the device is open
    */
   public boolean isOpened ()
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.isOpened");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.isOpened");
      // Open means only that a connection object is held. The acquired and unlocked flags are
      // tracked separately and close leaves both as they were.
      return (deviceConnection != null);
   }

   /**
    * Returns true if this application has acquired this device. Useful for
    * checking before trying to perform a release.
    * @return <code>true</code> if the device is acquired
    */
   public boolean isAcquired ()
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.isAcquired");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.isAcquired");
      // Reflects only the last value passed to setAcquired.
      return acquired;
   }

   /**
    * Returns true if this device is unlocked.
    * @return <code>true</code> if the device is unlocked
    */
   public boolean isUnlocked ()
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.isUnlocked");
      if ( trace ) System.err.println ("<-- Exit : PosDevice.isUnlocked");
      return unlocked;
   }

   /**
    * Close this device.
    * Equivalent to invoking <code>POSClose()</code>. Code portability from C
    * is therefore simplified.
    */
   public synchronized void close () throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.close");
      // Closing a device that is already closed or was never opened throws code 303, so callers
      // can test isOpened first.
      if ( deviceConnection == null )
         throw new PosException(303, "PosClose == -1, errno == 303");
      // The connection is told which device is closing before the field is cleared. If this call
      // throws, deviceConnection stays set, the queue is not cleared and no stop message is
      // queued, so the reader keeps running.
      deviceConnection.close( this );
      deviceConnection = null;
      // Builds a 16-byte message whose bytes 4 to 7 are all 0xFF and whose other bytes are zero.
      // Those four bytes taken as one 32-bit two's-complement int are -1, the code on which
      // QueueReader.run returns.
      byte [] b = new byte[16];
      b[4] = b[5] = b[6] = b[7] = (byte) 0xFF;
      // Clearing first discards every event not yet delivered, so listeners are not called for a
      // device that is closing; the stop message is written after the clear so that the clear
      // cannot remove it.
      queue.clear();                      // remove any queued data
      queue.write ( new PosQMsg(b) );     // POISON_COOKIE (write last!)
      if ( trace ) System.err.println ("<-- Exit : PosDevice.close");
   }

   /**
    * Perform a device-specific IOCTL request without arguments.
    */
   public synchronized void ioctl ( int request )
      throws PosException
   {
      // Forwards a null argument array with a count of 0 to the three-argument form.
      ioctl (request, null, 0);
   }

   /**
    * Perform device-specific IOCTL requests which perform acquire, release,
    * lock and unlock operations. Equivalent to invoking
    * <code>PosIOCtl() </code>. Code portability from C is therefore simplified.
    */
   public synchronized void ioctl ( int request, PosArg rgparg[] )
      throws PosException
   {
      // The count is taken from the array length, so rgparg must not be null; a null array throws
      // NullPointerException here, before the open check runs.
      ioctl (request, rgparg, rgparg.length);
   }

   /**
    * Perform device-specific IOCTL requests which perform acquire, release,
    * lock and unlock operations. Equivalent to invoking
    * <code>POSIOCtl() </code>. Code portability from C is therefore
    * simplified.
    */
   public synchronized void ioctl ( int request, PosArg[] rgparg, int cParams )
      throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.ioctl");
      // Every ioctl form ends up here, so this is the single 303 check for all of them.
      if ( deviceConnection == null )
         throw new PosException(303, "PosIOCtl == -1, errno == 303");
      // The device itself is passed along with the request; cParams is forwarded as given and is
      // not compared with rgparg.length here.
      deviceConnection.ioctl
         ( this, request, rgparg, cParams );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.ioctl");
   }

   /**
    * Open the POS device associated with this device. Equivalent to invoking
    * <code>PosOpen() </code>. Code portability from C is therefore simplified.
    * <p>
    *
    * NOTE: If this device is already open, it is closed first.
    */
   public synchronized void open (String devname,String mode,PosArg[] rgparg)
      throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.open");
      // Calling close from here works because synchronized locks are reentrant on the same device.
      // It queues the stop message for the previous reader before the new reader is created.
      if ( deviceConnection != null ) close();
      // If this throws, deviceConnection stays null and no reader is started, even though any
      // previous connection has already been closed.
      deviceConnection = DeviceConnection.open ( this, devname, mode, rgparg );
      // One reader per successful open: the thread is created only after the connection is
      // obtained, and it runs until a later close queues the stop message.
      QueueReader qr = new QueueReader ( this );  // start listener thread
      qr.start();
      if ( trace ) System.err.println ("<-- Exit : PosDevice.open");
   }

   /**
    * Read data from the POS device into the specified byte buffer.  Equivalent
    * to invoking <code>POSRead() </code>. Code portability from C is therefore
    * simplified.
    */
   public synchronized int read (byte[] data) throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.read");
      // Checked before forwarding; the byte count returned by the connection is passed back to the
      // caller unchanged.
      if ( deviceConnection == null )
         throw new PosException(303, "PosRead == -1, errno == 303");
      // Call deviceConnection.read()
      int ret = deviceConnection.read ( this, data );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.read");
      return ret;
   }

   /**
    * Read scale data from the POS device.  Equivalent
    * to invoking <code>POSRead() </code>. Code portability from C is therefore
    * simplified.
    */
   public synchronized int read (PosScaleData psd) throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.read");
      // Scale reads use the same 303 check and pass the PosScaleData object through to the
      // connection.
      if ( deviceConnection == null )
         throw new PosException(303, "PosRead == -1, errno == 303");
      // Call deviceConnection.read()
      int ret = deviceConnection.read ( this, psd );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.read");
      return ret;
   }

   /**
    * Write data from the byte array to the POS device.  Equivalent
    * to invoking <code>POSWrite() </code>. Code portability from C is therefore
    * simplified.
    */
   public synchronized int write (byte data[]) throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.write");
      // The whole array is written, with its length passed as the count; a null array throws
      // NullPointerException once the open check has passed.
      if ( deviceConnection == null )
         throw new PosException(303, "PosWrite == -1, errno == 303");
      // Call deviceConnection.write()
      int ret = deviceConnection.write ( this, data, data.length );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.write");
      return ret;
   }

   /**
    * Write <i>count</i> bytes of data from the byte array to the POS device.
    */
   public synchronized int write (byte data[], int count) throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.write");
      // count is forwarded without being checked against data.length; for an array of length 10
      // and a count of 4, the connection receives both values exactly as given.
      if ( deviceConnection == null )
         throw new PosException(303, "PosWrite == -1, errno == 303");
      // Call deviceConnection.write()
      int ret = deviceConnection.write ( this, data, count );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.write");
      return ret;
   }

   /**
    * Write this String to the POS device.
    */
   public synchronized int write (String data) throws PosException
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.write");
      // The String goes to the connection as is, with no conversion to bytes in this class.
      if ( deviceConnection == null )
         throw new PosException(303, "PosWrite == -1, errno == 303");
      // Call deviceConnection.write()
      int ret = deviceConnection.write ( this, data );
      if ( trace ) System.err.println ("<-- Exit : PosDevice.write");
      return ret;
   }


   /**
    * Installs listener for POSM_KBD_STATUS_CHANGE messages.
    */
   public void setPosmKbdStatusChangeListener
   (PosmKbdStatusChangeListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmKbdStatusChangeListener");
      // A new listener is used for every message the reader dequeues after this assignment;
      // passing null makes later events of this kind be dropped.
      posmKbdStatusChangeListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmKbdStatusChangeListener");
   }

   /**
    * Installs listener for POSM_KBD_WM_CHAR messages.
    */
   public void setPosmKbdWmCharListener
   (PosmKbdWmCharListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmKbdWmCharListener");
      // Character events reach this listener only while the device is unlocked, with two shorts
      // and mp2's bottom byte as arguments.
      posmKbdWmCharListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmKbdWmCharListener");
   }

   /**
    * Installs listener for POSM_MSR_DATA_AVAIL messages.
    */
   public void setPosmMsrDataAvailListener
   (PosmMsrDataAvailListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmMsrDataAvailListener");
      posmMsrDataAvailListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmMsrDataAvailListener");
   }

   /**
    * Installs listener for POSM_PRN_CHASE_COMPLETE messages.
    */
   public void setPosmPrnChaseCompleteListener
   (PosmPrnChaseCompleteListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnChaseCompleteListener");
      posmPrnChaseCompleteListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnChaseCompleteListener");
   }

   /**
    * Installs listener for POSM_PRN_DATA_AVAIL messages.
    */
   public void setPosmPrnDataAvailListener
   (PosmPrnDataAvailListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnDataAvailListener");
      // Its events carry two values: mp1's top short and mp2's bottom short.
      posmPrnDataAvailListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnDataAvailListener");
   }

   /**
    * Installs listener for POSM_PRN_FISCAL_ERROR messages.
    */
   public void setPosmPrnFiscalErrorListener
   (PosmPrnFiscalErrorListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnFiscalErrorListener");
      posmPrnFiscalErrorListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnFiscalErrorListener");
   }

   /**
    * Installs listener for POSM_PRN_FISCAL_STATUS messages.
    */
   public void setPosmPrnFiscalStatusListener
   (PosmPrnFiscalStatusListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnFiscalStatusListener");
      posmPrnFiscalStatusListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnFiscalStatusListener");
   }

   /**
    * Installs listener for POSM_PRN_PRINTER_ERROR messages.
    */
   public void setPosmPrnPrinterErrorListener
   (PosmPrnPrinterErrorListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnPrinterErrorListener");
      posmPrnPrinterErrorListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnPrinterErrorListener");
   }

   /**
    * Installs listener for POSM_PRN_STATUS_CHANGE messages.
    */
   public void setPosmPrnStatusChangeListener
   (PosmPrnStatusChangeListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnStatusChangeListener");
      posmPrnStatusChangeListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnStatusChangeListener");
   }

   /**
    * Installs listener for POSM_RS232_BREAK_DETECTED messages.
    */
   public void setPosmRs232BreakDetectedListener
   (PosmRs232BreakDetectedListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmRs232BreakDetectedListener");
      posmRs232BreakDetectedListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmRs232BreakDetectedListener");
   }

   /**
    * Installs listener for POSM_RS232_DATA_AVAIL messages.
    */
   public void setPosmRs232DataAvailListener
   (PosmRs232DataAvailListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmRs232DataAvailListener");
      posmRs232DataAvailListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmRs232DataAvailListener");
   }

   /**
    * Installs listener for POSM_RS232_XMIT_ABORT messages.
    */
   public void setPosmRs232XmitAbortListener
   (PosmRs232XmitAbortListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmRs232XmitAbortListener");
      posmRs232XmitAbortListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmRs232XmitAbortListener");
   }

   /**
    * Installs listener for POSM_RS232_XMIT_COMPLETE messages.
    */
   public void setPosmRs232XmitCompleteListener
   (PosmRs232XmitCompleteListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmRs232XmitCompleteListener");
      posmRs232XmitCompleteListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmRs232XmitCompleteListener");
   }

   /**
    * Installs listener for POSM_SCAN_DATA_AVAIL messages.
    */
   public void setPosmScanDataAvailListener
   (PosmScanDataAvailListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmScanDataAvailListener");
      posmScanDataAvailListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmScanDataAvailListener");
   }

   /**
    * Installs listener for POSM_SYS_DEVICE_OFFLINE messages.
    */
   public void setPosmSysDeviceOfflineListener
   (PosmSysDeviceOfflineListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmSysDeviceOfflineListener");
      // Offline, online and released listeners receive their events even while the device is
      // locked, since the reader skips the unlocked check for them.
      posmSysDeviceOfflineListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmSysDeviceOfflineListener");
   }

   /**
    * Installs listener for POSM_SYS_DEVICE_ONLINE messages.
    */
   public void setPosmSysDeviceOnlineListener
   (PosmSysDeviceOnlineListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmSysDeviceOnlineListener");
      posmSysDeviceOnlineListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmSysDeviceOnlineListener");
   }

   /**
    * Installs listener for POSM_SYS_DEVICE_RELEASED messages.
    */
   public void setPosmSysDeviceReleasedListener
   (PosmSysDeviceReleasedListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmSysDeviceReleasedListener");
      posmSysDeviceReleasedListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmSysDeviceReleasedListener");
   }

   /**
    * Installs listener for POSM_TILL_CLOSED messages.
    */
   public void setPosmTillClosedListener
   (PosmTillClosedListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmTillClosedListener");
      posmTillClosedListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmTillClosedListener");
   }

   /**
    * Installs listener for POSM_TILL_OPENED messages.
    */
   public void setPosmTillOpenedListener
   (PosmTillOpenedListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmTillOpenedListener");
      // Till events carry no data, so the listener is called with no arguments, and only while the
      // device is unlocked.
      posmTillOpenedListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmTillOpenedListener");
   }

   /**
    * Installs listener for POSM_TOUCH_DATA messages.
    */
   public void setPosmTouchDataListener
   (PosmTouchDataListener listener)
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmTouchDataListener");
      // Touch events pass three shorts to this listener and are dropped while the device is
      // locked.
      posmTouchDataListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmTouchDataListener");
   }

   /**
    * Installs listener for POSM_PRN_RAS_STATUS messages.
    * @param listener PosmPrnRasStatusListener listener
    */
   public void setPosmPrnRasStatusListener( PosmPrnRasStatusListener listener )
   {
      if ( trace ) System.err.println ("--> Entry: PosDevice.setPosmPrnRasStatusListener");
      // Same pattern as the setters above; this listener is the one QueueReader calls with the
      // whole of mp1 for POSM_PRN_RAS_STATUS messages, and only while the device is unlocked.
      this.posmPrnRasStatusListener = listener;
      if ( trace ) System.err.println ("<-- Exit : PosDevice.setPosmPrnRasStatusListener");
   }


}
