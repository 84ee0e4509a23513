package com.ibm.jpos.services;

import jpos.JposException;

/**
 * JavaPOS USB OEM Scanner Device Service.
 * Reports the Hand Held Bar Code Reader 1 descriptions.
 * <p>
 * JavaPOS Version = 1.4
 *
 *@see com.ibm.jpos.services.ScannerServiceMsg
 *@see com.ibm.jpos.services.ScannerServiceRcKeys
 *@see com.ibm.jpos.services.ScannerService
 *@see com.ibm.jpos.services.ScannerServiceImp
 */
public class ScannerUSBOEM
    extends ScannerService
{
   /**
    * Constructor ScannerUSBOEM.
    * @param p Scanner service implementation object.
    */
   public ScannerUSBOEM( ScannerServiceImp p )
   {
      super( p );

      // Set Device State
      setDeviceServiceState(new State());
   }

   /**
    * Constructor ScannerUSBOEM.
    */
   public ScannerUSBOEM()
   {
      // Without an implementation object, calls that forward to getScannerServiceImp() would have
      // no target.
      super( null );

      // Set Scanner State
      setDeviceServiceState(new State());
   }

   //==============================================================================
   //    Inner Class  <State>
   //==============================================================================
   /**
    * Inner class <code>State</code>.
    * This class is used as the state manager of the ScannerUSBOEM.
    */
   private class State
      extends ScannerServiceState
   {
      /**
       * Intialize changable properties of this device.
       */
      synchronized void initProperties()
         throws JposException
      {
         // Initialize common properties.
         super.initProperties();

         // Change default values.
         setDeviceServiceDescription( ScannerServiceMsg.SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION );
         // This USB OEM service reports the Hand Held Bar Code Reader 1 strings, not strings of
         // its own.
         setPhysicalDeviceDescription( ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION );
         // Set after super.initProperties() so the common defaults do not overwrite it.
         setPhysicalDeviceName( ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME );

      }

   }

}
