/*
 * Marker interface adding no constants beyond those inherited from DeviceServiceConst.
 */
package com.ibm.jpos.services;

public interface  SignatureCaptureServiceConst
					extends  DeviceServiceConst
{
}
