package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Implemented by service implementations that can be closed through deleteImp.
 */
public interface ServiceInstanceImp
{
	/**
	 * close the driver for this device.
	 */
	public abstract void deleteImp() throws JposException;

}
