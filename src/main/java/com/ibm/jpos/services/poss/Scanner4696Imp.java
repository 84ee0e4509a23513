/*
 * Scanner service subclass that inherits everything from POSSScannerServiceImp and only passes the
 * device abstraction to it when built.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner4696Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner4696Imp extends POSSScannerServiceImp
{
    
    protected Scanner4696Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
