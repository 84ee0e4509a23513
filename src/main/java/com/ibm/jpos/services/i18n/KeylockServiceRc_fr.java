package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for Keylock JavaPOS
 * Service in French.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class KeylockServiceRc_fr extends KeylockServiceRc {

    // System properties for Keylock JavaPOS Service
    public Object[][] getContents() {
        // This returns the French array. Without the override, the base English array would be
        // returned.
        return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // KeyLock device service description keys.
    private static final String IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY    = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text stays English in all locales; only the values change.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * This must match the base key text exactly.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY         = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The constant name does not affect which key a lookup finds.
     */
    private static final String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY    = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Keep the quoted text identical to the base.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * A missing row falls back to the base English value.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY         = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // KeyLock device service description values.
    private static final Object[][] contents = {
       {IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
       {IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock, Version Francaise"},
       {IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY,
        "IBM Generic Keylock"},
       {IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
       {IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY,
        "IBM Generic Keylock, Version Francaise"},
       {IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY,
        "IBM Generic Keylock"},
    };
}
