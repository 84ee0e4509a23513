package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ScannerService14;

/**
 * JavaPOS Scanner Device Service.
 * <p>
 * JavaPOS Version = 1.4
 *
 * @see com.ibm.jpos.services.ScannerServiceMsg
 * @see com.ibm.jpos.services.ScannerServiceRcKeys
 * @see com.ibm.jpos.services.ScannerServiceConst
 * @see com.ibm.jpos.services.ScannerServiceState
 * @see com.ibm.jpos.services.DeviceService
 * @see jpos.services.ScannerService14
 */
public abstract class ScannerService
   extends DeviceService
   implements InputDeviceService, ScannerService14
{

   //=======================================================================================
   // Static Variables
   //=======================================================================================

   /** Device category property. */
   public static final String SCANNER_DEVCAT =
                              "com.ibm.jpos.services.ScannerService";

   //========================================================================================
   // Constructors
   //========================================================================================

   /**
    * Constructor. Called from the main JavaPOS implementation.
    *
    * @param s ScannerServiceImp Object
    */
   public ScannerService( final ScannerServiceImp s )
   {
      // Subclasses call setDeviceServiceState again after this, so the state set here is only the
      // default for a plain scanner.
      super( s );

      // Set device state
      setDeviceServiceState( new ScannerServiceState() );
   }

   //========================================================================================
   // Public Methods
   //========================================================================================
   //----------------------------------------------------------------------------------------
   // Public Property Methods
   //----------------------------------------------------------------------------------------

   /**
    * Get the auto disable flag value.
    *
    * @return Auto disable flag value.
    * @throws JposException When failed to get auto disable flag value.
    */
   public boolean getAutoDisable()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return ( ppds.getAutoDisable() );
      }
   }

   /**
    * Set the flag to decide whether the device will disable itself automatically.
    *
    * @param  autoDis New auto disable flag value.
    * @throws JposException When failed to set auto disable flag value.
    */
   public synchronized void setAutoDisable( final boolean autoDis )
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Check device is open
      ppds.isOpen();

      // Send the new value to the device
      getScannerServiceImp().setAutoDisable( autoDis );

      // Store property current data
      ppds.setAutoDisable( autoDis );
   }

   /**
    * Get the data count value.
    *
    * @return Data count value.
    */
   public int getDataCount()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getDataCount() );
      }
   }

   /**
    * Get the data event enabled flag value.
    *
    * @return Data event enabled flag value.
    */
   public boolean getDataEventEnabled()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getDataEventEnabled() );
      }
   }

   /**
    * Set the data event enabled flag value.
    *
    * @param deen New data event enabled flag value.
    */
   public synchronized void setDataEventEnabled( final boolean deen )
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState  ppds = getScannerServiceState();

      // Check to see if there is no change
      if( ppds.getDataEventEnabled() == deen )
         return;

      // Send the new value to the device
      getScannerServiceImp().setDataEventEnabled( deen );

      // Set the new data event enabled value to the event manager
      getEventQueueManager().setDataEventEnabled( deen );

      // Store property current data
      ppds.setDataEventEnabled( deen );
   }

   /**
    * Get the decode data value.
    *
    * @return Decode data value.
    */
   public boolean getDecodeData()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getDecodeData() );
      }
   }

   /**
    * Set the flags value that indicates whether the device will perform data decoding.
    *
    * @param  decodeData New data decode flag value.
    * @throws JposException When failed to set data decode flag value.
    */
   public synchronized void setDecodeData( final boolean decodeData )
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Check device is open
      ppds.isOpen();

      // Send the new value to the device
      getScannerServiceImp().setDecodeData( decodeData );

      // Store property current data
      ppds.setDecodeData( decodeData );
   }

   /**
    * Get the scan data.
    *
    * @return The scan data.
    */
   public byte[] getScanData()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getScanData() );
      }
   }

   /**
    * Get the scan data label.
    *
    * @return The scan data label.
    */
   public byte[] getScanDataLabel()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getScanDataLabel() );
      }
   }

   /**
    * Get the scan data type.
    *
    * @return The scanned data type.
    */
   public int getScanDataType()
      throws JposException
   {
      // Retrieve current state
      ScannerServiceState ppds = getScannerServiceState();

      // Synchronize with the state
      synchronized( ppds )
      {
         // Check device is open
         ppds.isOpen();

         // Return property data
         return( ppds.getScanDataType() );
      }
   }

   //----------------------------------------------------------------------------------------
   // Public Method Methods
   //----------------------------------------------------------------------------------------

   /**
    * Release the device.
    *
    * @throws JposException
    */
   public synchronized void release()
      throws JposException
   {
      // Call super method
      super.releaseExclusive();
   }

   /**
    * Clear input buffer and make its size to 0.
    * Remove all events for this device.
    * Make data count to 0.
    * Make state to JPOS_S_IDLE.
    *
    * @throws JposException
    */
   public synchronized void clearInput()
      throws JposException
   {
      // Check the device is claimed
      getScannerServiceState().isOpenClaim();

      // Send request to the device
      getScannerServiceImp().clearInput();

      // Remove all buffered message and events for this device
      // Remove the event(s) in the deliver queue.
      getEventQueueManager().removeAllDataEvent();
      // Both data and error events are dropped, so no event queued before clearInput is delivered
      // after it, and the count reset below matches an empty queue.
      getEventQueueManager().removeAllErrorEvent();

      // Set data counts to 0
      getScannerServiceState().setDataCount( 0 );

      // Set State to JPOS_S_IDLE
      getScannerServiceState().setState( JposConst.JPOS_S_IDLE );
   }

   //========================================================================================
   // Protected Methods
   //========================================================================================

   /**
    * Get scanner service implementation object of this device.
    * @return Scanner service implementation object of this device.
    */
   protected ScannerServiceImp getScannerServiceImp()
   {
      // The cast holds because the constructor accepts only a ScannerServiceImp; a null
      // implementation gives null here.
      return( (ScannerServiceImp) getDeviceServiceImp() );
   }

   /**
    * Get state manager of this device.
    * @return State manager of this device.
    */
   protected ScannerServiceState getScannerServiceState()
   {
      // The cast holds as long as every state installed is a ScannerServiceState or a subclass, as
      // the constructors here do.
      return( (ScannerServiceState) getDeviceServiceState() );
   }

   /**
    * Get the device category string of this device.
    * The device category is used in the control object.
    * @return Device category of this device.
    */
   public final String getDeviceCategory( )
   {
      // Final so every scanner subclass reports the same category to the control object.
      return( SCANNER_DEVCAT );
   }

}   // End of ScannerService
