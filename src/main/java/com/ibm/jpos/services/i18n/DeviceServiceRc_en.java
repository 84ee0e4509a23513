/*
 * English table for the five device service messages. It reuses the key constants inherited from
 * DeviceServiceRc and repeats the base texts word for word.
 */
package com.ibm.jpos.services.i18n;

public class DeviceServiceRc_en extends DeviceServiceRc {


    /**
     * Overrides the base method so that English lookups read this array. The base array is not
     * merged into it.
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
