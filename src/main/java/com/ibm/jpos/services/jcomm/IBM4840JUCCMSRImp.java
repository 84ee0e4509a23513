/*
 * Magnetic stripe reader service that differs from its parent only by choosing MSR type 2 (JUCC)
 * in its constructor.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

public class IBM4840JUCCMSRImp extends IBM4840MSRImp
{
	private static final String className = "IBM4840JUCCMSRImp";
	
	protected IBM4840JUCCMSRImp(DeviceServiceAbstraction deviceSvcAbs) throws JposException 
	{
		super(deviceSvcAbs);
		
		// JUCC MSR type
		setMSRType(2);
	}	
}
