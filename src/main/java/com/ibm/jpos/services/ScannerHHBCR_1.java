package com.ibm.jpos.services;

import jpos.JposException;

/**
 * JavaPOS Scanner Hand Held Bar Code Reader 1 Device Service.
 * <p>
 * Scanner Model Name = Hand Held Bar Code Reader 1
 * <p>
 * JavaPOS Version = 1.4
 *
 *@see com.ibm.jpos.services.ScannerServiceMsg
 *@see com.ibm.jpos.services.ScannerServiceRcKeys
 *@see com.ibm.jpos.services.ScannerService
 *@see com.ibm.jpos.services.ScannerServiceImp
 */
public class ScannerHHBCR_1
    extends ScannerService
{
   /**
    * Constructor ScannerHHBCR_1.
    * @param p Scanner service implementation object.
    */
   public ScannerHHBCR_1( ScannerServiceImp p )
   {
      // The base constructor installs a plain ScannerServiceState; this state replaces it so the
      // HHBCR_1 descriptions are reported.
      super( p );

      // Set Device State
      setDeviceServiceState(new State());
   }

   /**
    * Constructor ScannerHHBCR_1.
    */
   public ScannerHHBCR_1()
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
    * This class is used as the state manager of the ScannerHHBCR_1.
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
         // Set after super.initProperties() so these values overwrite the common defaults instead
         // of being overwritten by them.
         setPhysicalDeviceDescription( ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION );
         // The name comes from the resource bundle loaded in ScannerServiceMsg, so it follows the
         // default locale.
         setPhysicalDeviceName( ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME );

      }

   }

}
