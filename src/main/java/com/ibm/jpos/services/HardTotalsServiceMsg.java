package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>Title: Toolkit Messages</p>
 * Defines messages columns and keys to be used to access message catalog.
 */
public interface HardTotalsServiceMsg extends DeviceServiceMsg
{
    /**
     * Loaded once, when the interface is first initialised, for the default locale; a missing
     * bundle or key fails that initialisation.
     */
    ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle(
        "com.ibm.jpos.services.i18n.HardTotalsServiceRc", Locale.getDefault());
    //
    // Key: HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY
    //
    public static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY =
        lrb.getString("HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY");
    //
    // Key: HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY
    //
    public static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY =
        lrb.getString("HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    //
    // Key: HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY
    //
    public static final String HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY =
        lrb.getString("HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY");
}
