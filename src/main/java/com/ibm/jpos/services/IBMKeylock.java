/*
 * Keylock service whose State, installed by the constructor, sets fixed description and name
 * strings plus a starting key position and position count.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMKeylock extends KeylockService
{
    public IBMKeylock()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends KeylockServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(KeylockServiceMsg.IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(KeylockServiceMsg.IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(KeylockServiceMsg.IBMKEYLOCK_PHYSICAL_DEVICE_NAME);
            // Applied after super.initProperties so they replace the base values; this keylock
            // sets a position count of 2, where IBMDBCSKeylock sets 4.
            setKeyPosition(2);
            setPositionCount(2);
        }
    }
}
