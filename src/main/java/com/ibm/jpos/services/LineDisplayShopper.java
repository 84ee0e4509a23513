package com.ibm.jpos.services;

import jpos.JposException;

/**
 * APA Display Service class for the Shopper.
 */
public final class LineDisplayShopper extends LineDisplayService
{
  /**
   * Our constructor.
   */
  public LineDisplayShopper()
  {
    // The null argument is passed to the LineDisplayService constructor, whose handling of it is
    // not visible here.
    super(null);

    // Set new state
    setDeviceServiceState(new State());
  }

  /**
   * State Class.
   */
  private class State
  extends LineDisplayServiceState
  {
  /*
   * Capabilities
   */
    /**
     * Can the display use descriptors?
     */
    public boolean getCapDescriptors()
    {
      return true;
    }

    /**
     * What characters sets are available?
     */
    public int getCapCharacterSet()
    {
      return 998;
    }

    /*
     * RAS initialization
     */
    /**
     * Reset the initial size, valid character sets, and current setting.
     */
    synchronized void initProperties() throws JposException
    {
      // The base defaults must run first, because every field of a zero-sized display would
      // otherwise overwrite the Shopper values that follow.
      super.initProperties();

      setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION);
      setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION);
      setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME);
      setDeviceDescriptors(6);
      setDeviceRows(1);
      setDeviceColumns(12);
      setRows(1);
      setColumns(12);
      setValidCharacterSets(new int[]{998});
      // The list must be in place before setCharacterSet, which checks against this list and
      // throws 106 otherwise. Here it holds the single value "998", matching getCapCharacterSet.
      setCharacterSetList(String.valueOf(998));
      setCharacterSet(998);
    }
  }
}
