package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Two-line, twenty-column display with the wider code page list; it overrides no blink capability.
 */
public final class IBM4840VFD extends LineDisplayService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends LineDisplayServiceState
  {  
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
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION ); 
		setPhysicalDeviceDescription
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
		setPhysicalDeviceName
        ( LineDisplayServiceMsg.IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME );

		setDeviceRows( 2 );
		setDeviceColumns( 20 );

		setRows( 2 );
		setColumns( 20 );

		// This array and the text list on line 1234 must stay in the same order with the same
		// values; 437 must be in both.
		int[] charsets = { 437,897,858,852,855,857,862,863,864,865,808,869,998 };
		setValidCharacterSets( charsets );
		setCharacterSetList( "437, 897, 858, 852, 855, 857, 862, 863, 864, 865, 808, 869, " + String.valueOf( 998 ) );
		// The starting code page must be one of the valid sets above.
		setCharacterSet( 437 ); //codepage

	 }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/
  public IBM4840VFD()
  {
    super( null );

    setDeviceServiceState( new State() ); 
  }
}
