package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Defines the behaviour common to all services for output devices.
 */
public interface OutputDeviceService 
	{
	/**
	 * Clear outbound data and errors from the device.
	 * @throws JposException A JavaPOS error has occurred.
	 */
	void clearOutput() throws JposException;

	}
