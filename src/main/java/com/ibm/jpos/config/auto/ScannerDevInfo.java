/*
 * Device info for a scanner; names its category "Scanner" and dispatches visitors to visitScanner,
 * inheriting identity, online flag and logical name from PosDevInfo.
 */
package com.ibm.jpos.config.auto;

/**
 * Scanner device info.
 */
class ScannerDevInfo extends PosDevInfo
{
	/////////////////////////////////////////////////////////////////////
	public ScannerDevInfo(PosDevId posDevId)
	{
		super(posDevId);
	}

	/////////////////////////////////////////////////////////////////////
	public void accept(DevInfoVisitor v)
	{
		v.visitScanner(this);
	}

	/////////////////////////////////////////////////////////////////////
	public String getDevCatName()
	{
		return "Scanner";
	}
}
