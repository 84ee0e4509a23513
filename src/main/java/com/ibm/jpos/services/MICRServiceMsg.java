/*
 * Supplies localized MICR descriptions and names, read from the MICRServiceRc bundle for the JVM
 * default locale when the interface is initialized. Interface fields are implicitly static and
 * final, so a later change of the default locale does not affect them.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface MICRServiceMsg
        extends DeviceServiceMsg {
    
    /**
     * getBundle throws MissingResourceException if no bundle is found, and the cast fails if the
     * bundle found is not a ListResourceBundle; either error surfaces during interface
     * initialization.
     */
    ListResourceBundle lrb = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.jpos.services.i18n.MICRServiceRc",
            Locale.getDefault());
    
    public final String MICR_DEVICE_SERVICE_DESCRIPTION =
        lrb.getString(MICRServiceRcKeys.MICR_DEVICE_SERVICE_DESCRIPTION_KEY);

    public final String MICR_PHYSICAL_DEVICE_DESCRIPTION =
        lrb.getString(MICRServiceRcKeys.MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    public final String MICR_PHYSICAL_DEVICE_NAME =
        lrb.getString(MICRServiceRcKeys.MICR_PHYSICAL_DEVICE_NAME_KEY);

    public final static String MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION  =
        lrb.getString(MICRServiceRcKeys.MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY);
    
    public final static String MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION =
        lrb.getString(MICRServiceRcKeys.MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY);
    
    public final static String MICR_JCOMM_PHYSICAL_DEVICE_NAME        =
        lrb.getString(MICRServiceRcKeys.MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY);

}
