package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Keylock of the POSS keyboard; all behaviour comes from POSSKeylockServiceImp.
 */
public class IBMKeylockImp extends POSSKeylockServiceImp
{

	/**
	 * Only passes the abstraction on; protected, so this package and subclasses call it.
	 */
	protected IBMKeylockImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
