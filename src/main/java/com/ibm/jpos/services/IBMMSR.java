/*
 * MSR service that, unlike the other services here, is not final and can be built either with an
 * implementation ready or with none. Its State sets fixed identity strings after the base defaults
 * and reports CapISO, CapJISOne and CapJISTwo as true.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class IBMMSR extends MSRService
{
    public IBMMSR(MSRServiceImp imp)
    {
        super(imp);
        setDeviceServiceState(new State());
    }
	/**
	 * Used when the factory creates the service through its no-argument constructor; the
	 * implementation is attached afterwards with setDeviceServiceImp.
	 */
	public IBMMSR()
	{
		super(null);
        setDeviceServiceState(new State());
	}

    private class State extends MSRServiceState
    {
        public boolean getCapISO()
        {
            return true;
        }

        public boolean getCapJISOne()
        {
            return true;
        }

        public boolean getCapJISTwo()
        {
            return true;
        }

        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(MSRServiceMsg.IBMMSR_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(MSRServiceMsg.IBMMSR_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(MSRServiceMsg.IBMMSR_PHYSICAL_DEVICE_NAME);
        }
    }
}
