package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

//------------------------------------------------------------------------------
// FILE:          PrintDataCompiler.java
//------------------------------------------------------------------------------
// CLASS:         PrintDataCompiler
// SUPERCLASSES:  PrintDataParser
// INTERFACES:    JposConst, POSPrinterConst
//------------------------------------------------------------------------------
// This abstract class is responsible for parsing and compiling a print data
// string (consisting mixture of printable text and embedded escape/control
// sequences) into a streamed byte sequence to be sent to the specified printer.
// Subclasses then provide the printer-specific byte sequences (commands) to be
// used for printer control/formatting.
//------------------------------------------------------------------------------

public abstract class PrintDataCompiler
    extends PrintDataParser
    implements JposConst, POSPrinterConst
{
    ///////////////////////////////////////////////////////////////////////////
    // Non-Public Member Variables
    ///////////////////////////////////////////////////////////////////////////
                                                        //----------------------
    private int station;                                // Station
    private String source;                              // Source print data
    private int rotation;                               // Rotation type
    private boolean validate;                           // Validate mode
    private POSPrinterServiceState serviceState;        // Service state
                                                        //----------------------
    private boolean reverseLines;                       // Reverse lines
    private boolean reverseText;                        // Reverse text
    private ByteEncoder byteEncoder;                    // Default byte encoder
    /**
     * Holds the attribute state in force, copied into each accumulator when it starts.
     */
    private TextSegment attributesSegment;              // Current attrib data
    private TextSegment printableSegment;               // Printable line data
    private TextSegment leftAlignedSegment;             // Left justif. text
    private TextSegment centerAlignedSegment;           // Center justif. text
    private TextSegment rightAlignedSegment;            // Right justif. text
    /**
     * Finished lines in output order, each obtained from TextSegment.alloc().
     */
    private Vector lineSegments;                        // Line fragments
    /**
     * Logos default to empty, so the include methods insert nothing until setLogo is called.
     */
    private String topLogo = "";                        // Top logo definition
    private String bottomLogo = "";                     // Bottom logo definition
    private TextSegment alignedSegment;                 // Alignment spec
    /**
     * Set from the station and rotation on each compile; all width and padding arithmetic uses it.
     */
    private int cellsPerLine;                           // #cells per line
    private int maxLines;                               // Max lines
    /**
     * Typeface 0 is the default; after each compile that is not validating it holds the last
     * selection and is reapplied in the next prologue.
     */
    private int fontTypeface = 0;                       // Typeface number
                                                        //---------------------- 
    private static final String className = "PrintDataCompiler";
                                                        //----------------------
    private static final int TL_OFF     = 0;            // Tracing turned off
    private static final int TL_WARNING = 1;            // Warning traces on
    private static final int TL_METHOD  = 2;            // Method traces on
    private static final int TL_DETAIL  = 3;            // Verbose traces on
    private static final int TL_DEBUG   = 4;            // Debug traces on
    private static final int TL_MAX     = TL_DEBUG;     // Maximum trace level
                                                        //----------------------

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public PrintDataCompiler(POSPrinterServiceState serviceState)
        throws JposException
    {
        // The encoder is built for the character set current at construction and rebuilt in
        // compile when it changes; the five segments are allocated once and reused by every
        // compile.
        try
        {
            this.serviceState = serviceState;
            byteEncoder       = new ByteEncoder(serviceState.getCharacterSet());
            attributesSegment = TextSegment.alloc();
            printableSegment  = TextSegment.alloc();
            leftAlignedSegment   = TextSegment.alloc();
            centerAlignedSegment = TextSegment.alloc();
            rightAlignedSegment  = TextSegment.alloc();
            lineSegments      = new Vector();
        }
        catch (UnsupportedEncodingException e)
        {
            System.err.println("PrintDataCompiler: Internal Error: Unsupported Encoding: " + 
         serviceState.getCharacterSet());
            throw new JposException(JPOS_E_FAILURE,
                "JPOS_E_FAILURE: Internal Error: Unsupported Encoding: " + 
         serviceState.getCharacterSet(),
                                    e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////
    
    public byte[] compile(int station, String source, int rotation)
        throws JposException
    {
        // Without validation, unsupported features yield no bytes instead of exceptions.
        return compile(station, source, rotation, false);
    } /* end of compile(int, String, int) */
    

    
    /**
     * Runs the same parse with validation on, so capability checks and default byte getters throw
     * and maxLines is enforced; no bytes are built and the saved typeface is left unchanged.
     */
    public void validate(int station, String source, int rotation)
        throws JposException
    {
        compile(station, source, rotation, true);   // discard returned bytes
    } /* end of validate(int, String, int) */
    

    /**
     * Null data is rejected, while an empty string is accepted and clears the logo; only the top
     * and bottom locations exist.
     */
    public void setLogo(int location, String data)
        throws JposException
    {
        // Ensure that the data was specified.
        //
        if (data == null)
        {
            throw new JposException(JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: data is null.");
        }

        // Set the new logo data at the specified location.
        //
        switch (location)
        {
        case PTR_L_TOP:                         // 1   // Logo at top.
            topLogo = data;
            break;

        case PTR_L_BOTTOM:                      // 2   // Logo at bottom.
            bottomLogo = data;
            break;

        default:
            throw new JposException(JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: Illegal location: " + location);
        }
    } /* end of setLogo(int, String) */


    
    public POSPrinterServiceState getServiceState()
    {
        return this.serviceState;
    } /* end of getServiceState() */


    
    public int getStation()
    {
        return this.station;
    } /* end of getStation() */

    
    
    public int getRotation()
    {
        return this.rotation;
    } /* end of getRotation() */


    
    /**
     * Reports the mode of the most recent compile or validate call; it stays set after validate
     * returns until the next call.
     */
    public boolean isValidating()
    {
        return this.validate;
    } /* end of isValidating() */


    
    public String getEncoding()
    {
        return byteEncoder.getEncoding();
    } /* end of getEncoding() */


    
    ///////////////////////////////////////////////////////////////////////////
    // Protected Methods
    ///////////////////////////////////////////////////////////////////////////

    protected void reverseLines()
    {
        // Mark lines to be reversed.
        //
        this.reverseLines = true;
    } /* end of reverseLines() */



    public boolean hasReversedLines()
    {
        // Tell whether lines are to be reversed.
        //
        return this.reverseLines;
    } /* end of hasReversedLines() */





    /**
     * Affects text runs processed after the call and swaps left and right placement in flushLine
     * until the next compile clears it.
     */
    protected void reverseText()
    {
        // Mark text to be reversed.
        //
        this.reverseText = true;
    } /* end of reverseText() */

   
    
    
    ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////////////////////////////////
    
    private synchronized byte[] compile(int station,
                                        String source,
                                        int rotation,
                                        boolean verify)
        throws JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "compile", "Entry");

        // Initialize the results to the empty string.
        //
        byte bytes[] = new byte[0];

        // Save the parameters.
        //
        this.station  = station;
        // Runs with synchronized because all parse state lives in fields and reused segments, so
        // compile and validate on one instance run one at a time. The parameters are stored before
        // the empty-source check, so getStation(), getRotation() and isValidating() reflect this
        // call even when it returns at once with a zero-length result.
        this.source   = source;
        this.rotation = rotation;
        this.validate = verify;

        // If there is no string to compile, just return the empty (zero-length)
        // byte sequence.
        //
        if (source == null || source.length() == 0)
            return bytes;
        
        // Save the maximum number of cells-per-line and maximum number of
        // lines for the current station.
        //
        switch (station)
        {
        // The journal accepts only normal rotation and has no line limit.
        case PTR_S_JOURNAL:     // 1       // Journal
            if (!serviceState.getCapJrnPresent())
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Journal station not present.");
            if (rotation != PTR_RP_NORMAL)
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Illegal rotation for journal station.");
            cellsPerLine  = serviceState.getJrnLineChars();
            this.maxLines = Integer.MAX_VALUE;
            break;
            
        case PTR_S_RECEIPT:     // 2       // Receipt
            if (!serviceState.getCapRecPresent())
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Receipt station not present.");
            switch (rotation)
            {
            case PTR_RP_NORMAL:         // 1    // Normal orientation
                cellsPerLine  = serviceState.getRecLineChars();
                this.maxLines = Integer.MAX_VALUE;
                break;
                
            // The sideways rotations are the only cases with a finite maxLines, which validation
            // checks after parsing; the normal and 180-degree cases use Integer.MAX_VALUE, so the
            // line check never rejects them.
            case PTR_RP_RIGHT90:        // 257  // Rotate right 90 degrees
                if (!serviceState.getCapRecRight90())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for receipt station.");
                cellsPerLine  = serviceState.getRecSidewaysMaxChars();
                this.maxLines = serviceState.getRecSidewaysMaxLines();
                break;
                
            case PTR_RP_LEFT90:         // 258  // Rotate left 90 degrees
                if (!serviceState.getCapRecLeft90())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for receipt station.");
                cellsPerLine  = serviceState.getRecSidewaysMaxChars();
                this.maxLines = serviceState.getRecSidewaysMaxLines();
                break;
                
            // A 180-degree rotation keeps the normal line width.
            case PTR_RP_ROTATE180:      // 259  // Rotate 180 degrees
                if (!serviceState.getCapRecRotate180())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for receipt station.");
                cellsPerLine  = serviceState.getRecLineChars();
                this.maxLines = Integer.MAX_VALUE;
                break;

            default:
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Illegal rotation.");
                    
            }
            break;
            
        // The slip follows the same rules as the receipt, using the slip capabilities and widths.
        case PTR_S_SLIP:        // 4       // Slip (Validation)
            if (!serviceState.getCapSlpPresent())
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Slip station not present.");
            switch(rotation)
            {
            case PTR_RP_NORMAL:         // 1    // Normal orientation
                cellsPerLine  = serviceState.getSlpLineChars();
                this.maxLines = Integer.MAX_VALUE;
                break;
                
            case PTR_RP_RIGHT90:        // 257  // Rotate right 90 degrees
                if (!serviceState.getCapSlpRight90())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for slip station.");
                cellsPerLine  = serviceState.getSlpSidewaysMaxChars();
                this.maxLines = serviceState.getSlpSidewaysMaxLines();
                break;
                
            case PTR_RP_LEFT90:         // 258  // Rotate left 90 degrees
                if (!serviceState.getCapSlpLeft90())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for slip station.");
                cellsPerLine  = serviceState.getSlpSidewaysMaxChars();
                this.maxLines = serviceState.getSlpSidewaysMaxLines();
                break;
                
            case PTR_RP_ROTATE180:      // 259  // Rotate 180 degrees
                if (!serviceState.getCapSlpRotate180())
                    throw new JposException(JPOS_E_ILLEGAL,
                                            "JPOS_E_ILLEGAL: Illegal rotation for slip station.");
                cellsPerLine  = serviceState.getSlpLineChars();
                this.maxLines = Integer.MAX_VALUE;
                break;

            default:
                throw new JposException(JPOS_E_ILLEGAL,
                                        "JPOS_E_ILLEGAL: Illegal rotation.");
                    
            }
            break;

        default:
            throw new JposException(JPOS_E_ILLEGAL,
                                    "JPOS_E_ILLEGAL: Illegal station.");
        }

        // Normal line ordering, no reversed lines, no reversed justification.
        //
        this.reverseLines = false;
        // Both flags are cleared before parsing so a setting from an earlier compile never carries
        // over; within this parse only reverseLines() and reverseText() set them again.
        this.reverseText  = false;

        // Instantiate a new byte encoder for the current character set, if the
        // character set has changed.
        //
        try
        {
            // A new encoder is built only when the character set differs from the one the current
            // encoder was made for, so repeated compiles reuse one encoder; an unsupported set
            // fails with JPOS_E_FAILURE carrying the encoding exception as cause.
            if (byteEncoder.getCharacterSet() != serviceState.getCharacterSet())
                byteEncoder = new ByteEncoder(serviceState.getCharacterSet());
        }
        catch (UnsupportedEncodingException e)
        {
            System.err.println("PrintDataCompiler: Internal Error: Unsupported Encoding: " + 
                serviceState.getCharacterSet());
            throw new JposException(JPOS_E_FAILURE,
                "JPOS_E_FAILURE: Internal Error: Unsupported Encoding: " + 
                    serviceState.getCharacterSet(),
                                    e);
        }
                                    
        // (Re)initialize all text segment accumulators.
        //
        attributesSegment.reinit();
        // The accumulators are reused across calls and must be cleared before every parse; the
        // current alignment always starts as left.
        printableSegment.reinit();
        leftAlignedSegment.reinit(-1);      // left
        centerAlignedSegment.reinit(-2);    // center
        rightAlignedSegment.reinit(-3);     // right
        alignedSegment = leftAlignedSegment;

        // Clear out any pre-existing line segments in the line segment store.
        //
        for (int i = 0; i < lineSegments.size(); ++i)
            ((TextSegment) lineSegments.elementAt(i)).free();
        // Each stored line came from TextSegment.alloc() in flushLine, so each is handed back with
        // free() before the vector is emptied; lines from the previous compile stay alive until
        // this point.
        lineSegments.removeAllElements();

        // Parse the print data and build the printable segment byte
        // sequence.
        //
        parse(source, verify);

        // Return the computed byte sequence.   
        //
        if (verify)
        {
            // Make sure we don't have too many lines.
            //
            if (lineSegments.size() > this.maxLines)
            {
                // Only validation checks maxLines; a compile that is not validating returns every
                // line it produced.
                throw new JposException(JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: Too many lines.");
            }
        }
        else
        {
            // If there is at least one line of text, build the printable
            // segment from all of the line segments.
            //
            if (lineSegments.size() > 0)
            {                                                   
                // Popup the first line segment and append all of the
                // other lines to it for accumulating the printable
                // bytes.  This saves having to set up a separate
                // textSegment in which to accumulate the printable
                // bytes.
                //
                TextSegment segment =  // Popup first line segment
                    (TextSegment) lineSegments.elementAt(0);
                // The first line serves as the accumulator and is changed in place; the other
                // lines are appended in list order, which already reflects any line reversal, and
                // its end attributes follow each appended line. It stays in lineSegments and is
                // freed with the others on the next compile.
                TextSegment nextSegment = null; // Next line SEGMENT

                // Dump the contents of the line segments for debugging.
                //
                trace(TL_DEBUG, "compile", "lineSegments[0]: " +
                    getByteDump(((TextSegment) lineSegments.elementAt(0)).getBytes()));
                for (int i = 1; i < lineSegments.size(); ++i)
                {
                    // Popup the next line segment.
                    //
                    nextSegment = (TextSegment) lineSegments.elementAt(i);
                    trace(TL_DEBUG, "compile", "lineSegments[" + i + "]: " +
                        getByteDump(((TextSegment) lineSegments.elementAt(i)).getBytes()));

                    // add its contents to the current line
                    //
                    segment.append(nextSegment.getBytes(),
                                   0, // Start index
                                   nextSegment.getByteCount(),
                                   nextSegment.getCellCount());

                    // set the ending attributes of the current line
                    //
                    segment.getEndAttributes().reinit(nextSegment.getEndAttributes());
                                                 
                }

                // Append the line segment contents to the printable segment.
                //
                printableSegment.append(segment.getBytes(),
                                        0, // Start index
                                        segment.getByteCount(),
                                        segment.getCellCount());

                // Return only the byte sequence in the printable segment.
                //
                bytes = new byte[printableSegment.getByteCount()];
                // Exactly getByteCount() bytes are copied, so the result is the prologue followed
                // by all lines and nothing past them.
                System.arraycopy(printableSegment.getBytes(), 0, bytes, 0,
                                 printableSegment.getByteCount());
            }

            // Save the font typeface selection for later reference.
            //
            fontTypeface = attributesSegment.getFontTypefaceSelection();
        }

        // Trace it.
        //
        trace(TL_METHOD, "compile", "Exit \n" + getByteDump(bytes));

        // Return the computed byte sequence.
        //
        return bytes;
    } /* end of compile(int, String, int, boolean) */

    /**
     * Writes to System.out with the same row layout as getByteDump; null prints "<null>" and an
     * empty array "<empty>".
     */
    public static void printBytes(byte b[]) {
        if (b == null) System.out.println("<null>");
        else if (b.length == 0) System.out.println("<empty>");
        else
        {
            for (int i=0; i < b.length; i++)
            {
                if (i % 16 == 0) System.out.print("\n  ");
                System.out.print(" x" + ( (b[i] & 0xff) < 0x0010 ? "0" : "") + Integer.toHexString( b[i] & 0xff));
            }
            System.out.print('\n');
        }

    }


	/**
	 * Each byte becomes " x" plus two hex digits, 16 per row, each row led by a newline and two
	 * spaces, and the result always ends in a newline: {0x1B, 0x0A} gives "\n   x1b x0a\n". A null
	 * array gives "<null>\n" and an empty one "<empty>\n".
	 */
	public static String getByteDump(byte b[])
	{            
	    StringBuffer rc = new StringBuffer();
	    if (b == null) rc.append("<null>");
	    else if (b.length == 0) rc.append("<empty>");
	    else
	    {
			for (int i=0; i < b.length; i++)
			{
			    if (i % 16 == 0) rc.append("\n  ");
			    // A zero high nibble means toHexString yields one digit, so a "0" is added first:
			    // 0x0A prints as "0a".
			    rc.append(" x" + ( (b[i] & 0xF0) == 0 ? "0" : "") + Integer.toHexString( b[i] & 0xff));
			}
		}
		rc.append("\n");	
		return(rc.toString());	
	}
	
    ///////////////////////////////////////////////////////////////////////////
    // PrintDataParser Methods
    ///////////////////////////////////////////////////////////////////////////
    
    protected void processParsePrologue()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processParsePrologue", "Entry");

        // Initialize the text attribute specification to the "normal" state.
        //
        attributesSegment.setNormal(getNormalBytes());
        // Reapplies the typeface saved by the last compile that was not validating, so a typeface
        // chosen in one print call carries into the next. The normal attributes and typeface are
        // copied into the starting accumulator, and the prologue bytes go into printableSegment
        // ahead of every line.
        attributesSegment.setFontTypefaceSelection(fontTypeface, getFontTypefaceSelectionBytes(fontTypeface));

        // Make sure to set all of the specifications from above for the
        // current alignment text segment accumulator as well.
        //
        alignedSegment.append(attributesSegment);

        // Insert the prologue bytes into the printable segment.
        //
        printableSegment.append(getPrologueBytes());

        // Trace it.
        //
        trace(TL_METHOD, "processParsePrologue", "Exit");
    } /* end of processParsePrologue() */


    
    /**
     * The final flush stores whatever the last line holds, so text with no trailing newline is
     * still printed.
     */
    protected void processParseComplete()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processParseComplete", "Entry");

        // see if there's anything left in the current line segments
        // that needs to be added to a line in lineSegments
        //
        flushLine();
        
        // Trace it.
        //
        trace(TL_METHOD, "processParseComplete", "Exit");
    } /* end of processParseComplete() */


    
    /**
     * Epilogue bytes are appended to the last stored line, which is last in output order even when
     * lines are reversed; when no line was stored they are dropped.
     */
    protected void processParseEpilogue()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processParseEpilogue", "Entry");

        // Get the epilogue bytes specific to the type of printer.
        //
        byte bytes[] = getEpilogueBytes();               // Byte data
        if (bytes.length > 0)
        {
            // Store the bytes at the end of the last line.
            //
            if (lineSegments.size() > 0)
            {                                    
                TextSegment segment =            // Last line
                    (TextSegment) lineSegments.lastElement();

                segment.append(bytes);
            }
        }
        // Trace it.
        //
        trace(TL_METHOD, "processParseEpilogue", "Exit");
    } /* end of processParseEpilogue() */


    
    /**
     * A newline always ends the current line through wrapLine, even with no pending text,
     * producing a line that holds only newline bytes.
     */
    protected void processNewline()
    {
        // Trace it.
        //
        trace(TL_METHOD, "processNewLine", "Entry");

        // Wrap all the segments to the end of the line.
        //
        wrapLine();

        // Trace it.
        //
        trace(TL_METHOD, "processNewLine", "Exit");
    } /* end of processNewline() */


    
    /**
     * Encodes source characters from startIndex up to endIndex with the current encoder and places
     * them in the current alignment, starting new lines whenever the text would pass cellsPerLine.
     */
    protected void processPrintableText(int startIndex, int endIndex)
    {
        // Trace it.  
        // 
        trace(TL_METHOD, "processPrintableText", "Entry");
        
        // Get the text segment based on the source start and length.
        //
        String text = source.substring(startIndex, endIndex); // Text
        trace(TL_DETAIL, "processPrintableText", "text: \"" + text + "\"");

        // If text reversal has been specified, then reverse the text.
        //
        if (this.reverseText)
        {
            // Reversal works on the characters of this run before encoding, so each multi-byte
            // character keeps its own byte order; only the run passed in is reversed, not the
            // whole line.
            text = new StringBuffer(text).reverse().toString();
        }

        // Encode the text into the corresponding byte sequence.
        byte bytes[] = byteEncoder.getBytes(text); // Encoded text
        
        //get the current attributes
        int cellsPerByte = attributesSegment.getHorizontalScale();
        // cellsPerByte comes only from the horizontal scale; with the base
        // getActualHorizontalScaleFactor it is always 1, so each byte counts as one cell.
        trace(TL_DEBUG, "processPrintableText", "bytes.length     : " + bytes.length);
        trace(TL_DEBUG, "processPrintableText", "cellsPerByte     : " + cellsPerByte);
        trace(TL_DEBUG, "processPrintableText", "cellsPerLine     : " + cellsPerLine);
        trace(TL_DEBUG, "processPrintableText", "left cell count  : " + leftAlignedSegment.getCellCount());
        trace(TL_DEBUG, "processPrintableText", "center cell count: " + centerAlignedSegment.getCellCount());
        trace(TL_DEBUG, "processPrintableText", "right cell count : " + rightAlignedSegment.getCellCount());
        trace(TL_DEBUG, "processPrintableText", "l+c+r cell count : " +
            (leftAlignedSegment.getCellCount() +
            centerAlignedSegment.getCellCount() +
            rightAlignedSegment.getCellCount()));

        // The three alignment accumulators share one physical line, so the room left is
        // cellsPerLine minus the cells already held by left, center and right together. Example:
        // cellsPerLine 42 with 20 left cells and 10 right cells leaves 12 cells; a 12-byte run at
        // scale 1 takes the single-append path below, while a 13-byte run is placed byte by byte
        // and wrapped.
        if (bytes.length * cellsPerByte > cellsPerLine - (

            leftAlignedSegment.getCellCount() +
            centerAlignedSegment.getCellCount() +
            rightAlignedSegment.getCellCount()))
        {
            trace(TL_DEBUG, "processPrintableText", "won't fit, need to insert newline(s)");            // add it one line at a time
            
            // j counts bytes not yet given to any line, and b_index and b_cells describe the run
            // held back for the line being filled, so bytes.length - j - b_index is always the
            // offset of the first held-back byte.
            int j = bytes.length;       // bytes still to be placed
            int b_index = 0;            // bytes pending for the current line
            int b_cells = 0;            // cells pending for the current line
            // In a single-byte code page every byte is a whole character, so bytes can be split
            // anywhere; otherwise lead bytes must be recognized to keep pairs together.
            if (!byteEncoder.isDBCSCodePage())
            {
                for (int i = bytes.length - j; i < bytes.length; i++)
                {
                    // Free cells are divided by cellsPerByte with integer division, so a byte is
                    // placed only if a whole scaled cell group is free; at scale 2, three free
                    // cells admit one byte and one free cell admits none.
                    if ((cellsPerLine - b_cells - (leftAlignedSegment.getCellCount() + 
                        centerAlignedSegment.getCellCount() + rightAlignedSegment.getCellCount())) / 
                            cellsPerByte >= 1)
                    {
                        b_index++;
                        b_cells += cellsPerByte;
                        j--;
                    }
                    else // no room for character, add the segment
                    {
                        // The byte being examined has not yet been subtracted from j, so this
                        // appends exactly the held-back run. wrapLine then flushes and resets all
                        // three accumulators, which brings their cell counts back to zero for the
                        // next test, while alignedSegment keeps pointing at the same alignment so
                        // the overflow continues in it. Example: cellsPerLine 10, 7 cells used, 5
                        // bytes at scale 1: bytes 0 to 2 go on this line (offset 0, length 3), and
                        // bytes 3 and 4 start the next line and are appended after the loop at
                        // offset 3.
                        alignedSegment.append(bytes, bytes.length - j - b_index, b_index, b_cells);
                        wrapLine();
                        // The byte that did not fit opens the new line, so the held-back run
                        // restarts at one byte and one scaled cell group.
                        b_index = 1;
                        b_cells = cellsPerByte;
                        j--;
                    }                
                }
                // The last held-back run is never followed by a wrap, so it is appended here and
                // the line stays open for further text.
                if (b_index > 0)            
                    alignedSegment.append(bytes, bytes.length - j - b_index, b_index, b_cells);
            }
            else
            {  // If DBCS translate as necessary
                for (int i = bytes.length - j; i < bytes.length; i++)
                {
                    // A lead byte and its trail byte are placed as one unit needing two cell
                    // groups, so a double-byte character never straddles two lines; the extra i++
                    // further down skips the trail byte already counted here.
                    if (byteEncoder.isDBCSLeadByte(bytes[i])) // doublebyte character
                    {
                        if ((cellsPerLine - b_cells - (leftAlignedSegment.getCellCount() + 
                            centerAlignedSegment.getCellCount() + rightAlignedSegment.getCellCount())) / 
                                cellsPerByte >= 2)
                        {
                            b_index += 2;
                            b_cells += (2 * cellsPerByte);
                            j -= 2;
                        }
                        else // no room for character, add the segment
                        {
                            alignedSegment.append(bytes, bytes.length - j - b_index, b_index, b_cells);
                            wrapLine();
                            // The double-byte character that did not fit opens the new line, so
                            // the run restarts with both of its bytes.
                            b_index = 2;
                            b_cells = 2 * cellsPerByte;
                            j -= 2;
                        }     
                        // skip next byte
                        i++;
                    }
                    else // single byte
                    {
                        if ((cellsPerLine - b_cells - (leftAlignedSegment.getCellCount() + 
                            centerAlignedSegment.getCellCount() + rightAlignedSegment.getCellCount())) / 
                                cellsPerByte >= 1)
                        {
                            b_index++;
                            b_cells += cellsPerByte;
                            j--;
                        }
                        else // no room for character, add the segment
                        {
                            alignedSegment.append(bytes, bytes.length - j - b_index, b_index, b_cells);
                            wrapLine();
                            b_index = 1;
                            b_cells = cellsPerByte;
                            j--;
                        }     
                    }
                }
                if (b_index > 0)            
                    alignedSegment.append(bytes, bytes.length - j - b_index, b_index, b_cells);
            }
        }
        else // all text fits in the current alignment
        {
            trace(TL_DEBUG, "processPrintableText", "all text will fit on the line");
            // The whole run is appended in one piece with cells equal to bytes times scale, e.g. 8
            // bytes at scale 2 take 16 cells; reaching exactly cellsPerLine does not start a new
            // line.
            alignedSegment.append(bytes, 0, bytes.length, bytes.length * cellsPerByte);
        }

        // Trace it.
        //
        trace(TL_METHOD, "processPrintableText", "Exit");
    } /* end of processPrintableText() */


    
    /**
     * The control character is passed on as the low 8 bits of the source char without the encoder,
     * so '\n' becomes 0x0A, and it goes into the current alignment like text.
     */
    protected void processISOControl(int index)
    {
        // Trace it.
        //
        trace(TL_METHOD, "processISOControl", "Entry: index == " + index);

        // Get the ISO Control bytes specific to the type of printer.
        // by converting to single byte in string
        //
        alignedSegment.append((byte)(source.charAt(index) & 0xFF));

        // Trace it.
        //
        trace(TL_METHOD, "processISOControl", "Exit");
    } /* end of processISOControl(int) */


    
    /**
     * The base getDeviceEscapeSequenceBytes returns no bytes, or throws when validating, so the
     * returned length is 0 unless a subclass supplies bytes.
     */
    protected int processDeviceEscape(int index)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processDeviceEscape", "Entry: beginIndex == " + index);
        
        // Get the ESC-C sequence bytes specific to the type of printer.
        //
        byte bytes[] = getDeviceEscapeSequenceBytes(source, index);

        // Insert the bytes according to the current alignment.
        //
        alignedSegment.append(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processDeviceEscape", "Exit (" + bytes.length + ")");

        // Return the length of the escape sequence.
        //
        return bytes.length;
    } /* end of processDeviceEscape(int) */


    
    /**
     * The characters from beginIndex up to endIndex pass through unencoded, keeping only the low 8
     * bits of each; beginIndex 5 and endIndex 9 yield four bytes, and a char above 0xFF loses its
     * high byte.
     */
    protected void processDeviceEscape(int beginIndex, int endIndex)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processDeviceEscape",
              "Entry: beginIndex == " + beginIndex +
              ", endIndex == " + endIndex);

        // Get the ESC[[>...<]] sequence bytes specific to the type of printer.
        //
        byte bytes[] = new byte[endIndex - beginIndex];
        for (int i = beginIndex; i < endIndex; ++i)
            bytes[i - beginIndex] = (byte) (source.charAt(i) & 0xFF);

        // Insert the bytes according to the current alignment.
        //
        alignedSegment.append(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processDeviceEscape", "Exit");
    } /* end of processDeviceEscape(int, int) */ 
 
 

    /**
     * Station, capability and range checks reject only when validating; otherwise any value
     * reaches the subclass. A percentage of 0 or less appends nothing and leaves the line open; a
     * positive one appends the cut bytes and flushes, so they end the current line without newline
     * bytes.
     */
    protected void processPaperCutEscape(int cutPercentage)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processPaperCutEscape", "Entry");
        trace(TL_DETAIL, "processPaperCutEscape",
              "cut percentage: " + cutPercentage);
        
        // Make sure we're doing receipt.
        //
        if ((station != PTR_S_RECEIPT) && isValidating())
            throw new JposException(JPOS_E_FAILURE);
       
        // validate the cut parameters
        //
        if (!serviceState.getCapRecPapercut() && isValidating())
            throw new JposException(JPOS_E_FAILURE);
        
        // Valid percentages run from 0 to 100 inclusive.
        if (((cutPercentage < 0) || (cutPercentage > 100)) && isValidating())
            throw new JposException(JPOS_E_FAILURE);
        
        // Only a positive cut percentage produces cut bytes.
        //
        if (cutPercentage > 0)
        {
            // Insert the cut bytes.
            //
            alignedSegment.append(getPaperCutBytes(cutPercentage));
            // make sure this line is all written
            flushLine();
        }

        // Trace it.
        //
        trace(TL_METHOD, "processPaperCutEscape", "Exit");
    } /* end of processPaperCutEscape(int) */


    
    /**
     * Unlike the plain cut, the bytes are appended and the line flushed for every percentage,
     * including 0.
     */
    protected void processFeedAndPaperCutEscape(int cutPercentage)
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFeedAndPaperCutEscape", "Entry");
        trace(TL_DETAIL, "processFeedAndPaperCutEscape",
              "cut percentage: " + cutPercentage);
        
        // Make sure we're doing receipt.
        //
        if ((station != PTR_S_RECEIPT) && isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // validate the cut parameters
        //
        if (!serviceState.getCapRecPapercut() && isValidating())
            throw new JposException(JPOS_E_FAILURE);

        if (((cutPercentage < 0) || (cutPercentage > 100)) && isValidating())
            throw new JposException(JPOS_E_FAILURE);


        // Insert the cut bytes.
        //
        alignedSegment.append(getFeedAndPaperCutBytes(cutPercentage));
        
        // make sure this line is all written
        flushLine();

        // Trace it.
        //
        trace(TL_METHOD, "processFeedAndPaperCutEscape", "Exit");
    } /* end of processFeedAndPaperCutEscape(int) */
    
    

    /**
     * Follows the feed-and-cut rules and also requires the stamp capability, again only when
     * validating.
     */
    protected void processFeedPaperCutAndStampEscape(int cutPercentage)
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFeedPaperCutAndStampEscape", "Entry");
        trace(TL_DETAIL, "processFeedPaperCutAndStampEscape",
              "cut percentage: " + cutPercentage);
        
        // Make sure we're doing receipt.
        //
        if ((station != PTR_S_RECEIPT) && isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // validate the cut parameters
        //
        if (!serviceState.getCapRecPapercut() && isValidating())
            throw new JposException(JPOS_E_FAILURE);
        
        if (((cutPercentage < 0) || (cutPercentage > 100)) && isValidating())
            throw new JposException(JPOS_E_FAILURE);


        // validate stamping capabilities...
        //

        if (!serviceState.getCapRecStamp() && isValidating())
            throw new JposException(JPOS_E_FAILURE);


        // Insert the cut bytes.
        //
        alignedSegment.append(getFeedPaperCutAndStampBytes(cutPercentage));

        // make sure this line is all written
        flushLine();

        // Trace it.
        //
        trace(TL_METHOD, "processFeedPaperCutAndStampEscape", "Exit");
    } /* end of processFeedPaperCutAndStampEscape(int) */

    
    
    /**
     * Stamp bytes close the current line, so following text starts a new one.
     */
    protected void processFireStampEscape()
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFireStampEscape", "Entry");
        
        // Make sure we're doing receipt.
        //
        if ((station != PTR_S_RECEIPT) && isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // validate stamping capabilities
        //
        if (!serviceState.getCapRecStamp() && isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Insert the stamp fire bytes.
        //
        alignedSegment.append(getFireStampBytes());
        // make sure this line is all written
        flushLine();

        // Trace it.
        //
        trace(TL_METHOD, "processFireStampEscape", "Exit");
    } /* end of processFireStampEscape() */

    
    /**
     * When validating, a bitmap on the journal is rejected outright. Pending text is wrapped first
     * so the bitmap starts its own line, the current alignment is passed to the subclass for
     * placing it, and the flush afterwards starts following text on a new line.
     */
    protected void processPrintBitmapEscape(int bitmapNumber)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processPrintBitmapEscape",
              "Entry: bitmap number == " + bitmapNumber);

        // Check for NO BITMAP for the current station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (isValidating())
                throw new JposException(JPOS_E_FAILURE);

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecBitmap() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpBitmap() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Wrap any incomplete line.
        //
        wrapIncompleteLine();

        // Get the bitmap bytes specific to the type of printer.
        //
        byte bytes[] = getPrintBitmapBytes(bitmapNumber,
                                           alignedSegment.getAlignment());

        // Insert the bitmap bytes according to the current alignment.
        //
        alignedSegment.append(bytes);
        // make sure this line is all written
        flushLine();

        // Trace it.
        //
        trace(TL_METHOD, "processPrintBitmapEscape", "Exit");
    } /* end of processPrintBitmapEscape(int) */

    
    
    /**
     * The logo is spliced into the source field so parsing continues over the inserted text, and
     * every index after this point shifts by the logo length. Example: source "AB", index 1 and
     * logo "XY" give "AXYB"; with the default empty logo nothing changes.
     */
    protected String includeTopLogoAt(int index)
    {
        // Insert the top logo data into the source string at the index.
        //
        source = source.substring(0, index) +
            topLogo +
            source.substring(index);

        // Return the new source string.
        //
        return source;
    } /* end of includeTopLogoAt(int) */


    
    /**
     * Same splice as the top logo, using the bottom logo text.
     */
    protected String includeBottomLogoAt(int index)
    {
        // Insert the bottom logo data into the source string at the index.
        //
        source = source.substring(0, index) +
            bottomLogo +
            source.substring(index);

        // Return the new source string.
        //
        return source;
    } /* end of includeBottomLogoAt(int) */

    
    /**
     * Each fed line is a separate wrapLine, so n feeds store n lines ending in newline bytes, and
     * these count toward maxLines; a count of 0 or less feeds nothing when not validating.
     */
    protected void processFeedLinesEscape(int lineCount)
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFeedLinesEscape",
              "Entry: line count == " + lineCount);

        // Throw an exception here if the line count is negative and validating.
        //
        if ((lineCount < 0) &&
            isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Feed the lines.
        //
        for (int i = 0; i < lineCount; ++i)
            wrapLine();

        // Trace it.
        //
        trace(TL_METHOD, "processFeedLinesEscape", "Exit");
    } /* end of processFeedLinesEscape(int) */


    
    /**
     * The feed bytes go into the current alignment and do not end the line.
     */
    protected void processFeedUnitsEscape(int unitCount)
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFeedUnitsEscape",
              "Entry: unit count == " + unitCount);
        
        // Get the feed units bytes specific to the type of printer.
        //
        byte bytes[] = getFeedUnitsBytes(unitCount);
        alignedSegment.append(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processFeedUnitsEscape", "Exit");
    } /* end of processFeedUnitsEscape(int) */
    
    
    
    /**
     * The slip-only rule applies only when validating; otherwise the bytes are placed for any
     * station.
     */
    protected void processFeedReverseEscape(int lineCount)
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFeedReverseEscape",
              "Entry: line count == " + lineCount);
        
        // Make sure we're doing slip.
        //
        if ((station != PTR_S_SLIP) && isValidating())
            throw new JposException(JPOS_E_FAILURE);
        
        // Get the feed reverse bytes specific to the type of printer.
        //
        byte bytes[] = getFeedReverseBytes(lineCount);

        // Insert the bytes according to the current alignment.
        //
        alignedSegment.append(bytes);
        // Trace it.
        //
        trace(TL_METHOD, "processFeedReverseEscape", "Exit");
    } /* end of processFeedReverseEscape(int) */

    

    protected void processFontTypefaceSelectionEscape(int typefaceNumber)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processFontTypefaceSelectionEscape",
              "Entry: typeface number == " + typefaceNumber);
        
        // Check to see if the font typeface selection number is within the
        // typefaceCount.
        // For non-validating, simply turn off the font typeface
        // selection via a zero-length byte sequence.
        // Make sure to set the font typeface selection bytes for the current
        // alignment text segment accumulator as well as the attributes
        // segment for future use.
        //
        StringTokenizer st = new StringTokenizer(serviceState.getFontTypefaceList(), ",", false);
        int fontTypefaceCount = st.countTokens();

        // Accepts 0 through the number of comma-separated typeface entries, both ends inclusive: a
        // list "A,B" gives 2 and accepts 0, 1 and 2. An empty list gives 0, so only 0 passes when
        // validating. When not validating any number is passed on.
        if ((typefaceNumber >= 0 && typefaceNumber <= fontTypefaceCount) ||
            !isValidating())
        {
            byte bytes[] = getFontTypefaceSelectionBytes(typefaceNumber);
            alignedSegment.setFontTypefaceSelection(typefaceNumber, bytes);
            // The typeface is stored in the current accumulator and in the attributes segment, so
            // it survives alignment switches and the normal escape.
            attributesSegment.setFontTypefaceSelection(typefaceNumber, bytes);
        }
        else
        { 
            // Throw an exception.  Illegal font typeface number.
            //
            throw new JposException(JPOS_E_FAILURE);
        }

        // Trace it.
        //
        trace(TL_METHOD, "processFontTypefaceSelectionEscape", "Exit");
    } /* end of processFontTypefaceSelectionEscape(int) */


    
    protected void processBoldEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processBoldEscape", "Entry");

        // Check for BOLD for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnBold() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecBold() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpBold() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the BOLD bytes specific to the type of printer.
        //
        byte bytes[] = getBoldBytes();
        trace(TL_METHOD, "processBoldEscape", "bold bytes: " +
            getByteDump(bytes));

        // Make sure to set the BOLD bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setBold(bytes);
        // Storing the attribute in attributesSegment as well makes every accumulator opened later,
        // by an alignment switch or flush, start with it.
        attributesSegment.setBold(bytes);

        trace(TL_METHOD, "processBoldEscape", "alignedSegment: " +
            getByteDump(alignedSegment.getBytes()));
        trace(TL_METHOD, "processBoldEscape", "attributesSegment: " +
            getByteDump(attributesSegment.getBytes()));
        // Trace it.
        //
        trace(TL_METHOD, "processBoldEscape", "Exit");
    } /* end of processBoldEscape() */


    
    protected void processUnderlineEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processUnderlineEscape", "Entry: thickness == default");

        // Check for UNDERLINE for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the default UNDERLINE bytes specific to the type of printer.
        //
        byte bytes[] = getUnderlineBytes();

        // Make sure to set the UNDERLINE bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setUnderline(bytes);
        attributesSegment.setUnderline(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processUnderlineEscape", "Exit");
    } /* end of processUnderlineEscape() */


    
    protected void processUnderlineEscape(int thickness)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processUnderlineEscape",
              "Entry: thickness == " + thickness);

        // Check for UNDERLINE for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpUnderline() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the UNDERLINE bytes specific to the type of printer.
        //
        byte bytes[] = getUnderlineBytes(thickness);

        // Make sure to set the UNDERLINE bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setUnderline(thickness, bytes);
        attributesSegment.setUnderline(thickness, bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processUnderlineEscape", "Exit");
    } /* end of processUnderlineEscape(int) */


    
    protected void processItalicEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processItalicEscape", "Entry");

        // Check for ITALIC for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnItalic() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecItalic() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpItalic() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the ITALIC bytes specific to the type of printer.
        //
        byte bytes[] = getItalicBytes();

        // Make sure to set the ITALIC bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setItalic(bytes);
        attributesSegment.setItalic(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processItalicEscape", "Exit");
    } /* end of processItalicEscape() */


    
    protected void processAlternateColorEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processAlternateColorEscape", "Entry");

        // Check for ALTERNATE COLOR for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrn2Color() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRec2Color() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlp2Color() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the ALTERNATE COLOR bytes specific to the type of printer.
        //
        byte bytes[] = getAlternateColorBytes();

        // Make sure to set the ALTERNATE COLOR bytes for the current alignment
        // text segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setAlternateColor(bytes);
        attributesSegment.setAlternateColor(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processAlternateColorEscape", "Exit");
    } /* end of processAlternateColorEscape() */


    
    /**
     * No station capability is checked here; validation rejects it only through
     * getReverseVideoBytes.
     */
    protected void processReverseVideoEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processReverseVideoEscape", "Entry");

        // Get the REVERSE VIDEO bytes specific to the type of printer.
        //
        byte bytes[] = getReverseVideoBytes();

        // Make sure to set the REVERSE VIDEO bytes for the current alignment
        // text segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setReverseVideo(bytes);
        attributesSegment.setReverseVideo(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processReverseVideoEscape", "Exit");
    } /* end of processReverseVideoEscape() */


 
    /**
     * No station capability is checked here; validation rejects it only through the shading byte
     * getters.
     */
    protected void processShadingEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processShadingEscape", "Entry: percentage == default");

        // Get the default SHADE VIDEO bytes specific to the type of printer.
        //
        byte bytes[] = getShadingBytes();

        // Make sure to set the SHADE VIDEO bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setShading(bytes);
        attributesSegment.setShading(bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processShadingEscape", "Exit");
    } /* end of processShadingEscape() */


    
    protected void processShadingEscape(int percentage)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processShadingEscape",
              "Entry: percentage == " + percentage);

        // Get the SHADE VIDEO bytes specific to the type of printer.
        //
        byte bytes[] = getShadingBytes(percentage);
        
        // Make sure to set the SHADE VIDEO bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setShading(percentage, bytes);
        attributesSegment.setShading(percentage, bytes);
        
        // Trace it.
        //
        trace(TL_METHOD, "processShadingEscape", "Exit");
    } /* end of processShadingEscape(int) */


    
    /**
     * There is no station check and the base bytes never throw, so this escape is accepted in
     * every mode.
     */
    protected void processSingleWideSingleHighEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processSingleWideSingleHighEscape", "Entry");

        // Get the SINGLE WIDE/SINGLE HIGH bytes specific to the type of
        // printer.
        //
        byte bytes[] = getSingleWideSingleHighBytes();

        // Make sure to set the SINGLE WIDE/SINGLE HIGH bytes for the current
        // alignment text segment accumulator as well as the attributes
        // segment for future reference.
        //
        alignedSegment.setSingleWideSingleHigh(bytes);
        attributesSegment.setSingleWideSingleHigh(bytes);
        
        // Trace it.
        //
        trace(TL_METHOD, "processSingleWideSingleHighEscape", "Exit");
    } /* end of processSingleWideSingleHighEscape() */

    
    protected void processDoubleWideEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleWideEscape", "Entry");

        // Check for DOUBLE WIDE for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnDwide() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecDwide() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpDwide() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the DOUBLE WIDE bytes specific to the type of printer.
        //
        byte bytes[] = getDoubleWideBytes();

        // Make sure to set the DOUBLE WIDE bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setDoubleWide(bytes);
        attributesSegment.setDoubleWide(bytes);
        
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleWideEscape", "Exit");
    } /* end of processDoubleWideEscape() */


    
    protected void processDoubleHighEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleHighEscape", "Entry");

        // Check for DOUBLE HIGH for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the DOUBLE HIGH bytes specific to the type of printer.
        //
        byte bytes[] = getDoubleHighBytes();

        // Make sure to set the DOUBLE HIGH bytes for the current alignment text
        // segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setDoubleHigh(bytes);
        attributesSegment.setDoubleHigh(bytes);
        
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleHighEscape", "Exit");
    } /* end of processDoubleHighEscape() */


    
    protected void processDoubleWideDoubleHighEscape()
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleWideDoubleHighEscape", "Entry");

        // Check for DOUBLE WIDE/DOUBLE HIGH for the appropriate station.
        //
        switch (station)
        {
        case PTR_S_JOURNAL:
            if (!serviceState.getCapJrnDwideDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_RECEIPT:
            if (!serviceState.getCapRecDwideDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;

        case PTR_S_SLIP:
            if (!serviceState.getCapSlpDwideDhigh() && isValidating())
                throw new JposException(JPOS_E_FAILURE);
            break;
        }

        // Get the DOUBLE WIDE/DOUBLE HIGH bytes specific to the type of printer.
        //
        byte bytes[] = getDoubleWideDoubleHighBytes();

        // Make sure to set the DOUBLE WIDE/DOUBLE HIGH bytes for the current
        // alignment text segment accumulator as well as the attributes
        // segment for future reference.
        //
        alignedSegment.setDoubleWideDoubleHigh(bytes);
        attributesSegment.setDoubleWideDoubleHigh(bytes);
        
        // Trace it.
        //
        trace(TL_METHOD, "processDoubleWideDoubleHighEscape", "Exit");
    } /* end of processDoubleWideDoubleHighEscape() */


    
    protected void processScaleHorizontallyEscape(int factor)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processScaleHorizontallyEscape",
              "Entry: factor == " + factor);
        
        // Get the HORIZONTAL SCALE bytes specific to the type of printer.
        //
        byte bytes[] = getScaleHorizontallyBytes(factor);

        // Make sure to set the HORIZONTAL SCALE bytes for the current
        // alignment text segment accumulator as well as the attributes
        // segment for future reference.
        //
        alignedSegment.setHorizontalScale(getActualHorizontalScaleFactor(factor),                                          
            bytes);
        // The stored factor is the actual one from getActualHorizontalScaleFactor, not the
        // requested one, and it is what processPrintableText uses as cellsPerByte; with the base
        // returning 1, width arithmetic ignores the requested factor.
        attributesSegment.setHorizontalScale(getActualHorizontalScaleFactor(factor),
                                             bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processScaleHorizontallyEscape", "Exit");
    } /* end of processScaleHorizontallyEscape(int) */


    
    protected void processScaleVerticallyEscape(int factor)
        throws PrintDataParseException, JposException
    {
        // Trace it.
        //
        trace(TL_METHOD, "processScaleVerticallyEscape",
              "Entry: factor == " + factor);
        
        // Get the VERTICAL SCALE bytes specific to the type of printer.
        //
        byte bytes[] = getScaleVerticallyBytes(factor);

        // Make sure to set the VERTICAL SCALE bytes for the current alignment
        // text segment accumulator as well as the attributes segment for future
        // reference.
        //
        alignedSegment.setVerticalScale(getActualVerticalScaleFactor(factor),
                                        bytes);
        attributesSegment.setVerticalScale(getActualVerticalScaleFactor(factor),
                                           bytes);

        // Trace it.
        //
        trace(TL_METHOD, "processScaleVerticallyEscape", "Exit");
    } /* end of processScaleVerticallyEscape(int) */


    
    // All the following actual scale factor methods may be overriden in PrintDataCompiler subclasses.
    protected int getActualHorizontalScaleFactor(int factor)
    {
    	// base class assumes that horizontal and vertical scale factors aren't settable.
        return 1;
    } /* end of getActualHorizontalScaleFactor(int) */

    /**
     * Returns 1 for any factor, so the vertical scale recorded never changes.
     */
    protected int getActualVerticalScaleFactor(int factor)
    {
    	// base class assumes that horizontal and vertical scale factors aren't settable.
        return 1;
    } /* end of getActualVerticalScaleFactor(int) */


    

    
    /**
     * Switching copies the attributes in force into the center accumulator so its text starts with
     * them. Only the normal escape or a new compile returns to left alignment.
     */
    protected void processAlignCenterEscape()
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processAlignCenterEscape", "Entry");
        
        // Set the alignment segment to the center segment text accumulator.
        //
        alignedSegment = centerAlignedSegment;

        // Make sure to set all of the specifications from above for the
        // new center alignment text segment accumulator as well.
        //
        alignedSegment.append(attributesSegment);

        // Trace it.
        //
        trace(TL_METHOD, "processAlignCenterEscape", "Exit");
    } /* end of processAlignCenterEscape() */



    /**
     * Same rule as the center switch, for the right accumulator.
     */
    protected void processAlignRightEscape()
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processAlignRightEscape", "Entry");
        
        // Set the alignment segment to the right segment text accumulator.
        //
        alignedSegment = rightAlignedSegment;

        // Make sure to set all of the specifications from above for the
        // new right alignment text segment accumulator as well.
        //
        alignedSegment.append(attributesSegment);

        // Trace it.
        //
        trace(TL_METHOD, "processAlignRightEscape", "Exit");
    } /* end of processAlignRightEscape() */


    
    /**
     * Returns to left alignment and resets every attribute to normal but keeps the typeface. If
     * the left accumulator is still empty it receives the whole attribute state; otherwise only
     * the normal bytes, plus the typeface when it differs, are added.
     */
    protected void processNormalEscape()
        throws PrintDataParseException, JposException 
    {
        // Trace it.
        //
        trace(TL_METHOD, "processNormalEscape", "Entry");
        
        // Reset the alignment segment to the left segment text accumulator.
        //
        alignedSegment = leftAlignedSegment;
        
        // Remember the font typeface selection for later.
        //
        int fontTypeface = attributesSegment.getFontTypefaceSelection();

        // Get the NORMAL bytes specific to the type of printer.
        //
        byte bytes[] = getNormalBytes();

        // Save the typeface byte stream for later.
        //
        byte byteArrayTypeface[] = getFontTypefaceSelectionBytes(fontTypeface);

        // Reset the text specification accumulator and make sure to set the
        // NORMAL specification.
        //
        attributesSegment.reinit();
        attributesSegment.setNormal(bytes);

        // Reinstall the previous font typeface selection.
        //
        attributesSegment.setFontTypefaceSelection(fontTypeface,
                                                   byteArrayTypeface);

        // If the resulting byte array is empty, then just set the new NORMAL
        // specification for the text attribute accumulator associated with
        // the new alignment.
        //
        if (alignedSegment.getByteCount() == 0)
        {
            alignedSegment.append(attributesSegment);
        }
        else
        {
            // Set the new NORMAL specification for the text attribute
            // accumulator associated with the new alignment.
            //
            alignedSegment.setNormal(bytes);

            // Install the previous font typeface selection.
            //
            if (fontTypeface != alignedSegment.getFontTypefaceSelection())
                alignedSegment.setFontTypefaceSelection(fontTypeface,
                                                        byteArrayTypeface);
        }
    } /* end of processNormalEscape() */


    
    ///////////////////////////////////////////////////////////////////////////
    // Specific Subclass Methods
    ///////////////////////////////////////////////////////////////////////////
    
    protected byte[] getPrologueBytes()
        throws PrintDataParseException, JposException
    {
        // Prologue and epilogue bytes are empty by default; subclasses supply printer-specific
        // ones.
        return new byte[0];
    } /* end of getPrologueBytes() */
    

    
    protected byte[] getEpilogueBytes()
        throws PrintDataParseException, JposException 
    {
        return new byte[0];
    } /* end of getEpilogueBytes() */
    

    
    /**
     * wrapLine appends these after each line; subclasses may return another terminator.
     */
    protected byte[] getNewlineBytes()
    {
        // Return the bytes for CR LF.
        //
        return new byte[] { 0x0D, 0x0A };
    } /* end of getNewlineBytes() */
    

    
    /**
     * The default getters for optional features return no bytes when compiling and throw
     * JPOS_E_FAILURE when validating, so validate() rejects every feature a subclass does not
     * implement.
     */
    protected byte[] getDeviceEscapeSequenceBytes(String source, int index)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getDeviceEscapeSequenceBytes(String, int) */


    protected byte[] getPaperCutBytes(int cutPercentage)
        throws PrintDataParseException, JposException 
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getPaperCutBytes(int) */
    

    
    protected byte[] getFeedAndPaperCutBytes(int cutPercentage)
        throws PrintDataParseException, JposException 
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getFeedAndPaperCutBytes(int) */
    


    protected byte[] getFeedPaperCutAndStampBytes(int cutPercentage)
        throws PrintDataParseException, JposException 
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getFeedPaperCutAndStampBytes(int) */


    
    protected byte[] getFireStampBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getFireStampBytes() */


    
    protected byte[] getPrintBitmapBytes(int bitmapNumber, int alignment)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getPrintBitmapBytes(int, int) */


    
    protected byte[] getFeedUnitsBytes(int unitCount)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getFeedUnitsBytes(int) */
    
    
    protected byte[] getFeedReverseBytes(int lineCount)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return zero byte.
        //
        return new byte[0];
    } /* end of getFeedReverseBytes(int) */

    
     
    /**
     * Normal bytes never throw, so the normal escape and the prologue work in every mode.
     */
    protected byte[] getNormalBytes()
    {
        // Return zero byte.
        //
        return new byte[0];
    } /* end of getNormalBytes() */
    

    
    /**
     * Typeface 0 always yields empty bytes, even when validating, so the default typeface is
     * accepted by every subclass.
     */
    protected byte[] getFontTypefaceSelectionBytes(int typefaceNumber)
        throws PrintDataParseException, JposException
    {
        // For the default typeface of zero, return a zero-length byte array.
        //
        if (typefaceNumber == 0)
            return new byte[0];

        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getFontTypefaceSelectionBytes(int) */

    
    
    protected byte[] getBoldBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getBoldBytes() */

    
    
    protected byte[] getUnderlineBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getUnderlineBytes() */

    
    
    protected byte[] getUnderlineBytes(int thickness)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getUnderlineBytes(int) */

    
    
    protected byte[] getItalicBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getItalicBytes() */


    
    protected byte[] getAlternateColorBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getAlternateColorBytes() */



    protected byte[] getReverseVideoBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getReverseVideoBytes() */


    
    protected byte[] getShadingBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getShadingBytes() */


    
    protected byte[] getShadingBytes(int shadePercentage)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getShadingBytes(int) */


    
    /**
     * Never throws, unlike the other attribute getters.
     */
    protected byte[] getSingleWideSingleHighBytes()
        throws PrintDataParseException, JposException
    {
        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getSingleWideSingleHighBytes() */


    
    protected byte[] getDoubleWideBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getDoubleWideBytes() */


    
    protected byte[] getDoubleHighBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getDoubleHighBytes() */


    
    protected byte[] getDoubleWideDoubleHighBytes()
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getDoubleWideDoubleHighBytes() */


    
    protected byte[] getScaleHorizontallyBytes(int factor)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getScaleHorizontallyBytes(int) */


    
    protected byte[] getScaleVerticallyBytes(int factor)
        throws PrintDataParseException, JposException
    {
        // Throw an exception here if validating.
        //
        if (isValidating())
            throw new JposException(JPOS_E_FAILURE);

        // Return a zero-length byte sequence.
        //
        return new byte[0];
    } /* end of getScaleVerticallyBytes(int) */



    ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////////////////////////////////
    private void flushLine()
    {
        // Trace it.
        //
        trace(TL_METHOD, "flushLine", "Entry");

        // Builds one output line from the three alignment accumulators, stores it in lineSegments
        // and resets the accumulators. When a later part joins a non-empty line, its
        // begin-attribute bytes are copied only if they differ from the line's current end
        // attributes; when it starts the line, they become the line's begin attributes. A line
        // holding nothing but attribute bytes counts as empty and is not stored. Stored lines are
        // freed at the start of the next compile.
        TextSegment lineSeg = TextSegment.alloc();
        byte[] endAttributesBytes = null;
        
        int padLength = 0;
        int contentLength = 0;
        int spaceLength = 0;
        // With reversed text the right accumulator is placed first and the left one last,
        // mirroring the placement of the two sides.
        TextSegment firstLineSeg = reverseText ? rightAlignedSegment : leftAlignedSegment;
        TextSegment lastLineSeg = reverseText ? leftAlignedSegment : rightAlignedSegment;

        // if the first (left) segment has text, add it to the line segment
        //
        if (firstLineSeg.getByteCount() > firstLineSeg.getBeginAttributesLength())
        {
            // The first part is copied as a whole with no padding, so it always starts at cell 0.
            lineSeg.append(firstLineSeg);
        }

        // if center segment has text, add it to the current line segment
        if (centerAlignedSegment.getByteCount() > centerAlignedSegment.getBeginAttributesLength())
        {
            // check attributes
            //
            if (lineSeg.getByteCount() == 0)
            {
                //append the begin attribute bytes
                lineSeg.append(centerAlignedSegment.getBytes(), 0, centerAlignedSegment.getBeginAttributesLength(), 0);

                // set the line segment attributes
                //
                lineSeg.getBeginAttributes().reinit(centerAlignedSegment.getBeginAttributes());

                // set the rest of the line segment to be begin attributes
                //
                lineSeg.setBeginAttributesLength(centerAlignedSegment.getBeginAttributesLength());
            }
            else if (lineSeg.getEndAttributes().attributesEqual(centerAlignedSegment.getBeginAttributes()))
            {
                // attributes are the same, no need to append attribute bytes
                //
            }
            else
            {
                //attributes are not the same, append attribute bytes
                lineSeg.append(centerAlignedSegment.getBytes(), 0, centerAlignedSegment.getBeginAttributesLength(), 0);
            }

            //determine how many spaces to add to the line segment
            //
            TextAttributes attrs = centerAlignedSegment.getBeginAttributes();
            // Pad spaces use the center text's own begin attributes, so one space is horizontal
            // scale times 2 cells when double wide or double wide double high is on, and
            // horizontal scale times 1 otherwise; scale 1 with double wide gives 2 cells per
            // space.
            int cellsPerByte = attrs.getHorizontalScale()*(
            (attrs.isDoubleWide() || attrs.isDoubleWideDoubleHigh() ? 2 : 1));

            // The pad centers the text on the whole line rather than on the space after the left
            // part: pad = (cellsPerLine - 2 x cells on the line - center cells) / (2 x
            // cellsPerByte). Example: 40 cells per line, 4 cells already on the line, 10 center
            // cells and cellsPerByte 1 give a pad of 11, so the center text fills cells 15 to 24,
            // as it would with an empty left side. When the parts exceed the line the pad is zero
            // or negative and no space is added.
            padLength = (cellsPerLine - (2 * lineSeg.getCellCount()) -
                    centerAlignedSegment.getCellCount()) / (2 * cellsPerByte);
            for(int i = 0; i < padLength; i++)
            {
                // Each pad byte is an ASCII space counted as cellsPerByte cells, keeping the
                // line's cell count in step with the printed width.
                lineSeg.append((byte)0x20, cellsPerByte);
            }

           
            // append the text bytes
            //
            lineSeg.append(centerAlignedSegment.getBytes(), centerAlignedSegment.getBeginAttributesLength(), 
                centerAlignedSegment.getByteCount() - centerAlignedSegment.getBeginAttributesLength(), 
                centerAlignedSegment.getCellCount());
            
            // set the ending attributes of the line segment
            //
            lineSeg.getEndAttributes().reinit(centerAlignedSegment.getEndAttributes());
                                                 
        }


        // Add the right segment.
        //
        if (lastLineSeg.getByteCount() > lastLineSeg.getBeginAttributesLength())
        {
            // check attributes
            //
            if (lineSeg.getByteCount() == 0)
            {
                //append the begin attribute bytes
                lineSeg.append(lastLineSeg.getBytes(), 0, lastLineSeg.getBeginAttributesLength(), 0);

                // set the line segment attributes
                //
                lineSeg.getBeginAttributes().reinit(lastLineSeg.getBeginAttributes());

                // set the rest of the line segment to be begin attributes
                //
                lineSeg.setBeginAttributesLength(lastLineSeg.getBeginAttributesLength());
            }
            else if (lineSeg.getEndAttributes().attributesEqual(lastLineSeg.getBeginAttributes()))
            {
                // attributes are the same, no need to append attribute bytes
                //
            }
            else
            {
                //attributes are not the same, append attribute bytes
                lineSeg.append(lastLineSeg.getBytes(), 0, lastLineSeg.getBeginAttributesLength(), 0);
            }


            //determine how many spaces to add to the line segment
            //
            TextAttributes attrs = lastLineSeg.getBeginAttributes();
            int cellsPerByte = attrs.getHorizontalScale()*(
            (attrs.isDoubleWide() || attrs.isDoubleWideDoubleHigh() ? 2 : 1));

            // The pad pushes the right text to end at the last cell: pad = (cellsPerLine - cells
            // on the line - right cells) / cellsPerByte. Example: 40 cells, 25 used and 5 right
            // cells with cellsPerByte 1 give 10 spaces. With cellsPerByte 2 an odd gap leaves one
            // cell unused through integer division.
            padLength = (cellsPerLine  - lineSeg.getCellCount() -
                 lastLineSeg.getCellCount()) / (cellsPerByte);
            for(int i = 0; i < padLength; i++)
            {
                lineSeg.append((byte)0x20, cellsPerByte);
            }

           
            // append the text bytes
            //
            lineSeg.append(lastLineSeg.getBytes(), lastLineSeg.getBeginAttributesLength(), 
                lastLineSeg.getByteCount() - lastLineSeg.getBeginAttributesLength(), 
                lastLineSeg.getCellCount());
            
            // set the ending attributes of the line segment
            //
            lineSeg.getEndAttributes().reinit(lastLineSeg.getEndAttributes());

            trace(TL_DETAIL, "flushLine", "final lineSeg:\n " + getByteDump(lineSeg.getBytes()));
        }

        // add the line to the lineSegments
        //
        if (lineSeg.getByteCount() > lineSeg.getBeginAttributesLength())
        {
            // With reversed lines each finished line goes to the front, so lineSegments holds the
            // lines opposite to source order and compile joins them in that order: source lines A,
            // B, C come out as C, B, A.
            if (this.reverseLines)
            {
                lineSegments.insertElementAt(lineSeg, 0);
            }
            else
            {
                lineSegments.addElement(lineSeg);
            }
        }

        // reset the segments
        //
        attributesSegment.reinit();
        // The values passed to reinit must match those used in compile for each accumulator.
        // alignedSegment is not reset, so text after a flush keeps the alignment in force, and it
        // receives the just-cleared attributesSegment as its leading attributes.
        leftAlignedSegment.reinit(-1);      // left
        centerAlignedSegment.reinit(-2);    // center
        rightAlignedSegment.reinit(-3);     // right
        // Make sure to set all of the specifications from above for the
        // current alignment text segment accumulator as well.
        //
        alignedSegment.append(attributesSegment);
        
       
    } /* end of flushLine() */


    
    private void wrapLine()
    {
        // The newline bytes go to the rightmost part that holds text, which flushLine places last
        // when text is not reversed, so CR LF ends the assembled line. When no part holds text
        // they go to the current accumulator, which then counts as non-empty, so an empty line is
        // still stored with just the newline bytes.
        if (rightAlignedSegment.getByteCount() > rightAlignedSegment.getBeginAttributesLength())
        {
            rightAlignedSegment.append(getNewlineBytes());
        }
        else if (centerAlignedSegment.getByteCount() > centerAlignedSegment.getBeginAttributesLength())
        { 
            centerAlignedSegment.append(getNewlineBytes());
        }
        else
        {
            alignedSegment.append(getNewlineBytes());
        }
        
        flushLine();
        
    } /* end of wrapLine() */

    
    
    /**
     * Wraps only when some accumulator holds more than its leading attributes, so a bitmap right
     * after a finished line adds no blank line.
     */
    private void wrapIncompleteLine()
        throws PrintDataParseException, JposException
    {
        // Wrap the line if any alignment segment holds more than its
        // beginning attributes.
        //
        if (leftAlignedSegment.getByteCount()   >  leftAlignedSegment.getBeginAttributesLength() ||
            centerAlignedSegment.getByteCount() >  centerAlignedSegment.getBeginAttributesLength() ||
            rightAlignedSegment.getByteCount()  >  rightAlignedSegment.getBeginAttributesLength())
        {
            wrapLine();
        }
    } /* end of wrapIncompleteLine() */

    ///////////////////////////////////////////////////////////////////////////
    // Miscellaneous Advanced POS Diagnostic Support Methods
    ///////////////////////////////////////////////////////////////////////////
    private static final void trace(int level, String methodName, String info)
    {
        // TL_MAX equals TL_DEBUG, the highest level defined, so every level passes here and any
        // filtering is left to Tracer.
        if (level <= TL_MAX)
            Tracer.trace(level, className, methodName, info);
    } /* end of trace(int, String, String) */

} /* end of class PrintDataCompiler */
