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
import com.ibm.jpos.services.ibmprinter.PrintQueueData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * POSPrinter implementation for IBM 4610 printers.
 */
public class POSPrinter4610Imp extends POSSPOSPrinterServiceImp
    implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
    private static final String className = "POSPrinter4610Imp";

    protected    POSPrinter4610POSSPrintDataCompiler printDataCompiler = null;

    protected boolean serviceStateReset = false;

    private final static String JDIAG_DEBUG_PROPERTY_KEY = "jdiag.debug";
    
    /**
     * @param abstraction
     * @throws JposException
     */
    protected POSPrinter4610Imp(DeviceServiceAbstraction abstraction)
        throws JposException
    {
        super(abstraction);
        Tracer.trace(4,
                className,
                "Constructor()",
                "Entry");
        Tracer.trace(4,
                className,
                "Constructor()",
                "Exit");

    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#open(java.lang.String, jpos.services.EventCallbacks)
     */
    public void open(
        String deviceName,
        EventCallbacks callbacks)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "open(" + deviceName + ")",
                "Entry");

        super.open(deviceName, callbacks);

        printDataCompiler = new POSPrinter4610POSSPrintDataCompiler(
                (POSPrinterServiceState)getDeviceServiceState());
        
        Tracer.trace(4,
                className,
                "open()",
                "Exit");
    }

    /**
     * @return a <code>PrintDataCompiler</code>
     */
    protected PrintDataCompiler getPrintDataCompiler()
    {
        return printDataCompiler;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#processDynamicCapabilities()
     */
    void processDynamicCapabilities()
        throws JposException
    {
        Tracer.trace(4,
                className,
                "processDynamicCapabilities()",
                "Entry");

        // Set the capabilities based on the current Character Set.
        //  If DBCS, then no slip left90 printing:

        try
        {

	        if (ByteEncoder.isDBCSCodePage(ByteEncoder.getCodePage(serviceState.getCharacterSet())))
	        {
	                Tracer.trace(4,
	                        className,
	                        "processDynamicCapabilities()",
	                        "Code page is DBCS");
	
	                serviceState.setCapSlpLeft90(false);
	                serviceState.setSlpSidewaysMaxChars(0);
	                serviceState.setSlpSidewaysMaxLines(0);
	        }
	        else
	        {
	                Tracer.trace(4,
	                        className,
	                        "processDynamicCapabilities()",
	                        "Code page is SBCS");
	
	                serviceState.setCapSlpLeft90(true);
	                serviceState.setSlpSidewaysMaxChars(256);
	                serviceState.setSlpSidewaysMaxLines(18);
	        }
        }
        catch (Exception e)
        {
            checkPrinterErrorCause();
            throw createJposException(e);
        }

        Tracer.trace(4,
                className,
                "processDynamicCapabilities()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doDirectIOFlipCheck()
     */
    void doDirectIOFlipCheck()
        throws JposException
    {
        Tracer.trace(4,
                className,
                "doDirectIOFlipCheck()",
                "Entry");

        try
        {
            PosArg[] args = {new PosArg("printFeatures", 0)};
            
            posDevice.ioctl(302, args);
            
            if ((((Integer)args[0].getValue()).intValue() 
                    & 2) == 0)
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        "Flipper not present.");
            }
            else if (serviceState.getCoverOpen())
            {
                    throw new JposException(
                        JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_COVER_OPEN);
            }
            else if (documentInserted.isFalse())
            {
                throw new JposException(
                        JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
            }
            
            selectStations(POSPrinterConst.PTR_S_SLIP);

            // Flip the check
            posDevice.write(new byte[] {27, 53});

            chase(30 * 1000);
        }
        catch (PosException pe)
        {
            if (pe.getErrorCode() == 317)
            {
                throw new JposException(
                        JposConst.JPOS_E_OFFLINE);
            }
            else
            {
                throw new JposException(
                    JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
            }
        }

        Tracer.trace(4,
                className,
                "doDirectIOFlipCheck()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doDirectIOPrintDownloadedBitmap(int, com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo)
     */
    void doDirectIOPrintDownloadedBitmap(int number, DirectIOBitmapInfo info)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "doDirectIOPrintDownloadedBitmap(" + number + ")",
                "Entry");

        StringBuffer command = new StringBuffer();

        if (number == 0)
        {
            clearBitmaps();
            
            if (printBitmapUtil != null)
            {
                printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
            }
        }
        
        else if (number <= 0x28)
        {
            if (printBitmapUtil == null)
            {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }
            
            CacheVectorEntry entry = printBitmapUtil.cacheVector.get(
                    CacheVector.BITMAP, info.station, number);
        
            if (entry == null)
            {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            debugPrintBitmap.println("printing " + number + 
                " from " + entry.index);
            
            checkStations(info.station);
                
            selectStations(info.station);

            byte[] downloadCommand = new byte[] {0x1b, 0x70, (byte)0x02, (byte)entry.index};
            
            chaseCompleted.set(false);
            
            try
            {
                posDevice.write(downloadCommand);
                
                chase(30 * 1000);
            }
            
            catch (Exception e)
            {
                throw createJposException(e);
            }
        }
        
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        
        Tracer.trace(4,
                className,
                "doDirectIOPrintDownloadedBitmap()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doDirectIOPrintDownloadedMessage(int)
     */
    void doDirectIOPrintDownloadedMessage(int number)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "doDirectIOPrintDownloadedMessage(" + number + ")",
                "Entry");

        StringBuffer command = new StringBuffer();

        if (number == 0)
        {
            clearMessages();
            
            if (printBitmapUtil != null)
            {
                printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
            }
        }
        
        else if (number <= 0x19)
        {
            CacheVectorEntry entry = printBitmapUtil.cacheVector.get(
                    CacheVector.MESSAGE, -1, number);
                
            if (entry == null)
            {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }
            
            int station = PTR_S_RECEIPT;
        
            try
            {
                byte[] downloadCommand = new byte[] {0x1b, 0x71, (byte)entry.index, 0x1b, 0x47};

                posDevice.write(downloadCommand);
                chase();
            }
            
            catch (PosException e)
            {
                throw createJposException(e);
            }

        }
        
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        Tracer.trace(4,
                className,
                "doDirectIOPrintDownloadedMessage()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#processRotatePrint(com.ibm.jpos.services.ibmprinter.RotatePrintData)
     */
    public void processRotatePrint(RotatePrintData data)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "processRotatePrint()",
                "Entry");

        super.processRotatePrint(data);

        switch (data.getStation())
        {

            case POSPrinterConst.PTR_S_RECEIPT:

                switch (data.getRotation())
                {
                    case POSPrinterConst.PTR_RP_NORMAL:

                        setRecLineSpacing(serviceState.getRecLineSpacing());
                        Tracer.trace(4, className, "processRotatePrint()", "Exit");
                        return;
                        
                    case POSPrinterConst.PTR_RP_RIGHT90:
                        
                        setRecLineSpacing(15);
                        Tracer.trace(4, className, "processRotatePrint()", "Exit");
                        return;

                }

                break;
        }

        Tracer.trace(4,
                className,
                "processRotatePrint()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#processPrintBarCode(com.ibm.jpos.services.ibmprinter.PrintBarCodeData)
     */
    public void processPrintBarCode(PrintBarCodeData data)
        throws JposException
    {
        int station         = data.getStation();
        String barcodeData  = data.getData();
        int symbology       = data.getSymbology();
        int height          = data.getHeight();
        int width           = data.getWidth();
        int alignment       = data.getAlignment();
        int textPosition    = data.getTextPosition();

        Tracer.trace(4,
                className,
                "processPrintBarCode(" + station + ", " + barcodeData + ", " + symbology + ", " + height + ", " + width + ", " + alignment + ", " + textPosition + ")",
                "Entry");

        int rotation = POSPrinterConst.PTR_RP_NORMAL;

        try
        {
            rotation = getPrintingMode(station).getRotation();
            if (rotation == POSPrinterConst.PTR_RP_NORMAL ||
                rotation == POSPrinterConst.PTR_RP_ROTATE180)
            {
                // OK
            }
            else
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }

            checkStations(station);

            selectStations(station);

            int barcode         = 0;
            int alignmentCode   = 0;
            int textPos = 0;
            int scaleFactor = 0;
            
            ByteBuffer command = new ByteBuffer();
            
            command.append(0x1b).append(0x6b);
            
            switch(symbology)
            {
                case POSPrinterConst.PTR_BCS_UPCA:
                    
                    barcode = 0;
                    break;
                    
                case POSPrinterConst.PTR_BCS_UPCE:
                    
                    barcode = 1;
                    break;
                    
                case POSPrinterConst.PTR_BCS_JAN8:
                    
                    barcode = 3;
                    break;
                    
                case POSPrinterConst.PTR_BCS_JAN13:
                    
                    barcode = 2;
                    break;
                    
                case POSPrinterConst.PTR_BCS_ITF:
                    
                    barcode = 5;
                    break;
                    
                case POSPrinterConst.PTR_BCS_Codabar:
                    
                    barcode = 6;
                    break;
                    
                case POSPrinterConst.PTR_BCS_Code39:
                    
                    barcode = 4;
                    break;

                case POSPrinterConst.PTR_BCS_Code93:
                    barcode = 8;
                    break;

                case POSPrinterConst.PTR_BCS_Code128:
                    barcode = 7;
                    break;

                default:
                    
                    throw new JposException(JposConst.JPOS_E_FAILURE, 
                            "Internal Error: don't recognize validated symbology: " + symbology);
                    
            }

            switch(textPosition)
            {
                case POSPrinterConst.PTR_BC_TEXT_BELOW:
                    
                    textPos = 2;
                    break;
 
                case POSPrinterConst.PTR_BC_TEXT_ABOVE:
                    
                    textPos = 1;
                    break;
                    
                case POSPrinterConst.PTR_BC_TEXT_NONE:
                    
                    textPos = 0;
                    break;
                    
                default:
                    
                    throw new JposException(JposConst.JPOS_E_FAILURE, 
                            "Internal Error: don't recognize validated " +
                            "textPosition: " + textPosition);
            }

            scaleFactor = 
                ((mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), 
                width, getDotsPerInchWide(station)) + 
                    (serviceState.getRecLineWidth() / 6)) * 3) / 
                        serviceState.getRecLineWidth() + 1;
            
            if (scaleFactor < 2) 
                scaleFactor = 2;
            else if (scaleFactor > 4) 
                scaleFactor = 4;

            height = mapModeCalc.convertToPrinterDots(
                    serviceState.getMapMode(), height, getDotsPerInchWide(station));

            if (height > 255)
                height = 255;
            
            command.append(barcode);
            command.append(scaleFactor);                      // Horizontal Scale Factor
            command.append(height);                           // Height in dots (up to 255)
            command.append(textPos);                          // Position of Text (0..2)
            command.append(1);

            String message = barcodeData;
            
            try
            {
                byte[] messageData = message.getBytes("ISO8859_1");
                command.append(messageData);
            }
            
            catch (UnsupportedEncodingException e)
            {
                for (int i = 0; i < message.length(); ++i)
                {
                    byte b = (byte)message.charAt(i);
                    command.append(b);
                }
            }

            command.append(0);  // Null char terminates string.
            command.append(0x1b).append(0x47);

            PosArg[] args;
            switch (alignment)
            {
                case POSPrinterConst.PTR_BC_LEFT:
                
                    args = new PosArg[]
                    {
                        new PosArg("printAlignment", 0)
                    };
                    
                    break;
                
                case POSPrinterConst.PTR_BC_CENTER:
                
                    args = new PosArg[]
                    {
                        new PosArg("printAlignment", 1)
                    };
                            
                    break;
                
                case POSPrinterConst.PTR_BC_RIGHT:
                    
                    args = new PosArg[]
                    {
                        new PosArg("printAlignment", 2)
                    };
                    
                    
                    break;
                    
                default:
                    
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 
                            "Illegal alignment: " + alignment);
            }

            chaseCompleted.set(false);
            
            posDevice.ioctl(305, args);

            posDevice.write(command.getBytes());
            
            chaseCompleted.waitForTrue(10000);

        }
        catch (Exception e)
        {
            if (getPrintingMode(station).isTransaction())
            {
                getPrintingMode(station).clearTransaction();
            }
            throw createJposException(e);
        }

        Tracer.trace(4,
                className,
                "processPrintBarCode()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#checkMode(int, int)
     */
    public void checkMode(int station, int mode)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "checkMode(" + station + ", " + mode + ")",
                "Entry");

        switch (mode)
        {
            case 2:            
            case 16:

                break;

            default:

                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        Tracer.trace(4,
                className,
                "checkMode()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#clearBitmaps()
     */
    public void clearBitmaps()
        throws JposException
    {
        Tracer.trace(4,
                className,
                "clearBitmaps()",
                "Entry");

        chase(50 * 1000);
        try
        {
            PosArg[] argsRead = new PosArg[]
            {
                new PosArg("printMode", 0)
            };
            
            posDevice.ioctl(302, argsRead);
            
            PosArg[] args = new PosArg[]
            {
                new PosArg("printMode", 16)
            };
            
            posDevice.ioctl(305, args);
                    
            byte[] doNotDownloadCommand = new byte[] { 0x00, 0x00, 0x00 };

            posDevice.write(doNotDownloadCommand);
            
            posDevice.ioctl(305, argsRead);
            
            if (printBitmapUtil != null)
            {
                printBitmapUtil.bitmapIndex = 1;
            }
        }
        
        catch (PosException e)
        {
            throw new JposException(
                    JposConst.JPOS_E_FAILURE,
                    e.getMessage(),
                    e);
        }

        chase();
        
        Tracer.trace(4,
                className,
                "clearBitmaps()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#clearMessages()
     */
    public void clearMessages()
        throws JposException
    {
        Tracer.trace(4,
                className,
            "clearMessages()",
                "Entry");

        try
        {
            PosArg[] argsRead = new PosArg[]
            {
                new PosArg("printStation", 0),
                new PosArg("printMode", 0)
            };
 
            posDevice.ioctl(302, argsRead);
            
            PosArg[] args = new PosArg[]
            {
                new PosArg("printStation", 1),
                new PosArg("printMode", 8)
            };
            
            posDevice.ioctl(305, args);

            byte[] doNotDownloadCommand = new byte[] { 0x00 };
            
            posDevice.write(doNotDownloadCommand);

            posDevice.ioctl(305, argsRead);
            
            if (printBitmapUtil != null)
            {
                printBitmapUtil.messageIndex = 1;
            }
        }
        
        catch (PosException e)
        {
            throw new JposException(
                    JposConst.JPOS_E_FAILURE,
                    e.getMessage(),
                    e);
        }

        Tracer.trace(4,
                className,
                "clearMessages()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#downloadData(int, java.lang.String, int, int)
     */
    public void downloadData(int station, String filename8,
            int alignment, int index)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "downloadData(" + station + ", " + filename8 + ", " + alignment + ", " + index + ")",
                "Entry");

        int firstEsc = filename8.indexOf("\u001bF");
        if (firstEsc > 0)
        {
            try
            {
                filename8 = new String(filename8.substring(0, firstEsc));
            }
            catch (Exception e) {}
        }
        
        byte[] filenameBytes = new byte[filename8.length()];
        for (int i = 0; i < filenameBytes.length; ++i)
        {
            byte b = (byte)filename8.charAt(i);
            filenameBytes[i] = b;
        }
        
        try
        {
            PosArg[] argsRead = new PosArg[]
            {
                new PosArg("printStation", 0),
                new PosArg("printMode", 0),
                new PosArg("printAlignment", 0)
            };
 
            posDevice.ioctl(302, argsRead);
            
            PosArg[] args = new PosArg[]
            {
                new PosArg("printStation", 1),
                new PosArg("printMode", 8),
                new PosArg("printAlignment", 1)
            };
            
            posDevice.ioctl(305, args);

            posDevice.write(filenameBytes);

            posDevice.ioctl(305, argsRead);

            if (printBitmapUtil != null)
            {
                printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, 
                        station, index, true);
            }
        }
        
        catch (PosException e)
        {
            throw new JposException(
                    JposConst.JPOS_E_FAILURE,
                    e.getMessage(),
                    e);
        }

        Tracer.trace(4,
                className,
                "downloadData()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#downloadData(int, byte[], int, int)
     */
    public void downloadData(int station, byte[] data, int dataCount,
            int index)
        throws JposException
    {
        Tracer.trace(4,
                className,
                "downloadData(" + station + ", " + dataCount + ", " + index + ")",
                "Entry");

        // Check width (bytes based)...
        int bitmapWidth = data[1] & 0xff;
        int bitmapHeight = data[2] & 0xff;

        int stationDataLength = (bitmapWidth * bitmapHeight * 8) + 3;
        int maxWidth;
        int maxHeight;

        if (station == PTR_S_RECEIPT)
        {
            maxWidth = serviceState.getRecLineWidth() / 8;
            maxHeight = 255;
        }
        else
        {
            maxWidth = serviceState.getSlpLineWidth() / 8;
            maxHeight = 5;
        }
        
        Tracer.trace(4, className, "downloadData", "maxWidth: " + maxWidth);
        Tracer.trace(4, className, "downloadData", "maxHeight: " + maxHeight);
        Tracer.trace(4, className, "downloadData", "bitmap[1]: " + bitmapWidth);
        Tracer.trace(4, className, "downloadData", "bitmap[2]: " + bitmapHeight);
        Tracer.trace(4, className, "downloadData", "bitmapSize: " + stationDataLength);
        
        if (stationDataLength > getMaxSetBitmapSize(station) || 
            bitmapWidth > maxWidth || bitmapHeight > maxHeight)
        {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
        }
        
        doPrinting(station, data, dataCount, 16);
        
        if (printBitmapUtil != null)
        {
            printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP,
                    station, index, true);
        }

        Tracer.trace(4,
                className,
                "downloadData()",
                "Exit");
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getStationMaxBitmapHeight(int)
     */
    public int getStationMaxBitmapHeight(int station)
    {
        Tracer.trace(4,
                className,
                "getStationMaxBitmapHeight(" + station + ")",
                "Entry");

        int maxHeight = 5;
        
        if (station == POSPrinterConst.PTR_S_RECEIPT)
        {
            maxHeight = 255;
        }

        Tracer.trace(4,
                className,
                "getStationMaxBitmapHeight() = " + maxHeight,
                "Exit");
        return maxHeight;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getNextByteForStation(int, com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo)
     */
    public short getNextByteForStation(int station, PrintBitmapImageInfo image)
    {
        short result;
        
        if (station == PTR_S_RECEIPT)
        {
            result = getNextByteForThermal(image);
        }
        else
        {
            result = image.getNextByteForImpact(image);
        }
        
        return result;
    }

    /**
     * Get the printer fonts
     */
    protected PrinterFont[] getPrinterFonts() throws JposException
    {
        Tracer.trace(4,
                className,
                "getPrinterFonts()",
                "Entry");

        PrinterFont[] printFont = null;

        try {
	        switch (ByteEncoder.getCodePage(serviceState.getCharacterSet()))
	        {
	            case 932:
	            case 950:
	            case 1381:
	
	                printFont = new PrinterFont[] {
	                    new PrinterFont(PTR_S_RECEIPT, 38, 576, 1, 0, 34 ),
        	            new PrinterFont(PTR_S_SLIP, 20, 474, 1, 1, 21), 
        	            new PrinterFont(PTR_S_SLIP, 24, 474, 1, 0, 21)
        	        };
	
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
	
                    printFont = new PrinterFont[] {
	                    new PrinterFont(PTR_S_RECEIPT, 38, 576, 1, 0, 34 ),
	                    new PrinterFont(PTR_S_SLIP, 43, 474, 1, 1, 21)
                    };

        	        if (!serviceStateReset)
        	        {
        	          serviceState.setRecLineChars(38);
    	              serviceState.setSlpLineChars(43);
        	          serviceStateReset = true;
        	        }

                    break;

	            default:
	
                    printFont = new PrinterFont[] {
	                    new PrinterFont(PTR_S_RECEIPT, 44, 576, 1, 0, 34),
	                    new PrinterFont(PTR_S_RECEIPT, 34, 576, 2, 0, 34),
	                    new PrinterFont(PTR_S_RECEIPT, 48, 576, 3, 0, 34),
	                    new PrinterFont(PTR_S_SLIP, 47, 474, 1, 0, 21),
	                    new PrinterFont(PTR_S_SLIP, 37, 474, 2, 0, 21),
	                    new PrinterFont(PTR_S_SLIP, 52, 474, 3, 0, 21),
	                    new PrinterFont(PTR_S_SLIP, 38, 384, 1, 1, 21),
	                    new PrinterFont(PTR_S_SLIP, 30, 384, 2, 1, 21),
	                    new PrinterFont(PTR_S_SLIP, 42, 384, 3, 1, 21)
	                };
                    break;
                    
	        }
        }
        catch (Exception e)
        {
            checkPrinterErrorCause();
            throw createJposException(e);
        }

        Tracer.trace(4,
                className,
                "getPrinterFonts()",
                "Exit");

        return printFont;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#setCharacterSet(int)
     */
    public synchronized void setCharacterSet(int newCharacterSet)
        throws JposException
    {
        super.setCharacterSet(newCharacterSet);

        Tracer.trace(4,
                className,
                "setCharacterSet(" + newCharacterSet + ")",
                "Entry");

        try
        {
	        switch (ByteEncoder.getCodePage(newCharacterSet))
	        {
	            case 932:
	            case 949:
	            case 950:
	            case 1381:
	
	                Tracer.trace(4,
	                        className,
	                        "setCharacterSet()",
	                        "Code page is DBCS");
	
	                serviceState.setCapSlpLeft90(false);
	                serviceState.setSlpSidewaysMaxChars(0);
	                serviceState.setSlpSidewaysMaxLines(0);
	
	                break;
	
	            default:
	
	                Tracer.trace(4,
	                        className,
	                        "setCharacterSet()",
	                        "Code page is SBCS");
	
	                serviceState.setCapSlpLeft90(true);
	                serviceState.setSlpSidewaysMaxChars(256);
	                serviceState.setSlpSidewaysMaxLines(18);
	
	                break;
	        }
        }
        catch (Exception e)
        {
            checkPrinterErrorCause();
            throw createJposException(e);
        }

        Tracer.trace(4,
                className,
                "setCharacterSet()",
                "Exit");
    }

    /**
     * Get the next byte for thermal head
     * 
     * @param   info    image info
     */
    short getNextByteForThermal(PrintBitmapImageInfo info)
    {
        int result = 0;
        int bitsPerByte = 8;

        if (info.row < info.height)
        {
            for (int j = 0; j < 8; ++j)
            {
                int bit = info.pixels[(int)(info.row * info.width + info.col)] == -1 ? 1 : 0;
                result = result << 1 | bit;
     
                if (++info.col == info.width)
                {
                    result = result << (7 - j);
                    j = 8;
                    
                    // Done
                    if (info.row == info.height - 1 && info.row%bitsPerByte == bitsPerByte - 1)
                    {
                        info.done = true;
                    }
                    else
                    {
                        info.col = 0;
                        info.row++;
                    }
                }
            }
        }
        else
        {
            result = 0;
            
            // If have extra rows that are not multiples of bitsPerByte, then just send
            // a byte of zero.
            if ((info.col += 8) >= info.width)
            {
                // Done
                if (info.row % bitsPerByte == bitsPerByte - 1)
                {
                    info.done = true;
                }
                else
                {
                    info.col = 0;
                    info.row++;
                }
            }
        }

        return (short)result;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getBitmapHeader(int, int)
     */
    public byte[] getBitmapHeader(int width, int height)
    {
        Tracer.trace(4,
                className,
                "getBitmapHeader(" + width + ", " + height + ")",
                "Entry");

        byte[] header = new byte[3];

        header[0] = (byte)0x00;
        header[1] = (byte)width;
        header[2] = (byte)height;

        return header;

    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMaxBitmapWidth(int)
     */
    public int getMaxBitmapWidth(int station) throws JposException
    {
        int maxLengthDots = 0;

        if (station == POSPrinterConst.PTR_S_RECEIPT)
        {
            maxLengthDots = 576;
        }
        else
        {
            maxLengthDots = 472;
        }
            
        return maxLengthDots;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMaxBitmapHeight(int)
     */
    public int getMaxBitmapHeight(int station) throws JposException
    {
        int maxLengthDots = 0;

        if (station == POSPrinterConst.PTR_S_RECEIPT)
        {
            maxLengthDots = 2040; 
        }
        else
        {
            maxLengthDots = 40;
        }
            
        return maxLengthDots;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMicronsPerStep(int)
     */
    public int getMicronsPerStep(int station)
    {
        Tracer.trace(4,
                className,
                "getMicronsPerStep(" + station + ")",
                "Entry");

        int microns = 1;

        switch (station)
        {
            case POSPrinterConst.PTR_S_RECEIPT:
                microns = 125;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                microns = 290;
                break;

        }

        Tracer.trace(4,
                className,
                "getMicronsPerStep() = " + microns,
                "Exit");
        return microns;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getDotsPerInchHigh(int)
     */
    public int getDotsPerInchHigh(int station)
    {
        Tracer.trace(4,
                className,
                "getDotsPerInchHigh(" + station + ")",
                "Entry");

        int dotsPerInchHigh = 1;

        switch (station)
        {
            case POSPrinterConst.PTR_S_RECEIPT:
                dotsPerInchHigh = 204;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                dotsPerInchHigh = 127;
                break;

        }

        Tracer.trace(4,
                className,
                "getDotsPerInchHigh() = " + dotsPerInchHigh,
                "Exit");
        return dotsPerInchHigh;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getDotsPerInchWide(int)
     */
    public int getDotsPerInchWide(int station) throws JposException
    {
        Tracer.trace(4,
                className,
                "getDotsPerInchWide(" + station + ")",
                "Entry");

        int dotsPerInchWidth;
        switch (station)
        {
            case POSPrinterConst.PTR_S_RECEIPT:
                
                dotsPerInchWidth = 203;
                break;
                
            default:
                
                dotsPerInchWidth = 152;
                break;
        }

        Tracer.trace(4,
            className,
            "getDotsPerInchWide() = " + dotsPerInchWidth,
            "Exit");
        return dotsPerInchWidth;
    }

    /**
     * Get maximum bytes per write
     * 
     * @param station   station
     * 
     * @return  maximum number of bytes allowed per write
     */
    public int getMaxBytesPerWrite(int station) throws JposException
    {
        Tracer.trace(4,
                className,
                "getMaxBytesPerWrite(" + station + ")",
                "Entry");

        // This is the maximum allowed amount of bytes which JPOS is allowed to write
        final int maxBytes = 16000;

        Tracer.trace(4,
                className,
                "getMaxBytesPerWrite() = " + maxBytes,
                "Exit");

        return maxBytes;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getWriteBufferSize()
     */
    public int getWriteBufferSize()
    {
        Tracer.trace(4,
                className,
                "getWriteBufferSize()",
                "Entry");

        
        int bufferSize = 4000;
        
        Tracer.trace(4,
                className,
                "getWriteBufferSize() = " + bufferSize,
                "Exit");
        return bufferSize;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMaxSetBitmapSize(int)
     */
    public int getMaxSetBitmapSize(int station) throws JposException
    {
        int result = getMaxBytesPerWrite(station);

        Tracer.trace(4,
                className,
                "getMaxSetBitmapSize() = " + result,
                "Exit");

        return result;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMaxPrintBitmapSize()
     */
    public int getMaxPrintBitmapSize() throws JposException
    {
        int result = getWriteBufferSize();

        Tracer.trace(4,
                className,
                "getMaxPrintBitmapSize() = " + result,
                "Exit");

        return result;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#requiresLinefeed(int)
     */
    public boolean requiresLinefeed(int station)
    {
        Tracer.trace(4,
                className,
                "requiresLineFeed(" + station + ")",
                "Entry");

        boolean requiresLineFeed = true;

        if (station == PTR_S_RECEIPT)
            requiresLineFeed = false;

        Tracer.trace(4,
                className,
                "requiresLineFeed() = " + requiresLineFeed,
                "Exit");
        return requiresLineFeed;
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doDirectIODownloadPropFont(com.ibm.jpos.services.ibmprinter.DirectIOFontInfo)
     */
    void doDirectIODownloadPropFont(DirectIOFontInfo info) throws JposException
    {
        if (info.station == PTR_S_RECEIPT)
        {
            if (info.fontNumber < 1 || info.fontNumber > 4)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            setPropFont(info.fontNumber, info.station, info.fileName);
        }
        else
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    /**
     * Reads an IBM 4610 proportional font file and sets it.
     * 
     * @param number
     * @param station
     * @param fileName
     * @throws JposException
     */
    private void setPropFont(int number, int station, String fileName) throws JposException
    {
        final int MAX_CHAR_HEIGHT = 16;
        final int MAX_CHAR_WIDTH = 32;  // bits

        final byte FLASH_EPROM_ERROR_MASK = 0x08;
        final int STATUS_BYTE_3_INDEX = 6;

        FileInputStream in = null;
        byte[] status = new byte[100];

        DirectIOPrintRawModeInfo printRawModeInfo =
            new DirectIOPrintRawModeInfo(station, null, true);

        PosArg[] rawModeArg = new PosArg[]
        {
            new PosArg("printMode", 159)
        };

        PosArg[] rawPrintStatusArgs = new PosArg[] 
        {
            new PosArg("rawPrintStatus", status)
        };
        
        int b = 0;
        int byteCount = 0;

        try
        {
            in = new FileInputStream(fileName);

            // Read and validate the file header
            String tag = "IBM4610PropFont";

            byte[] fileHeader = new byte[tag.length()];
            in.read(fileHeader);
            
            if (!(new String(fileHeader)).equals(tag))
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            // Send the Set MCT (Modify Control Tables) command
            printRawModeInfo.command = getMCTValueCommand(number, station, 0x55, 0x55);
            doPrintInRawMode(printRawModeInfo);

            // Download the font: 7 header bytes followed by the glyph data
            byte[] command = new byte[7 + MAX_CHAR_HEIGHT * (MAX_CHAR_WIDTH / 8)];

            for (b = 0x20; b < 0x80; ++b)
            {

                for (byteCount = 0; byteCount < command.length; ++byteCount)
                {
                    command[byteCount] = 0;
                }
                getDownloadFontCommand(number, station, b, b, command);

                byte charHeight = (byte)in.read();
                in.skip(3);
                byte charWidth = (byte)in.read();
                in.skip(3);
                
                if (charHeight > MAX_CHAR_HEIGHT)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                
                if (charHeight < 8)
                    charHeight = 8;

                if (charWidth % 2 == 1)
                    charWidth += 1;

                if (charWidth > MAX_CHAR_WIDTH)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);

                if (charWidth < 8)
                    charWidth = 8;

                int glyphByteCount = in.read();
                glyphByteCount = glyphByteCount + (in.read() << 8); 
                glyphByteCount = glyphByteCount + (in.read() << 16); 
                glyphByteCount = glyphByteCount + (in.read() << 24); 

                command[5] = charHeight;
                command[6] = charWidth;

                byte[] charData = new byte[glyphByteCount];
                in.read(charData);

                // Only the first two of every four glyph bytes are sent
                int commandIndex = 7;
                for (int i = 0; i < glyphByteCount; ++i)
                {
                    if (i % 4 == 0 || i % 4 == 1)
                    {
                        command[commandIndex] = charData[i];
                        commandIndex += 1;
                    }
                }

                debugPrintln("<POSPrinter4610.setPropFont>");
                debugPrintln("    Character ASCII = " + b);
                debugPrintln("    Len             = " + glyphByteCount);
                debugPrintln("    Command (hex)   = " + convertToHexString(command));
                debugPrintln("</POSPrinter4610.setPropFont>");
                
                posDevice.ioctl(305, rawModeArg);
                posDevice.write(command, command.length);

                // Wait 200 ms and see if the flash command was accepted.
                try { Thread.currentThread().sleep(200); } catch (java.lang.InterruptedException ie) { }

                posDevice.ioctl(302, rawPrintStatusArgs);
                
                debugPrintln("<POSPrinter4610.setPropFont>");
                debugPrintln("    rawPrintStatusArg = " + rawPrintStatusArgs[0]);
                debugPrintln("</POSPrinter4610.setPropFont>");
                
                if ((((byte[])rawPrintStatusArgs[0].getValue())[STATUS_BYTE_3_INDEX] & 
                        FLASH_EPROM_ERROR_MASK) != 0)
                {
                    throw new JposException(JposConst.JPOS_E_EXISTS);
                }

            }
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        catch (FileNotFoundException fnfe)
        {
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException e)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        finally
        {
            if (in != null)
            {
                try { in.close(); }
                catch (IOException ioe) { }
            }
            
            try
            {
                // Reset to Non-Raw data mode, even for error exit:
                rawModeArg[0] = new PosArg("printMode", 1);
                posDevice.ioctl(305, rawModeArg);
            }
            catch (PosException pe) {}
        }
    }
    
    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doDirectIODownloadNonPropFont(com.ibm.jpos.services.ibmprinter.DirectIOFontInfo)
     */
    void doDirectIODownloadNonPropFont(DirectIOFontInfo info) 
        throws JposException
    {
        if (info.station == PTR_S_RECEIPT)
        {
            if (info.fontNumber < 1 || info.fontNumber > 4)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        else if (info.station == PTR_S_SLIP)
        {
            if (info.fontNumber < 1 || info.fontNumber > 2)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        else
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        setNonPropFont(info.fontNumber, info.station, info.fileName);
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doMICRPresent(java.lang.Object)
     */
    void doMICRPresent(Object arg)
        throws JposException
    {
        PosArg[] args = null;
        try
        {
            boolean[] present = (boolean[])arg;
            
            int printStatus;
            
            
            args = new PosArg[]
            {
                new PosArg("printStatus", 0)
            };
            
            posDevice.ioctl(302, args);
            
            printStatus = ((Integer)args[0].getValue()).intValue();
            
            present[0] = (printStatus & 0x2000) 
                            == 0x2000;
        }
        catch (PosException pe)
        {
            if (pe.getErrorCode() == 317)
            {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
            else
            {
                throw new JposException(JposConst.JPOS_E_FAILURE,
                    pe.getMessage(), pe);
            }
        }
        catch (Exception e)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage(), e);
        }
    }

    /**
     * Loads a non-proportional font into the printer.
     * 
     * @param number
     * @param station
     * @param fileName
     * @throws JposException
     */
    private void setNonPropFont(int number, int station, String fileName) throws JposException
    {
        final byte FLASH_EPROM_ERROR_MASK = 0x08;
        final int STATUS_BYTE_3_INDEX = 6;
        
        FileInputStream in = null;

        byte[] status = new byte[100];

        DirectIOPrintRawModeInfo printRawModeInfo =
            new DirectIOPrintRawModeInfo(station, null, true);

        PosArg[] rawModeArg = new PosArg[]
        {
            new PosArg("printMode", 159)
        };

        PosArg[] rawPrintStatusArgs = new PosArg[] 
        {
            new PosArg("rawPrintStatus", status)
        };
        
        int minChar = 0;
        int maxChar = 0;
        int b = 0;
        int byteCount = 0;

        try
        {
            in = new FileInputStream(fileName);

            // Read and validate the 42 byte file header
            String tag = FONT_NON_PROP_FILE_TAG;

            byte[] fileHeader = new byte[42];
            in.read(fileHeader);
            
            if (!(new String(fileHeader, 0, tag.length())).equals(tag))
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            
            if (fileHeader[24] != 1)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            
            if (fileHeader[28] == 0 && station != POSPrinterConst.PTR_S_RECEIPT)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            if (fileHeader[28] == 1 && station != POSPrinterConst.PTR_S_SLIP)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            minChar = fileHeader[30];
            maxChar = fileHeader[32];
            byte charHeight = fileHeader[34];
            byte charWidth = fileHeader[38];
            
            // Send the Set MCT command
            printRawModeInfo.command = getMCTValueCommand(number, station, 
                charHeight, charWidth);
            doPrintInRawMode(printRawModeInfo);

            // Download the font
            int min = byteToInt((byte)minChar);
            int max = byteToInt((byte)maxChar);

            if (max > 127) { max = 127; }
            
            int dataSize;
            if (station == PTR_S_RECEIPT)
            {
                dataSize = charWidth * 2;
            }
            else
            {
                dataSize = charHeight * 2;
            }
            
            byte[] command = new byte[5 + (dataSize)];

            for (b = min; b <= max; ++b)
            {
                getDownloadFontCommand(number, station, b, b, command);
                in.read(command, 5, dataSize);

                posDevice.ioctl(305, rawModeArg);
                posDevice.write(command, command.length);

                // Wait 200 ms and see if the flash command was accepted.
                try { Thread.currentThread().sleep(200); } catch (java.lang.InterruptedException ie) { }

                posDevice.ioctl(302, rawPrintStatusArgs);
                if ((((byte[])rawPrintStatusArgs[0].getValue())[STATUS_BYTE_3_INDEX] & 
                        FLASH_EPROM_ERROR_MASK) != 0)
                {
                    throw new JposException(JposConst.JPOS_E_EXISTS);
                }

            }
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        catch (FileNotFoundException fnfe)
        {
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException e)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        finally
        {
            if (in != null)
            {
                try { in.close(); }
                catch (IOException ioe) { }
            }
            
            try
            {
                // Reset to Non-Raw data mode, even for error exit:
                rawModeArg[0] = new PosArg("printMode", 1);
                posDevice.ioctl(305, rawModeArg);
            }
            catch (PosException pe) {}
        }
    }

    /**
     * Performs a direct IO head movement.
     * 
     * @param movement  movement code (0 to 3)
     * @throws JposException
     */
    void doDirectIOHeadMovement(int movement) throws JposException
    {
        if (movement < 0 ||
            movement > 3)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        String command = "\u001b<" + (char)movement;

        doPrintInRawMode(new DirectIOPrintRawModeInfo(
            POSPrinterConst.PTR_S_SLIP, command, false));
    }

    /**
     * Returns the command to set MCT values.
     * 
     * @param number    user-defined font number
     * @param station   station specifier
     * @param height    character height (in dots)
     * @param width     character width (in dots)
     * @return String containing the command to change the MCT values
     * @throws JposException
     */
    private String getMCTValueCommand(int number, int station, int height, int width) 
        throws JposException
    {
        StringBuffer command = new StringBuffer(5);
        
        command.append("\u001bM");

        if (station == PTR_S_RECEIPT)
        {
            switch (number)
            {
                case 1:
                    command.append('\u0002'); break;
                case 2:
                    command.append('\u0003'); break;
                case 3:
                    command.append('\u0017'); break;
                case 4:
                    command.append('\u0018'); break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else if (station == PTR_S_SLIP)
        {
            if (number == 1)
                command.append('\u0004');
            else if (number == 2)
                command.append('\u0005');
            else    
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        command.append((char)height).append((char)width);

        return command.toString();
    }

    /**
     * Fills in the header of the command to download a font
     * 
     * @param   number      font number
     * @param   station
     * @param   min         The lowest character code to set
     * @param   max         The highest character code to set
     * @param   command     buffer receiving the command header
     * 
     * @return  the byte array containing the command
     * @throws JposException
     */
    private byte[] getDownloadFontCommand(int number, int station, int min, int max,
        byte[] command) throws JposException
    {
        command[0] = 27;
        command[1] = '&';

        if (station == PTR_S_RECEIPT)
            command[2] = (byte)number;
        else if (station == PTR_S_SLIP)
            command[2] = (byte)(number + 4);
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        
        command[3] = (byte)min;
        command[4] = (byte)max;

        return command;
    }

    /**
     * Selects the resident character set.
     */
    void doSelectResidentCharacterSet() throws JposException
    {
        try
        {
            doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(),
                SELECT_RESIDENT_CHARACTER_SET_COMMAND, false));
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }

    /**
     * Selects the user defined character set.
     */
    void doSelectUserDefinedCharacterSet() throws JposException
    {
        try
        {
            doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(),
                SELECT_USER_DEFINED_CHARACTER_SET_COMMAND, false));
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }

    /**
     * Selects the code page to use with the resident character set
     */
    void doSelectCodePage(int codePageNumber) throws JposException
    {
        try
        {
            StringBuffer sb = new StringBuffer("\u001b!");
            sb.append((char) codePageNumber);

            doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(), 
                sb.toString(), false));
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }

    /**
     * Erases the user defined character set.
     */
    void doEraseUserDefinedCharacterSet(int station) throws JposException
    {
        String command;
        if (station == PTR_S_RECEIPT)
        {
            command = "\u001b#\u0004";
        }
        else if (station == PTR_S_SLIP)
        {
            command = "\u001b#\u0003";
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        DirectIOPrintRawModeInfo pb = new DirectIOPrintRawModeInfo(station, command, true);
        doPrintInRawMode(pb);
        try {
        	Thread.currentThread().sleep(2000);
        } catch (InterruptedException e) {
        }
        pb.command = "";
        pb.keepRawMode = false;
        doPrintInRawMode(pb);
        
    }

    /**
     * Prints a String to the printer in PosSRAWMODE mode. The String is sent to the printer exactly
     * as is. So if a Direct IO method wants to print something in POSS-RAWMODE mode, it can call
     * this method passing in the full String it wants sent to the printer.
     */
    void doPrintInRawMode(DirectIOPrintRawModeInfo pb) throws JposException
    {
        final int PosRAW_MODE = 159;

        int posNprintStation = getPosNprintStation(pb.station);

        PosArg[] args = new PosArg[]
        {
            new PosArg("printStation", posNprintStation),
            new PosArg("printMode", PosRAW_MODE)
        };

        try
        {
            if (posNprintStation == 4)
                posDevice.ioctl(4902);

            // We need to enter PosRaw mode...
            posDevice.ioctl(305, args);

            posDevice.write(pb.command);

            if (!pb.keepRawMode)
            {
                args[0] = new PosArg("printMode", 1);

                posDevice.ioctl(305, args, 1);
                
            }
        }
        catch (PosException pe)
        {
            if (pe.getErrorCode() != 0)
                throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#doPrinterRead(com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead)
     */
    void doPrinterRead(DirectIOPrinterRead info) throws JposException
    {
        try
        {
            // We need to enter PosRaw mode...
            PosArg[] args = new PosArg[]
            {
                new PosArg("printMode", 159)
            };
            posDevice.ioctl(305, args);
            posDevice.write(info.writeCommand);
            // wait_raw_read
            try{ Thread.currentThread().sleep(500);} catch (InterruptedException ex) {}
            info.length = posDevice.read(info.buffer);

            args[0] = new PosArg("printMode", 1);
            posDevice.ioctl(305, args);
        }
        catch (PosException pe)
        {
            if (pe.getErrorCode() == 317)
            {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
            else
            {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }
        }
    }

    /*
     * @see com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp#getMaxMicronsPerFeed()
     */
    int getMaxMicronsPerFeed()
    {
        return 30000;
    }

    /**
     * Convert byte array to hexidecimal string.
     * @param command The byte array to be converted.
     * @return Hex representation of the byte array.
     */
    private String convertToHexString(byte[] command)
    {
        String s = "";
        for (int i = 0; i < command.length; i++)
        {
            s += Integer.toHexString(command[i]) + ", ";
        }
        return s;
    }

    /**
     * Convert byte to unsigned integer
     * @param b byte to be converted.
     * @return The unsigned value of the byte.
     */
    private int byteToInt(byte b)
    {
        int j = b < 0 ? 256 + b : b;
        return j;
    }

    /**
     * Print debug information
     * @param key line to debug print
     */
    private void debugPrint(String key)
    {
        if (jdiagDebug != null && jdiagDebug.equalsIgnoreCase("ON"))
            System.out.print(key);
    }

    /**
     * Print debug information with end line marker "\n"
     * @param key line to debug print
     */
    private void debugPrintln(String key)
    {
        debugPrint(key + "\n");
    }

    private final static String jdiagDebug =
        System.getProperty(JDIAG_DEBUG_PROPERTY_KEY);

    private final static String SELECT_RESIDENT_CHARACTER_SET_COMMAND = "\u001b%\0";
    private final static String SELECT_USER_DEFINED_CHARACTER_SET_COMMAND = "\u001b%\u0001";
    private final static String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";
    private final static String FONT_PROP_FILE_TAG = "IBM4610PropFont";
}
