package com.ibm.jpos.services;

/**
 * Stores the state of a service for an output device.
 * See {@link DeviceServiceState}.
 */
interface OutputDeviceServiceState
	{
	}
