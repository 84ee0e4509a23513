package com.ibm.jpos.services.jcomm;

import java.util.EventObject;

public class IBM4840CashDrawerEvent extends EventObject
{
	protected byte eventData;

	/**
	 * Constructor
	 */
	public IBM4840CashDrawerEvent(Object source, byte eventData)
	{
		super(source);
		this.eventData = eventData;
	}

	/**
	 * Gets the data for this event.
	 * @return the event data.
	 */
	public byte getEventData()
	{
		return eventData;
	}
}
