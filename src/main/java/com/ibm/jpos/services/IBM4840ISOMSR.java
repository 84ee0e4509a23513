package com.ibm.jpos.services;

/**
 * Not final, unlike the other services, so it can be extended.
 */
public class IBM4840ISOMSR extends MSRService
{
  /**
    * Maintains the state of the device.
    */
  private class State extends MSRServiceState
  {  
		/**
		* This Object always supports JIS-I cards.
    * @return <code>true</code>
		*/
    public boolean getCapJISOne()
    {
     
		return true;
    }

		/**
		* This Object always supports JIS-II cards.
    * @return <code>true</code>
		*/
    public boolean getCapJISTwo()
    {
  
		return true;
    }

		/**
		* This Object always supports ISO cards.
    * @return <code>true</code>
		*/
    public boolean getCapISO()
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
     
		// Base properties come first so the strings set below stay in place.
		super.initProperties();
      
		setDeviceServiceDescription
        ( MSRServiceMsg.IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION ); 
		setPhysicalDeviceDescription
        ( MSRServiceMsg.IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION );
		setPhysicalDeviceName
        ( MSRServiceMsg.IBM4840ISOMSR_PHYSICAL_DEVICE_NAME );
    }
  }; // end of class State

  /**
    * Constructor that creates the <code>State</code> object.
		*/

  public IBM4840ISOMSR (MSRServiceImp Iservice_impl )
  {
    super( Iservice_impl );

    setDeviceServiceState( new State() ); 
  }

  public IBM4840ISOMSR ()
  {
    super( null);

    setDeviceServiceState( new State() ); 
  }
}
