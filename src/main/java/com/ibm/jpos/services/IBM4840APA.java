package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Two-line, twenty-column display; the state fixes its geometry and character sets.
 */
public final class IBM4840APA extends LineDisplayService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends LineDisplayServiceState
  {  
	  /**
	  * This Object always supports Blink.
	  */
	  public int getCapBlink()
   	{
      // Returns an int capability, not a boolean, so 1 is a capability code.
      return 1;
	  }

	  /**
	  * This Object always supports Brightness.
	  */
	  public boolean getCapBrightness()
	  {
		 return true;
	  }

	  /**
	  * This Object does not support Descriptors.
	  */
   	public boolean getCapDescriptors()
   	{
      return false;
	  }

	  /**
	  * Reports the character set capability.
	  */
	  public int getCapCharacterSet()
	  {

		 return 998;
	  }

	  
	  /**
		* Initializes the inherited properties and sets the device
		* descriptions, the display size and the character sets.
		*
    * @throws a <code>JposException</code> if any of the initializations fail
		*/
    synchronized void initProperties()
      throws JposException
    {
     
		super.initProperties();
      
		setDeviceServiceDescription
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION ); 
		setPhysicalDeviceDescription
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
		setPhysicalDeviceName
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME );

		// Device size and the current window size start equal, 2 by 20.
		setDeviceRows( 2 );
		setDeviceColumns( 20 );

		setRows( 2 );
		setColumns( 20 );

		// This array and the text list on the next lines must name the same sets; 437, set below,
		// must be in both.
		int[] charsets = { 437, 932, 104, 936, 950, 998 };
		setValidCharacterSets( charsets );
		setCharacterSetList( "437, 932, 104, 936, 950, " + String.valueOf( 998 ) );

		setCharacterSet( 437 ); //codepage

	 }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4840APA()
  {
    super( null );

    setDeviceServiceState( new State() ); 
  }
}
