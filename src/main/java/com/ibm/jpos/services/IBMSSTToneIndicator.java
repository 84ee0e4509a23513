/*
 * Tone indicator service whose private State, installed by the constructor, sets fixed description
 * and device-name strings after the base defaults and reports both pitch and volume capabilities
 * as true. The implementation starts null and is attached by the factory after construction.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBMSSTToneIndicator extends ToneIndicatorService
{
    public IBMSSTToneIndicator()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends ToneIndicatorServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(ToneIndicatorServiceMsg.IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME);
        }

        public synchronized boolean getCapPitch()
        {
            return true;
        }

        public synchronized boolean getCapVolume()
        {
            return true;
        }
    }
}
