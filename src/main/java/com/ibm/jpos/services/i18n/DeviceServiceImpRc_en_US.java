/*
 * US English table of the same three IMPCLASS_* messages, with texts identical to the _en class.
 * getBundle tries it first for en_US, so a wording change meant only for US English belongs here.
 * Its private key constants shadow those of DeviceServiceImpRc_en.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing JpsDeviceService exception messages, English for US.
 * 
 **/

public class DeviceServiceImpRc_en_US extends DeviceServiceImpRc_en {

 
    /**
     * Returns this class's array only. A key missing here is looked up in the _en bundle through
     * the name-based parent chain.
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
     * The key strings must match the _en and _fr classes so that every locale resolves the same
     * three keys.
     */
    private static final String IMPCLASS_NOT_COMPLIANT_MSG_KEY = 
                                "IMPCLASS_NOT_COMPLIANT_MSG_KEY";
    /**
     * The values in contents below may be reworded, but these keys must not change.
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
