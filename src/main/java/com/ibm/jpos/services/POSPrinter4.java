/*
 * Sets up a printer service with a fixed capability set and default properties for journal,
 * receipt and slip stations. The constructor installs a private state subclass whose capability
 * getters each return true. That subclass's initProperties writes fixed line sizes, character set
 * values and description strings. Capabilities that are not overridden keep whatever
 * POSPrinterServiceState reports.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSPrinter4
    extends POSPrinterService
{
	public POSPrinter4()
	{
		// No device implementation is passed to the superclass; the constructor only replaces the
		// state with the private State below.
		super(null);
    setDeviceServiceState(new State());
  }

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing POSPrinter4.
	 */
	private class State extends POSPrinterServiceState {
		public boolean getCapJrnDwide()
		{
			return true;
		}

		public boolean getCapJrnDwideDhigh()
		{
			return true;
		}

		public boolean getCapJrnBold()
		{
			return true;
		}

		public boolean getCapJrnEmptySensor()
		{
			return true;
		}

		public boolean getCapJrnPresent()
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

		public boolean getCapConcurrentJrnRec()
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

		public boolean getCapSlpEmptySensor()
		{
			return true;
		}

		public boolean getCapRecBold()
		{
			return true;
		}

		public boolean getCapRecPapercut()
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

		public boolean getCapSlpBold()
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

  	/**
  	 * This override does not call super.initProperties, so only the properties written here are
  	 * reset.
  	 */
  	synchronized void initProperties()
	  	throws JposException
  	{
	    setDeviceServiceVersion(1004423);
			setAsyncMode(false);
			setCharacterSet(998);
			// Built from getCharacterSet, so it has to follow setCharacterSet; with the value set
			// just above, the list is the single entry "998".
			setCharacterSetList(new StringBuffer("").append(getCharacterSet()).toString());
			setCoverOpen(false);
			setErrorLevel(1);
			setErrorStation(1);
			setErrorString("");
			setFlagWhenIdle(false);
			setFontTypefaceList("");
			setMapMode(1);
			setOutputID(0);
			setRotateSpecial(1);
  		setJrnEmpty(false);
			setJrnLetterQuality(false);
		  setJrnLineCharsList("30, 38");
			// 38 is one of the entries in the list set on the line before; keep the two consistent
			// when changing either.
			setJrnLineChars(38);
			setJrnLineHeight(9);
			setJrnLineSpacing(12);
			setJrnLineWidth(380);
			setJrnNearEnd(false);
			setRecBarCodeRotationList("0");
			setRecEmpty(false);
			setRecLetterQuality(false);
			setRecLineCharsList("30, 38");
			setRecLineChars(38);
			setRecLineHeight(9);
			setRecLineSpacing(12);
			setRecLinesToPaperCut(9);
			setRecLineWidth(380);
			setRecNearEnd(false);
			setRecSidewaysMaxChars(1);
			setRecSidewaysMaxLines(1);
			setSlpBarCodeRotationList("0");
			setSlpEmpty(false);
			setSlpLetterQuality(false);
			setSlpLineHeight(9);
			setSlpLineCharsList("30, 38, 68, 86");
			// 86 is the last entry of the slip list set just before it, the widest of the four
			// choices.
			setSlpLineChars(86);
			setSlpLinesNearEndToEnd(0);
			setSlpLineWidth(860);
			setSlpLineSpacing(12);
			setSlpMaxLines(0);
			setSlpNearEnd(false);
			setSlpSidewaysMaxChars(1);
			setSlpSidewaysMaxLines(1);
      // All three description strings come from POSPrinterServiceMsg constants rather than being
      // built here.
      setDeviceServiceDescription(POSPrinterServiceMsg.IBMM4_DEVICE_SERVICE_DESCRIPTION);
      setPhysicalDeviceDescription(POSPrinterServiceMsg.IBMM4_PHYSICAL_DEVICE_DESCRIPTION);
      setPhysicalDeviceName(POSPrinterServiceMsg.IBMM4_PHYSICAL_DEVICE_NAME);
		}
	}

	private static final int CAP_CHARACTER_SET = 1;
}
