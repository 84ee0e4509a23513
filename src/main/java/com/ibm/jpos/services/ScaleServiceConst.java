/*
 * Scale constants interface that adds no members to DeviceServiceConst.
 */
package com.ibm.jpos.services;

public interface ScaleServiceConst extends DeviceServiceConst {

}
