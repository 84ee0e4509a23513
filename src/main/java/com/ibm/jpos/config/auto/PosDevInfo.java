/*
 * Base for per-category device infos: holds the PosDevId that identifies the hardware, an online
 * flag and a logical name, and forwards each identity getter to the id. Subclasses supply only the
 * category name and visitor dispatch. Several infos can share one id when one device serves
 * several categories. The setters are package-private, so only this package changes state.
 */
package com.ibm.jpos.config.auto;

/**
 * Pos device information.
 */
abstract class PosDevInfo implements DevInfo
{
	/////////////////////////////////////////////////////////////////////
	public PosDevInfo(PosDevId posDevId)
	{
		this.posDevId = posDevId;
		// New infos start offline with an empty name; PosAutoConfig sets both before any listener
		// sees the info.
		online = false;
	}

	/////////////////////////////////////////////////////////////////////
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(getDevCatName());
		buf.append(":");
		// Example output: "Scale:<key>: online = true, bus = USB".
		buf.append(getPosDevId().getUniqueKey());
		buf.append(": online = ");
		buf.append(isOnline());
		buf.append(", bus = ");
		// Uses getBus, so slot 8 prints USB and any other slot prints SIO.
		buf.append(getBus() == 8 ? "USB" : "SIO");
		
		return buf.toString();
	}

	/////////////////////////////////////////////////////////////////////
	public int getDeviceNumber()
	{
		return getPosDevId().getDeviceNumber();
	}

	/////////////////////////////////////////////////////////////////////
	public int getSlotNumber()
	{
		return getPosDevId().getSlotNumber();
	}

	/////////////////////////////////////////////////////////////////////
	public int getPortNumber()
	{
		return getPosDevId().getPortNumber();
	}

	/////////////////////////////////////////////////////////////////////
	public byte getType()
	{
		return getPosDevId().getType();
	}

	/////////////////////////////////////////////////////////////////////
	public byte getSubtype()
	{
		return getPosDevId().getSubtype();
	}

	/////////////////////////////////////////////////////////////////////
	public String getUniqueKey()
	{
		return getPosDevId().getUniqueKey();
	}

	/////////////////////////////////////////////////////////////////////
	// slot 8 means a USB device (bus 8); every other slot is SIO (bus 1)
	public int getBus()
	{
		return getSlotNumber() == 8 ? 8 : 1;
	}

	/////////////////////////////////////////////////////////////////////
	public abstract void accept(DevInfoVisitor v);

	/////////////////////////////////////////////////////////////////////
	public abstract String getDevCatName();

	/////////////////////////////////////////////////////////////////////
	public String getLogicalName()
	{
		return logicalName;
	}
	
	/////////////////////////////////////////////////////////////////////
	public boolean isOnline()
	{
		return online;
	}

	/////////////////////////////////////////////////////////////////////
	void setOnline(boolean online)
	{
		this.online = online;
	}

	/////////////////////////////////////////////////////////////////////
	void setLogicalName(String logicalName)
	{
		this.logicalName = logicalName;
	}
	
	/////////////////////////////////////////////////////////////////////
	protected PosDevId getPosDevId()
	{
		return posDevId;
	}

	/**
	 * An empty name means none has been assigned yet; the printer probe in PosDevInfoFactory uses
	 * this to tell whether it made a temporary entry.
	 */
	private String logicalName = "";
	private PosDevId posDevId = null;
	private boolean online = false;
}
