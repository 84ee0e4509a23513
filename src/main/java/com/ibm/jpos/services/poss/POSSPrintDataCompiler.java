package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrintQueueData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <code>POSSPrintDataCompiler</code> contains the API that a POS device service
 * must implement in order to compile native command sequences and to perform 
 * compile-time error checking for the device.
 */
/* package */ abstract class POSSPrintDataCompiler extends PrintDataCompiler 
                                                  implements POSPrinterConst{
	/**
	 * Constructor for abstract PrintDataCompiler class, stores a reference
	 * to the POSPrinter service state.
	 */
	POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException {
		super(serviceState);
	}
	/**
	 * Check the printData for content errors before queuing the 
	 * PrintImmediate data.
	 */
	public void validate(
		int station,
		String printData,
		int transactionType,
		PrintBitmapUtil bitmapUtil,
		PrinterFont[] printerFonts
		) throws JposException {
		
		this.bitmapUtil = bitmapUtil;
		this.printerFonts = printerFonts;
		super.validate(
			station, printData, transactionType);
	}

	/**
	 * Compile the printData and return byte sequence for the device.
	 */
	public byte[] compile(
		int station,
		String printData,
		int transactionType,
		PrintBitmapUtil bitmapUtil,
		PrinterFont[] printerFonts
		) throws JposException {
		
		this.bitmapUtil = bitmapUtil;
		this.printerFonts = printerFonts;
		
		return super.compile(
			station,
			printData,
			transactionType);
	}
	protected boolean isInverted() {
		return inverted;
	}
	protected void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	protected PrintBitmapUtil getPrintBitmapUtil() {
		return bitmapUtil;
	}
	protected PrinterFont[] getPrinterFonts() { return printerFonts; }
	
	public abstract PrinterFont getSelectedPrinterFont();
	
	protected byte[] getNewlineBytes() {
		byte[] ret = new byte[2];
		ret[0] = 0x0D;	// CR
		ret[1] = 0x0A;	// LF
		return ret;
	}
	
	public void updateSetBitmapData(SetBitmapData setBitmapData) {
		
		int station = ((PrintQueueData)setBitmapData).getStation();
		int bitmapNumber = setBitmapData.getBitmapNumber();
		synchronized (setBitmapDataVector) {
			SetBitmapData tmpSetBitmapData = 
				getSetBitmapData(
					station, bitmapNumber);
			if (tmpSetBitmapData != null)
				setBitmapDataVector.removeElement(tmpSetBitmapData);
			if (((PrintBitmapData)setBitmapData).getFileName().length()>0)
				setBitmapDataVector.addElement(setBitmapData);
		}
	}

	public SetBitmapData getSetBitmapData(int station, int bitmapNumber) {
		synchronized (setBitmapDataVector) {
			SetBitmapData tmpSetBitmapData;
			for (Enumeration e=setBitmapDataVector.elements(); e.hasMoreElements(); ) {
				tmpSetBitmapData = (SetBitmapData)e.nextElement();
				if (((PrintQueueData)tmpSetBitmapData).getStation() == station) {
					if (tmpSetBitmapData.getBitmapNumber() == bitmapNumber)
						return tmpSetBitmapData;
				}
			}
			return null;
		}
	}
	protected byte[] getDeviceEscapeSequenceBytes(
		String printData, 
		int index) throws PrintDataParseException, JposException {
		String msg = new String("Illegal device escape sequence at index "+index);
		
		// Check the escape sequence starting at index and return its bytes
		int pos = index;
		try {
			switch (printData.charAt(pos++)) {
			case '\u001b':
				switch (printData.charAt(pos++)) {
				case '\u000e':case '\u0017':case 'E':case 'F':case 'G':
				case 'O':case 'P':case 'Q':case 'R':case 't':
					break;
				case '?':
					{
						char c = printData.charAt(pos++);
						if ((c>='\u0001')&&(c<='\u0002'))
							break;
						else if (isValidating())
							throw new JposException(JposConst.JPOS_E_FAILURE, msg);
						else
							throw new PrintDataParseException();
					}
				case 'L':case 'M':case '5':case '>':case '<':case ':':case ';':
					break;
				case 'k':
					{
						char c = printData.charAt(pos++);
						if (!((c>='\u0001')&&(c<='\u0008')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						c = printData.charAt(pos++);
						if (!((c>='\u0002')&&(c<='\u0004')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						c = printData.charAt(pos++);
						if (!((c>='\u0001')&&(c<='\u00FF')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						c = printData.charAt(pos++);
						if (!((c>='\u0000')&&(c<='\u0003')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						c = printData.charAt(pos++);
						if (!((c>='\u0000')&&(c<='\u0001')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						break;
					}
				case '!':
					{
						char c = printData.charAt(pos++);
						if ((c>='\u0001')&&(c<='\n'))
							break;
						else if ((c>='\u0081')&&(c<='\u008A'))
							break;
						else if (isValidating())
							throw new JposException(JposConst.JPOS_E_FAILURE, msg);
						else
							throw new PrintDataParseException();
					}
				case '"':
					{
						char c = printData.charAt(pos++);
						if ((c>='\u0001')&&(c<='\u0002'))
							break;
						else if (isValidating())
							throw new JposException(JposConst.JPOS_E_FAILURE, msg);
						else
							throw new PrintDataParseException();
					}
				case '#':
					{
						printData.charAt(pos++);
						break;
					}
				case '$':
					{
						char c = printData.charAt(pos++);
						if ((c!='\u0000')
								&&((c<='\u0007')||(c>='!')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						break;
					}
				case 'p':
					{
						char c = printData.charAt(pos++);
						if (!((c>='\u0001')&&(c<='H')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						c = printData.charAt(pos++);
						if (!((c>='\u0000')&&(c<='(')))
						{
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, msg);
							else
								throw new PrintDataParseException();
						}
						break;
					}
				case 'q':
					{
						char c = printData.charAt(pos++);
						if ((c>='\u0000')&&(c<='\u0019'))
							break;
					}
				default:
					if (isValidating())
						throw new JposException(JposConst.JPOS_E_FAILURE, msg);
					else
						throw new PrintDataParseException();
				}
			}
		}
		catch(StringIndexOutOfBoundsException e)
		{
			if (isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE, msg);
			else
				throw new PrintDataParseException();
		}
		byte ret[] = new byte[pos-index];
		for (int i=index; i<pos; ++i)
			ret[i-index] = (byte)printData.charAt(i);
		return ret; 
	}

	protected byte[] getPaperCutBytes(int cutType)
		throws PrintDataParseException, JposException {
		byte ret[];
		switch (cutType) {
			case 0:
				ret = new byte[0];
				break;
			case 100:
				ret = new byte[2];
				ret[0] = 0x1B;
				ret[1] = 0x50;
				break;
			default:
				if (isValidating())
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				else {
					ret = new byte[2];
					ret[0] = 0x1B;
					ret[1] = 0x50;
				}
		} 
		return ret; 
	}

	protected byte[] getFeedAndPaperCutBytes(int cutType)
		throws PrintDataParseException, JposException {
		
		int recLinesToPaperCut = getServiceState().getRecLinesToPaperCut();
		byte[] newlineBytes = getNewlineBytes();
		int newlineLen = newlineBytes.length;
		byte ret[];
		switch (cutType)
		{
		case 0:
			ret = new byte[recLinesToPaperCut*newlineLen];
			break;
		case 100:
			ret = new byte[recLinesToPaperCut*newlineLen+2];
			break;
		default:
			if (isValidating())
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			else
				// treated as a full cut
				ret = new byte[recLinesToPaperCut*newlineLen+2];
		}
		for (int tempLine=0; tempLine<recLinesToPaperCut; tempLine++)
		{
			for (int tempChar=0; tempChar<newlineLen; tempChar++)
				ret[tempLine*newlineLen+tempChar] = newlineBytes[tempChar];
		}
		switch (cutType)
		{
		case 0:
			break;
		case 100:
			ret[recLinesToPaperCut*newlineLen+0] = 0x1B;
			ret[recLinesToPaperCut*newlineLen+1] = 0x50;
			break;
		default:
			if (isValidating())
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			else
			{
				// treated as a full cut
				ret[recLinesToPaperCut*newlineLen+0] = 0x1B;
				ret[recLinesToPaperCut*newlineLen+1] = 0x50;
			}
		}
				
		return ret; 
	}

	protected byte[] getFeedPaperCutAndStampBytes(int cutType)
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[4];
		ret[0] = 0x1B;
		ret[1] = 0x4F;
		ret[2] = 0x1B;
		ret[3] = 0x51;
		return ret;

	}

	protected byte[] getBoldBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[2];
		ret[0] = 0x1B;
		ret[1] = 0x45;
		return ret;
	}
	protected byte[] getUnderlineBytes(int thickness)
		throws PrintDataParseException, JposException {
		byte[] ret;
		switch (thickness) {
		case 0:
			ret = new byte[6];
			ret[0] = 0x1B;
			ret[1] = 0x21;
			ret[2] = (byte)0x83;
			ret[3] = 0x1B;
			ret[4] = 0x21;
			ret[5] = (byte)0x84;
			break;
		case 1:
			ret = getUnderlineBytes();
			break;
		default:
			if (isValidating())
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal underline thickness");
			else if (thickness<0) {
				String str = "\u001B|"+thickness+"uC";
				ret = str.getBytes();
			}
			else
				ret = getUnderlineBytes();
		}
		return ret;
	}
	protected byte[] getUnderlineBytes()
		throws PrintDataParseException, JposException {
		byte[] ret;
		if (isInverted()) {
			ret = new byte[3];
			ret[0] = 0x1B;
			ret[1] = 0x21;
			ret[2] = 0x04;
		}
		else {
			ret = new byte[3];
			ret[0] = 0x1B;
			ret[1] = 0x21;
			ret[2] = 0x03;
		}
		return ret; 
	}
	protected byte[] getReverseVideoBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[3];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = 0x05;
		return ret;
	}
	protected byte[] getShadingBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[3];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = 0x0A;
		return ret;
	}
	protected byte[] getShadingBytes(int shadingType)
		throws PrintDataParseException, JposException {
		
		byte[] ret = new byte[0];
		if (isValidating()) {
			switch (shadingType) {
			case 0:
			case 50:
			case 100:
				break;
			default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		}
		else {
			if (shadingType==0){
				ret = new byte[6];
				ret[0] = 0x1B;
				ret[1] = 0x21;
				ret[2] = (byte)0x88;
				ret[3] = 0x1B;
				ret[4] = 0x21;
				ret[5] = (byte)0x8A;
			}
			else if (shadingType<50) {
				ret = new byte[3];
				ret[0] = 0x1B;
				ret[1] = 0x21;
				ret[2] = 0x0A;
			}
			else {
				ret = new byte[3];
				ret[0] = 0x1B;
				ret[1] = 0x21;
				ret[2] = 0x08;
			}
		}
		return ret;
	}
	protected byte[] getSingleWideSingleHighBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[6];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = (byte)0x82;
		ret[3] = 0x1B;
		ret[4] = 0x21;
		ret[5] = (byte)0x81;
		return ret;
	}
	protected byte[] getDoubleWideBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[3];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = 0x02; // double wide
		return ret;
	}
	protected byte[] getDoubleHighBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[3];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = 0x01; // double high
		return ret; 
	}
	protected byte[] getDoubleWideDoubleHighBytes()
		throws PrintDataParseException, JposException {
		byte ret[] = new byte[6];
		ret[0] = 0x1B;
		ret[1] = 0x21;
		ret[2] = 0x02; // double wide
		ret[3] = 0x1B;
		ret[4] = 0x21;
		ret[5] = 0x01; // double high
		return ret;
	}
	
	private PrintBitmapUtil bitmapUtil = null;
	private PrinterFont[] printerFonts = null;
	private PrinterFont printerFont = null;
	/**
	 * A flag indicating whether or not the current print
	 * line should be printed in inverted form.
	 */
	private boolean inverted = false;
	private Vector setBitmapDataVector = new Vector();
}
