package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 *
 * The "Main" <code>PrintDataCompiler</code> for POSS based printers.
 * This is a poor man's version of how escape sequences are handled.
 * In this specialized set, we simply handle printing of text and then
 * do not really do any more.  We select the font whose line chars match
 * the station's line chars, or else the smallest font that is wider.
 *
 */
public class POSPrinter4POSSPrintDataCompiler extends POSSPrintDataCompiler implements POSPrinterConst
{
    /********************
     * Instance Fields  *
     ********************/

    private PrinterFont   selectedPrinterFont                   = null;

    /************
     * Constant *
     ************/

    /** the name of this class */
    private static final String   className                     = "POSPrinter4POSSPrintDataCompiler";


    /***************
     * Constructor *
     ***************/

    /**
     * Constructor.
     *
     * @param svcState The <code>POSPrinterServiceState</code> for the service
     * associated with this print data compiler instance.
     */
    POSPrinter4POSSPrintDataCompiler(POSPrinterServiceState svcState) throws JposException
    {
        super(svcState);
    }


    /*************
     * Accessors *
     *************/

    /**
     * Get the <code>PrinterFont</code> that has been selected to print this
     * <code>PrintDataElement</code>.  This method should only be called
     * after <code>compile</code> has successfully completed.
     */
    public PrinterFont getSelectedPrinterFont()
    {
	return selectedPrinterFont;
    }



    /*******************************************************************
     * The main API: compile(...) and validate(...)                    *
     *                                                                 *
     * These public methods delegate to the extended class, the        *
     * POSSPrintDataCompiler.  All that is needed is to provide the    *
     * escape-sequence-specific subclass methods (defined below).      *
     *******************************************************************/

    public byte[] compile(int station, String data, int lineChars, PrintBitmapUtil bitmapUtil,
			  PrinterFont[] fonts) throws JposException
    {
	return super.compile(station, data, lineChars, bitmapUtil, fonts);
    }


    public void validate(int station, String data, int lineChars, PrintBitmapUtil bitmapUtil,
			 PrinterFont[] fonts) throws JposException
    {
	super.validate(station, data, lineChars, bitmapUtil, fonts);
    }
    

    /*****************
     * byte[] Getters *
     *****************/

    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer prologue bytes.  This set
     * forces the printer into 40 column mode and selects the font's
     * width and height.
     */
    protected byte[] getPrologueBytes() throws PrintDataParseException, JposException
    {
        Tracer.trace(4,  className, "getPrologueBytes()", "Entry");

	// First get the font list for the printer (should be well known).
	PrinterFont[] printerFonts = getPrinterFonts();

	// Set up the buffer to receive the data.
	ByteBuffer bytes = new ByteBuffer();

	// Set the line chars string and lineWidth of the current station.
	String lineCharsStr = "";
	int lineWidth = 0;

	// Only the journal, receipt and slip stations have a line width to match; any other station
	// value fails here, before a font is chosen.
	switch (getStation())
	{
	case PTR_S_JOURNAL:
	    lineCharsStr = "JrnLineChars";
	    lineWidth = getServiceState().getJrnLineChars();
	    break;

	case PTR_S_RECEIPT:
	    lineCharsStr = "RecLineChars";
	    lineWidth = getServiceState().getRecLineChars();
	    break;

	case PTR_S_SLIP:
	    lineCharsStr = "SlpLineChars";
	    lineWidth = getServiceState().getSlpLineChars();
	    break;

	default:
	    // Unknown station.
	    throw new JposException(JposConst.JPOS_E_FAILURE);
	}
	
	// Find the font with the same lineChars and select it, otherwise
	// the smallest font with more lineChars.
	int selectedFontIndex = -1;
	// Only fonts for the current station count. An exact match on lineChars ends the search at
	// once. Otherwise the narrowest font still wider than the station wins: for a 38-char station
	// with fonts of 40 and 42, the 40 font is chosen.
	for (int f = 0; f < printerFonts.length; f++)
	{
	    if (printerFonts[f].station != getStation())
		continue;

	    if (printerFonts[f].lineChars == lineWidth)
	    {
		selectedFontIndex = f;
		break;
	    }
	    else if (printerFonts[f].lineChars > lineWidth)
	    {
		// The first wider font seen becomes the candidate; later wider fonts replace it only when
		// they have fewer lineChars.
		if (selectedFontIndex == -1)
		{
		    selectedFontIndex = f;
		}
		else if (printerFonts[selectedFontIndex].lineChars > printerFonts[f].lineChars)
		{
		    selectedFontIndex = f;
		}
	    }
	}

	// if there is no available font
	if (selectedFontIndex == -1)
	{
	    throw new JposException(JposConst.JPOS_E_FAILURE);
	}
	else
	{
	    // The font is kept for getSelectedPrinterFont, so that accessor returns null until a
	    // prologue has been built.
	    selectedPrinterFont = printerFonts[selectedFontIndex];
	}

	// ESC ;  force 40-column mode
	bytes.append(27).append(59);

	// Now set normal, double wide, or double high.
	switch (printerFonts[selectedFontIndex].fontType)
	{
	// fontType 2 adds double wide and 3 adds double high; any other type keeps the plain 40-column
	// setting.
	case 2:
	    bytes.append(27).append(58); // ESC :  turn on double wide
	    break;

	case 3:
	    bytes.append(27).append(60); // ESC < turn on double high
	    break;

	default:
	    break;
	}

        Tracer.trace(4,  className, "getPrologueBytes()", "Exit");

	// The bytes are always ESC ';' and then, at most, one size sequence, so the result is 2 or 4
	// bytes long.
	return bytes.getBytes();
    }



    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes corresponding to the printing
     * of a rasterized bitmap.  We disallow, and will not print a bitmap.
     */
    protected byte[] getPrintBitmapBytes(int alignment, int width) throws PrintDataParseException,
									  JposException
    {
	// This unsupported hook throws only while validating. During a real compile it yields no
	// bytes, so the request is silently dropped instead of failing the print.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }



    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to feed lines and
     * trigger paper manipulations for this subclass' type of printer.
     */
    protected byte[] getFeedPaperCutAndStampBytes(int station) throws PrintDataParseException,
								       JposException
    {
	// Same rule as the bitmap hook: validation rejects paper feed, cut and stamp requests, and
	// compilation emits nothing for them.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to turn on underlining for all
     * underline styles in this subclass' type of printer.
     */
    protected byte[] getUnderlineBytes() throws PrintDataParseException, JposException
    {
        // Validation rejects underline; compilation emits no bytes for it.
        if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }

    
    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to turn on underlining for
     * this subclass' type of printer.
     */
    protected byte[] getUnderlineBytes(int underlineStyle) throws PrintDataParseException, JposException
    {
	// The style is ignored. Every underline style gets the same treatment as the no-argument form.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }
    

    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to turn on reverse video for
     * this subclass' type of printer.
     */
    protected byte[] getReverseVideoBytes() throws PrintDataParseException, JposException
    {
	// Validation rejects reverse video; compilation emits no bytes for it.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to turn
     * on light shading for this subclass' type of printer.
     */
    protected byte[] getShadingBytes() throws PrintDataParseException, JposException
    {
	// Validation rejects shading; compilation emits no bytes for it.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to turn
     * on shading for this subclass' type of printer.
     */
    protected byte[] getShadingBytes(int shadingStyle) throws PrintDataParseException, JposException
    {
	// The style is ignored; this behaves the same as the no-argument form.
	if (isValidating())
	    throw new JposException(JposConst.JPOS_E_FAILURE); // not supported
	else
	    return new byte[0];
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to set
     * normal, single-wide, single-high, text for this subclass' type of printer.
     */
    protected byte[] getSingleWideSingleHighBytes() throws PrintDataParseException, JposException
    {
	// Going back to normal size re-runs the whole prologue. That repeats the font search, can
	// throw for the same reasons, and resets selectedPrinterFont.
	return getPrologueBytes();
    }

    

    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to set
     * normal, double-wide, single-high, text for this subclass' type of printer.
     */
    protected byte[] getDoubleWideBytes() throws PrintDataParseException, JposException
    {
	// These bytes differ from the ESC ':' double-wide sequence the prologue uses for fontType 2.
	return new byte[] {27, 14};  // ESC SO turn on double wide
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to set
     * normal, single-wide, double-high, text for this subclass' type of printer.
     */
    protected byte[] getDoubleHighBytes() throws PrintDataParseException, JposException
    {
	return new byte[] {27, 23};  // ESC ETB turn on double high
    }


    /** 
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to set
     * normal, double-wide, double-high, text for this subclass' type of printer.
     */
    protected byte[] getDoubleWideDoubleHighBytes() throws PrintDataParseException, JposException
    {
	// The combined request sends the same bytes as double high alone.
	return new byte[] {27, 23};  // ESC ETB turn on double high
    }


    /**
     * Subclass hook method that is defined as abstract in the base class.
     * This is called to generate the printer bytes required to restore
     * normal text attributes.
     */
    protected byte[] getNormalBytes()
    {
	return new byte[] {27, 'F'};           // ESC F
    }
    
}
