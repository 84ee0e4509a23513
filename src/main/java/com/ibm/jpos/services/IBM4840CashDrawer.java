package com.ibm.jpos.services;

import com.ibm.jpos.util.Tracer;

/**
 * Dual-drawer cash drawer service; the state reports status and cashbox detection.
 */
public final class IBM4840CashDrawer extends CashDrawerService
{
  private static final String className = "IBM4840CashDrawer";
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
	* The dual drawer system reports the cashbox status.
	*/
	public synchronized boolean getCapStatusDualDrawerDetect()
	{
	  // Always true, so callers can rely on the dual-drawer status being present.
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
      // Base properties come first so the strings set below take effect.
      super.initProperties();

	  // The trace calls around the strings mark where a failure during setup occurred.
	  Tracer.trace( 4, className, "initProperties()", "Setting 4840 strings..." );
	  
	  setDeviceServiceDescription
        ( CashDrawerServiceMsg.IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION ); 
	  
	  setPhysicalDeviceDescription
        ( CashDrawerServiceMsg.IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
	  
	  setPhysicalDeviceName
        ( CashDrawerServiceMsg.IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME );

	  Tracer.trace( 4, className, "initProperties()", "Done setting 4840 strings..." );
    }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4840CashDrawer()
  {
    super( null );

    setDeviceServiceState( new State() ); 
  }
}
