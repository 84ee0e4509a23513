package com.ibm.jpos.services.jcomm;

import java.util.EventListener;

public interface IBM4840CashDrawerEventListener extends EventListener
{
	/**
	 * This method handles a cash drawer event.
	 * @param event the event object.
	 */
	public void IBM4840CashDrawerEventOccurred(IBM4840CashDrawerEvent event);
}
