/*
 * Supplies the base cash drawer text table as a ListResourceBundle. It holds nine key/value pairs:
 * a service description, a physical device description and a physical device name for each of a
 * generic drawer, an RS232 4610 drawer and an RS232 4840 drawer. ResourceBundle.getBundle falls
 * back to this class when no locale variant, such as the _en, _en_US or _fr class in this package,
 * holds a requested key. ListResourceBundle reads getContents on the first lookup and caches the
 * pairs in a map.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing system properties for CashDrawer JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CashDrawerServiceRc extends ListResourceBundle {

    // System properties for CashDrawer JavaPOS Service
    public Object[][] getContents() {
       // Returns the static array directly. Every key and value must be non-null, or
       // ListResourceBundle throws NullPointerException while loading. If a key repeats, only its
       // later value is kept.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // CashDrawer device service description keys.
    private static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Each key string equals its constant's name. Callers look texts up by that literal, so
     * changing the string makes getString throw MissingResourceException unless every caller
     * changes with it.
     */
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY =  
                                            "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY";
    
    /**
     * In contents, the JCOMM keys carry the 4610 RS232 texts and the 4840_JCOMM keys carry the
     * 4840 texts. The two sets must keep distinct strings, or the later pair overwrites the
     * earlier one when the table is loaded.
     */
    private static final String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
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
