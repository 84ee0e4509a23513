/*
 * Device info for a tone indicator, which PosDevInfoFactory creates alongside keyboard or keylock
 * infos sharing its id; it names its category and dispatches visitors to visitToneIndicator.
 */
package com.ibm.jpos.config.auto;

/**
 * ToneIndicator device info.
 */
class ToneIndicatorDevInfo extends PosDevInfo
{
	/////////////////////////////////////////////////////////////////////
	public ToneIndicatorDevInfo(PosDevId posDevId)
	{
		super(posDevId);
	}

	/////////////////////////////////////////////////////////////////////
	public void accept(DevInfoVisitor v)
	{
		v.visitToneIndicator(this);
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getDevCatName()
	{
		return "ToneIndicator";
	}
}
