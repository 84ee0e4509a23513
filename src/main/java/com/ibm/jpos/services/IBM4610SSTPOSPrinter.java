/*
 * Defines a receipt-only POS printer service: its State overrides no slip capability and sets no
 * slip property. The constructor passes null to POSPrinterService and installs that State.
 * initProperties then fixes code pages, receipt layout, sideways limits and the IBM4610SST
 * description strings.
 */
package com.ibm.jpos.services;

import jpos.POSPrinterConst;

public class IBM4610SSTPOSPrinter extends POSPrinterService
{
    private static final int CAP_CHARACTER_SET = 1;

    public IBM4610SSTPOSPrinter()
    {
	super(null);

	setDeviceServiceState(new State());
    }

    /**
     * Only receipt-side capabilities are forced true; slip ones keep the POSPrinterServiceState
     * answers.
     */
    private class State extends POSPrinterServiceState
    {
	public boolean getCapRecPresent()
	{
	    return true;
	}

	public boolean getCapTransaction()
	{
	    return true;
	}

	public boolean getCapCoverSensor()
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

	public boolean getCapRecRotate180()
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

	public boolean getCapRecStamp()
	{
	    return true;
	}

	synchronized void initProperties() throws jpos.JposException
	{
	    setDeviceServiceVersion(1004423);

	    setAsyncMode(false);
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

	    // The default of 44 set below is the second of these four widths.
	    setRecLineCharsList("34, 44, 48, 57");

	    setRecLineChars(44);

	    setRecLineHeight(16);

	    setRecLineSpacing(34);

	    setRecLinesToPaperCut(5);

	    setRecLineWidth(576);

	    setRecNearEnd(false);

	    setRecSidewaysMaxChars(256);

	    // After the sideways limits, initProperties goes straight to the description strings, so
	    // slip properties keep whatever values the parent state holds.
	    setRecSidewaysMaxLines(18);



	setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION);
	setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
	setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME);

	}


    }

}
