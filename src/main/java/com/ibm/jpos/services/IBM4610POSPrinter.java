/*
 * Defines a POS printer service with receipt and slip stations, built like the IBM4610E service.
 * Its receipt line-width list stops at 48 characters, and it has no receipt 180-degree rotation
 * override. The constructor passes null to POSPrinterService and installs the inner State.
 * initProperties then loads fixed defaults for code pages, receipt and slip layout, sideways
 * limits and the IBM4610 description strings.
 */
package com.ibm.jpos.services;

import jpos.POSPrinterConst;

public class IBM4610POSPrinter extends POSPrinterService
{
    private static final int CAP_CHARACTER_SET = 1;

    public IBM4610POSPrinter()
    {
	super(null);

	// Property values come from the State's initProperties, not from this constructor.
	setDeviceServiceState(new State());
    }

    /**
     * Every capability getter here returns true; any capability left out keeps the
     * POSPrinterServiceState answer.
     */
    private class State extends POSPrinterServiceState
    {
	public boolean getCapRecPresent()
	{
	    return true;
	}

	public boolean getCapSlpPresent()
	{
	    return true;
	}

	public boolean getCapTransaction()
	{
	    return true;
	}

	public boolean getCapConcurrentRecSlp()
	{
	    return true;
	}

	public boolean getCapCoverSensor()
	{
	    return true;
	}

	public boolean getCapSlpEmptySensor()
	{
	    return true;
	}

	public boolean getCapRecEmptySensor()
	{
	    return true;
	}

	public boolean getCapRecPapercut()
	{
	    return true;
	}

	public boolean getCapSlpBold()
	{
	    return true;
	}

	public boolean getCapRecBold()
	{
	    return true;
	}

	public boolean getCapRecUnderline()
	{
	    return true;
	}

	public boolean getCapRecDhigh()
	{
	    return true;
	}

	public boolean getCapRecDwide()
	{
	    return true;
	}

	public boolean getCapRecDwideDhigh()
	{
	    return true;
	}

	public boolean getCapRecStamp()
	{
	    return true;
	}

	public boolean getCapSlpDhigh()
	{
	    return true;
	}

	public boolean getCapSlpDwide()
	{
	    return true;
	}

	public boolean getCapSlpDwideDhigh()
	{
	    return true;
	}

	public boolean getCapSlpLeft90()
	{
	    return true;
	}

	public boolean getCapRecBarCode()
	{
	    return true;
	}

	public boolean getCapRecBitmap()
	{
	    return true;
	}

	public boolean getCapSlpBitmap()
	{
	    return true;
	}

	public boolean getCapSlpFullslip()
	{
	    return true;
	}

	synchronized void initProperties() throws jpos.JposException
	{
	    setDeviceServiceVersion(1004423);


	    setAsyncMode(false);
	    // 437 is the first code page in the list that follows.
	    setCharacterSet(437);

	    setCharacterSetList("437,858,860,863,865,998,999");
	    setCoverOpen(false);
	    setErrorLevel(1);
	    setErrorStation(POSPrinterConst.PTR_S_RECEIPT);
	    setErrorString("");

	    setFlagWhenIdle(false);

	    setFontTypefaceList("");

	    setMapMode(1);

	    setOutputID(0);

	    setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);

	    setRecBarCodeRotationList("0");

	    setRecEmpty(false);

	    setRecLetterQuality(false);

	    // Three receipt widths are offered, and the default of 44 set below is the second.
	    setRecLineCharsList("34, 44, 48");

	    setRecLineChars(44);

	    setRecLineHeight(16);

	    setRecLineSpacing(34);

	    setRecLinesToPaperCut(5);

	    setRecLineWidth(576);

	    setRecNearEnd(false);

	    setRecSidewaysMaxChars(256);

	    setRecSidewaysMaxLines(18);

	    setSlpBarCodeRotationList("0");

	    setSlpEmpty(false);

	    setSlpLetterQuality(false);

	    setSlpLineHeight(12);

	    setSlpLineCharsList("37, 38, 42, 47, 52");

	    // 47 is the fourth of the five slip widths listed above.
	    setSlpLineChars(47);

	    setSlpLinesNearEndToEnd(0);

	    setSlpLineWidth(474);

	    setSlpLineSpacing(8);

	    setSlpMaxLines(0);

	    setSlpNearEnd(false);

	    setSlpSidewaysMaxChars(256);

	    setSlpSidewaysMaxLines(20);

	// The IBM4610 message constants name this plain variant, as opposed to the E and SST services.
	setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION);
	setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
	setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610_JCOMM_PHYSICAL_DEVICE_NAME);
	}
  }
}
