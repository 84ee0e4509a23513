package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for HardTotals JavaPOS Service,
 * locale: US English.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class HardTotalsServiceRc_en_US extends HardTotalsServiceRc_en {

    // System properties for HardTotals JavaPOS Service
    public Object[][] getContents() {
       // This returns the US array, which is consulted before the _en and base bundles.
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // HardTotals device service description keys.
    private static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text must match the parent bundles exactly for this entry to take precedence.
     */
    private static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Every key is repeated here, so changing a value in the base does not affect US users.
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
