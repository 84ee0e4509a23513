package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing system properties for HardTotals JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class HardTotalsServiceRc extends ListResourceBundle {

    // System properties for HardTotals JavaPOS Service
    public Object[][] getContents() {
       // This is read once to build the lookup table. Values must be non-null Strings, or loading
       // fails.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // HardTotals device service description keys.
    private static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text equals the constant name. Locale bundles redeclare it privately and must match
     * it exactly.
     */
    private static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * A new key added here must also be copied into each locale bundle to be overridden there.
     */
    private static final String HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY =  
                                            "HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY";
        
    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // HardTotals device service description values.
    private static final Object[][] contents = {
          {HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM HardTotals JavaPOS Device Service, "+CommonMsg.COPYRIGHT_STRING},
          {HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM HardTotals"},
          {HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY,
           "HardTotals"}   
    };
}
