/*
 * French table of the three IMPCLASS_* diagnostic messages, chosen by getBundle for French
 * locales. The key strings match the English classes, and only the message texts are translated.
 * Because the messages contain accented characters, javac must read this source with its saved
 * encoding.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing JpsDeviceService exception messages, French.
 * 
 **/

public class DeviceServiceImpRc_fr extends DeviceServiceImpRc {

    /**
     * Returns only the French pairs. A key absent here falls back to the DeviceServiceImpRc bundle
     * through the parent chain.
     */
    public Object[][] getContents() {
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // All the JpsDeviceException message keys.
    // Diagnostic message keys.
    private static final String IMPCLASS_NOT_FOUND_MSG_KEY = 
                                "IMPCLASS_NOT_FOUND_MSG_KEY";
    /**
     * Keys must stay identical to the English tables, or French lookups for this message fail or
     * fall back.
     */
    private static final String IMPCLASS_NOT_COMPLIANT_MSG_KEY = 
                                "IMPCLASS_NOT_COMPLIANT_MSG_KEY";
    /**
     * Translation touches only the values in contents, never these key strings.
     */
    private static final String IMPCLASS_INSTANTIATION_ERROR_MSG_KEY = 
                                "IMPCLASS_INSTANTIATION_ERROR_MSG_KEY";
    

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // JpsDeviceException message values.
    private static final Object[][] contents = {
       {IMPCLASS_NOT_FOUND_MSG_KEY,
        "La classe d'implémentation ne put etre trouvez!"},
       {IMPCLASS_NOT_COMPLIANT_MSG_KEY,
        "La classe d'implémentation n'est pas en compliance!"},
       {IMPCLASS_INSTANTIATION_ERROR_MSG_KEY,
        "Ne put utilizer la classe d'implémentation!"}
    };
}
