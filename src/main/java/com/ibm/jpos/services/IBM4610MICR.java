package com.ibm.jpos.services;

/**
 * Service for this MICR device; the state only adds the device strings over the inherited
 * defaults.
 */
public final class IBM4610MICR extends MICRService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends MICRServiceState
  {
		/**
		* Initializes the inherited properties and sets the device
		* descriptions and name.
		*
    * @throws a <code>JposException</code> if any of the initializations fail
		*/
    synchronized void initProperties()
      throws jpos.JposException
    {
      // Base properties come first so these strings are not overwritten.
      super.initProperties();

      setDeviceServiceDescription
        ( MICRServiceMsg.MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION );
      setPhysicalDeviceDescription
        ( MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
      setPhysicalDeviceName
        ( MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_NAME );
    }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4610MICR()
  {
    super( null );

    setDeviceServiceState( new State() );
  }
}
