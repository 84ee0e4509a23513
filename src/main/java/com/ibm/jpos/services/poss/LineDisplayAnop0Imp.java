package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposConst;
import jpos.JposException;

/**
 * Line display without descriptors (LineDisplayAnop0); text handling comes from
 * POSSLineDisplayServiceImp.
 */
public class LineDisplayAnop0Imp extends POSSLineDisplayServiceImp
{

	/**
	 * The abstraction is handed straight to the parent; this class adds no state of its own.
	 */
	protected LineDisplayAnop0Imp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}


	/**
	 * This display has no descriptors (DeviceDescriptors 0), so this always throws.
	 */
	public void setDescriptor(int descriptor, int attribute) throws JposException
	{
		// The arguments are never checked: every descriptor and attribute value gives
		// JPOS_E_ILLEGAL.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

}
