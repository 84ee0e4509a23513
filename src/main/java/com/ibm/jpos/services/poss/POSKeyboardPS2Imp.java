/*
 * Enables the keyboard by first calling the base service's setDeviceEnabled, then hooking or
 * unhooking it through PS2Keyboard according to enable and the enabled flag in serviceState, and
 * turning a false result from either call into JPOS_E_FAILURE.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PS2Keyboard;

import jpos.JposException;

public final class POSKeyboardPS2Imp extends POSSPOSKeyboardServiceImp
{

	protected POSKeyboardPS2Imp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}
	
	public void setDeviceEnabled(boolean enable) throws JposException
	{
		super.setDeviceEnabled(enable);

		boolean succes = true;
        
		if (enable && !super.serviceState.getDeviceEnabled())
		{
			succes = PS2Keyboard.hookKeyboard(this, super.keyTable);
		}
		else if (!enable && super.serviceState.getDeviceEnabled())
		{
			succes = PS2Keyboard.unhookKeyboard(); 
		}
		
		if (!succes)
		{
			throw new JposException(JPOS_E_FAILURE);
		}
	}

}
