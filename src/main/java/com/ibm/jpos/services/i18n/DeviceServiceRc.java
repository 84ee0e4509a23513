/*
 * Base table of five device service messages. The messages report a missing impClass or
 * abstractionClass property in the Business Card, an abstraction class that could not be loaded or
 * instantiated, and a failed call to the createImp method. The keys are package-private static
 * final fields. The _en, _en_US and _fr classes in this package reuse them by simple name through
 * inheritance, so they declare no keys of their own.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class DeviceServiceRc extends ListResourceBundle {


    /**
     * Returns the static array directly. ListResourceBundle builds its lookup map from it on first
     * use.
     */
    public Object[][] getContents() {
       return contents;
    }

    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // All the JpsDeviceException message keys.
    // Diagnostic message keys.
    static final String BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY =
            "BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY";
    /**
     * Changing any of these key strings changes it for all four bundles at once, because each
     * subclass refers to these same constants.
     */
    static final String BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY =
            "BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY";
    static final String ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY =
            "ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY";
    /**
     * Each key string equals its constant's name. Callers looking a message up must pass that
     * exact literal.
     */
    static final String ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY =
            "ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY";
    
    /**
     * Keys and values must be non-null. A duplicate key in contents keeps only its later value.
     */
    static final String IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY =
            "IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY";


    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // JpsDeviceException message values.
    private static final Object[][] contents = {
       {BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY,
        "xxx.impClass property not found in Business Card!"},
       {BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY,
        "xxx.abstractionClass property not found in Business Card!"},
       {ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY,
        "Abstraction class could not be loaded!"},
       {ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY,
        "Could not instantiate abstraction class!"},
        {IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY,
        "Error calling createImp method in the implementation class!"}
    };
}
