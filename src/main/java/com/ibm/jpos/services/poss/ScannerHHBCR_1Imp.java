/*
 * Scanner service type whose only code is a protected constructor handing the device abstraction
 * to POSSScannerServiceImp, which supplies all behavior.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * ScannerHHBCR_1Imp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class ScannerHHBCR_1Imp extends POSSScannerServiceImp
{
    
    protected ScannerHHBCR_1Imp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
