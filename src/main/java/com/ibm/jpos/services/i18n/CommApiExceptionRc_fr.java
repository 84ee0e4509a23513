package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing Comm API exception message properties, French.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class CommApiExceptionRc_fr extends CommApiExceptionRc {

    /**
     * The French bundle is empty, so every key falls through to the empty base bundle.
     */
    public Object[][] getContents() {
       // Add rows here with the same key text used in the base.
       return contents;
    }

    // No constants

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    private static final Object[][] contents = {
    };
}
