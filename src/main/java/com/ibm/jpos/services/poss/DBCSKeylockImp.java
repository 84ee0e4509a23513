package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Keylock of the POSS DBCS keyboards (IBMDBCSKeylock, four positions); all behaviour comes from
 * POSSKeylockServiceImp, which passes raw positions 3 and 4 through unchanged.
 */
public class DBCSKeylockImp extends POSSKeylockServiceImp
{

	/**
	 * Only passes the abstraction on; protected, so reachable from this package and subclasses.
	 */
	protected DBCSKeylockImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
