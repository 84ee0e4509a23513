/*
 * Extends the 4610 printer service with the 4610E print data compiler, a two-color receipt
 * capability, font tables chosen by code page and a letter-quality switch. open runs the base open
 * first and then replaces printDataCompiler with a POSPrinter4610EPOSSPrintDataCompiler built on
 * the current service state. processDynamicCapabilities reads the "colorMode" entry property to
 * set CapRec2Color and, when color is on, sends printColorMode 1 to the device. getPrinterFonts
 * picks a font table by the code page of the character set and, once per instance, resets receipt
 * and slip line widths. Device errors from the ioctl calls are rethrown as JPOS_E_FAILURE.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * This class provides 4610-Extensions to a POSPrinterServiceImp.
 */

public class POSPrinter4610EImp extends POSPrinter4610Imp
							 implements com.ibm.poss.PosDef,
											  com.ibm.jpos.services.POSPrinterServiceImp,
											  jpos.POSPrinterConst
{
	private static final String className = "POSPrinter4610EImp";

	protected POSPrinter4610EImp(DeviceServiceAbstraction abstraction)
		throws JposException
	{
		super(abstraction);
		Tracer.trace(4, className, "Constructor()", "Entry");



		Tracer.trace(4, className, "Constructor()", "Exit");
	}

	/**
	 * Open a connection to this Imp and install the 4610E print data compiler
	 * @param logicalName == "JposName"
	 * @param eventCallbacks callbacks for the events of this device
	 * @throws JposException
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
		throws JposException
	{
		Tracer.trace(4, className, "open(" +logicalName + ")", "Entry");

		super.open(logicalName, eventCallbacks);

		// Assigned after super.open so this compiler is the one left in place; it is built on the
		// state returned by getDeviceServiceState.
		super.printDataCompiler = new POSPrinter4610EPOSSPrintDataCompiler((POSPrinterServiceState)this.getDeviceServiceState());

		Tracer.trace(4, className, "open()", "Exit");
	}

	/**
	 * Sets the two-color receipt capability from the "colorMode" entry property.
	 */
	public void processDynamicCapabilities()
		throws JposException
	{
		Tracer.trace(4, className, "processDynamicCapabilities()", "Entry");

		super.processDynamicCapabilities();
		
        boolean colorMode = false; // default monochrome
        JposEntryInfo jposEntryInfo = this.serviceState.getJposEntryInfo();
        if (jposEntryInfo != null)
        {
            Integer property = (Integer)jposEntryInfo.getPropertyValue("colorMode");
            if (property != null)
            {
            	// Only the value 2 selects two-color mode; a missing entry info, a missing
            	// property or any other value leaves monochrome.
            	colorMode = (property.intValue() == 2)?true:false;
            }
        }		
        Tracer.trace(4, className, "processDynamicCapabilities()", "colorMode = " + colorMode);
        
        this.serviceState.setCapRec2Color(colorMode);
        
        if (colorMode)
        {
            try
            {
                PosArg[] posArgs = new PosArg[1];
                posArgs[0] = new PosArg("printColorMode", 1);
                // Sent only when color is enabled; in monochrome nothing is sent, so the device
                // keeps whatever print color mode it already has.
                posDevice.ioctl(305, posArgs);
            }
            catch (com.ibm.poss.PosException e)
            {
                throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
            }
        }        
		Tracer.trace(4, className, "processDynamicCapabilities()", "Exit");
	}

	/**
	 * Returns the fonts supported for the code page of the current character set.
	 */
	protected PrinterFont[] getPrinterFonts()
		throws JposException
	{
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");

		PrinterFont [] printerFonts = null;

		try
		{
			// Any exception here, including one from getCodePage, goes through
			// checkPrinterErrorCause and createJposException in the catch block below.
			int codePage =  ByteEncoder.getCodePage(serviceState.getCharacterSet());
			switch (codePage)
			{
				case 932:
				case 950:
				case 1381:
					printerFonts = new PrinterFont[]
					{
							new PrinterFont(2, 38, 576, 1, 0, 34),
							new PrinterFont(4, 20, 474, 1, 1, 21),
							new PrinterFont(4, 24, 474, 1, 0, 21)
					};
					// serviceStateReset limits the line-width reset to the first call in either of
					// the two listed code-page groups, so later calls leave RecLineChars and
					// SlpLineChars as they are.
					if (!serviceStateReset)
					{
						serviceState.setRecLineChars(38);
						serviceState.setSlpLineChars(24);
						serviceStateReset = true;
					}
					break;
				case 949:
				case 951:
				case 1088:
					printerFonts = new PrinterFont[]
					{
						new PrinterFont(2, 38, 576, 1, 0, 34),
						new PrinterFont(4, 43, 474, 1, 0, 21)
					};
					if (!serviceStateReset)
					{
						serviceState.setRecLineChars(38);
						serviceState.setSlpLineChars(43);
						serviceStateReset = true;
					}
					break;
				// Every other code page gets the larger table and no width reset, so the current
				// line widths stay unchanged.
				default:
					printerFonts = new PrinterFont[]
					{
							new PrinterFont(2, 44, 576, 1, 0, 34),
							new PrinterFont(2, 34, 576, 2, 0, 34),
							new PrinterFont(2, 48, 576, 3, 0, 34),
							new PrinterFont(2, 57, 576, 4, 0, 34),
							new PrinterFont(4, 47, 474, 1, 0, 21),
							new PrinterFont(4, 37, 474, 2, 0, 21),
							new PrinterFont(4, 52, 474, 3, 0, 21),
							new PrinterFont(4, 38, 384, 1, 1, 21),
							new PrinterFont(4, 30, 384, 2, 1, 21),
							new PrinterFont(4, 42, 384, 3, 1, 21)};

					break;
				}
		}
		catch(Exception e)
		{
			checkPrinterErrorCause();
			throw createJposException(e);
		}

		Tracer.trace(4, className, "getPrinterFonts()", "Exit");
		return printerFonts;
	}

	/**
	 * 4610-Extension
	 * @param recLetterQuality
	 * @throws JposException
	 */
	public synchronized void setRecLetterQuality(boolean recLetterQuality)
		  throws JposException
	{
		Tracer.trace(4, className, "setRecLetterQuality(" + recLetterQuality + ")", "Entry");

      	try
      	{
			PosArg[] posArgs = new PosArg[1];
          	posArgs[0] = new PosArg("printQualityMode", recLetterQuality?1:0);
	      	// true sends printQualityMode 1 and false sends 0; the setting goes straight to the
	      	// device and nothing is stored in the service state here.
	      	posDevice.ioctl(305, posArgs);
      	}
      	catch(com.ibm.poss.PosException e)
      	{
          	throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
      	}

		Tracer.trace(4, className, "setRecLetterQuality()", "Exit");
	}
}
