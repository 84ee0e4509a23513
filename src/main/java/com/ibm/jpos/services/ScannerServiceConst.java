package com.ibm.jpos.services;

/**
 * Scanner device constants.
 *
 */
public interface ScannerServiceConst
   extends DeviceServiceConst
{
}
