package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

/**
 * Class <code>ScannerServiceState</code>.
 * This class is used as the state manager of the Scanner Device Service.
 * As an implementation of the state manager for this device service,
 * this class provides methods to maintain all the property information
 * for the Scanner Device Service.
 */
public class ScannerServiceState
    extends DeviceServiceState
    implements InputDeviceServiceState
{

   /**
    * Constructor ScannerServiceState.
    */
   ScannerServiceState()
   {
      // Property fields start at their declared defaults; initProperties sets them again.
      super();
   }

   //==============================================================================
   //    Property Get Methods
   //==============================================================================

   /**
    * Get the auto disable flag value.
    *
    * @return The auto disable flag value.
    */
   public synchronized boolean getAutoDisable(){ return( autoDisable ); }

   /**
    * Get the data count value.
    *
    * @return Data count value.
    */
   public synchronized int getDataCount(){ return( dataCount ); }

   /**
    * Get the data event enabled flag value.
    *
    * @return Data event enable flag value.
    */
   public synchronized boolean getDataEventEnabled(){ return( dataEventEnabled ); }

   /**
    * Get the decode data value.
    *
    * @return Decode data value.
    */
   public synchronized boolean getDecodeData(){ return( decodeData ); }

   /**
    * Get the scan data.
    *
    * @return The scan data.
    */
   public synchronized byte[] getScanData(){ return( scanData ); }

   /**
    * Get the scan data label.
    *
    * @return The scan data label.
    */
   public synchronized byte[] getScanDataLabel(){ return( scanDataLabel ); }

   /**
    * Get the scan data type.
    *
    * @return The scanned data type.
    */
   public synchronized int getScanDataType(){ return( scanDataType ); }

   //==============================================================================
   //    Property Set Methods
   //==============================================================================

   /**
    * Set the auto disable flag value.
    *
    * @param newVal New auto disable flag value.
    */
   public synchronized void setAutoDisable( final boolean newVal ){ autoDisable = newVal; }

   /**
    * Set the data count value.
    *
    * @param newVal New data count value.
    */
   public synchronized void setDataCount( final int newVal )
      throws JposException
   {
      // Rejects negative counts before the field changes, so a failed call leaves the old count.
      checkNegativeValue( newVal );
      dataCount = newVal;
   }

   /**
    * Set the data event enabled flag value.
    *
    * @param newVal New data event enable flag value.
    */
   public synchronized void setDataEventEnabled( final boolean newVal ){ dataEventEnabled = newVal; }

   /**
    * Set the decode data value.
    * Turning decoding off clears the scan data label and type.
    *
    * @param newVal New decode data value.
    */
   synchronized void setDecodeData( final boolean newVal )
   {
      // With decoding off no label or type is meaningful, so both are reset together with the
      // flag.
      if ( newVal == false)
      {
         scanDataLabel = new byte[0];
         scanDataType  = 0;   // undefined type
      }
      decodeData = newVal;
   }

   /**
    * Set the scan data.
    *
    * @param newVal New scanned data.
    */
   public synchronized void setScanData( final byte[] newVal )
      throws JposException
   {
      // The array is kept as given, so later changes by the caller show through getScanData.
      scanData = newVal;
   }

   /**
    * Set the scan data label.
    *
    * @param newVal New scanned data label.
    */
   public synchronized void setScanDataLabel( final byte[] newVal )
      throws JposException
   {
      scanDataLabel = newVal;
   }

   /**
    * Set the scan data type.
    *
    * @param newVal New scanned data type.
    */
   public synchronized void setScanDataType( final int newVal )
      throws JposException
   {
      // Invalid types throw before assignment, leaving the previous type in place.
      checkScanDataTypeValue( newVal );
      scanDataType = newVal;
   }

   //==============================================================================
   //    Package Common Property methods.
   //==============================================================================

   /**
    * Set the flag value that indicates whether the device is enabled or disabled.
    *
    * @param deviceEnabledNewVal  New device enabled indicator value.
    */
   public synchronized void setDeviceEnabled( final boolean deviceEnabledNewVal )
   {
      super.setDeviceEnabled( deviceEnabledNewVal );
   }

   //==============================================================================
   //    Check range methods for property setting.
   //==============================================================================
   /**
    * Check whether ScanDataType value is in the range.
    * @throws JposException JPOS_E_ILLEGAL.
    */
   public void checkScanDataTypeValue( final int value )
      throws JposException
   {
      // Only these values pass; 0 is the undefined type that setDecodeData and initProperties use.
      switch( value )
      {
         // Accepted ScanDataType values.
         case 0   :
         case 101 :
         case 102 :
         case 103 :
         case 104 :
         case 105 :
         case 106 :
         case 107 :
         case 108 :
         case 109 :
         case 110 :
         case 111 :
         case 112 :
         case 113 :
         case 114 :
         case 115 :
         case 116 :
         case 117 :
         case 118 :
         case 119 :
         case 120 :
         case 121 :
         case 122 :
         case 201 :
         case 202 :
         case 501 :
            break;
         default:
            throw( new JposException(JposConst.JPOS_E_ILLEGAL) );
      }
   }

   //==============================================================================
   //    Package Methods
   //==============================================================================

   /**
    * Intialize all properties of this device to the default values.
    * Note that some of the default values can be changed when the state
    * manager in the sub classes are used.
    * <p>
    *
    * @throws jpos.JposException
    */
   synchronized void initProperties()
      throws JposException
   {
      // Initialize common properties.
      super.initProperties();

      // Set DeviceServiceVersion
      setDeviceServiceVersion( SCANNER_SERVICE_VERSION );

      // Intialize non-common properties
      setAutoDisable( false );
      // These setters run after super.initProperties() so the scanner defaults cover any common
      // ones.
      setDataCount( 0 );
      setDataEventEnabled( false );
      setDecodeData( false );
      setScanData( new byte[0] );
      // The label starts as an empty array here, like the field default and setDecodeData(false).
      setScanDataLabel( new byte[0] );
      setScanDataType( 0 );
   }

   //============================================================================================
   // Properties
   //============================================================================================

   /** Property data for autoDisable property.  */
   private boolean autoDisable     = false;

   /** Property data for dataCount property.     */
   private int     dataCount       = 0;

   /** Property data for dataEventEnabled property.  */
   private boolean dataEventEnabled   = false;

   /** Property data for decodeData property.      */
   private boolean decodeData         = false;

   /** Property data for scanData property.        */
   private byte[]  scanData           = new byte[0];

   /** Property data for scanDataLabel property.   */
   private byte[]  scanDataLabel      = new byte[0];

   /** Property data for scanDataType property.    */
   private int     scanDataType       = 0;

   /** Service object version reported by this device service. */
   private static final int SCANNER_SERVICE_VERSION = 1004423;
}
