package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This interface provides variables used to store keys which are matched with 
 * the appropriate message used as the value of the property. This interface is 
 * defined to provide flexibility in storing Device service and physical device 
 * descriptions internationally. These objects are initialized according to the 
 * value of <CODE>java.util.Locale</CODE>. So, the messages can be 
 * translated by simply adding a resource bundle with the correct 
 * translated messages. As such, there is no need to change the code that is 
 * dealing with these descriptions. 
 */
public interface ScaleServiceMsg extends DeviceServiceMsg {
  /**
   * Loaded once, when the interface is first used, with the default locale at that time. The cast
   * fails if the bundle found is not a ListResourceBundle.
   */
  ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle(
    "com.ibm.jpos.services.i18n.ScaleServiceRc", Locale.getDefault());
  /**
   * Each constant holds the translated text, not the key, even though its name ends in _KEY. A
   * missing entry makes the lookup throw while the interface is initialising.
   */
  String SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY");
  String SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY");
  String SCALE_4696_PHYSICAL_DEVICE_NAME_KEY = lrb.getString(
    "SCALE_4696_PHYSICAL_DEVICE_NAME_KEY");
  String SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY");
  String SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY");
  String SCALE_4687_PHYSICAL_DEVICE_NAME_KEY = lrb.getString(
    "SCALE_4687_PHYSICAL_DEVICE_NAME_KEY");
  String SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY");
  String SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY = lrb.getString(
    "SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY");
  String SCALE_4698_PHYSICAL_DEVICE_NAME_KEY = lrb.getString(
    "SCALE_4698_PHYSICAL_DEVICE_NAME_KEY");
}
