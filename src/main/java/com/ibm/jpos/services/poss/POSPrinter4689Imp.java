package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintQueueData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * This class contains specialized printer-specific code for the IBM 4689 printer.
 */
public class POSPrinter4689Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst {
    private POSPrinter4689POSSPrintDataCompiler printDataCompiler = null;

    private static final String className = "POSPrinter4689Imp";

/**
 * POSPrinter4689Imp constructor.
 */
protected POSPrinter4689Imp(DeviceServiceAbstraction dsa) throws JposException {
	super(dsa);
}

public void open(String logicalName, EventCallbacks cb) throws JposException
 {
    String SECTION = "open(" + logicalName + ")";
    Tracer.trace(4, className, SECTION, "Entry");
    super.open(logicalName, cb);
    // The compiler is built only after super.open so the service state it wraps is already set up;
    // until open runs, getPrintDataCompiler returns null.
    printDataCompiler = new POSPrinter4689POSSPrintDataCompiler((POSPrinterServiceState) this.getDeviceServiceState());
    
    Tracer.trace(4, className, "open()", "Exit");
}

/**
 * Not supported on this printer; does nothing.
 * @exception jpos.JposException The exception description.
 */
void doDirectIOFlipCheck() throws JposException
{
}

/**
 * Not supported on this printer; does nothing.
 * @param nGap int
 * @param bitmapInfo DirectIOBitmapInfo
 * @exception jpos.JposException The exception description.
 */
void doDirectIOPrintDownloadedBitmap(int nGap, DirectIOBitmapInfo bitmapInfo) throws JposException
{
}

/**
 * Not supported on this printer; does nothing.
 * @param nIndex int
 * @exception jpos.JposException The exception description.
 */
void doDirectIOPrintDownloadedMessage(int nIndex) throws JposException
{
}

/**
 * Handles a rotated print request and adjusts the receipt line spacing for the rotation.
 */
public void processRotatePrint(RotatePrintData data) throws JposException
{
        String SECTION = "processRotatePrint()";
        Tracer.trace(4, className, SECTION, "Entry");
	super.processRotatePrint(data);

	// Only the receipt station changes line spacing here; journal and slip rotations keep whatever
	// the superclass set.
	switch (((PrintQueueData) data).getStation())
	{
		case PTR_S_RECEIPT :
		{
			switch (data.getRotation())
			{
				case PTR_RP_NORMAL :
				{
					// Normal rotation restores the spacing held in the service state, undoing any
					// rotated spacing set by an earlier request.
					setRecLineSpacing(super.serviceState.getRecLineSpacing());
                                        Tracer.trace(4, className, SECTION, "Exit");
					return;
				}
				case PTR_RP_RIGHT90 :
				{
					// Right-90 rotation forces a spacing of 15; other rotations leave the spacing
					// unchanged.
					setRecLineSpacing(15);
                                        Tracer.trace(4, className, SECTION, "Exit");
					return;
				}
				default :
				{
                                        Tracer.trace(4, className, SECTION, "Exit");
					return;
				}
			} // end switch (nRotation)
		}
	} // end switch (nStation)
        Tracer.trace(4, className, SECTION, "Exit");
}

/**
 * Override as needed.  This method can be used to check if a mode is supported.
 * If the print mode is not supported, throw JPOS_E_ILLEGAL.
 *
 * @param nStation The station to valid the mode for.
 * @param nMode The mode to validate.
 * @exception jpos.JposException
 */
public void checkMode(int nStation, int nMode) throws JposException
{
	// Only print modes 2 and 16 pass; the byte-array downloadData sends its data in mode 16.
	switch (nMode)
	{
		case 2 :
		{
			break;
		}
		case 16 :
		{
			break;
		}
		default :
		{
			throw new JposException(JPOS_E_ILLEGAL);
		}
	}
}

/**
 * Resets the bitmap index.
 *
 * @exception jpos.JposException The exception description.
 */
public void clearBitmaps() throws JposException
{
	if (printBitmapUtil != null)
	{
		// Indexes restart at 1, so the next bitmap reuses slot 1; the cache vector entries are
		// left in place.
		printBitmapUtil.bitmapIndex = 1;
	}
}

/**
 * Resets the message index.
 *
 * @exception jpos.JposException The exception description.
 */
public void clearMessages() throws JposException
{
	if (printBitmapUtil != null)
	{
		// As with bitmaps, message numbering restarts at 1 and nothing is erased on the printer.
		printBitmapUtil.messageIndex = 1;
	}
}

/**
 * This method downloads bitmap data given as a string.
 *
 * @param nStation The station to download the bitmap to.
 * @param strData The bitmap data, one byte per character.
 * @param nAlignment The alignment for the bitmap.
 * @param nIndex The bitmap index.
 * @exception jpos.JposException The exception description.
 */
public void downloadData(int nStation, String strData, int nAlignment, int nIndex) throws JposException
{
    String SECTION = "downloadData(" + nStation + ", " + strData + ", " + nAlignment + ", " + nIndex + ")";
    Tracer.trace(4, className, SECTION, "Entry");

    // Drop everything from the first ESC F sequence on.
    int escFIndex = strData.indexOf("\u001bF");
    // A match at index 0 is not trimmed, so data that starts with ESC F is sent whole.
    if (escFIndex > 0)
    {
        try
        {
            strData = new String(strData.substring(0, escFIndex));
        }
        catch (Exception e)
        {
            // Keep the data unchanged.
        }
    }

    // Each char is narrowed to its low 8 bits, so the string must carry one byte per character;
    // higher chars lose their top byte.
    byte[] bytaryLogo = new byte[strData.length()];

    for (int i  = 0; i < bytaryLogo.length; i++)
    {
	bytaryLogo[i] = (byte)strData.charAt(i);
    }

        try
        {
            // Temporarily switch the print parameters for the download and restore them afterwards.
            PosArg[] args = new PosArg[]{
                new PosArg("printStation", 0),
                new PosArg("printMode", 0),
                new PosArg("printAlignment", 0)};

            // The zeroed parameter set is applied with ioctl 302 and later reapplied with ioctl
            // 305, so the logo write runs with its own values in between.
            posDevice.ioctl(302, args);

	    PosArg[] downloadArgs = new PosArg[]{
                    new PosArg("printStation", 1),
                    new PosArg("printMode", 8),
                    new PosArg("printAlignment", 1) };

	    posDevice.ioctl(305, downloadArgs);

	    // If the write or either ioctl fails, the PosException is rethrown as JPOS_E_FAILURE and
	    // the bitmap is not marked downloaded.
	    posDevice.write(bytaryLogo);

            posDevice.ioctl(305, args);

	    if (printBitmapUtil != null)
	    {
		printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, nStation, nIndex, true);
	    }
        }
        catch(PosException ex)
        {
            throw new JposException(JPOS_E_FAILURE, ex.getMessage(), ex);
        }
        Tracer.trace(4, className, "downloadData()", "Exit");
}
/**
 * This method downloads a bitmap to the printer.
 *
 * @param nStation The station to download the bitmap to.
 * @param baryData A byte array holding a bitmap header and the bitmap pixel data in column format
 * @param nAlignment The alignment for the bitmap.
 * @param nIndex The bitmap index.
 * @exception jpos.JposException The exception description.
 */
public void downloadData(int nStation, byte[] baryData, int nAlignment, int nIndex) throws JposException
{
	String SECTION = "downloadData(" + nStation + ", " + nAlignment + ", " + nIndex + ")";
	Tracer.trace(4, className, SECTION, "Entry");
    
    // Size must fit in the printers memory
    int totalBytes = (baryData[1] & 0xFF) * 8 * (baryData[2] & 0xFF) + 3;   // Add 3 for the bitmap header info
    int maxHeight = 0, maxWidth = 0;

    // The receipt allows a height of up to 0x48 and a width of up to 0xFF; every other station
    // allows up to 0x3B and 5.
    if (nStation == PTR_S_RECEIPT) {
        maxHeight = 0x48;
        maxWidth = 0xFF;
    } else {
        maxHeight = 0x3B;
        maxWidth = 5;
    }
    // The size is checked against the per-write limit of 2000 before anything is sent, so a bitmap
    // that is too big fails with JPOS_EPTR_TOOBIG and never reaches the printer.
    if (totalBytes > getMaxBytesPerWrite(nStation) ||
        (baryData[1] & 0xFF) > maxHeight || (baryData[2] & 0xFF) > maxWidth ) {
        throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    } 

    doPrinting(nStation, baryData, nAlignment, 16);

	if (printBitmapUtil != null)
	{
		printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, nStation, nIndex, true);
	}
	Tracer.trace(4, className, "downloadData()", "Exit");
}

public int getStationMaxBitmapHeight(int station) {
	// The same fixed limit applies to every station.
	return 53;
}

/**
 * Gets the next byte for the station 
 */
public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
    return this.getNextByteForThermal(info);
}

/**
 * This method prints a barcode.
 *
 * @param data The barcode print request.
 * @exception jpos.JposException The exception description.
 */
public void processPrintBarCode(PrintBarCodeData data) throws JposException
{
    throw new JposException(JPOS_E_FAILURE); // No barcode support
}

/**
 *
 * Determine the current printer code page being used.
 *
 */
protected int getDefaultCodePage() throws JposException {
    // Code page 932 is fixed; getCodePage reports the same value and setCodePage ignores its
    // argument.
    return 932;
}

protected int getCodePage() throws JposException {
    return 932;
}

protected void setCodePage(int codePage) throws JposException {
    // The code page is fixed at 932.
}

/**
 * Gets the list of available fonts on this printer.
 */
protected PrinterFont[] getPrinterFonts() throws JposException {
    PrinterFont retVal[] = null;
    Tracer.trace(4, className, "getPrinterFonts()", "Entry");
    // There is one font per station, so the compiler's font search has a single candidate for
    // each; 32 line chars is the exact match.
    retVal = new PrinterFont[] { new PrinterFont(PTR_S_RECEIPT, 32, 576, 1, 0, 32),
                                            new PrinterFont(PTR_S_JOURNAL, 32, 474, 1, 0, 32) };
    Tracer.trace(4, className, "getPrinterFonts()", "Exit");
    return retVal;
}



/**
 * Packs eight pixels, most significant bit first, into one byte. A pixel value of -1 prints as 1
 * and every other value as 0. Once every row has been read, it returns zero bytes until the column
 * wraps on a row that is 7 mod 8, so the output fills out to a whole 8-row band.
 */
short getNextByteForThermal(PrintBitmapImageInfo info)    {
    
    int value = 0;
    int pixel = 0;
    if (info.row < info.height)
    {
        for (int i = 0; i < 8; i++)
        {
            // The row and column are flattened into one index, so pixels must be in row-major
            // order with width entries per row.
            pixel = (info.pixels[(int) (info.row * info.width + info.col)] == -1)
                ? 1 :0;
            value = (value << 1) | pixel;
            info.col++;
            if (info.col == info.width)
            {
                // scanned a short row -- shift over our scanned data and pad 0
                value <<=  (7 - i);
                i = 8;
                // The image is finished only when the last row is also the end of an 8-row band;
                // otherwise reading goes on into the padding rows.
                if (info.row == (info.height - 1) && (info.row % 8) == 7)
                    info.done = true;  // reached last byte
                else
                {
                    // next row
                    info.col = 0;
                    info.row++;
                }
            }
        }
    }
    else
    {
        value = 0;
        info.col += 8;
        if (info.col >= info.width)
                if ((info.row % 8) == 7)
                    info.done = true;  // reached last byte
                else
                {
                    // next row
                    info.col = 0;
                    info.row++;
                }
    }
    
    return (short) value;
}

public byte[] getBitmapHeader(int height, int width)
{
    /*Return the bytes which make up the "bitmap header" which must come before the bitmap pixel
    data.  The returned byte array contains three elements -- the number 2, the height byte
    and the width byte.*/

    byte bytaryBitmapHeader[] = new byte[3];

    // The header is always 3 bytes: 2, then the height, then the width. Both are cast to byte, so
    // values above 255 wrap.
    bytaryBitmapHeader[0] = 2;              // for print bitmap
    bytaryBitmapHeader[1] = (byte)height;
    bytaryBitmapHeader[2] = (byte)width;
    return bytaryBitmapHeader;
}

public int getMicronsPerStep(int station) {
        return 353;
}

/**
 * Gets the number of pixels per inch that are printable along the vertical axis.
 */
public int getDotsPerInchHigh(int station) {
    return 205;
}

/**
 * Gets the number of pixels per inch that are printable along the horizontal axis.
 */
public int getDotsPerInchWide(int station) throws JposException {
    return 205;
}

/**
 * Gets the maximum number of bytes that can be written to the specified station
 * per write.
 * @exception JposException The exception description.
 */
public int getMaxBytesPerWrite(int station) throws JposException {
    return 2000;
}

/**
 * Gets the size of the write buffer to use for the POSS printer implementation.
 */
public int getWriteBufferSize() {
    return 8192;
}

/**
 * Get the maximum set bitmap size the printer supports.
 */
public int getMaxSetBitmapSize(int station) throws JposException {
	// Set-bitmap size is capped by the per-write limit (2000), while print-bitmap size is capped
	// by the write buffer (8192).
	return getMaxBytesPerWrite(station);
}

/**
 * Get the maximum print bitmap size the printer.
 */
public int getMaxPrintBitmapSize() throws JposException {
	return getWriteBufferSize();
}

/**
 * Indicates whether the station requires linefeeds between print requests.
 */
public boolean requiresLinefeed(int station) {
    // Only the receipt station skips linefeeds between print requests.
    switch (station) {
        case PTR_S_RECEIPT:
            return false;
        default:
            return true;
    }
}

void doDirectIODownloadPropFont(DirectIOFontInfo info) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}
    
void doDirectIODownloadNonPropFont(DirectIOFontInfo info) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}
    
void doDirectIOHeadMovement(int data) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doSelectResidentCharacterSet() throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doSelectUserDefinedCharacterSet() throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doSelectCodePage(int codePage) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doEraseUserDefinedCharacterSet(int codePage) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doPrintInRawMode(DirectIOPrintRawModeInfo info) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

void doPrinterRead(DirectIOPrinterRead directIOPrinterRead) throws JposException {
    throw new JposException(JPOS_E_ILLEGAL);
}

protected PrintDataCompiler getPrintDataCompiler() {
    return printDataCompiler;
}

public synchronized void setJrnLineHeight(int lineHeight) throws JposException
{
}

public synchronized void setJrnLineSpacing(int lineSpacing) throws JposException
{
}

public synchronized void setRecLineHeight(int lineHeight) throws JposException
{
}

/**
 * The line height and spacing setters are no-ops, so the setRecLineSpacing calls in
 * processRotatePrint have no effect here.
 */
public synchronized void setRecLineSpacing(int lineSpacing) throws JposException
{
}

}
