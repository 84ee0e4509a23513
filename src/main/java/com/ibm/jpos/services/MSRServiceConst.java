package com.ibm.jpos.services;

/**
 * Contains constant values used by all MSR services.
 */
public interface MSRServiceConst extends DeviceServiceConst
{
}
