/*
 * Scanner service type that inherits all behavior and only passes the device abstraction to
 * POSSScannerServiceImp on construction.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * ScannerUSBOEMImp implementation.
 *
 * @see POSSScannerServiceImp
**/
public class ScannerUSBOEMImp extends POSSScannerServiceImp
{
    
    protected ScannerUSBOEMImp(DeviceServiceAbstraction abs) throws JposException
    {
        super(abs);
    }
    
}
