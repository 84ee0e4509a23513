package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ToneIndicatorService14;

/**
 * Abstract JavaPOS tone indicator service that checks state, forwards each call to the imp driver
 * and then records the accepted value in the shared state object.
 */
public abstract class ToneIndicatorService extends DeviceService
        implements OutputDeviceService, ToneIndicatorService14 {
    public ToneIndicatorService(ToneIndicatorServiceImp imp) {
        super(imp);
        // The state must be a ToneIndicatorServiceState, because every typed accessor below casts
        // getDeviceServiceState() to that class.
        setDeviceServiceState(new ToneIndicatorServiceState());
    }

    /**
     * The imp driver is called before the state is updated, so if the driver throws, DeviceEnabled
     * keeps its old value.
     */
    public synchronized void setDeviceEnabled(boolean b) throws JposException {
        // The result is discarded; the call is kept only for the exception it raises when the
        // device is not open.
        getDeviceServiceState().isOpen();
        getDeviceServiceImp().setDeviceEnabled(b);
        getDeviceServiceState().setDeviceEnabled(b);
    }

    public boolean getCapPitch() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Getters lock the state object rather than this service, so a reader is not blocked
        // behind a long synchronized sound call on the service.
        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getCapPitch();
        }
    }

    public boolean getCapVolume() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getCapVolume();
        }
    }

    public boolean getAsyncMode() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getAsyncMode();
        }
    }

    /**
     * Setters lock the service and need the device both open and enabled; the driver sees the
     * value first and the property changes only if the driver accepts it.
     */
    public synchronized void setAsyncMode(boolean b) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setAsyncMode(b);
        // Set property
        thisToneIndicatorServiceState.setAsyncMode(b);
    }

    public int getInterToneWait() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getInterToneWait();
        }
    }

    /**
     * A negative wait passes straight to the driver, and only the state setter rejects it
     * afterwards, so the driver may already hold a value the property refuses.
     */
    public synchronized void setInterToneWait(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setInterToneWait(i);
        // Set property
        thisToneIndicatorServiceState.setInterToneWait(i);
    }

    public int getOutputID() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getOutputID();
        }
    }

    public int getTone1Duration() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone1Duration();
        }
    }

    public synchronized void setTone1Duration(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone1Duration(i);
        // Set property
        thisToneIndicatorServiceState.setTone1Duration(i);
    }

    public int getTone1Pitch() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone1Pitch();
        }
    }

    public synchronized void setTone1Pitch(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone1Pitch(i);
        // Set property
        thisToneIndicatorServiceState.setTone1Pitch(i);
    }

    public int getTone1Volume() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone1Volume();
        }
    }

    public synchronized void setTone1Volume(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone1Volume(i);
        // Set property
        thisToneIndicatorServiceState.setTone1Volume(i);
    }

    public int getTone2Duration() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone2Duration();
        }
    }

    public synchronized void setTone2Duration(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone2Duration(i);
        // Set property
        thisToneIndicatorServiceState.setTone2Duration(i);
    }

    public int getTone2Pitch() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone2Pitch();
        }
    }

    public synchronized void setTone2Pitch(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone2Pitch(i);
        // Set property
        thisToneIndicatorServiceState.setTone2Pitch(i);
    }

    public int getTone2Volume() throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        synchronized (thisToneIndicatorServiceState) {
            // Check for open device
            thisToneIndicatorServiceState.isOpen();
            return thisToneIndicatorServiceState.getTone2Volume();
        }
    }

    public synchronized void setTone2Volume(int i) throws JposException {

        ToneIndicatorServiceState thisToneIndicatorServiceState = getToneIndicatorServiceState();

        // Check for open or enable device
        thisToneIndicatorServiceState.isOpenEnable();
        // Pass argument to imp driver
        getToneIndicatorServiceImp().setTone2Volume(i);
        // Set property
        thisToneIndicatorServiceState.setTone2Volume(i);
    }

    /**
     * Release goes through the sharable path, so claiming is only required for sound and
     * soundImmediate.
     */
    public synchronized void release() throws JposException {
        super.releaseSharable();
    }

    public synchronized void checkHealth(int level) throws JposException {
        // Check for open or enable device
        getDeviceServiceState().isOpenEnable();
        // Check level argument
        checkCheckHealthArg(level);
        // Check Health on service implementation driver
        getDeviceServiceImp().checkHealth(level);
    }

    /**
     * Error events are purged only after the driver clears its output; if the driver throws,
     * queued error events remain.
     */
    public synchronized void clearOutput() throws JposException {

        // Check for open or enable device
        getToneIndicatorServiceState().isOpenEnable();
        // Pass to imp driver
        getToneIndicatorServiceImp().clearOutput();
        // Remove all Error Events from the Event queue.
        getEventQueueManager().removeAllErrorEvent();
    }

    /**
     * Arguments are validated before the open and enabled check, so a bad argument reports
     * JPOS_E_ILLEGAL even on a closed device.
     */
    public synchronized void sound(int numberOfCycles, int interval) throws JposException {

        DeviceServiceState thisState = getToneIndicatorServiceState();

        // Check NumberOfCycles argument
        checkNumberOfCyclesArg(numberOfCycles);
        // Check interval argument
        checkNegativeArg(interval);
        // Check for open or enable service
        thisState.isOpenEnable();
        // Check for claim service
        checkClaimedService();

        // Pass arguments to imp driver
        getToneIndicatorServiceImp().sound(numberOfCycles, interval);

    }

    /**
     * Unlike sound, this takes no arguments, so only the state and claim checks apply.
     */
    public synchronized void soundImmediate() throws JposException {
        // Check for open or enabled service
        getToneIndicatorServiceState().isOpenEnable();
        // Check for claimed service
        checkClaimedService();
        // Pass to imp driver
        getToneIndicatorServiceImp().soundImmediate();

    }

    // Protected methods
    // NumberOfCycles must be -1 (forever) or positive
    protected void checkNumberOfCyclesArg(int val) throws JposException {
        // Rejects 0 and any value below -1; for example -1, 1 and 5 pass while 0 and -2 throw
        // JPOS_E_ILLEGAL.
        if (val < -1 || val == 0)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    protected ToneIndicatorServiceState getToneIndicatorServiceState() {
        // The cast holds because the constructor installs a ToneIndicatorServiceState.
        return (ToneIndicatorServiceState) getDeviceServiceState();
    }

    protected ToneIndicatorServiceImp getToneIndicatorServiceImp() {
        // The cast holds because the constructor only accepts a ToneIndicatorServiceImp.
        return (ToneIndicatorServiceImp) getDeviceServiceImp();
    }

    public static final String TONEINDICATOR_DEVCAT = "com.ibm.jpos.services.ToneIndicatorService";

    /**
     * Final, so every subclass reports the same category string.
     */
    public final String getDeviceCategory() {
        return TONEINDICATOR_DEVCAT;
    }
}
