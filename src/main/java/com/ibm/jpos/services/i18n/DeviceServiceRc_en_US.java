/*
 * US English table for the five device service messages, tried first for en_US before the _en
 * class. Its texts equal the _en ones, and its keys come from DeviceServiceRc.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing JpsDeviceService exception messages, English for US.
 * 
 **/

public class DeviceServiceRc_en_US extends DeviceServiceRc_en {

  

    /**
     * Returns only this array. A key left out here falls back to the _en bundle and then to the
     * base bundle.
     */
    public Object[][] getContents() {
       return contents;
    }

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
