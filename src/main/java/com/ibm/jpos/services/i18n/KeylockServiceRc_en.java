package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing system properties for Keylock JavaPOS
 * Service.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class KeylockServiceRc_en extends KeylockServiceRc {

    // System properties for Keylock JavaPOS Service
    public Object[][] getContents() {
       // This returns this class's array. Without the override, the base array would be served for
       // English locales.
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // Keylock device service description keys.
    private static final String IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text must match the base bundle exactly.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The quoted text is what lookups use, so keep it identical in every locale bundle.
     */
    private static final String IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Only the quoted text matters for lookup; the constant name is for readability.
     */
    private static final String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * This must stay in step with the base file's text.
     */
    private static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Any change here must be mirrored in _en_US and _fr.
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
