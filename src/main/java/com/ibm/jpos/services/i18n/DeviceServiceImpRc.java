/*
 * Supplies the default English messages for three diagnostic keys about loading an implementation
 * class, as key and text pairs of a ListResourceBundle. A caller looks a message up by the key
 * string, and ResourceBundle.getBundle falls back to this class when no class for the caller's
 * locale is found.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing JpsDeviceService exception messages, default (English).
 * 
 **/

public class DeviceServiceImpRc extends ListResourceBundle {


    /**
     * Returns the static array itself, not a copy; ListResourceBundle reads it on the first
     * lookup, and a null key or value in it makes that lookup throw NullPointerException.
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
    private static final String IMPCLASS_NOT_COMPLIANT_MSG_KEY = 
                                "IMPCLASS_NOT_COMPLIANT_MSG_KEY";
    private static final String IMPCLASS_INSTANTIATION_ERROR_MSG_KEY = 
                                "IMPCLASS_INSTANTIATION_ERROR_MSG_KEY";

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // JpsDeviceException message values.
    private static final Object[][] contents = {
       {IMPCLASS_NOT_FOUND_MSG_KEY,
        "Implementation class could not be loaded!"},
       {IMPCLASS_NOT_COMPLIANT_MSG_KEY,
        "Implementation class is not compliant!"},
       {IMPCLASS_INSTANTIATION_ERROR_MSG_KEY,
        "Could not instantiate implementation class!"}
    };
}
