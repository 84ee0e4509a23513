package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The 'hook' methods used by the ibm-jpos classes system. 
 */
public interface DeviceServiceAbstraction {
	DeviceServiceState getDeviceServiceState();
	  
	String getDeviceCategory();
	  
	/**
	 * DeviceService throws JPOS_E_CLOSED here before open and after close.
	 */
	EventQueueManager getEventQueueManager() throws JposException;
	  
	Object getEventSource() throws JposException;	  
}
