package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing Comm API exception message properties, US English.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CommApiExceptionRc_en_US extends CommApiExceptionRc_en {

    /**
     * The bundle is empty, so US lookups fall through _en to the base, which is also empty.
     */
    public Object[][] getContents() {
       // The override must stay so that any future rows here are the ones returned.
       return contents;
    }

    // No constants

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    private static final Object[][] contents = {
    };
}
