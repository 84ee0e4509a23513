package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing system properties for Keylock JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class KeylockServiceRc extends ListResourceBundle {

    // System properties for Keylock JavaPOS Service
    public Object[][] getContents() {
       // This is read once to build the table. A trailing comma inside the array initializer is
       // legal Java and adds no empty row.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // Keylock device service description keys.
    private static final String IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Callers look the key up by this quoted text, not by the constant name, so the quoted text
     * must not change.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The key text is repeated in each locale bundle because these constants are private.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * A constant's name does not determine which key it stands for; lookups use only the quoted
     * text.
     */
    private static final String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The quoted text, not the constant name, decides which row a lookup finds.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Adding keys here requires matching rows in each locale bundle.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // Keylock device service description values.
    private static final Object[][] contents = {
       {IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
       {IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock, English Version"},
       {IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY,
        "IBM Generic Keylock"},
       {IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
       {IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock, English Version"},
       {IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY,
        "IBM Generic Keylock"},
    };
}
