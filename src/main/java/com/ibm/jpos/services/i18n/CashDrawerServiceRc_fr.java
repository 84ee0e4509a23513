/*
 * French variant of the cash drawer texts, chosen by getBundle for French locales before the base
 * class. It holds the same nine keys. The generic drawer entries are translated, while the 4610
 * and 4840 entries keep the English device names and mark only their physical descriptions with a
 * French suffix. Because the values contain accented characters, javac must read this source with
 * the encoding it was saved in, or the compiled strings will differ from what is shown.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for CashDrawer JavaPOS
 * Service in French.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CashDrawerServiceRc_fr extends CashDrawerServiceRc {

    // System properties for CashDrawer JavaPOS Service
    public Object[][] getContents() {
       // Returns only the French array. A key missing here falls back to the base table, which may
       // go through default-locale candidates first, depending on the default locale.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // CashDrawer device service description keys.
    private static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The keys must stay identical to those in the base and English bundles. Only the values in
     * contents are meant to be translated.
     */
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY";
    private static final String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * This key maps to the untranslated 4610 device name, so French and English lookups return the
     * same text for it.
     */
    private static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    private static final String IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The 4840 entries follow the same pattern: the service description and the name stay in
     * English, and the physical description ends with Version Française.
     */
    private static final String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
        
    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // CashDrawer device service description values.
    private static final Object[][] contents = {
          {IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY,
           "Service JavaPOS pour caisse générique de IBM, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "Service générique pour caisse de IBM, Version Française"},
          {IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY,
           "Caisse générique de IBM"},
          {IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect, Version Française"},
          {IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect"},
           {IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect, Version Française"},
          {IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect"}
    };
}
