package com.ibm.jpos.services;

/**
 * <p>Title: HardTotalsServiceConst</p>
 * Defines HardTotals service constants.
 */
public interface HardTotalsServiceConst extends DeviceServiceConst
{
}
