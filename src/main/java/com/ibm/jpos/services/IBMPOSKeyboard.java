/*
 * POS keyboard service whose State, installed by the constructor, overrides initProperties to set
 * this model's description and device-name strings after the base defaults and reports key-up
 * capability as true. The null passed to the superclass leaves the implementation to be attached
 * by the factory.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMPOSKeyboard extends POSKeyboardService
{
    public IBMPOSKeyboard()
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
                POSKeyboardServiceMsg.IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION
            );
            setPhysicalDeviceDescription(
                POSKeyboardServiceMsg.IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION
            );
            setPhysicalDeviceName(
                POSKeyboardServiceMsg.IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME
            );
        }

        public synchronized boolean getCapKeyUp()
        {
            return true;
        }
    }
}
