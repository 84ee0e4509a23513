/*
 * Keyboard service built like the other POSKeyboardService variants. The constructor installs a
 * State that fills in this model's description and device-name strings once super.initProperties
 * has set the defaults, and that State reports key-up capability as true. The implementation
 * starts null until the factory attaches one.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMKeyboardV extends POSKeyboardService
{
    public IBMKeyboardV()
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
                POSKeyboardServiceMsg.IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION
            );
            setPhysicalDeviceDescription(
                POSKeyboardServiceMsg.IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION
            );
            setPhysicalDeviceName(
                POSKeyboardServiceMsg.IBMKEYBOARDV_PHYSICAL_DEVICE_NAME
            );
        }

        public synchronized boolean getCapKeyUp()
        {
            return true;
        }
    }
}
