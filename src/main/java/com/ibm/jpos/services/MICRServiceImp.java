/*
 * Device-specific operations that MICRService forwards to after its own checks, reached through
 * getMICRServiceImp. A JposException thrown here propagates to the MICRService caller and, for
 * setAutoDisable, leaves the stored state unchanged.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public interface MICRServiceImp
    extends DeviceServiceImp
{
    public abstract void setAutoDisable(boolean flag)
        throws JposException;

    public abstract void setDataEventEnabled(boolean flag)
        throws JposException;

    public abstract void beginInsertion(int i)
        throws JposException;

    public abstract void beginRemoval(int i)
        throws JposException;

    public abstract void clearInput()
        throws JposException;

    public abstract void endInsertion()
        throws JposException;

    public abstract void endRemoval()
        throws JposException;
}
