package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Each device service implementation of type ScaleService has to 
 * provide an implementation of this interface.
 */
public interface ScaleServiceImp extends DeviceServiceImp {
  
  /**
   * @param weightData is an array of reference to int types. The weightData[0] 
   *        is filled with the weight.
   */
  void readWeight(int[] weightData, int timeout) throws JposException;
  
  /**
   * Called by ScaleService.clearInput before the queued events are removed.
   */
  void clearInput() throws JposException;

  void zeroScale() throws JposException;
  
  void setAsyncMode(boolean value) throws JposException;
  
  /**
   * Called before the new value is stored in the state; an exception here keeps the old value.
   */
  void setAutoDisable(boolean value) throws JposException;

  void setTareWeight(int value) throws JposException;

  void setUnitPrice(long value) throws JposException;
  
}
