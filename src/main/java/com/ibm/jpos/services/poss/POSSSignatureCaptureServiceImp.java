/*
 * Ties the signature capture service contract to the POSS device service base class without
 * implementing any of it: the constructor only hands the device service abstraction up to that
 * base class, and every capture operation and property setter stays abstract. A concrete subclass
 * must supply all of them before the class can be instantiated.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SignatureCaptureServiceImp;

import jpos.JposException;

/**
 * <p>Title: com.ibm.jpos.services.poss</p>
 *
 * <p>Description: POSSSignatureCaptureServiceImp</p>
 */
public abstract class POSSSignatureCaptureServiceImp extends POSSDeviceServiceImp
    implements SignatureCaptureServiceImp
{
    //------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------
    /**
     * This is the constructor for SignatureCaptureServiceImp objects.
     *
     * @param  i_deviceServiceAbstraction A reference
     *         to the DeviceServiceAbstraction this implementation is attached to
     */
    protected POSSSignatureCaptureServiceImp(DeviceServiceAbstraction
        i_deviceServiceAbstraction) throws JposException
    {
        // All setup happens in the POSS base constructor, and any JposException it throws escapes
        // this constructor unchanged.
        super(i_deviceServiceAbstraction);
    }


    //------------------------------------------------------------------
    // "Proxy" methods (set methods)
    //------------------------------------------------------------------
    public abstract void setAutoDisable(boolean autoDisableNew)
        throws JposException;
    /**
     * Property setters are abstract here, so each subclass decides how a new value reaches the
     * device.
     */
    public abstract void setDataEventEnabled(boolean dataEventEnabledNew)
        throws JposException;
    public abstract void setRealTimeDataEnabled(boolean realTimeDataEnabledNew)
        throws JposException;

    
    //------------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------------
    public abstract void beginCapture(String referenceNew)
        throws JposException;
    /**
     * No input buffering exists at this level; clearing is left entirely to the subclass.
     */
    public abstract void clearInput() throws JposException;
    public abstract void endCapture() throws JposException;
    
}
