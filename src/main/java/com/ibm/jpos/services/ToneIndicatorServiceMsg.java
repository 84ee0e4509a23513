/*
 * Localized description and name strings for three tone indicator variants, each read once from
 * one resource bundle when the interface is first initialized.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface ToneIndicatorServiceMsg
        extends DeviceServiceMsg {
    /**
     * The bundle is looked up with the default locale at class initialization, so later locale
     * changes do not alter these strings; the cast fails if the bundle is not a
     * ListResourceBundle.
     */
    public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.ToneIndicatorServiceRc", Locale.getDefault());

    // Messages from RC file
    public static final String IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY);
    /**
     * Like the others, getString throws MissingResourceException if this key is absent, which
     * fails initialization of the whole interface.
     */
    public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY);
    public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME = lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY);


    /**
     * Same three-part set (service description, physical description, physical name) for the
     * second variant, keyed separately in the bundle.
     */
    public static final String IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY);
    public static final String IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY);
    public static final String IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY);

    public static final String IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY);
    public static final String IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY);
    public static final String IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME = lrb.getString(ToneIndicatorServiceRcKeys.IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY);
}
