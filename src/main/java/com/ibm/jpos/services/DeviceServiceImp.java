/*
 * Declares the device-level operations DeviceService delegates to after its own checks;
 * DeviceService changes its state only after these return normally.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.services.EventCallbacks;

public interface DeviceServiceImp extends ServiceInstanceImp {
  // public API
  void setDeviceEnabled(boolean enable) throws JposException;
  void setFreezeEvents(boolean freeze)  throws JposException;
  void setPowerNotify(int value)  throws JposException;

  /**
   * DeviceService's claim and checkOnline refuse with JPOS_E_OFFLINE while this is false.
   */
  boolean isOnline();
  void claim(int timeout) throws JposException;
  void open(String logicalName, EventCallbacks event) throws JposException;
  void close() throws JposException;
  void checkHealth(int level) throws JposException;
  void directIO(int command, int[] data, Object object) throws JposException;
  void release() throws JposException;
}
