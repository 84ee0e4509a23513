/*
 * Keylock service whose State, installed by the constructor, sets fixed description and name
 * strings plus a starting key position and position count once the base properties are
 * initialized.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMDBCSKeylock extends KeylockService
{
    public IBMDBCSKeylock()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends KeylockServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME);
            // Set after super.initProperties so these values replace whatever the base state
            // assigned.
            setKeyPosition(2);
            setPositionCount(4);
        }
    }
}
