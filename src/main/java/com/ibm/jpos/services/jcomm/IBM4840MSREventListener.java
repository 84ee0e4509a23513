package com.ibm.jpos.services.jcomm;

import java.util.EventListener;

/**
 * Receives MSR events from the Model 4840 connection.
 */
public interface IBM4840MSREventListener extends EventListener
{
	
   /**
	* called as a result of the event
	* @param eventObj the event object created as a result of the event
	*/
	public void IBM4840MSREventOccurred(IBM4840MSREvent eventObj);
}
