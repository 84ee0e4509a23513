/*
 * Defines the calls POSKeyboardService makes on the device-specific implementation: three property
 * setters run before the service caches each value, and clearInput run before queued events are
 * discarded.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public interface POSKeyboardServiceImp
    extends DeviceServiceImp {

  /**
   * @param autoDisable AutoDisable
   */
  public void setAutoDisable(boolean autoDisable)
      throws JposException;

  /**
   * @param dataEventEnabled DataEventEnabled
   */
  public void setDataEventEnabled(boolean dataEventEnabled)
      throws JposException;

  /**
   * @param eventTypes EventTypes
   */
  public void setEventTypes(int eventTypes)
      throws JposException;

  public void clearInput()
      throws JposException;

}
