/*
 * Scanner service type whose whole body is a protected constructor that passes the device
 * abstraction straight to POSSScannerServiceImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner4686_1_2Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner4686_1_2Imp extends POSSScannerServiceImp
{
    
    protected Scanner4686_1_2Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
