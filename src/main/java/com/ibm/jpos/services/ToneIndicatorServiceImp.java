/*
 * Operations the tone indicator service forwards to its device-specific implementation after its
 * own state checks; each setter is invoked before the matching state field is written, so a
 * JposException thrown here leaves the stored property unchanged.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public interface ToneIndicatorServiceImp
        extends DeviceServiceImp {
    // Set Methods
    void setAsyncMode(boolean b) throws JposException;

    void setInterToneWait(int i) throws JposException;

    void setTone1Duration(int i) throws JposException;

    void setTone1Pitch(int i) throws JposException;

    void setTone1Volume(int i) throws JposException;

    void setTone2Duration(int i) throws JposException;

    void setTone2Pitch(int i) throws JposException;

    void setTone2Volume(int i) throws JposException;

    // Service interface methods
    void clearOutput()
            throws JposException;

    void sound(int numberOfCycles, int interval)
            throws JposException;

    void soundImmediate()
            throws JposException;

}
