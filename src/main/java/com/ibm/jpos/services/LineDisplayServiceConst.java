/*
 * Line display constants interface that declares nothing and inherits DeviceServiceConst's
 * members.
 */
package com.ibm.jpos.services;

public interface LineDisplayServiceConst extends DeviceServiceConst
{

}
