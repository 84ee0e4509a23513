/*
 * Most specific English cash drawer table. getBundle tries it first for the en_US locale, before
 * the _en class and the base class. Its nine pairs repeat the _en values word for word, so a text
 * meant only for US English is changed here and other English locales keep the _en wording. It
 * redeclares its own private key constants, which shadow those of CashDrawerServiceRc_en instead
 * of inheriting them.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for CashDrawer JavaPOS Service,
 * locale: US English.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CashDrawerServiceRc_en_US extends CashDrawerServiceRc_en {

    // System properties for CashDrawer JavaPOS Service
    public Object[][] getContents() {
       // Returns only this array. A key left out here is looked up in the _en bundle next and then
       // in the base bundle, so removing a pair silently falls back to the broader English text.
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // CashDrawer device service description keys.
    private static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Every key string equals its constant's name and matches the other cash drawer bundles.
     * Renaming one breaks lookups from callers that pass the old literal.
     */
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY";                                                                                    
    private static final String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * For en_US, the RS232 4610 keys resolve to these texts rather than the _en ones, even though
     * the two texts are currently the same.
     */
    private static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    private static final String IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
        
    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // CashDrawer device service description values.
    private static final Object[][] contents = {
          {IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Cash Drawer JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Generic Cash Drawer, English Version"},
          {IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY,
           "IBM Generic Cash Drawer"},
          {IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect, English Version"},
          {IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4610 Cash Drawer - RS232 Connect"},
           {IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect, English Version"},
          {IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4840 Cash Drawer - RS232 Connect"}
    };
}
