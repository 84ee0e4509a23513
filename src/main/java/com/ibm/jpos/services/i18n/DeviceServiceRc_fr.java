/*
 * French table for the five device service messages. It shares the keys inherited from
 * DeviceServiceRc and translates only the values. Its accented characters require javac to read
 * the source with its saved encoding.
 */
package com.ibm.jpos.services.i18n;

/**
 * Resource bundle containing JpsDeviceService exception messages, French.
 * 
 **/

public class DeviceServiceRc_fr extends DeviceServiceRc {


    /**
     * Returns only the French pairs. Any key missing here falls back to the base DeviceServiceRc
     * table.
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
        "La carte de business n'inclus pas la variable xxx.impClass!"},
       {BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY,
        "La carte de business n'inclus pas la variable xxx.abstractionClass!"},
       {ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY,
        "La classe d'abstraction n'a pas pus être installez!"},
       {ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY,
        "Erreur en instantiation de la classe d'abstraction!"},
        {IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY,
        "Erreur en appelant la methode createImp de la classe d'implementation!"}
    };
}
