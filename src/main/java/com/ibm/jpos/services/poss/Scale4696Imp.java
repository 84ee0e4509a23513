/*
 * Scale service subclass that adds no behavior of its own; its protected constructor only hands
 * the device abstraction to POSSScaleServiceImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scale4696Imp implementation.
 *
 * @see POSSScaleServiceImp
**/
public class Scale4696Imp extends POSSScaleServiceImp
{
    
    protected Scale4696Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
