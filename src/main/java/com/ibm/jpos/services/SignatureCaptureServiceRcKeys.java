/*
 * Adds no resource keys beyond those inherited from DeviceServiceRcKeys.
 */
package com.ibm.jpos.services;

public interface SignatureCaptureServiceRcKeys  
			extends DeviceServiceRcKeys
{
}
