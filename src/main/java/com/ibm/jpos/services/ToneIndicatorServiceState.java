/*
 * Holds the tone indicator's property values that ToneIndicatorService reads and writes; reads are
 * public while most setters are package-private, so only same-package code such as that service
 * changes them, after its open and enable checks.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class ToneIndicatorServiceState
        extends DeviceServiceState
        implements OutputDeviceServiceState {
    // private properties
    private boolean asyncMode = false;
    private int interToneWait = 0;
    private int outputID = 0;
    private int tone1Duration = 0;
    private int tone1Pitch = 0;
    private int tone1Volume = 0;
    private int tone2Duration = 0;
    private int tone2Pitch = 0;
    private int tone2Volume = 0;

    // private Constants
    private static final int TONEINDICATOR_SERVICE_VERSION = 1004423;

    /**
     * Package-private, so instances come from this package, as the service constructor does.
     */
    ToneIndicatorServiceState() {
    }

    /**
     * Reports false regardless of any field; getCapVolume does the same.
     */
    public synchronized boolean getCapPitch() {
        return false;
    }

    public synchronized boolean getCapVolume() {
        return false;
    }

    public synchronized boolean getAsyncMode() {
        return asyncMode;
    }

    public synchronized int getInterToneWait() {
        return interToneWait;
    }

    public synchronized int getOutputID() {
        return outputID;
    }

    public synchronized int getTone1Duration() {
        return tone1Duration;
    }

    public synchronized int getTone1Pitch() {
        return tone1Pitch;
    }

    public synchronized int getTone1Volume() {
        return tone1Volume;
    }

    public synchronized int getTone2Duration() {
        return tone2Duration;
    }

    public synchronized int getTone2Pitch() {
        return tone2Pitch;
    }

    public synchronized int getTone2Volume() {
        return tone2Volume;
    }


    synchronized void setAsyncMode(boolean val) {
        asyncMode = val;
    }

    /**
     * Only this setter validates: val goes through the inherited checkNegativeValue first, so a
     * value it refuses leaves interToneWait unchanged.
     */
    synchronized void setInterToneWait(int val) throws JposException {
        checkNegativeValue(val);
        interToneWait = val;
    }


    /**
     * Public, unlike the other setters, and has no counterpart in ToneIndicatorService, which only
     * reads outputID.
     */
    public synchronized void setOutputID(int val) {
        outputID = val;
    }

    synchronized void setTone1Duration(int val) {
        tone1Duration = val;
    }

    synchronized void setTone1Pitch(int val) {
        tone1Pitch = val;
    }

    synchronized void setTone1Volume(int val) {
        tone1Volume = val;
    }

    synchronized void setTone2Duration(int val) {
        tone2Duration = val;
    }

    synchronized void setTone2Pitch(int val) {
        tone2Pitch = val;
    }

    synchronized void setTone2Volume(int val) {
        tone2Volume = val;
    }

    /**
     * Runs the base initialization first, then sets this class's defaults; both volumes become 100
     * here although their field initializers are 0, so volume reads 0 before this runs and 100
     * after.
     */
    synchronized void initProperties() throws JposException {
        super.initProperties();

        setDeviceServiceVersion(TONEINDICATOR_SERVICE_VERSION);
        setAsyncMode(false);
        setInterToneWait(0);
        setOutputID(0);
        setTone1Duration(0);
        setTone1Pitch(0);
        setTone1Volume(100);
        setTone2Duration(0);
        setTone2Pitch(0);
        setTone2Volume(100);
    }

}
