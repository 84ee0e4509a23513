package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for HardTotals JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class HardTotalsServiceRc_en extends HardTotalsServiceRc {

    // System properties for HardTotals JavaPOS Service
    public Object[][] getContents() {
       // The override is needed so this class's own array is returned, not the base's.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // HardTotals device service description keys.
    private static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * This must match the base key text character for character.
     */
    private static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The three keys here mirror the base set; a missing row falls back to the base value.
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
