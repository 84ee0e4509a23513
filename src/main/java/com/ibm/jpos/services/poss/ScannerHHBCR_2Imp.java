/*
 * Scanner service subclass with no behavior of its own; its protected constructor only forwards
 * the device abstraction to POSSScannerServiceImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * ScannerHHBCR_2Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class ScannerHHBCR_2Imp extends POSSScannerServiceImp
{
    
    protected ScannerHHBCR_2Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
