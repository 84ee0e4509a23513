/*
 * Scanner service type with no members beyond a protected constructor that forwards the device
 * abstraction to POSSScannerServiceImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner4697Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner4697Imp extends POSSScannerServiceImp
{
    
    protected Scanner4697Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
