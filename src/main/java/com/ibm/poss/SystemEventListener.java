package com.ibm.poss;

/** SystemEventListener allows devices down notifications to be received by an
 *	application from the native code. This allows an application to be aware of
 *  change in the state of a device.
 */
public interface SystemEventListener
{
	/** Gets called when a device transitions from Offline to Online state
	 * @param Class  	   Not used
	 * @param Id           Not used
	 * @param SubClass	   Not used
	 * @param SubId        Unique Id for multiple usb pos devices
	 * @param Unit         Unit 
	 */
	void posmSysDeviceOnline(int Class, int Id, int SubClass, byte SubId, byte Unit);
	
	/** Gets called when a device transitions from Online to Offline state
	 * @param Class   	   Not used
	 * @param Id           Not used
	 * @param SubClass	   Not used
	 * @param SubId        Unique Id for multiple usb pos devices
	 * @param Unit         Unit 
	 */
	void posmSysDeviceOffline(int Class, int Id, int SubClass, byte SubId, byte Unit);
}
