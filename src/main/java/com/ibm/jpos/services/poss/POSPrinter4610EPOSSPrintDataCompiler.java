/*
 * Compiles print data for the 4610E by supplying the device byte sequences for the station
 * prologue, alternate color, normal attributes and scaling. getPrologueBytes picks the font whose
 * line width best fits the current station's line chars, emits its selection bytes and a rotation
 * sequence, and resets both scale factors to 1. The two scale methods clamp the requested factor
 * to 1..8 and emit one command whose last byte carries both factors, so currentHorizontalScale and
 * currentVerticalScale supply the axis that is not being changed. getNormalBytes also resets both
 * factors, so scaling does not carry past a return to normal attributes.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * This class understands the 4610E escape sequences to compile PrintData into a byte stream for the device.
 */
public class POSPrinter4610EPOSSPrintDataCompiler extends POSPrinter4610POSSPrintDataCompiler
													implements POSPrinterConst, Printer
{
	private static final String className = "POSPrinter4610EPOSSPrintDataCompiler";

	/**
	 * Set by getPrologueBytes to the font whose selection bytes were emitted.
	 */
	private PrinterFont selectedPrinterFont = null;		// the one being used

	/**
	 * Both start at 1 and are updated by scaleByte, so a horizontal change resends the current
	 * vertical factor and a vertical change resends the current horizontal one.
	 */
	int	currentHorizontalScale	= 1;
	int currentVerticalScale	= 1;
	/**
	 * Creates the compiler for the given service state
	 */
	POSPrinter4610EPOSSPrintDataCompiler(POSPrinterServiceState serviceState)
		throws JposException
	{
		super(serviceState);
	}

	/**
	 * Return the font selection and rotation bytes for the station
	 */
	protected byte [] getPrologueBytes() throws PrintDataParseException, JposException
	{
		Tracer.trace(4, className, "getPrologueBytes()", "Entry");

		PrinterFont[] printerFonts = getPrinterFonts();

		ByteBuffer byteBuffer = new ByteBuffer();

		String lineCharsAccessor = "";
		int lineChars = 0;
		int winnerIndex = -1;				// i.e. not valid

		// Any station value other than the three cases fails with JPOS_E_FAILURE before any font
		// is chosen or bytes are produced.
		switch (getStation())
		{
				case 2:		// receipt
					lineCharsAccessor = "RecLineChars";
					lineChars = getServiceState().getRecLineChars();
					break;
				case 1:		// journal
					lineCharsAccessor = "JrnLineChars";
					lineChars = getServiceState().getJrnLineChars();
					break;
				case 4:		// slip
					lineCharsAccessor = "SlpLineChars";
					lineChars = getServiceState().getSlpLineChars();
					break;
			default:
					throw new JposException(JPOS_E_FAILURE);
		}

		Tracer.trace(4, className, "getPrologueBytes()", lineCharsAccessor + " == " + lineChars);

		// Fonts for other stations are skipped. An exact line-width match wins at once; otherwise
		// the smallest width above lineChars is kept, and narrower fonts are never used. Example:
		// candidate widths 44, 34, 48 and 57 with lineChars 40 select 44; with lineChars 60 none
		// qualify and JPOS_E_FAILURE is thrown.
		for (int index = 0; index < printerFonts.length; index++)
		{
			// only use fonts that are appropriate to the station
			if (printerFonts[index].station == getStation())
			{
				if (printerFonts[index].lineChars == lineChars)
				{
					winnerIndex = index;
					break;					// exact match
				}
				else if (printerFonts[index].lineChars > lineChars)	// only look for greater capacity else return JPOS_E_FAILURE
				{
						// The strict comparison keeps the earlier font when two candidates have
						// the same width.
						if ((winnerIndex == -1) ||
							(printerFonts[winnerIndex].lineChars > printerFonts[index].lineChars))
					{
						winnerIndex = index;
					}
					// no closer Candidate
				}
				// no closer Candidate
			}
		}
		if (winnerIndex == -1)
		{
			throw new JposException(JPOS_E_FAILURE);
		}
		else
		{
			selectedPrinterFont = printerFonts[winnerIndex];

			// A fontType outside 1..4 still selects the font but adds no selection bytes.
			switch (printerFonts[winnerIndex].fontType)
			{
				case 1:
					byteBuffer.append(27).append(59);
					Tracer.trace(4, className, "getPrologueBytes()", "using normal font");
					break;
				case 2:
					byteBuffer.append(27).append(58);
					Tracer.trace(4, className, "getPrologueBytes()", "using spread font");
					break;
				case 3:
					byteBuffer.append(27).append(60);
					Tracer.trace(4, className, "getPrologueBytes()", "using small font");
					break;
				case 4:
					byteBuffer.append(27).append(62);
					Tracer.trace(4, className, "getPrologueBytes()", "using tiny font");
					break;
				default:
					break;
			}
		}

		// 257 reverses the text and marks the output inverted, 258 reverses the lines, and 259
		// emits the same bytes as the default case with no reordering.
		switch (getRotation())
		{
				case 257:
					reverseText();								// reverse the text
					setInverted(true);
					byteBuffer.append(27).append(33).append(0x05);
					byteBuffer.append(27).append(33).append(0x06);
					break;
				case 258:
					reverseLines();								// reverse lines
					setInverted(false);
					byteBuffer.append(27).append(33).append(0x85);
					byteBuffer.append(27).append(33).append(0x06);
					break;
				case 259:
					setInverted(false);
					byteBuffer.append(27).append(33).append(0x85);
					byteBuffer.append(27).append(33).append(0x86);
					break;
				default:
					setInverted(false);
					byteBuffer.append(27).append(33).append(0x85);
					byteBuffer.append(27).append(33).append(0x86);
		}


		// Each prologue starts both tracked factors at 1, as getNormalBytes does.
		currentHorizontalScale = 1;
		currentVerticalScale = 1;

		Tracer.trace(4, className, "getPrologueBytes()", "Exit");
		return byteBuffer.getBytes();
	}


	protected byte [] getAlternateColorBytes() throws PrintDataParseException, JposException
	{
		// The same three bytes are returned for every station and font.
		return new byte [] { (byte)0x1b, (byte)0x22, (byte)1	};
	}
  	/**
	* Provide a default ESC / POS byte sequence for 'normal' characteristics
	*/
	protected byte [] getNormalBytes()
    {
		// Resetting the tracked factors here means a following scale command does not resend an
		// old factor for the other axis.
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		return new byte [] { (byte)0x1b, (byte)'F',
						     (byte)0x1b, (byte)'!', (byte)0x81,	// center
							 (byte)0x1b, (byte)'!', (byte)0x82, // leftJustify
						     (byte)0x1b, (byte)'!', (byte)0x83, //	rightJustify
						     (byte)0x1b, (byte)'!', (byte)0x84, //	fullJustify
						     (byte)0x1b, (byte)'!', (byte)0x85,
						     (byte)0x1b, (byte)'#', (byte)0x00,
						     (byte)0x1b, (byte)'"', (byte)0x00	};
    }

	protected byte [] getScaleHorizontallyBytes(int scaleFactor) throws PrintDataParseException, JposException
	{
		Tracer.trace(4, className, "getScaleHorizontallyBytes()", "Entry");

		// Out-of-range factors are rejected only while validating; otherwise they are clamped
		// below, so 0 becomes 1 and 12 becomes 8.
		if (scaleFactor > 8 || scaleFactor < 1)	// see device documentation
		{
			if (isValidating())
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
		}
        int actualScaleFactor = getActualHorizontalScaleFactor(scaleFactor);

		Tracer.trace(4, className, "getScaleHorizontallyBytes()", "Actual factor = " + actualScaleFactor);

		// The new horizontal factor goes out with the stored vertical one: with vertical 2 and a
		// request of 3, the byte is (2<<4)+1 = 0x21.
		return new byte [] { (byte)0x1b, (byte)0x23, scaleByte(actualScaleFactor, currentVerticalScale)	};
	}

	protected byte [] getScaleVerticallyBytes(int scaleFactor) throws PrintDataParseException, JposException
	{
		Tracer.trace(4, className, "getScaleVerticallyBytes()", "Entry");

		if (scaleFactor > 8 || scaleFactor < 1)	// see device documentation
		{
			if (isValidating())
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
		}
        int actualVScaleFactor = getActualVerticalScaleFactor(scaleFactor);

		Tracer.trace(4, className, "getScaleVerticallyBytes()", "Actual factor = " + actualVScaleFactor);

		// This mirrors the horizontal case: with horizontal 1 and a request of 4, the byte is
		// (0<<4)+3 = 0x03.
		return new byte [] { (byte)0x1b, (byte)0x23, scaleByte(currentHorizontalScale, actualVScaleFactor)	};
	}

    /**
     * Both axes use the same clamp; since these methods are protected, a subclass can override one
     * axis on its own.
     */
    protected int getActualHorizontalScaleFactor(int requestedScaleFactor)
	{
        return getActualScaleFactor(requestedScaleFactor);
    }
    protected int getActualVerticalScaleFactor(int requestedScaleFactor)
	{
        return getActualScaleFactor(requestedScaleFactor);
    }
	
    // clamps the scale factor to the range 1..8
    protected int getActualScaleFactor(int scaleFactor)
	{
		int trimmedScaleFactor = scaleFactor;
		if (trimmedScaleFactor < 1) trimmedScaleFactor = 1;
		if (trimmedScaleFactor > 8) trimmedScaleFactor = 8;
        return trimmedScaleFactor;
    }


	// remembers both factors and packs them, zero based, into one byte (horizontal in the high nibble)
	private byte scaleByte(int horizontalScaleFactor, int verticalScaleFactor)
	{
		// The tracked factors are updated as a side effect, so callers must pass exactly the
		// values being sent. Example: 2 and 3 give (1<<4)+2 = 0x12, and 8 and 8 give the largest
		// value, 0x77.
		currentHorizontalScale	= horizontalScaleFactor;
		currentVerticalScale	= verticalScaleFactor;

		horizontalScaleFactor--;
		verticalScaleFactor--;
		return (byte)((horizontalScaleFactor<<4) + verticalScaleFactor);
	}






}
