/*
 * Scanner service subclass adding nothing of its own; construction only passes the device
 * abstraction up to POSSScannerServiceImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner4698Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner4698Imp extends POSSScannerServiceImp
{
    
    protected Scanner4698Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
