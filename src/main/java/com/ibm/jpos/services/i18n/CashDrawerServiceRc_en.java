/*
 * English variant of the cash drawer texts, with the same nine keys and, in this table, the same
 * values as the base class. getBundle chooses it for English locales and makes it the parent of
 * the _en_US class. Because every key is present here, an English lookup that reaches this class
 * never falls through to the base table. Extending CashDrawerServiceRc does not change lookup:
 * getContents is overridden, and the private static fields here shadow the base ones rather than
 * reusing them.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for CashDrawer JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CashDrawerServiceRc_en extends CashDrawerServiceRc {

    // System properties for CashDrawer JavaPOS Service
    public Object[][] getContents() {
       // Returns only this class's array. ListResourceBundle does not merge it with the superclass
       // contents, so a key dropped from this table is found only through the parent chain that
       // getBundle builds from the class names.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // CashDrawer device service description keys.
    private static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * These key strings must match the base, _en_US and _fr classes character for character, so
     * that one key resolves in every locale.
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
     * The 4610 name carries no locale suffix. Any English locale shows the same text as the base
     * bundle unless this value is edited.
     */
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
