/*
 * Magnetic stripe reader service that differs from its parent only by choosing MSR type 1 (ISO) in
 * its constructor.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

public class IBM4840ISOMSRImp extends IBM4840MSRImp 
{
	private static final String className = "IBM4840ISOMSRImp";

	protected IBM4840ISOMSRImp(DeviceServiceAbstraction deviceSvcAbs)
			throws JposException {
		super(deviceSvcAbs);

		// ISO MSR type
		setMSRType(1);
	}
}
