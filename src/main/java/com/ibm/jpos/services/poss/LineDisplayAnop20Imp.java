package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Line display with 20 descriptors (LineDisplayAnop20). The descriptors are the display light bit
 * mask of the device, set as LineDisplayShopperImp sets them; text handling comes from
 * POSSLineDisplayServiceImp.
 */
public class LineDisplayAnop20Imp extends LineDisplayShopperImp
{

	protected LineDisplayAnop20Imp(DeviceServiceAbstraction abstraction) throws JposException
	{
		// Descriptor and text behaviour is all inherited; this class only fixes which
		// implementation the display gets.
		super(abstraction);
	}

}
