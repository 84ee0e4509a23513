package com.ibm.jpos.services;

/**
 * Service for this cash drawer; the base service gets no implementation object, and the state
 * below supplies status capability and device strings.
 */
public final class IBM4610CashDrawer extends CashDrawerService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends CashDrawerServiceState
  {
    /**
      * This Object always provides status.
      */
    public synchronized boolean getCapStatus()
    {

      return true;
    }

    /**
		* Initializes the inherited properties and sets the device
		* descriptions and name.
		*
    * @throws a <code>JposException</code> if any of the initializations fail
		*/
    synchronized void initProperties()
      throws jpos.JposException
    {
      // Base properties come first so the descriptions set below are the ones left in place.
      super.initProperties();

      setDeviceServiceDescription
        ( CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION );
      setPhysicalDeviceDescription
        ( CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
      setPhysicalDeviceName
        ( CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME );

    }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4610CashDrawer()
  {
    // Passes null as the implementation; the state must be set right after, before the service is
    // used.
    super( null );

    setDeviceServiceState( new State() );
  }
}
