package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provide RAS messages for LineDisplayService.
 *
 * @see com.ibm.jpos.services.DeviceServiceMsg
 */
public interface LineDisplayServiceMsg extends DeviceServiceMsg {

    /**
     * The bundle is loaded once, when the interface is first initialized, for the default locale
     * at that moment. A later Locale.setDefault does not change these strings. If the bundle class
     * cannot be found, getBundle throws MissingResourceException, and so does getString for an
     * absent key. Either failure surfaces as an ExceptionInInitializerError the first time any
     * constant here is touched. The cast assumes the bundle is a ListResourceBundle; a
     * properties-file bundle of the same base name would fail the cast at load time. Every key
     * used below must exist in LineDisplayServiceRc or in a parent bundle it chains to. Because
     * interface fields are implicitly public static final, lrb is also visible to every
     * implementor and to subinterfaces, alongside the inherited DeviceServiceMsg constants.
     */
    static ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.LineDisplayServiceRc", Locale.getDefault());

    /**
     * IBM ANOP 20 description.
     */
    String IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM ANOP 20 physical device description.
     */
    String IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM ANOP 20 physical device name.
     */
    String IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM ANOP 0 description.
     */
    String IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM ANOP 0 physical device description.
     */
    String IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM ANOP 0 physical device name.
     */
    String IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA Display description.
     */
    String IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display physical device description.
     */
    String IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display physical device name.
     */
    String IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA display Shopper description.
     */
    String IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display Shopper physical device description.
     */
    String IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display Shopper physical device name.
     */
    String IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA Display Japan description.
     */
    String IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display Japan physical device description.
     */
    String IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display Japan physical device name.
     */
    String IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA Display Korean description.
     */
    String IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display Korean physical device description.
     */
    String IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA Display Korean physical device name.
     */
    String IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA display China Simp description.
     */
    String IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display China Simp physical device description.
     */
    String IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display China Simp physical device name.
     */
    String IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM APA display China Trad description.
     */
    String IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display China Trad physical device description.
     */
    String IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM APA display China Trad physical device name.
     */
    String IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM LCVFD description.
     */
    String IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM LCVFD physical device description.
     */
    String IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM LCVFD physical device name.
     */
    String IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM 4840 VFD - JCOMM descriptors.
     */
    String IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM 4840 VFD - JCOMM physical device description.
     */
    String IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM 4840 VFD - JCOMM  physical device name.
     */
    String IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY);

    /**
     * IBM 4840 APA - JCOMM descriptors.
     */
    String IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY);

    /**
     * IBM 4840 APA - JCOMM physical device description.
     */
    String IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY);

    /**
     * IBM 4840 APA - JCOMM  physical device name.
     */
    String IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY);
}
