package com.ibm.jpos.services;

/**
 * CashDrawer specific constants. 
 */
 
public interface CashDrawerServiceConst extends DeviceServiceConst {

}
