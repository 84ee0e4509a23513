/*
 * MICR service whose constructor installs a private State and no implementation. The State only
 * overrides initProperties, applying fixed description and device-name strings once the base
 * properties are initialized.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMMICR extends MICRService
{
    public IBMMICR()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends MICRServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(MICRServiceMsg.MICR_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(MICRServiceMsg.MICR_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(MICRServiceMsg.MICR_PHYSICAL_DEVICE_NAME);
        }
    }
}
