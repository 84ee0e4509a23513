package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Interface CashDrawerService implementation
 *
 */
public interface CashDrawerServiceImp extends DeviceServiceImp 
{
    /**
     * Opens the cash drawer
     *
     * @throws jpos.JposException if the drawer can not be opened
     */
	public void openDrawer() throws JposException;

    /**
     * Waits until the drawer has been closed, beeping once the timeout
     * has passed.
     *
     * @param timeout The number of milliseconds to wait before beeping starts.
     * @param beepFrequency The frequency of the beep tone.
     * @param beepDuration The number of milliseconds to beep.
     * @param beepVolume The volume of the beep.
     *
     * @throws jpos.JposException if the wait fails
     */
	public void waitForDrawerClose(int timeout, int beepFrequency, int beepDuration, 
                                       int beepVolume) throws JposException;

    /** 
     * Emits a beep.
     *
     * @param beepFrequency The frequency of the tone to be emitted.
     * @param beepDuration The number of milliseconds to beep.
     * @param beepVolume The volume in whatever appropriate units the underlying device uses.
     *
     * @throws jpos.JposException if the beep fails
     */
	public void beep(int beepFrequency, int beepDuration, int beepVolume) throws JposException;
 
    /** 
     * Get the sleep time between checking drawer state
     *
     * @throws jpos.JposException
     */
    public int getWaitDrawerCloseWaitTime() throws JposException;
}
