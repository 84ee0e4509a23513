/*
 * Scale device service front end over a shared ScaleServiceState and a ScaleServiceImp. Most
 * property getters lock the state, run its isOpen check and return the state's value; price and
 * tare getters also require claimed and enabled. Setters pass the same checks, push the value to
 * the implementation and only then store it in the state, so an implementation that throws leaves
 * the state unchanged. readWeight checks arguments, state and online status before delegating, and
 * clearInput empties the event queue and resets the count and state to idle.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ScaleService14;

public abstract class ScaleService extends DeviceService 
  implements ScaleService14, InputDeviceService {
  
  /**
   * Fixed category string returned by getDeviceCategory for every scale service subclass.
   */
  public static final String SCALE_DEVCAT = "com.ibm.jpos.services.ScaleService";
  
  /**
   * The implementation may be null, as Scale4698 passes; the default state set here can be
   * overwritten by a subclass constructor with its own state.
   */
  public ScaleService(ScaleServiceImp scaleServiceImp) {
    super(scaleServiceImp);
    setDeviceServiceState(new ScaleServiceState());
  }

  public boolean getCapDisplay() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    // Locking the state makes the open check and the read a single step against other code that
    // locks the same state object.
    synchronized (state) {
      state.isOpen();
      return state.getCapDisplay();
    }
  }

  public boolean getCapDisplayText() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCapDisplayText();
    }
  }

  public boolean getCapPriceCalculating() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCapPriceCalculating();
    }
  }

  public boolean getCapTareWeight() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCapTareWeight();
    }
  }

  public boolean getCapZeroScale() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCapZeroScale();
    }
  }

  /**
   * An unchanged value returns before the open check, so repeating the current value succeeds even
   * when closed; otherwise the implementation is told first and the state updated only if it did
   * not throw.
   */
  public synchronized void setAutoDisable(boolean value)
    throws JposException {
    ScaleServiceState state = getScaleServiceState();
    if (state.getAutoDisable() == value) {
      return;
    }
    state.isOpen();
    getScaleServiceImp().setAutoDisable(value);
    state.setAutoDisable(value);
  }

  /**
   * The state flag is written both before and after the event queue manager is updated, so the
   * state already reports the new value while the manager runs; an unchanged value returns early
   * as in setAutoDisable.
   */
  public synchronized void setDataEventEnabled(boolean value)
    throws JposException {
    ScaleServiceState state = getScaleServiceState();
    if (state.getDataEventEnabled() == value) {
      return;
    }
    state.isOpen();
    state.setDataEventEnabled(value);
    getEventQueueManager().setDataEventEnabled(value);
    state.setDataEventEnabled(value);
  }

  /**
   * Not synchronized and with no early return, so the implementation is called even when the mode
   * does not change.
   */
  public void setAsyncMode(boolean asyncMode) throws JposException {
   ScaleServiceState state = getScaleServiceState();
   state.isOpen();
   getScaleServiceImp().setAsyncMode(asyncMode);
   state.setAsyncMode(asyncMode);
  }
  
  /**
   * Requires open, claimed and enabled; with the base state, whose setTareWeight throws
   * JPOS_E_ILLEGAL, the implementation has already received the value when that exception is
   * raised.
   */
  public void setTareWeight(int tareWeight) throws JposException {
    ScaleServiceState state = getScaleServiceState();
    state.isOpenClaimEnable();
    getScaleServiceImp().setTareWeight(tareWeight);
    state.setTareWeight(tareWeight);
  }
  
  /**
   * Same order as setTareWeight: implementation first, then the state, whose base setUnitPrice
   * throws JPOS_E_ILLEGAL.
   */
  public void setUnitPrice(long unitPrice) throws JposException {
    ScaleServiceState state = getScaleServiceState();
    state.isOpenClaimEnable();
    getScaleServiceImp().setUnitPrice(unitPrice);
    state.setUnitPrice(unitPrice);
  }
  
  public int getMaxDisplayTextChars() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();    
      return state.getMaxDisplayTextChars();
    }
  }
  
  /**
   * Sales price, tare weight and unit price need open, claimed and enabled, while the capability
   * getters need only open.
   */
  public long getSalesPrice() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpenClaimEnable();    
      return state.getSalesPrice();
    }
  }
  
  public int getTareWeight() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpenClaimEnable();
      return state.getTareWeight();
    }
  }
  
  /**
   * The base state returns an int here, which is widened to long.
   */
  public long getUnitPrice() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpenClaimEnable();
      return state.getUnitPrice();
    }
  }
  
  public boolean getDataEventEnabled() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getDataEventEnabled();
    }
  }
  
  public int getMaximumWeight() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getMaximumWeight();
    }
  }
  
  /**
   * The only getter with no open check, so the weight unit can be read before the device is
   * opened.
   */
  public int getWeightUnit() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      return state.getWeightUnit();
    }
  }
  
  public boolean getAutoDisable() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getAutoDisable();
    }
  }
  
  public int getDataCount() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getDataCount();
    }
  }
  
  public boolean getAsyncMode() throws JposException {
    ScaleServiceState state = getScaleServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getAsyncMode();
    }
  }  
  
  /**
   * Delegates entirely to releaseExclusive under the service's own lock.
   */
  public synchronized void release() throws JposException {
    releaseExclusive();
  }
    
  /**
   * Needs open and claimed but not enabled. The implementation is cleared first, then queued data
   * and error events are dropped, then the count goes to 0 and the state to idle, so an
   * implementation failure leaves the queue as it was.
   */
  public synchronized void clearInput() throws JposException {
    getScaleServiceState().isOpenClaim();
    getScaleServiceImp().clearInput();
    getEventQueueManager().removeAllDataEvent();
    getEventQueueManager().removeAllErrorEvent();
    getScaleServiceState().setDataCount(0);
    getScaleServiceState().setState(JposConst.JPOS_S_IDLE);
  }
  
  /**
   * Throws JPOS_E_ILLEGAL for every call; the base state reports getCapDisplayText as false.
   */
  public synchronized void displayText(String data) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
  
  /**
   * Throws JPOS_E_ILLEGAL without reaching ScaleServiceImp.zeroScale; the base state reports
   * getCapZeroScale as false.
   */
  public synchronized void zeroScale() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
  
  /**
   * Argument checks run before the state checks, so a bad array or timeout is reported even on a
   * closed device; the implementation writes the weight into weightData[0].
   */
  public synchronized void readWeight(int[] weightData, int timeout) 
    throws JposException {
    checkIntArrayArg(weightData);
    checkTimeoutArg(timeout);
    ScaleServiceState state = getScaleServiceState();
    state.isOpenClaimEnable();
    checkOnline();
    getScaleServiceImp().readWeight(weightData, timeout);
  }
  
  /**
   * Narrows the implementation held by DeviceService to the scale interface given to the
   * constructor.
   */
  protected ScaleServiceImp getScaleServiceImp() {
    return (ScaleServiceImp)getDeviceServiceImp();
  }
  
  /**
   * The cast holds for ScaleServiceState and for the private subclass states that the model
   * services install.
   */
  protected ScaleServiceState getScaleServiceState() {
    return (ScaleServiceState) getDeviceServiceState();
  }
 
  /**
   * Final, so every subclass reports the same category constant.
   */
  public final String getDeviceCategory() {
    return SCALE_DEVCAT;
  }
  
}
