package com.ibm.jpos.services;

/**
 * KeylockServiceConst is the UPOS keylock-specific constants interface.
 *
 */                  
public interface KeylockServiceConst extends DeviceServiceConst
{
}
