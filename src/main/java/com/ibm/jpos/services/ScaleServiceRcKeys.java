package com.ibm.jpos.services;

/**
 * This interface provides variables used to store keys which are matched with 
 * the appropriate message used as the value of the property. This interface is 
 * defined to provide flexibility in storing Device service and physical device 
 * descriptions internationally. So, the messages can be 
 * translated by simply adding a resource bundle with the correct 
 * translated messages. As such, there is no need to change the code that is 
 * dealing with these descriptions. 
 */
public interface ScaleServiceRcKeys extends DeviceServiceRcKeys {
  /**
   * Each value equals the constant's own name, so these strings are the lookup keys that
   * ScaleServiceMsg uses in the bundle.
   */
  String SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY="SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY";
  String SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY="SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  String SCALE_4696_PHYSICAL_DEVICE_NAME_KEY="SCALE_4696_PHYSICAL_DEVICE_NAME_KEY";
  String SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY="SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY";
  String SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY="SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  String SCALE_4687_PHYSICAL_DEVICE_NAME_KEY="SCALE_4687_PHYSICAL_DEVICE_NAME_KEY";
  String SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY="SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY";
  String SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY="SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  String SCALE_4698_PHYSICAL_DEVICE_NAME_KEY="SCALE_4698_PHYSICAL_DEVICE_NAME_KEY";
}
