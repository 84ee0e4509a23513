/*
 * Scale service for the 4698 model, built with a null implementation, whose own state fills the
 * description and name properties from the 4698 message bundle entries.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class Scale4698 extends ScaleService {

	public Scale4698() {
		super(null);
		// Replaces the plain state the superclass constructor installed, so the override below
		// runs.
		setDeviceServiceState(new State());
	}
	
	private class State extends ScaleServiceState {
		
		synchronized void initProperties() throws JposException {
			super.initProperties();
			setDeviceServiceDescription(ScaleServiceMsg.SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY);
			setPhysicalDeviceDescription(ScaleServiceMsg.SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY);
			setPhysicalDeviceName(ScaleServiceMsg.SCALE_4698_PHYSICAL_DEVICE_NAME_KEY);
		}
	}
}
