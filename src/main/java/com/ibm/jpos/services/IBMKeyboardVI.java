/*
 * Keyboard service whose constructor installs a private State and leaves the implementation null
 * for the factory to attach later. That State overrides initProperties to apply this model's
 * description and name strings after the base defaults, and getCapKeyUp to report true.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMKeyboardVI extends POSKeyboardService
{
    public IBMKeyboardVI()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends POSKeyboardServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(
                POSKeyboardServiceMsg.IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION
            );
            setPhysicalDeviceDescription(
                POSKeyboardServiceMsg.IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION
            );
            setPhysicalDeviceName(
                POSKeyboardServiceMsg.IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME
            );
        }

        public synchronized boolean getCapKeyUp()
        {
            return true;
        }
    }
}
