package com.ibm.jpos.services;

/**
 * The public constants needed by a 'deviceServiceImp' class. 
 */
 
public interface DeviceServiceImpConst {
}
