/*
 * Abstract base for tone indicator services over a serial link. It passes construction, teardown
 * and enabling to CommApiDeviceServiceImp, with tracing around each, and reports the device as
 * composite and sharable. sound, soundImmediate and clearOutput are left to a concrete subclass.
 * The setters for async mode and for tone pitch, volume, duration and inter-tone wait accept any
 * value and store nothing here.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ToneIndicatorServiceImp;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;

abstract public class CommApiToneIndicatorServiceImp extends CommApiDeviceServiceImp implements
        ToneIndicatorServiceImp
{

    protected CommApiToneIndicatorServiceImp(DeviceServiceAbstraction sa)
            throws JposException
    {
        super(sa);
        Tracer.trace(4, className, "Constructor", "Entry");
        // The abstraction is also kept in a package-visible field, so classes in this package can
        // reach it directly.
        serviceAbstraction = sa;
        Tracer.trace(4, className, "Constructor", "Exit");
    }
    
    /**
     * Synchronized, so teardown cannot interleave with other synchronized calls on this service
     * object.
     */
    public synchronized void deleteImp() throws JposException
    {   
        Tracer.trace(4, className, "deleteImp()", "Entry");
        super.deleteImp();
        Tracer.trace(4, className, "deleteImp()", "Exit");
    }

    public void setDeviceEnabled( boolean enabled ) throws JposException 
    {
        Tracer.trace( 4, className, "setDeviceEnabled(" + enabled + ")", "Entry");
        super.setDeviceEnabled( enabled );
        Tracer.trace( 4, className, "setDeviceEnabled(" + enabled + ")", "Exit");
    }

    protected boolean isCompositeDevice()
    {
        return true;
    }

    /**
     * Both flags are fixed at true for every subclass that does not override them.
     */
    protected boolean isSharableDevice()
    {
        return true;
    }

    public abstract void soundImmediate() throws JposException;

    public abstract void sound( int j, int i ) throws JposException;

    public abstract void clearOutput() throws JposException;

    /**
     * These setters are empty, so values go no further; a subclass must override one for that
     * property to reach the device.
     */
    public void setAsyncMode( boolean flag ) throws JposException {}

    public void setInterToneWait( int i ) throws JposException {}

    public void setTone1Duration( int i ) throws JposException {}

    public void setTone1Pitch( int i ) throws JposException {}

    public void setTone1Volume( int i ) throws JposException {}

    public void setTone2Duration( int i ) throws JposException {}

    public void setTone2Pitch( int i ) throws JposException {}

    public void setTone2Volume( int i ) throws JposException {}

    DeviceServiceAbstraction serviceAbstraction;

    private static final String className = "CommApiToneIndicatorServiceImp";
}
