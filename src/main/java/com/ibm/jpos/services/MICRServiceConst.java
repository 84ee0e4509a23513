/*
 * Declares nothing itself; every constant comes from DeviceServiceConst.
 */
package com.ibm.jpos.services;

public interface MICRServiceConst
    extends DeviceServiceConst
{
}
