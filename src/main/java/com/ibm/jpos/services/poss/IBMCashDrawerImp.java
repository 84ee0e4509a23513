package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Cash drawer on the POSS "PosDrawer" device; all behaviour comes from POSSCashDrawerServiceImp.
 */
public class IBMCashDrawerImp extends POSSCashDrawerServiceImp
{

	/**
	 * Only passes the abstraction on; protected, so this package and subclasses call it.
	 */
	protected IBMCashDrawerImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
