package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing Comm API exception message properties, English.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CommApiExceptionRc_en extends CommApiExceptionRc {

    /**
     * This is empty, like the base. Lookups fall through to the base bundle, which is also empty.
     */
    public Object[][] getContents() {
       // Keys added here alone would exist only for English locales.
       return contents;
    }

    // No constants

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    private static final Object[][] contents = {
    };
}
