/*
 * Device info for a scale; names its category "Scale" and dispatches visitors to visitScale,
 * inheriting identity, online flag and logical name from PosDevInfo.
 */
package com.ibm.jpos.config.auto;

/**
 * Scale device info.
 */
class ScaleDevInfo extends PosDevInfo
{
	/////////////////////////////////////////////////////////////////////
	public ScaleDevInfo(PosDevId posDevId)
	{
		super(posDevId);
	}
	
	
	/////////////////////////////////////////////////////////////////////
	public void accept(DevInfoVisitor v)
	{
		v.visitScale(this);
	}

	/////////////////////////////////////////////////////////////////////
	public String getDevCatName()
	{
		return "Scale";
	}
}
