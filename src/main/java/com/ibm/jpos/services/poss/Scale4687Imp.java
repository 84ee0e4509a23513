/*
 * Scale service that adds nothing to POSSScaleServiceImp; its constructor only passes the
 * abstraction through.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

public class Scale4687Imp extends POSSScaleServiceImp
{
	
	protected Scale4687Imp(DeviceServiceAbstraction deviceAbs)  throws JposException
	{
		super(deviceAbs);
	}	

}
