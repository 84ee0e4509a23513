package com.ibm.jpos.services;

/**
 * Tone indicator service; the state reports pitch and volume capabilities and sets the device
 * strings.
 */
public final class IBM4610SSTToneIndicator extends ToneIndicatorService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends ToneIndicatorServiceState
  {
    /**
      * This Object always supports pitch.
      */
    public synchronized boolean getCapPitch()
    {

      return true;
    }

    /**
      * This Object always supports volume.
      */
    public synchronized boolean getCapVolume()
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
      // Must run first so the inherited defaults do not replace the strings set below.
      super.initProperties();

      setDeviceServiceDescription
        ( ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION );
      setPhysicalDeviceDescription
        ( ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
      setPhysicalDeviceName
        ( ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME );

    }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4610SSTToneIndicator()
  {
    super( null );

    setDeviceServiceState( new State() );
  }
}
