package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POS keyboard for the DBCS keyboards (IBMKeyboardV, IBMKeyboardPLU); all behaviour comes from
 * POSSPOSKeyboardServiceImp.
 */
public final class DBCSPOSKeyboardImp extends POSSPOSKeyboardServiceImp
{

	/**
	 * Only passes the abstraction on; the class is final, so only this package creates it.
	 */
	protected DBCSPOSKeyboardImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}

}
