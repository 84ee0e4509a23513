package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * MICR reader on the slip station of a POSS printer; all behaviour comes from POSSMICRServiceImp.
 */
public class IBMMICRImp extends POSSMICRServiceImp
{

	/**
	 * Only passes the abstraction on; protected, so this package and subclasses call it.
	 */
	protected IBMMICRImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
