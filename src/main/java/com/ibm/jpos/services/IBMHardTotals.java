/*
 * Hard totals service that differs from HardTotalsService only in its State. That State overrides
 * initProperties to set the service description, device description and device name from
 * HardTotalsServiceMsg constants after the base defaults.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMHardTotals extends HardTotalsService
{
    public IBMHardTotals()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends HardTotalsServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(
                HardTotalsServiceMsg.HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY
            );
            setPhysicalDeviceDescription(
                HardTotalsServiceMsg.HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY
            );
            setPhysicalDeviceName(
                HardTotalsServiceMsg.HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY
            );
        }
    }
}
