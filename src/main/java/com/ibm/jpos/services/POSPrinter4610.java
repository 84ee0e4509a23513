/*
 * Sets up a printer service with fixed capabilities and defaults for receipt and slip stations;
 * unlike POSPrinter4, its initProperties sets no journal properties. The constructor installs a
 * private state subclass whose overridden capability getters each return true, including receipt
 * bar code, stamp and underline. That subclass's initProperties writes the line sizes, a
 * multi-entry character set list and the description strings. Capabilities it does not override
 * keep the superclass values.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSPrinter4610
    extends POSPrinterService
{
	public POSPrinter4610()
	{
		// No device implementation is passed to the superclass; the constructor only swaps in the
		// private State below.
		super(null);
    setDeviceServiceState(new State());
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing
	 * POSPrinter4610.
	 */
	private class State extends POSPrinterServiceState
	{
		public boolean getCapRecEmptySensor()
		{
			return true;
		}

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

    synchronized void initProperties()
    	throws JposException
    {
	    // This override does not call super.initProperties, so only the properties written here
	    // are reset.
	    setDeviceServiceVersion(1004423);
			setAsyncMode(false);
			setCharacterSet(998);
			// A fixed comma-separated list without spaces, unlike the spaced line-character lists
			// below; the CharacterSet set just above is its first entry.
			setCharacterSetList(new String("998,437,850,852,855,857,858,860,861,862,863,864,865,866,869"));
			setCoverOpen(false);
			setErrorLevel(1);
			setErrorStation(2);
			setErrorString("");
			setFlagWhenIdle(false);
			setFontTypefaceList("");
			setMapMode(1);
			setOutputID(0);
			setRotateSpecial(1);
			setRecBarCodeRotationList("0");
			setRecEmpty(false);
			setRecLetterQuality(false);
			setRecLineCharsList("34, 44, 48");
			// 44 is the middle entry of the receipt list set on the line before; keep the value
			// and the list consistent.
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
			setSlpLineCharsList("30, 37, 38, 42, 47, 52");
			// 47 is one of the six entries of the slip list set just before it.
			setSlpLineChars(47);
			setSlpLinesNearEndToEnd(0);
			setSlpLineWidth(474);
			setSlpLineSpacing(21);
			setSlpMaxLines(0);
			setSlpNearEnd(false);
			setSlpSidewaysMaxChars(256);
			setSlpSidewaysMaxLines(20);
      // All three description strings come from POSPrinterServiceMsg constants rather than being
      // built here.
      setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610_DEVICE_SERVICE_DESCRIPTION);
      setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610_PHYSICAL_DEVICE_DESCRIPTION);
      setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610_PHYSICAL_DEVICE_NAME);
    }
	}

	private static final int CAP_CHARACTER_SET = 1;
}
