/*
 * Holds the scale properties for the service; nearly every accessor locks the state object.
 * Capability, display, price and tare getters return fixed values, and the tare and unit price
 * setters throw JPOS_E_ILLEGAL. Setting the weight unit validates it and resets maximumWeight to a
 * value tied to that unit, keeping the two consistent.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

public class ScaleServiceState extends DeviceServiceState 
  implements InputDeviceServiceState {
    
  private boolean autoDisable = false;
  private int dataCount = 0;
  private boolean dataEventEnabled = false;
  /**
   * 30000 is the value checkWeightUnitValue assigns for the default unit 4.
   */
  private int maximumWeight = 30000;
  private int weightUnit = 4; /* default to pounds */
  private boolean asyncMode = false;
  
  /**
   * Reported as the device service version by initProperties.
   */
  private static final int SCALE_DEVICE_SERVICE_VERSION = 1004423;
  
  /**
   * Package-private, so only classes in this package can create a state.
   */
  ScaleServiceState() {}
  
  public synchronized boolean getAsyncMode() {
    return asyncMode;
  }
  
  public synchronized boolean getCapDisplayText() {
    return false;
  }

  public synchronized boolean getCapPriceCalculating() {
    return false;
  }

  public synchronized boolean getCapTareWeight() {
    return false;
  }

  public synchronized boolean getCapZeroScale() {
    return false;
  }

  public synchronized boolean getAutoDisable() {
    return autoDisable;
  }

  public synchronized int getDataCount() {
    return dataCount;
  }

  public synchronized boolean getDataEventEnabled() {
    return dataEventEnabled;
  }

  public synchronized int getMaxDisplayTextChars() {
    return 0;
  }

  public synchronized long getSalesPrice() {
    return 0;
  }

  public synchronized int getTareWeight() {
    return 0;
  }

  public synchronized int getUnitPrice() {
    return 0;
  }
  
  public synchronized int setTareWeight(int value) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  public synchronized int setUnitPrice (long value) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
  
  public synchronized boolean getCapDisplay() {
    return true;
  }

  public synchronized int getMaximumWeight() {
    return maximumWeight;
  }

  public synchronized int getWeightUnit() {
    return weightUnit;
  }

  public synchronized void setAsyncMode(boolean v) throws JposException {
    asyncMode = v;
  }
  
  public synchronized void setAutoDisable(boolean v) {
    autoDisable = v;
  }

  /**
   * checkNegativeValue runs before the assignment, so dataCount changes only if that check passes.
   */
  public synchronized void setDataCount(int v) throws JposException {
    checkNegativeValue(v);
    dataCount = v;
  }

  public synchronized void setDataEventEnabled(boolean v) {
    dataEventEnabled = v;
  }

  public synchronized void setMaximumWeight(int v) throws JposException {
    checkNegativeValue(v);
    maximumWeight = v;
  }

  /**
   * For example, setWeightUnit(2) first sets maximumWeight to 15000, then stores 2; an unknown
   * unit such as 5 throws JPOS_E_ILLEGAL and leaves both fields as they were.
   */
  public synchronized void setWeightUnit(int v) throws JposException {
    checkWeightUnitValue(v);
    weightUnit = v;
  }
  
  /**
   * Public and not synchronized; besides validating, it overwrites maximumWeight, so calling it
   * alone changes the maximum without changing the unit.
   */
  public void checkWeightUnitValue(int v) throws JposException {
    switch (v) {
      case 1: {
        setMaximumWeight(15000000);
        break;
      }
      case 2: {
        setMaximumWeight(15000);
        break;
      }
      case 3: {
        setMaximumWeight(480000);
        break;
      }
      case 4: {
        setMaximumWeight(30000);
        break;
      }
      default: {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
    }
  }
  
  /**
   * Adds the scale service version to the base initialisation; model states call this through
   * super before setting their descriptions.
   */
  synchronized void initProperties() throws JposException {
    super.initProperties();
    setDeviceServiceVersion(SCALE_DEVICE_SERVICE_VERSION);
  }

}
