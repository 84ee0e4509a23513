/*
 * English table of three diagnostic messages under IMPCLASS_* keys. The messages say that an
 * implementation class could not be loaded, was not compliant, or could not be instantiated. It
 * extends DeviceServiceImpRc, but getContents returns only this class's own array.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing JpsDeviceService exception messages, English.
 * 
 **/

public class DeviceServiceImpRc_en extends DeviceServiceImpRc {


    /**
     * Overrides getContents so that English lookups use the three pairs below. ListResourceBundle
     * calls it once and caches the result.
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
     * Each key string equals its constant's name. Callers must pass exactly this literal, or
     * getString throws MissingResourceException.
     */
    private static final String IMPCLASS_NOT_COMPLIANT_MSG_KEY = 
                                "IMPCLASS_NOT_COMPLIANT_MSG_KEY";
    /**
     * Keys must be non-null and unique within contents. A repeated key keeps only its later value.
     */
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
