/*
 * Device info for a printer found on the POS subsystem; it names its category "POSPrinter" and
 * sends visitors to visitPOSPrinter, keeping identity, online flag and logical name in PosDevInfo.
 */
package com.ibm.jpos.config.auto;

/**
 * It represents the POSPrinter device info.
 */
class POSPrinterDevInfo extends PosDevInfo
{
	/////////////////////////////////////////////////////////////////////
	public POSPrinterDevInfo(PosDevId posDevId)
	{
		super(posDevId);
	}

	/////////////////////////////////////////////////////////////////////
	public void accept(DevInfoVisitor v)
	{
		v.visitPOSPrinter(this);
	}

	/////////////////////////////////////////////////////////////////////
	public String getDevCatName()
	{
		return "POSPrinter";
	}
}
