package com.ibm.jpos.config.auto;

import java.util.EventObject;

/**
 * The event We send to listeners when device status changed.
 */
public class PosAutoConfigEvent extends EventObject
{
	/////////////////////////////////////////////////////////////////////
	public PosAutoConfigEvent(Object source, DevInfo devInfo)
	{
		// The source is the PosAutoConfig that fired the event; the info is the one device it
		// concerns.
		super(source);
		this.devInfo = devInfo;
	}

	/////////////////////////////////////////////////////////////////////
	public DevInfo getDevInfo()
	{
		return devInfo;
	}

	private DevInfo devInfo = null;
}
