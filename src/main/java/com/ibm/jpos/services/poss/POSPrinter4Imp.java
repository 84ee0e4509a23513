package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * This class contains specialized printer-specific code for this POSS printer.
 */
public class POSPrinter4Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
	private POSPrinter4POSSPrintDataCompiler printDataCompiler = null;

        private static final String className = "POSPrinter4Imp";

/**
 * POSPrinter4Imp constructor.
 */
protected POSPrinter4Imp(DeviceServiceAbstraction dsa) throws JposException
{
	super(dsa); 
        Tracer.trace(4, className, "Constructor()", "Entry");
        Tracer.trace(4, className, "Constructor()", "Exit");
}

public void open(String logicalName, EventCallbacks cb) throws JposException
 {
    String SECTION = "open("+ logicalName + ")";
    Tracer.trace(4, className, SECTION, "Entry");
    super.open(logicalName, cb);
    printDataCompiler = new POSPrinter4POSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());
    Tracer.trace(4, className, "open()", "Exit");
}

protected PrintDataCompiler getPrintDataCompiler() {
    return printDataCompiler;
}

/**
 * Not supported on this printer.
 * @exception jpos.JposException The exception description.
 */
void doDirectIOFlipCheck() throws JposException
{
        throw new JposException(JPOS_E_ILLEGAL);
}

/**
 * Prints a downloaded bitmap, or clears all downloaded bitmaps when the index is 0.
 * 
 * @param bitmapIndex int
 * @param bitmapInfo DirectIOBitmapInfo
 * @exception jpos.JposException The exception description.
 */
void doDirectIOPrintDownloadedBitmap(int bitmapIndex, DirectIOBitmapInfo bitmapInfo) throws JposException
{
    // Index 0 is a request to clear: it resets numbering and drops every cached bitmap rather than
    // printing one.
    if (bitmapIndex == 0) {
        this.clearBitmaps();
        if (printBitmapUtil != null) 
            printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
               
    }
    else if (bitmapIndex > 40) {
        throw new JposException(JPOS_E_ILLEGAL);
    } else if (printBitmapUtil != null) {
        CacheVectorEntry storedData = printBitmapUtil.cacheVector.get(CacheVector.BITMAP, bitmapInfo.station, bitmapIndex);
        if (storedData == null) { 
            throw new JposException(JPOS_E_FAILURE);
        } else {
            debugPrintBitmap.println("printing " + bitmapIndex + " from " + storedData.index);
            // The stored bitmap is printed again in mode 2, one of the two modes checkMode
            // accepts.
            doPrinting(bitmapInfo.station, storedData.bitmap, storedData.alignment, 2);
        }
    } else
        throw new JposException(JPOS_E_FAILURE);        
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
 * Setting bitmaps is not supported on this printer.
 *
 * @param bitmapNumber The bitmap number to use, starting from 1.
 * @param station The print station for the bitmap.
 * @param fileName The file name containing pixel data for the bitmap.
 * @param width The width of the bitmap.
 * @param alignment The horizontal alignment of the bitmap.
 * @exception jpos.JposException The exception description.
 */
public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException {
    String SECTION = "setBitmap(" + bitmapNumber + ", " + station + ", " + fileName + ", " + width + ", " + alignment + ")";
    Tracer.trace(4, className, SECTION, "Entry");
    throw new JposException(JPOS_E_ILLEGAL);
}


/**
 * This method prints a barcode.
 *
 * @param printBarCodeData The barcode print request.
 * @exception jpos.JposException The exception description.
 */
public void processPrintBarCode(PrintBarCodeData printBarCodeData) throws JposException
{
    throw new JposException(JPOS_E_FAILURE);
}

/**
 * Gets the list of available fonts on this printer.
 */
protected PrinterFont[] getPrinterFonts() throws JposException {
    Tracer.trace(4, className, "getPrinterFonts()", "Entry");
    // Slip fonts come in two pairs that share a font type but differ in the fifth argument; the
    // compiler picks by station and line chars alone.
    final PrinterFont[] retVal = new PrinterFont[] {
             new PrinterFont(PTR_S_RECEIPT, 38,    380,    1,   0,   12),
             new PrinterFont(PTR_S_RECEIPT, 30,    300,    2,   0,   12),
             new PrinterFont(PTR_S_JOURNAL, 38, 380,    1,   0,   12),
             new PrinterFont(PTR_S_JOURNAL, 30, 300,    2,   0,   12),
             new PrinterFont(PTR_S_SLIP, 86, 860,    1,   0,   12),
             new PrinterFont(PTR_S_SLIP, 68, 680,    2,   0,   12),
             new PrinterFont(PTR_S_SLIP, 38, 380,    1,   1,   12),
             new PrinterFont(PTR_S_SLIP, 30, 300,    2,   1,   12) };
    Tracer.trace(4, className, "getPrinterFonts()", "Exit");
    return retVal;
}




public int getMicronsPerStep(int station) {
    return 353;
}
/**
 * Gets the number of pixels per inch that are printable along the vertical axis.
 *
 * @param station The station to retrieve vertical pixels per inch for.
 */
public int getDotsPerInchHigh(int station) {
    return 72;
}

/**
 * Gets the number of pixels per inch that are printable along the horizontal axis.
 *
 * @param station The station to retrieve horizontal pixels per inch for.
 */
public int getDotsPerInchWide(int station) throws JposException {
    return 150;
}

/**
 * Gets the number of bytes that can be written to a print station at one time
 * before a line is printed.
 *
 * If the POS device does not support any such limits, return 0.
 *
 * @param station The station to get bytes per line for.
 */
public int getMaxBytesPerWrite(int station) throws JposException {
    // The slip takes 880 bytes per write; the receipt and journal take 380.
    switch (station) {
        case PTR_S_SLIP: 
            return 880;
        default:
            return 380;
    }
}

/**
 * Gets the size of the write buffer to use for the POSS printer implementation.
 */
public int getWriteBufferSize() {
    return 1000;
}

/**
 * Get the maximum set bitmap size the printer supports.
 */
public int getMaxSetBitmapSize(int station) throws JposException {
    // A limit of 0 matches setBitmap, which always rejects.
    return 0;
}

/**
 * Get the maximum print bitmap size the printer.
 */
public int getMaxPrintBitmapSize() throws JposException {
	return getWriteBufferSize();
}

public boolean requiresLinefeed(int station) {
    return false;
}

/**
 * Override as needed.  This method can be used to check if a mode is supported.
 * If the print mode is not supported, throw JPOS_E_ILLEGAL.
 *
 * @param station The station to valid the mode for.
 * @param printMode The mode to validate.
 * @exception jpos.JposException
 */
public void checkMode(int station, int printMode) throws JposException
{
	switch (printMode)
	{
            case 2 : {
                break;
            } case 16 : {
                break;
            } default : {
                throw new JposException(JPOS_E_ILLEGAL);
            }
	}
}

/**
 * Gets the maximum height of bitmaps which can be printed for the specified station.
 *
 * If the POS device does not support any such limits, return Integer.MAX_VALUE.
 */
    public int getStationMaxBitmapHeight(int station) {
        // No height limit; the impact byte packing handles height.
        return Integer.MAX_VALUE;
    }

    /**
     * Gets the next byte for the station 
     */
    public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
        return info.getNextByteForImpact(info);
    }
    
    public byte[] getBitmapHeader(int height, int width)
    {
        // This printer uses no bitmap header.
        return null;
    }

    public void clearBitmaps() throws JposException
    {
        if (printBitmapUtil != null) 
            printBitmapUtil.bitmapIndex = 1;
    }
    
    public void clearMessages() throws JposException
    {
            if (printBitmapUtil != null)
		printBitmapUtil.messageIndex = 1;
    }
    
    /**
     * Downloading bitmap data is not supported on this printer.
     *
     * @param nStation The station to download the bitmap to.
     * @param strData The bitmap data.
     * @param nAlignment The alignment for the bitmap.
     * @param nIndex The bitmap index.
     * @exception jpos.JposException The exception description.
     */
    public void downloadData(int nStation, String strData, int nAlignment, int nIndex) throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL);
    }
    
    /**
     * Downloading bitmap data is not supported on this printer; does nothing.
     *
     * @param nStation The station to download the bitmap to.
     * @param baryData A byte array holding a bitmap header and the bitmap pixel data in column format
     * @param nAlignment The alignment for the bitmap.
     * @param nIndex The bitmap index.
     * @exception jpos.JposException The exception description.
     */
    public void downloadData(int nStation, byte[] baryData, int nAlignment, int nIndex) throws JposException
    {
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

}
