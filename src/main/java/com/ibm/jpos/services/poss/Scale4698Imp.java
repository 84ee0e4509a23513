/*
 * Scale service type with no behavior of its own; construction only passes the device abstraction
 * up to POSSScaleServiceImp, which does all the work.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scale4698Imp implementation.
 *
 * @see POSSScaleServiceImp
**/
public class Scale4698Imp extends POSSScaleServiceImp
{
    
    protected Scale4698Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
