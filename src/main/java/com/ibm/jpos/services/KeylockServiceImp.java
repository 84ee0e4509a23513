package com.ibm.jpos.services;

import jpos.JposException;

/**
 * KeylockServiceImp is the public keylock-specific device service
 * interface that must be provided by an object which can serve
 * as the device interface layer for a jpos.KeylockService or
 * com.ibm.jpos.services.KeylockService public object.
 *
 */
public interface KeylockServiceImp extends DeviceServiceImp
{
    /**
     * Blocks until the key reaches keyPosition or the timeout passes; both arguments have already
     * been checked by KeylockService.
     */
    public void						waitForKeylockChange(
                                    int                       keyPosition,
									int							timeout)
									throws JposException;
}
