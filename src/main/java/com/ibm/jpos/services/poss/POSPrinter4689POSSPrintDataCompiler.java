package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * This class contains specialized printer-specific code for the IBM 4689 printer.
 */

public class POSPrinter4689POSSPrintDataCompiler extends POSSPrintDataCompiler implements POSPrinterConst {

    private PrinterFont selectedPrinterFont = null;
    private static final String className = "POSPrinter4689POSSPrintDataCompiler";
    
/**
 * Creates the print data compiler for the given service state.
 * @param serviceState The printer service state.
 * @throws JposException 
 */
    
POSPrinter4689POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException {
    super(serviceState);
}

/**
 * Compiles the data to the printer native format.
 *
 * @param station The print station.
 * @param data The data to compile
 * @param row The current row number. 
 * @param printBitmapUtil The bitmap helper.
 * @param printerFonts The available printer fonts.
 */
public byte[] compile(int station, String data, int row, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException {
    return super.compile(station, data, row, printBitmapUtil, printerFonts);
}

/**
 * Validates the data to the printer native format.
 *
 * @param station The print station.
 * @param data The data to validate
 * @param row The current row number. 
 * @param printBitmapUtil The bitmap helper.
 * @param printerFonts The available printer fonts.
 */
public void validate(int station, String data, int row, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException {
    super.validate(station, data, row, printBitmapUtil, printerFonts);
}

public PrinterFont getSelectedPrinterFont() {
    return selectedPrinterFont;   
}

/**
 * Gets the prologue text necessary prior to the other print data (ie. escape sequences necessary to
 * select the font).
 */
protected byte[] getPrologueBytes() throws PrintDataParseException, JposException {
    String SECTION = "getPrologueBytes()";
    Tracer.trace(4, className, SECTION, "Entry");
    // Fonts come from the printer implementation; an empty list ends in the JPOS_E_FAILURE below.
    PrinterFont[] printerFonts = getPrinterFonts();
    ByteBuffer prologueBytes = new ByteBuffer();
    String charsRegName = "";
    int lineChars = 0;
    int optimalFontIndex = -1;
    switch (getStation()) {
        case PTR_S_JOURNAL: {
            charsRegName = "JrnLineChars";
            lineChars = getServiceState().getJrnLineChars();
            break;
        } case PTR_S_RECEIPT: {
            charsRegName = "RecLineChars";
            lineChars = getServiceState().getRecLineChars();
            break;
        } default: {
            throw new JposException(JPOS_E_FAILURE);
        }
    }


    // Use the font of the station whose line chars match exactly; otherwise the font
    // with the fewest line chars that still exceeds the requested number.
    for (int i = 0; i < printerFonts.length; i++) {
        if (printerFonts[i].station == getStation()) {
            if (printerFonts[i].lineChars == lineChars) {
                optimalFontIndex = i;
                break;
            } else if (printerFonts[i].lineChars > lineChars) {
                if (optimalFontIndex == -1)
                    optimalFontIndex = i;
                else if (printerFonts[optimalFontIndex].lineChars > printerFonts[i].lineChars)
                    optimalFontIndex = i;
            }
        }
    }

    if (optimalFontIndex == -1)  // didn't find a match
        throw new JposException(JPOS_E_FAILURE);

    selectedPrinterFont = printerFonts[optimalFontIndex];

    // Select the font.
    switch (printerFonts[optimalFontIndex].fontType) {
        case 1:
        {
            prologueBytes.append(0x1B).append(0x3B);
            break;
        } case 2: {
            prologueBytes.append(0x1B).append(0x3A);
            break;
        } case 3: {
            prologueBytes.append(0x1B).append(0x3C);
            break;
        } default: {
            break;
        }
    }

    // Both 90-degree rotations send the 0x06 mode, while 180 and normal send 0x86, so 180 is not
    // told apart from normal here.
    switch (getRotation()) {
        case PTR_RP_RIGHT90: {
            prologueBytes.append(0x1B).append(0x21).append(0x06);
            break;
        }
        case PTR_RP_LEFT90:
            prologueBytes.append(0x1B).append(0x21).append(0x06);
            break;
        case PTR_RP_ROTATE180: {
            prologueBytes.append(0x1B).append(0x21).append(0x86);
            break;
        }
        default: {
            prologueBytes.append(0x1B).append(0x21).append(0x86);
            break;
        }
    }

    Tracer.trace(4, className, SECTION, "Exit");
    return prologueBytes.getBytes();
}

/**
 * Gets the escape sequence or data to print the specified bitmap.
 *
 * @param nIndex  The bitmap index.
 * @param nAlignment The alignment for the bitmap.
 */
protected byte[] getPrintBitmapBytes(int nIndex, int nAlignment) throws PrintDataParseException, JposException {
    try {
        // Any failure, such as a missing cache entry (null) or no bitmap helper, becomes
        // JPOS_E_FAILURE. The cached index is narrowed to one byte.
        return new byte[] { 0x1B, 0x70, 0x2, (byte) getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), nIndex).index};
    } catch (Exception ex) { // catch the case where bitmap doesn't exist
        throw new JposException(JPOS_E_FAILURE);
    }
}

/**
 * Gets the escape sequence or data to feed in reverse.
 *
 * @param nVpos The amount to feed in reverse.
 * @return byte[] The byte array containing the reverse feed sequence, or an empty array.
 * @throws PrintDataParseException  
 * @throws JposException when validating, since reverse feed is not supported
 */
protected byte[] getFeedReverseBytes(int nVpos) throws PrintDataParseException, JposException
{
	byte[] byteArrayToReturn;

	// Reverse feed is rejected while validating, but while compiling it quietly yields no bytes,
	// so validate must run first to surface the error.
	if (isValidating())
	{
		throw new JposException(JPOS_E_FAILURE);
	}
	else
	{
		byteArrayToReturn = new byte[0];
	}

	return byteArrayToReturn;
}

/**
 * Gets the normal pos device escape sequence.
 *
 * @return byte[] The byte array containing the normal sequence.
 */
protected byte[] getNormalBytes()
{
    return new byte [] { (byte)0x1B, 0x46,
                                 (byte)0x1B, 0x3B,
                                 (byte)0x1B, 0x21, (byte)0x81,
                                 (byte)0x1B, 0x21, (byte)0x82,
                                 (byte)0x1B, 0x21, (byte)0x83,
                                 (byte)0x1B, 0x21, (byte)0x88,
                                 (byte)0x1B, 0x21, (byte)0x8A};
}

}
