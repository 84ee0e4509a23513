/*
 * Scanner service subclass with no members of its own; it inherits all behavior and only forwards
 * the device abstraction on construction.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Scanner4686_3_4Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class Scanner4686_3_4Imp extends POSSScannerServiceImp
{
    
    protected Scanner4686_3_4Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
