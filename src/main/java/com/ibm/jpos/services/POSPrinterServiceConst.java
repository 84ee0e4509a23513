package com.ibm.jpos.services;

/**
 * <P>Interface for constants specific to PosPrinter Services.
 * 
 */
public interface POSPrinterServiceConst extends DeviceServiceConst
{

}
