/*
 * Looks up, once, the localized text each scanner model reports as its device service description,
 * physical device description and physical device name. Interface fields are implicitly public,
 * static and final, so every constant here is read from the bundle when the interface is first
 * initialized, typically when a model's state manager uses one in initProperties. The bundle is
 * found by base name for the default locale at that moment, so later changes to the default locale
 * do not change these strings. Each string is fetched with the matching key from
 * ScannerServiceRcKeys.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * JavaPOS Scanner Service Message Interface.
 * This device has a message resource file :
 * com.ibm.jpos.services.i18n.ScannerServiceRc[locale specifier].properties
 *
 * @see com.ibm.jpos.services.ScannerServiceRcKeys
 * @see com.ibm.jpos.services.DeviceServiceMsg
 */
public interface ScannerServiceMsg
   extends DeviceServiceMsg
{
   //---------------------------------------------------------------------------------------
   // ListResourceBundle instance for this device service.
   // Use default locale
   //---------------------------------------------------------------------------------------

   /** Resource bundle object. */
   static final ListResourceBundle lrb =
                (ListResourceBundle) ResourceBundle.getBundle( "com.ibm.jpos.services.i18n.ScannerServiceRc", Locale.getDefault() );

   //---------------------------------------------------------------------------------------
   // Device name
   //---------------------------------------------------------------------------------------

   /** Device( DeviceService ) description for reporting.          */
   static final String SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION       = lrb.getString( ScannerServiceRcKeys.SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION_KEY );
   /**
    * If the bundle lacks any key, getString throws MissingResourceException while the interface is
    * being initialized, so the first constant a caller touches fails instead of yielding one blank
    * description.
    */
   static final String SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION      = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION_KEY );
   static final String SCANNER_4686_3_4_DEVICE_SERVICE_DESCRIPTION      = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_3_4_DEVICE_SERVICE_DESCRIPTION_KEY );
   static final String SCANNER_4687_DEVICE_SERVICE_DESCRIPTION           = lrb.getString( ScannerServiceRcKeys.SCANNER_4687_DEVICE_SERVICE_DESCRIPTION_KEY );
   static final String SCANNER_4696_DEVICE_SERVICE_DESCRIPTION           = lrb.getString( ScannerServiceRcKeys.SCANNER_4696_DEVICE_SERVICE_DESCRIPTION_KEY );
   static final String SCANNER_4697_DEVICE_SERVICE_DESCRIPTION           = lrb.getString( ScannerServiceRcKeys.SCANNER_4697_DEVICE_SERVICE_DESCRIPTION_KEY );
   static final String SCANNER_4698_DEVICE_SERVICE_DESCRIPTION           = lrb.getString( ScannerServiceRcKeys.SCANNER_4698_DEVICE_SERVICE_DESCRIPTION_KEY );
   /**
    * The Hand Held Bar Code Reader 1 strings are shared: both ScannerHHBCR_1 and ScannerUSBOEM
    * store this value from their initProperties, so the two services report the same description.
    */
   static final String SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION        = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION_KEY );
   /**
    * ScannerHHBCR_2 stores this value only after super.initProperties() returns, so it is the one
    * left in place rather than a common default.
    */
   static final String SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION        = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION_KEY );

   /** Physical device description for reporting.          */
   static final String SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION      = lrb.getString( ScannerServiceRcKeys.SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   /**
    * Physical device descriptions use one key per model, in the same model order as the service
    * descriptions above, so a new model needs an entry in each of the three groups.
    */
   static final String SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION     = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_4686_3_4_PHYSICAL_DEVICE_DESCRIPTION     = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_3_4_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_4687_PHYSICAL_DEVICE_DESCRIPTION          = lrb.getString( ScannerServiceRcKeys.SCANNER_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_4696_PHYSICAL_DEVICE_DESCRIPTION          = lrb.getString( ScannerServiceRcKeys.SCANNER_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_4697_PHYSICAL_DEVICE_DESCRIPTION          = lrb.getString( ScannerServiceRcKeys.SCANNER_4697_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_4698_PHYSICAL_DEVICE_DESCRIPTION          = lrb.getString( ScannerServiceRcKeys.SCANNER_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   /**
    * Also reported by ScannerUSBOEM, which reuses every Hand Held Bar Code Reader 1 string instead
    * of having its own.
    */
   static final String SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION       = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION_KEY );
   static final String SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION       = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION_KEY );

   /** Physical device name for reporting.          */
   static final String SCANNER_1520_A02_PHYSICAL_DEVICE_NAME             = lrb.getString( ScannerServiceRcKeys.SCANNER_1520_A02_PHYSICAL_DEVICE_NAME_KEY );
   /**
    * Physical device names follow the same pattern: each model's state manager passes its constant
    * to setPhysicalDeviceName after the common defaults are set.
    */
   static final String SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME            = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_4686_3_4_PHYSICAL_DEVICE_NAME            = lrb.getString( ScannerServiceRcKeys.SCANNER_4686_3_4_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_4687_PHYSICAL_DEVICE_NAME                 = lrb.getString( ScannerServiceRcKeys.SCANNER_4687_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_4696_PHYSICAL_DEVICE_NAME                 = lrb.getString( ScannerServiceRcKeys.SCANNER_4696_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_4697_PHYSICAL_DEVICE_NAME                 = lrb.getString( ScannerServiceRcKeys.SCANNER_4697_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_4698_PHYSICAL_DEVICE_NAME                 = lrb.getString( ScannerServiceRcKeys.SCANNER_4698_PHYSICAL_DEVICE_NAME_KEY );
   static final String SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME              = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME_KEY );
   /**
    * Like every constant here, this is resolved once at interface initialization; a service opened
    * later still reports text in the locale that was current then.
    */
   static final String SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME              = lrb.getString( ScannerServiceRcKeys.SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME_KEY );
}
