package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Handles functionality that is unique to the 4610 SST printers.
 */
public class POSPrinter4610SSTImp extends POSPrinter4610EImp
  implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
  private static final String className = "POSPrinter4610SSTImp";
  private boolean narrowPaper = false;


 /**
  * Constructor.
  *
  * @param posDevice The device service abstraction.
  *
  * @exception JposException Error occurred within the superclass constructor.
  */
  protected POSPrinter4610SSTImp(DeviceServiceAbstraction posDevice) throws JposException
  {
    super(posDevice);
    Tracer.trace(4, className, "Constructor()", "Entry");
    Tracer.trace(4, className, "Constructor()", "Exit");
  }

 /**
  * Detects the color mode from the JposEntry and the paper width from
  * the device, and updates the service state accordingly.
  *
  * @exception JposException A device ioctl failed.
  */
  public void processDynamicCapabilities() throws JposException
  {
    final String methodName = "processDynamicCapabilities()";
    Tracer.trace(4, className, methodName, "Entry");

    boolean colorMode = false;

    // Retrieve JavaPOS XML Data
    JposEntryInfo jposEntryInfo = serviceState.getJposEntryInfo();

    // Without a JposEntry, color mode stays off.
    if(jposEntryInfo != null)
    {
        // Get color mode from the JposEntry property; 2 enables two-color printing.
        Integer colorModeObj = (Integer)jposEntryInfo.getPropertyValue("colorMode");
        if(colorModeObj != null)
            colorMode = colorModeObj.intValue() == 2;

    }

    Tracer.trace(4, className, methodName, "colorMode = " + colorMode);
    serviceState.setCapRec2Color(colorMode);
    // Set the device's print color mode.
    if(colorMode)
    {
        try
        {
            // The device is switched to two-color printing only when it is enabled; it is never
            // switched back here.
            PosArg args[] = new PosArg[1];
            args[0] = new PosArg("printColorMode", 1);
            posDevice.ioctl(305, args);
        }
        catch(PosException pe)
        {
            throw new JposException(111, pe.getMessage(), pe);
        }
    }

    // Query the paper width.
    try {
        PosArg[] args = new PosArg[1];
        args[0] = new PosArg("crWidth", 0);
        posDevice.ioctl(302, args);
        // A crWidth of 1 means narrow paper; any other value leaves the wide-paper defaults in
        // place.
        int crWidth = ((Integer)args[0].getValue()).intValue();

        if(crWidth == 1)
        {
          narrowPaper = true;
          serviceState.setRecLineWidth(400);
          // Clearing this flag makes the next getPrinterFonts call rewrite the line chars for the
          // narrow-paper font set.
          serviceStateReset = false; // Line chars are reset on the next getPrinterFonts call.
        }
    } catch(PosException pe) {
      throw new JposException(111, pe.getMessage(), pe);
    }
    Tracer.trace(4, className, methodName, "narrowPaper = " + narrowPaper);

    Tracer.trace(4, className, methodName, "Exit");
    return;
  }

  
  /**
   * Depending on the character set and paper width, returns the array of
   * PrinterFont instances to be used.
   *
   * @return Station-specific PrinterFont array.
   *
   * @exception JposException The printer fonts could not be determined.
   */
  protected PrinterFont[] getPrinterFonts() throws JposException
  {
    final String methodName = "getPrinterFonts()";
    Tracer.trace(4, className, methodName, "Entry");

    PrinterFont[] printerFonts = null;
    try
    {
        // The font tables depend on both the code page and narrowPaper, so
        // processDynamicCapabilities must run first for narrow paper to be honored.
        switch (ByteEncoder.getCodePage(serviceState.getCharacterSet()))
        {
            case 932: // Japanese
            case 950: // Traditional Chinese (Big 5)
            case 1381: // Simplified Chinese

                // The line chars in the service state are set only once, on the first call after a
                // reset, so that later calls keep the values the application chose.
                if(narrowPaper)
                {
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2,  26, 576, 1,    0, 34), // Receipt station
                      new PrinterFont(4,  24, 474, 1,    1, 21)  // Slip station
                    };
                    // If not already initialized, then this is the first call.  Update
                    // RecLineChars and SlpLineChars fields based on dynamically detected
                    // capability of the attached printer.
                    if (!serviceStateReset)
                    {
                      serviceState.setRecLineChars(26);
                      serviceState.setSlpLineChars(24);
                      serviceStateReset = true; // So we only do this once
                    }
                }
                else
                {
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2, 38, 576, 1,    0, 34), // Receipt station
                      new PrinterFont(4, 24, 474, 1,    1, 21)  // Slip station
                    };
                    if (!serviceStateReset)
                    {
                      serviceState.setRecLineChars(38);
                      serviceState.setSlpLineChars(24);
                      serviceStateReset = true; // So we only do this once
                    }
                }
                break;

            case 949: // Korean
            case 951:
            case 1088:

                if(narrowPaper)
                {
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2,  26, 576, 1,    0, 34), // Receipt station
                      new PrinterFont(4,  43, 474, 1,    1, 21)  // Slip station
                    };
                    if (!serviceStateReset)
                    {
                      serviceState.setRecLineChars(26);
                      serviceState.setSlpLineChars(43);
                      serviceStateReset = true; // So we only do this once
                    }
                }
                else
                {
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2, 38, 576, 1,    0, 34), // Receipt station
                      new PrinterFont(4, 43, 474, 1,    1, 21)  // Slip station
                    };
                    if (!serviceStateReset)
                    {
                      serviceState.setRecLineChars(38);
                      serviceState.setSlpLineChars(43);
                      serviceStateReset = true; // So we only do this once
                    }
                }
                break;


            default:

                if(narrowPaper)
                {
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2, 30, 576, 1,   0, 34), // Receipt station
                      new PrinterFont(2, 22, 576, 2,   0, 34), // Receipt station
                      new PrinterFont(2, 32, 576, 3,   0, 34), // Receipt station
                      new PrinterFont(2, 40, 576, 4,   0, 34)  // Receipt station
                    };
                    // If not already initialized, then this is the first call.  Update
                    // RecLineChars and RecLineWidth fields based on dynamically detected
                    // capability of the attached printer.
                    if (!serviceStateReset)
                    {
                      serviceState.setRecLineChars(30);
                      serviceState.setRecLineWidth(400);
                      serviceStateReset = true; // So we only do this once
                    }
                }
                else // normal paper
                {

                    // For wide paper with the default code page, the service state is not touched
                    // and serviceStateReset stays unchanged.
                    printerFonts = new PrinterFont[] {
                      new PrinterFont(2, 44, 576, 1,   0, 34), // Receipt station
                      new PrinterFont(2, 34, 576, 2,   0, 34), // Receipt station
                      new PrinterFont(2, 48, 576, 3,   0, 34), // Receipt station
                      new PrinterFont(2, 57, 576, 4,   0, 34)  // Receipt station
                    };
                }
                break;
        }
    }
    catch(Exception e)
    {
      // The error cause is checked before the exception is converted, so any device error is
      // reflected first.
      checkPrinterErrorCause();
      throw createJposException(e);
    }
    Tracer.trace(4, className, methodName, "Exit");
    return printerFonts;
  }


} // End of POSPrinter4610SSTImp
