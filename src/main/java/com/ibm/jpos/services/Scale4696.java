/*
 * Supplies the 4696 scale service: the constructor passes null to ScaleService and then installs a
 * private State whose initProperties adds this model's description and name keys.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class Scale4696 extends ScaleService {

    public Scale4696() {
         super(null);
        setDeviceServiceState(new State());
    }

    private class State extends ScaleServiceState {

        // State method for init of Scale properties that are constant for this service.
        synchronized void initProperties() throws JposException {
            // The base initialization runs first, so these three model-specific keys are written
            // last.
            super.initProperties();
            setDeviceServiceDescription(ScaleServiceMsg.SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY);
            setPhysicalDeviceDescription(ScaleServiceMsg.SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY);
            setPhysicalDeviceName(ScaleServiceMsg.SCALE_4696_PHYSICAL_DEVICE_NAME_KEY);
        }

    }
}
