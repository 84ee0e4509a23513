/*
 * Cash drawer service whose private State, installed by the constructor, sets fixed description
 * and device-name strings over the base defaults and reports the status capability as true.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMCashDrawer extends CashDrawerService
{
    public IBMCashDrawer()
    {
        // No implementation yet; IBMJposServiceInstanceFactory creates services through this
        // constructor and then attaches one with setDeviceServiceImp.
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends CashDrawerServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(CashDrawerServiceMsg.IBMCASHDRAWER_PHYSICAL_DEVICE_NAME);
        }

        public synchronized boolean getCapStatus()
        {
            return true;
        }
    }
}
