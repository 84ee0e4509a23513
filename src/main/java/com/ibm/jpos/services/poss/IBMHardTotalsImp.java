package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Hard totals in the POSS "PosNvram" device; all behaviour comes from POSSHardTotalsServiceImp.
 */
public class IBMHardTotalsImp extends POSSHardTotalsServiceImp
{

	/**
	 * Only passes the abstraction on; protected, so this package and subclasses call it.
	 */
	protected IBMHardTotalsImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
