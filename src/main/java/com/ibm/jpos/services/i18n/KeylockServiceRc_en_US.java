package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for Keylock JavaPOS Service,
 * locale: US English.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class KeylockServiceRc_en_US extends KeylockServiceRc_en {

    // System properties for Keylock JavaPOS Service
    public Object[][] getContents() {
       // This returns the US array, which is consulted first for the US locale.
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // Keylock device service description keys.
    private static final String IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text must match the _en and base bundles.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The US values here differ from _en only in wording.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Lookups use only the quoted text.
     */
    private static final String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Keep this identical across all locale bundles.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * A missing row falls back to the _en bundle.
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
        "IBM Generic Keylock, US English Version"},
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
