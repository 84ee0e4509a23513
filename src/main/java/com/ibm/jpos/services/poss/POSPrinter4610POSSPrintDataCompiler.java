package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Subclass of POSSPrintDataCompiler to generate 4610 print data based
 * on passed-in 4610-specific POSPrinterService state attributes.
 */
public class POSPrinter4610POSSPrintDataCompiler extends POSSPrintDataCompiler
  implements POSPrinterConst, Printer
{
 private static final String className = "POSPrinter4610POSSPrintDataCompiler";

 // Set when the prologue is built for a print job.
 private PrinterFont selectedPrinterFont = null;


 /**
  * Constructor.
  *
  * @param serviceState A POSPrinterServiceState reference.
  */
 POSPrinter4610POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
 {
  super(serviceState);
 }

 /**
  * Compiles the specified print data and returns the combined results in a byte array.
  *
  * @param station Active printer station.
  * @param value String containing print data.
  * @param optArgs Additional options to influence the print operation.
  * @param printBitmapUtil A PrintBitmapUtil reference.
  * @param printerFonts An array of PrinterFont objects.
  *
  * @return The compiled print data as a byte array.
  *
  * @exception JposException The specified Printer Font is not defined.
  */
 public byte[] compile(int station, String value, int optArgs, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException
 {
     return (super.compile(station, value, optArgs, printBitmapUtil, printerFonts));
 }


 /**
  * Validates the specified print data.  Compilation is also performed as part of
  * the validation process.
  *
  * @param station Active printer station.
  * @param value String containing print data.
  * @param optArgs Additional options to influence the print operation.
  * @param printBitmapUtil A PrintBitmapUtil reference.
  * @param printerFonts An array of PrinterFont objects.
  *
  * @exception JposException The specified Printer Font is not defined.
  */
 public void validate(int station, String value, int optArgs, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException
 {
     super.validate(station, value, optArgs, printBitmapUtil, printerFonts);
 }


 /**
  * Returns a reference to the PrinterFont object selected based on
  * internal logic and the current Active<station>LineChars value.
  *
  * @return A reference to the PrinterFont object selected based on
  * internal logic and the current Active<station>LineChars value.
  */
 public PrinterFont getSelectedPrinterFont()
 {
     return selectedPrinterFont;
 }


 /**
  * Returns the 4610-specific prologue, which is output before the first element
  * of print data for each print job.
  *
  * @return The 4610-specific prologue, which is output before the first element
  * of print data for each print job.
  *
  * @exception JposException The station is not valid or no matching Printer Font is defined.
  * @exception PrintDataParseException Invalid argument value passed.
  */
 protected byte[] getPrologueBytes() throws PrintDataParseException, JposException
 {
     final String methodName = "getPrologueBytes()";
     Tracer.trace(4, className, methodName, "Entry");

     PrinterFont[] printerFonts = getPrinterFonts();
     ByteBuffer buffer = new ByteBuffer();

     String lineCharsName  = "";
     int activeLineChars   = 0; // Current value of Active<station>LineChars based on active station.
     int requiredLineChars = 0;


     // Get desired value for current station.
     switch (getStation())
     {
         case 1: // Journal
             lineCharsName = "JrnLineChars";
             activeLineChars = getServiceState().getJrnLineChars();
             break;

         case 2: // Receipt
             lineCharsName = "RecLineChars";
             activeLineChars = getServiceState().getRecLineChars();
             break;

         case 4: // Slip
             lineCharsName = "SlpLineChars";
             activeLineChars = getServiceState().getSlpLineChars();
             break;

         default:
             throw new JposException(111);
     }

     // Begin appending bytes to buffer.
     Tracer.trace(4, className, methodName, lineCharsName + " == " + activeLineChars);

     // An exact line chars match is preferred; otherwise the font of this station
     // with the smallest line chars greater than the active value is used.
     int fontIndx = -1;
     // Only fonts of the active station are considered; the loop stops at the first exact match,
     // otherwise it keeps the candidate with the smallest lineChars still above the active value.
     // Example: with fonts of 44, 34, 48 and 57 and an active value of 40, the 44 font is chosen.
     for(int i=0; i < printerFonts.length; i++) {
         if(printerFonts[i].station != getStation()) {
           continue; // skip fonts not for this station
         }
         if(printerFonts[i].lineChars == activeLineChars) {
           fontIndx = i; // found an exact match
           break; // done
         } else if(printerFonts[i].lineChars > activeLineChars &&
                   (fontIndx == -1 || printerFonts[fontIndx].lineChars > printerFonts[i].lineChars)) {
           // Correct station, but not an exact match.  Find the closest
           // line chars that will fit the data.
           fontIndx = i;
         }
     }
     // No font of this station matches exactly or is wider than the active value, so the job
     // cannot be laid out.
     if(fontIndx == -1) {
       throw new JposException(111);
     } else {
       // Kept so that getSelectedPrinterFont reports the font chosen by the most recent prologue
       // build.
       selectedPrinterFont = printerFonts[fontIndx];

       switch (printerFonts[fontIndx].fontType)
       {
        case 1:
          buffer.append(27).append(';');
          Tracer.trace(4, className, methodName, "using normal font");
          break;
        case 2:
          buffer.append(27).append(':');
          Tracer.trace(4, className, methodName, "using spread font");
          break;
        case 3:
          buffer.append(27).append('<');
          Tracer.trace(4, className, methodName, "using small font");
          break;
        // Any other fontType emits no font selection command and leaves the printer's current font
        // in place.
        default:
          break;
       }
     }

     // Set rotation.
     switch (getRotation())
     {
         // The order of these commands matters: each rotation pairs a text or line reordering with
         // the inverted flag, and both must agree with the mode bytes emitted below.
         case 257:
             // Invert and reverse the text.
             reverseText();
             setInverted(true);
             buffer.append(27).append('!').append(1+4);
             buffer.append(27).append('!').append(2+4);
             break;

         case 258:
             // Ensure the text is in normal state and output the print lines in the reverse order.
             reverseLines();
             setInverted(false);
             // Example: 0x80 + 4 + 1 is 0x85, the same value that getNormalBytes sends when it
             // restores normal mode.
             buffer.append(27).append('!').append(0x80 + 4 + 1);
             buffer.append(27).append('!').append(2+4);
             break;

         case 259:
             // Invert and reverse the text and output the print lines in the reverse order.
             reverseText();
             reverseLines();
             setInverted(true);
             buffer.append(27).append('!').append(1+4);
             buffer.append(27).append('!').append(0x80 + 4 + 2);
             break;

         // Normal mode
         default:
             // Normal mode clears the inverted flag explicitly, because an earlier rotated job may
             // have left it set.
             setInverted(false);
             buffer.append(27).append('!').append(0x80 + 4 + 1);
             buffer.append(27).append('!').append(0x80 + 4 + 2);
             break;
     }

     Tracer.trace(4, className, methodName, "Exit");
     return buffer.getBytes();
 }


 /**
  * Returns a byte array containing the newline character(s) for the particular
  * printer type.
  *
  * @return A byte array containing the newline character(s) for the particular
  * printer type.
  */
 protected byte[] getNewlineBytes()
 {
     // A single LF byte ends each line.
     byte[] newlineBuffer = new byte[] { 10 };
     return newlineBuffer;
 }


 /**
  * Returns a byte array containing the bytes necessary to feed and paper-cut
  * the printer, followed by the bytes necessary to fire the stamp.
  *
  * @param lineEnd Passed on to getFeedAndPaperCutBytes.
  *
  * @exception PrintDataParseException Invalid argument value passed.
  * @exception JposException No stamp bitmap is set while validating.
  *
  * @return A byte array containing the bytes necessary to feed and paper-cut/fire stamp
  * the printer.
  */
 protected byte[] getFeedPaperCutAndStampBytes(int lineEnd) throws PrintDataParseException, JposException
 {
     // First utilize the same logic to feed the paper to the appropriate line after the
     // last text line.
     byte[] feedAndPaperCutBuffer = getFeedAndPaperCutBytes(lineEnd);
     // Now get the stamp command.
     byte[] fireStampBuffer = getFireStampBytes();

     // The feed and cut bytes come first and are followed by the stamp bytes. An empty stamp array
     // simply leaves the feed and cut bytes unchanged.
     byte[] combinedBuffer = new byte[feedAndPaperCutBuffer.length + fireStampBuffer.length];
     for(int i=0; i < combinedBuffer.length; i++) {
         if(i < feedAndPaperCutBuffer.length) {
             combinedBuffer[i] = feedAndPaperCutBuffer[i];
         } else {
             combinedBuffer[i] = fireStampBuffer[i - feedAndPaperCutBuffer.length];
         }
     }
     return combinedBuffer;
 }


 /**
  * Returns a byte array containing the bytes necessary to fire the stamp.
  *
  * @exception PrintDataParseException Invalid argument value passed.
  * @exception JposException No stamp bitmap is set while validating.
  *
  * @return A byte array containing the bytes necessary to fire the stamp.
  */
 protected byte[] getFireStampBytes() throws PrintDataParseException, JposException
 {
     int bitmapWidth = -1;  // Use default bitmap width
     // A width of -1 is passed on as the default width.
     return getPrintBitmapBytes(1, bitmapWidth); // 1 = stamp bitmap
 }


 /**
  * Returns a byte array containing the bytes necessary to print the specified
  * element in the job's bitmap cache.  If no bitmap data is set for the
  * specified number, an exception is thrown while validating and an empty
  * array is returned otherwise.
  *
  * @param bitmapNum The bitmap number.
  * @param bitmapWidth The desired bitmap width in pixels.
  *
  * @return A byte array containing the bytes necessary to print the specified bitmap.
  */
 protected byte[] getPrintBitmapBytes(int bitmapNum, int bitmapWidth) throws PrintDataParseException, JposException
 {
    byte[] printBuffer = new byte[0]; // This will be returned if no data is specified.

    // Check if bitmap data is set.
    PrintBitmapData printBitmapData = getSetBitmapData(getStation(), bitmapNum);
    // A missing bitmap is an error only during validation; while printing, it emits nothing, so
    // the job can continue.
    if(printBitmapData == null) {
        if(isValidating())
            throw new JposException(111); // No data set for <bitmapNum>
        else
            return printBuffer;
    }

    int ibmAlignment;

    switch(printBitmapData.getAlignment())
    {
      // The alignment values are mapped onto the printer's own codes: right is 2, center is 1, and
      // everything else, including explicit widths, becomes left (0).
      case -3: // Right
        ibmAlignment = 2;
        break;
      case -2: // Center
        ibmAlignment = 1;
        break;
      default:
        ibmAlignment = 0;
    }

    try
    {
      // For non-left alignment, the alignment is set before the bitmap and reset to left
      // afterwards, so that later print data is not affected.
      if(ibmAlignment != 0)
      {
        printBuffer = new byte[] {
          // Clear anything in the print buffer.
          27, 'C',
          27, 27, 'C', 'a',
          27, 'C', (byte)ibmAlignment,  // Alignment within Application Page
          // Print the cached bitmap, followed by LF.
          27, 'p', 0, (byte)getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapNum).index,
                10,
          27, 'C',
          27, 27, 'C', 'a',
          27, 'C', 0x00                 // Set main alignment back to left alignment.
        };
      }
      else // For better performance when left-aligned
      {
        printBuffer = new byte[] {
          27, 'p', 0, (byte)getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapNum).index, 10
        };
      }
    }
    catch(Exception e)
    {
        // This covers any failure, such as a missing cache entry, and reports it as one
        // JposException.
        throw new JposException(111); // Either the bitmapData was corrupt or
                                      // the cache index could not be found.
    }
    return printBuffer;
 }


 /**
  * Shading is not supported; throws while validating and returns no bytes otherwise.
  *
  * @exception PrintDataParseException Invalid argument value passed.
  * @exception JposException Shading is requested while validating.
  *
  * @return An empty byte array.
  */
 protected byte[] getShadingBytes() throws PrintDataParseException, JposException
 {
   // Shading produces no printer bytes, so requesting it is reported only while validating.
   if(isValidating()) {
     throw new JposException(111);
   }
   byte[] printBuffer = new byte[0];
   return printBuffer;
 }


 /**
  * Shading is not supported; throws while validating and returns no bytes otherwise.
  *
  * @param percentShaded The desired shading percentage.
  *
  * @exception PrintDataParseException Invalid argument value passed.
  * @exception JposException Shading is requested while validating.
  *
  * @return An empty byte array.
  */
 protected byte[] getShadingBytes(int percentShaded) throws PrintDataParseException, JposException
 {
   // This behaves the same as the overload without a percentage; percentShaded is ignored.
   if(isValidating()) {
     throw new JposException(111);
   }
   byte[] printBuffer = new byte[0];
   return printBuffer;
 }


 /**
  * Returns a byte array containing the bytes necessary to return the printer
  * to its normal print mode.
  *
  * @return A byte array containing the bytes necessary to return the printer
  * to its normal print mode.
  */
 protected byte[] getNormalBytes()
 {
   // This restores the mode settings that a rotation may have changed, using the same 0x81 to 0x85
   // values as the normal-rotation prologue.
   return new byte[] { 27,'F', 27,'!',(byte)0x81, 27,'!',(byte)0x82, 27,'!',(byte)0x83, 27,'!',(byte)0x84, 27,'!',(byte)0x85 };
 }


}
