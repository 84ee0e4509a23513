/*
 * Scanner service subclass that adds nothing to POSSScannerServiceImp; its protected constructor
 * only forwards the device abstraction to the superclass.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner1520_A02Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner1520_A02Imp extends POSSScannerServiceImp
{
    
    protected Scanner1520_A02Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
