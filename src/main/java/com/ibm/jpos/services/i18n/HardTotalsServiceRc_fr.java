package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for HardTotals JavaPOS
 * Service in French.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class HardTotalsServiceRc_fr extends HardTotalsServiceRc {

    // System properties for HardTotals JavaPOS Service
    public Object[][] getContents() {
       // This returns the French array. Its values are currently identical to the English text.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // HardTotals device service description keys.
    private static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text is shared with the base bundle and must not be translated.
     */
    private static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Only the value column may be translated.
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
