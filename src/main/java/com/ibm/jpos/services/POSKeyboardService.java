/*
 * Exposes the POS keyboard properties and input controls by pairing a keyboard state object with a
 * device-specific implementation given to the constructor. Property getters lock the state object,
 * run its open check and return the cached value. Setters pass the new value to the implementation
 * first and write it into the state only after that call returns, so a throwing implementation
 * leaves the cached value unchanged. clearInput flushes the implementation, the queued data and
 * error events, and the state's counters in one synchronized call.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSKeyboardService14;

/**
 * The constructor installs a POSKeyboardServiceState, and the two casting helpers at the end
 * assume that no other state type is installed afterwards.
 */
public abstract class POSKeyboardService
    extends DeviceService implements InputDeviceService, POSKeyboardService14 {
  /**
   * The device category string value
   */
  public static final String POSKEYBOARD_DEVCAT = "com.ibm.jpos.services.POSKeyboardService";

  /**
   * The keyboard state is installed after the superclass constructor has run;
   * getPOSKeyboardServiceState would throw ClassCastException if a different state type were in
   * place.
   */
  public POSKeyboardService(POSKeyboardServiceImp imp) {
    super(imp);
    setDeviceServiceState(new POSKeyboardServiceState());
  }

  /**
   * @return boolean supported CapKeyUp
   */
  public boolean getCapKeyUp() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      // The result of isOpen is ignored; the call is made only for the check it performs before
      // the property is read.
      stateObj.isOpen();
      return stateObj.getCapKeyUp();
    }
  }

  /**
   * @return boolean AutoDisable
   */
  public boolean getAutoDisable() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getAutoDisable();
    }
  }

  /**
   * This method locks the service, while the getters lock the state object, so the two are not
   * serialized against each other; the state's own synchronized setter keeps the single field
   * write consistent.
   */
  public synchronized void setAutoDisable(boolean autoDisable) throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    stateObj.isOpen();
    // The implementation is updated before the cached value, so if it throws, getAutoDisable still
    // reports the old setting.
    getPOSKeyboardServiceImp().setAutoDisable(autoDisable);
    stateObj.setAutoDisable(autoDisable);
  }

  /**
   * @return int DataCount
   */
  public int getDataCount() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getDataCount();
    }
  }

  /**
   * @return boolean DataEventEnabled
   */
  public boolean getDataEventEnabled() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getDataEventEnabled();
    }
  }

  /**
   * If the state already holds the requested flag the method returns at once: with the state
   * false, a call with false reaches neither the implementation nor the event queue manager.
   */
  public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    if (stateObj.getDataEventEnabled() == dataEventEnabled)
      return;
    getPOSKeyboardServiceImp().setDataEventEnabled(dataEventEnabled);
    // The queue manager is told after the implementation and the cached flag is written last, so a
    // failure in either earlier call leaves the state reporting the previous value.
    getEventQueueManager().setDataEventEnabled(dataEventEnabled);
    stateObj.setDataEventEnabled(dataEventEnabled);
  }

  /**
   * @return int EventTypes
   */
  public int getEventTypes() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getEventTypes();
    }
  }

  public synchronized void setEventTypes(int eventTypes) throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    stateObj.isOpen();
    // Validation comes before the implementation call, so a value other than 1 or 2 throws with
    // nothing changed; the state's setter checks the value again when it stores it.
    stateObj.checkEventTypesValue(eventTypes);
    getPOSKeyboardServiceImp().setEventTypes(eventTypes);
    stateObj.setEventTypes(eventTypes);
  }

  /**
   * @return int POSKeyData
   */
  public int getPOSKeyData() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getPOSKeyData();
    }
  }

  /**
   * @return int POSKeyEventType
   */
  public int getPOSKeyEventType() throws JposException {
    POSKeyboardServiceState stateObj = getPOSKeyboardServiceState();
    synchronized (stateObj) {
      stateObj.isOpen();
      return stateObj.getPOSKeyEventType();
    }
  }

  public synchronized void release() throws JposException {
    // Only the exclusive claim is dropped through the superclass; queued events, DataCount and the
    // state value are left as they are.
    super.releaseExclusive();
  }

  public synchronized void clearInput() throws JposException {
    // isOpenClaim runs first, so nothing is flushed unless that check passes.
    getPOSKeyboardServiceState().isOpenClaim();
    getPOSKeyboardServiceImp().clearInput();
    // Data and error events are removed from the queue after the implementation is flushed, then
    // DataCount drops to 0 and the state returns to idle, so the properties stop reporting pending
    // input only once the queue is empty.
    getEventQueueManager().removeAllDataEvent();
    getEventQueueManager().removeAllErrorEvent();
    getPOSKeyboardServiceState().setDataCount(0);
    getPOSKeyboardServiceState().setState(JposConst.JPOS_S_IDLE);
  }

  protected POSKeyboardServiceImp getPOSKeyboardServiceImp() {
    // Casts without checking, so it depends on a POSKeyboardServiceImp having been passed to the
    // constructor.
    return (POSKeyboardServiceImp) getDeviceServiceImp();
  }

  protected POSKeyboardServiceState getPOSKeyboardServiceState() {
    return (POSKeyboardServiceState) getDeviceServiceState();
  }

  /**
   * Final, so subclasses report the same category string as this class.
   */
  public final String getDeviceCategory() {
    return POSKEYBOARD_DEVCAT;
  }

}
