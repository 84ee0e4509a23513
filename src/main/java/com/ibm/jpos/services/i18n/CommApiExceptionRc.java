package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing Comm API exception message properties.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CommApiExceptionRc extends ListResourceBundle {

    /**
     * This returns an empty array, so the bundle holds no keys. Every getString call on it throws
     * MissingResourceException, unless a parent bundle supplies the key.
     */
    public Object[][] getContents() {
       // The empty table is still valid and loads without error.
       return contents;
    }

    // No constants

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    private static final Object[][] contents = {
    };
}
