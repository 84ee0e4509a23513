/*
 * Loads the keyboard service's localized description and name strings once, when the interface is
 * first initialized. The bundle is looked up for the JVM's default locale and cast to
 * ListResourceBundle, so a bundle of another type throws ClassCastException at that point. Each
 * constant is read by key, so a missing key throws MissingResourceException during initialization.
 * Each keyboard variant gets three strings: a device service description, a physical device
 * description and a physical device name.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface POSKeyboardServiceMsg
    extends DeviceServiceMsg {

  /**
   * Interface fields are implicitly public, static and final, so the locale is fixed when the
   * interface is initialized; changing the default locale later does not reload these strings.
   */
  static ListResourceBundle lrb = (ListResourceBundle) ResourceBundle
      .getBundle("com.ibm.jpos.services.i18n.POSKeyboardServiceRc"
          , Locale.getDefault());

  String IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION  = lrb.
      getString("IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY");

  String IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION = lrb.
      getString("IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY");

  String IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME = lrb.
      getString("IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY");

  String IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION  = lrb.
      getString("IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION = lrb.
      getString("IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDV_PHYSICAL_DEVICE_NAME = lrb.
      getString("IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY");

  String IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION  = lrb.
      getString("IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION = lrb.
      getString("IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME = lrb.
      getString("IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY");

  String IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION  = lrb.
      getString("IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION = lrb.
      getString("IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY");

  String IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME = lrb.
      getString("IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY");

}
