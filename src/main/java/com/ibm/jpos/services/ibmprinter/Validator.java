/*
 * Walks a print string one character at a time and copies plain text into the caller's
 * StringBuffer. Each ESC '|' escape sequence (an optional signed decimal number, then a one- or
 * two-letter code) becomes a call on the ValidateImplementor, which appends device commands to the
 * same buffer. The capability getters of POSPrinterServiceState decide whether the target station
 * supports a feature. With checkFlag true, bad or unsupported sequences throw JposException; with
 * checkFlag false they are skipped, and bitmap, logo and stamp commands are also emitted. Line
 * endings become CR LF.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

//---------------------------------------------------------------------
//							Class Validator
//---------------------------------------------------------------------
/**
*The Class Validator is responsible for interpreting the print data 
*with the interpretations performed depending on the devices 
*physical characteristics.
*/
//---------------------------------------------------------------------
public class Validator 
{
	/**
	 * Read only for per-station capability checks; set once by the constructor.
	 */
	POSPrinterServiceState serviceState = null;
	/**
	 * Receives every formatting action and appends the matching device bytes to the output buffer.
	 */
	ValidateImplementor validateImp = null;
	private String className = new String("Validator");	
//---------------------------------------------------------------------

	//----------------------------------------------------
    //		Validator
    //----------------------------------------------------
    public Validator(POSPrinterServiceState vals, ValidateImplementor vi)
    {
    	serviceState = vals;
    	validateImp = vi;    	    
    }

	//---------------------------------------------------------------------
    //		validateData
    //---------------------------------------------------------------------
    public void validateData(int station, String data, StringBuffer sb, boolean checkFlag) throws JposException
    {
	    // Shared scan position: escape handling moves it to the last character it uses, and the
	    // loop's i++ then steps past it.
	    int i = 0;
		int j = -1; 
		// val, neg and foundSomething describe the numeric parameter of the current escape and are
		// reset for each one; val stays 0 when no digits are present.
		int val = 0;
		boolean neg = false, foundSomething = false;
		
		// At trace level 3 or above, the incoming data is hex-dumped before any processing.
		if( Tracer.getTraceLevel() >= 3 ) {
			StringBuffer msg = new StringBuffer();
			HexDumper hd = new HexDumper("Validate data from:", new StringBuffer(data), -1, msg);
			Tracer.trace(3, className, "validateData("+station+", "+checkFlag+")", msg.toString());
		}
		    
		// Left alignment is emitted first, so every call starts from a known alignment.
		validateImp.doAlignLeft(sb);
		
		try
		{
			for (; i < data.length(); i++)
			{
				// 0x1B is ESC; the next character must be '|' only when validating. Reading past
				// the end here raises StringIndexOutOfBoundsException, which is handled at the
				// bottom.
				if (data.charAt(i) == 0x1B)
				{
					if ((data.charAt(++i) != '|') && checkFlag)
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					val = 0;
					neg = false;
					foundSomething = false;
					// A minus sign counts only when a digit follows; otherwise i stays on the '-',
					// which then reaches the default case as an unknown code.
					if((data.charAt(++i)  == '-') && (Character.isDigit(data.charAt(i + 1)))) {
						neg = true;
						i++;
					}
					if (Character.isDigit(data.charAt(i)))
					{
						// Scans the digit run; for "ESC|12lF" starting at index 0: i=2, num stops
						// at 5, substring(2,4) is "12", and i becomes 4, pointing at 'l'.
						int num = i + 1;
						while (Character.isDigit(data.charAt(num++)));
						String s = data.substring(i, num-1);
						val = (new Integer(s)).intValue();
						i = num -1;

						if(neg)
							val = -val;
						foundSomething = true;
					}
					// Dispatches on the code letter at i. Only 'C' and the unchecked 'i' leave by
					// break and reach the size switch below; every other case continues the loop.
					switch (data.charAt(i))
					{
						case 'B' : 
							// Station 1 is matched to journal capabilities, 2 to receipt and 4 to
							// slip; when validating, the journal never accepts bitmaps.
							switch (station)
							{
								case 1 : 
									if (checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE); 
									break;
								case 2 : 
									if(!serviceState.getCapRecBitmap() && checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE); 
									break;
								case 4 : 
									if(!serviceState.getCapSlpBitmap() && checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE); 
									break;
							}
							// Validation accepts only bitmap numbers 1 and 2. When printing, any
							// number is passed to the implementor.
							if(((val >= 1) && (val <= 2)) || !checkFlag)
							{
								if (!checkFlag)
									validateImp.doPrintBitmap(station, val, sb);
								continue;
							}
							throw new JposException(JposConst.JPOS_E_FAILURE); 
						case 'C' : 
							// size is selected below from the numeric parameter
							break;
						case 'N' : 
							// 'N' resets alignment to left as well as the other attributes.
							validateImp.doAlignLeft(sb);
							validateImp.doNormal(sb); 
							continue;
						// Paper cut works on the receipt station only. A parameter of 0 produces
						// nothing. When validating, only an absent parameter or 100 is accepted.
						// When printing, an absent parameter means 100, so "ESC|50P" cuts with 50
						// and "ESC|P" with 100.
						case 'P' : 
							if(station != POSPrinterConst.PTR_S_RECEIPT)
							{
								if (checkFlag)
									throw new JposException(JposConst.JPOS_E_FAILURE);
							}
							else if (!serviceState.getCapRecPapercut())
							{
								if (checkFlag)
									throw new JposException(JposConst.JPOS_E_FAILURE);
							}
							else if (foundSomething && (val == 0));
							else if (checkFlag)
							{
								if (foundSomething && (val != 100))
									throw new JposException(JposConst.JPOS_E_ILLEGAL);
								validateImp.doPapercut(val, sb);
							}
							else
							{
								if (!foundSomething) 
									val = 100;
								if(!foundSomething || ((val >= 0) && (val <= 100)) )
									validateImp.doPapercut(val, sb);									
							}
							continue;
						case 'b' : 
							// Two-letter codes read their second letter by pre-incrementing i.
							switch (data.charAt(++i))
							{
								// Bold is checked against the station capability, but doBold runs
								// in both modes.
								case 'C' : 
									switch (station)
									{
										case 1 : 
											if(!serviceState.getCapJrnBold() && checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
										case 2 : 
											if(!serviceState.getCapRecBold() && checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
										case 4 : 
											if(!serviceState.getCapSlpBold() && checkFlag)
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
									}
									validateImp.doBold(sb); 
									break;
								// The bottom logo is emitted only when printing.
								case 'L' : 
									if (!checkFlag)
										validateImp.doPrintBottomLogo(sb); 
									break;
								default : 
									if(checkFlag)
										throw new JposException(JposConst.JPOS_E_ILLEGAL); break;
							}
							continue;
						case 'c' : 
							if (data.charAt(++i) == 'A') 
								validateImp.doAlignCenter(sb);
							else if(checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							continue; 
						case 'f' : 
							switch (data.charAt(++i))
							{
								// Unlike 'P', a parameter of 0 is not skipped: when printing,
								// "ESC|0fP" calls doFeedAndPapercut(0). When validating, the
								// parameter must be absent or 100.
								case 'P' :
									if(station != POSPrinterConst.PTR_S_RECEIPT)
									{
										if (checkFlag)
											throw new JposException(JposConst.JPOS_E_FAILURE);
									}
									else if (!serviceState.getCapRecPapercut())
									{
										if (checkFlag)
											throw new JposException(JposConst.JPOS_E_FAILURE);
									}
									else if (checkFlag)
									{
										if(!foundSomething || (foundSomething && (val == 100)))
											validateImp.doFeedAndPapercut(val, sb);
										else
											throw new JposException(JposConst.JPOS_E_ILLEGAL);
									}
									else
									{
										if (!foundSomething) 
											val = 100;
										if(!foundSomething || ((val >= 0) && (val <= 100)))
											validateImp.doFeedAndPapercut(val, sb);			
									}
									break;
								default:
									if (checkFlag) throw new JposException(JposConst.JPOS_E_FAILURE);
									break;
							}
							continue;
						case 'h' : 
							// The implementor gets checkFlag and judges the scale value itself;
							// val is 0 when no number was given.
							if (data.charAt(++i) == 'C')
								validateImp.doScaleHorizontally(val, sb, checkFlag); 
							else if (checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							continue;
						case 'i' : 
							// 'i' is rejected when validating; otherwise it falls through to the
							// size switch with val.
							if(checkFlag) 
								throw new JposException(JposConst.JPOS_E_FAILURE);
							break;
						// Feeds val line feeds, or one if no number was given; "ESC|3lF" appends
						// three '\n' without the CR used for plain text. A negative val appends
						// nothing.
						case 'l' : 
							if ((data.charAt(++i) != 'F') && checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							if ((val < 0) && checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							if(!foundSomething) val = 1;
							while(val-- > 0) sb.append('\n');
							continue;
						case 'r' : 
							switch (data.charAt(++i))
							{
								// Right alignment needs no capability check and is accepted in
								// both modes.
								case 'A' : 
									validateImp.doAlignRight(sb); 
									break;
								case 'C' : 
									switch (station)
									{
										case 1 : 
											if(!serviceState.getCapJrn2Color() && checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
										case 2 : 
											if(!serviceState.getCapRec2Color() && checkFlag)
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
										case 4 : 
											if(!serviceState.getCapSlp2Color() && checkFlag)
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
									}
									// The implementor gets checkFlag, so it decides whether a
									// missing second colour is an error.
									validateImp.doAlternateColor(sb, checkFlag); 
									break;

								case 'F' : 
									// Reverse feed is allowed only on the slip station, for 0 to 6
									// lines. When printing, values above 6 are dropped, and a
									// negative value still reaches doFeedReverse.
									if(station != POSPrinterConst.PTR_S_SLIP)
									{
										if (checkFlag)
											throw new JposException(JposConst.JPOS_E_FAILURE);
									}
									else
									{
										if((val < 0) && checkFlag)
											throw new JposException(JposConst.JPOS_E_FAILURE);
										if(val > 6)
										{
											if (checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE);
										}
										else
											validateImp.doFeedReverse(val, sb, checkFlag); 
									}
									break;
								case 'v' : 
									// 'rvC' needs a trailing 'C' and, when validating, the receipt
									// station. Implementor errors are ignored when printing.
									if ((data.charAt(++i) != 'C') && checkFlag)
										throw new JposException(JposConst.JPOS_E_ILLEGAL);
									if ((station != POSPrinterConst.PTR_S_RECEIPT) && checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE);
									try
									{
										validateImp.doReverseVideo(sb); 
									}
									catch(JposException e)
									{
										if (checkFlag)
											throw (e);
									}
									break;
								default : 
									if(checkFlag) 
										throw new JposException(JposConst.JPOS_E_ILLEGAL); break;
							}
							continue;
						case 's' : 
							switch (data.charAt(++i))
							{
								// The stamp is fired only when printing.
								case 'L' : 
									if (!checkFlag)
										validateImp.doFireStamp(sb); 
									break;
								// Like 'P', but when validating any value from 0 to 100 is
								// accepted, and the cut includes feed and stamp.
								case 'P' : 
									if(station != POSPrinterConst.PTR_S_RECEIPT)
									{
										if (checkFlag)
											throw new JposException(JposConst.JPOS_E_FAILURE);
									}
									else if(!serviceState.getCapRecPapercut())
									{
										if (checkFlag)	
											throw new JposException(JposConst.JPOS_E_FAILURE);
									}
									else if (checkFlag)
									{
										if(!foundSomething || ((val >= 0) && (val <= 100)))
											validateImp.doFeedPapercutAndStamp(val, sb);
										else
											throw new JposException(JposConst.JPOS_E_ILLEGAL);
									}
									else
									{
										if (!foundSomething) 
											val = 100;
										if(!foundSomething || ((val >= 0) && (val <= 100)))
											validateImp.doFeedPapercutAndStamp(val, sb);
									}
									break;
								default : 
									if (checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE); 
									break;
							}
							continue;
						case 't' :
							// The top logo is printed only when printing; when validating, any
							// letter other than 'L' is a failure.
							if (data.charAt(++i) == 'L')
							{
								if (!checkFlag)
									validateImp.doPrintTopLogo(sb); 
							}
							else if (checkFlag)
								throw new JposException(JposConst.JPOS_E_FAILURE);
							continue;
						case 'u' : 
							switch (data.charAt(++i))
							{
								// Underline is checked against the station capability. A parameter
								// of 0 produces nothing. When printing, underline is applied with
								// no number or with a value of 1 or more, and implementor errors
								// are ignored.
								case 'C' : 
									switch (station)
									{
										case 1 : 
											if(!serviceState.getCapJrnUnderline() && checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE);
											break;
										case 2 : 
											if(!serviceState.getCapRecUnderline() && checkFlag)	
												throw new JposException(JposConst.JPOS_E_FAILURE);	break;
										case 4 : 
											if(!serviceState.getCapSlpUnderline() && checkFlag)
												throw new JposException(JposConst.JPOS_E_FAILURE); break;
									}
									if(foundSomething && (val == 0));
									else if (checkFlag)
									{
										if ((val >= 0) && (val <= 1))
											validateImp.doPapercut(val, sb);
										else
											throw new JposException(JposConst.JPOS_E_ILLEGAL);
									}
									else if (!foundSomething || (val >= 1))
									{
										try
										{
											validateImp.doUnderline(sb); 
										}
										catch(JposException e)
										{
											if (checkFlag)
												throw (e);
										}
									}
									break;
								// 'uF' is rejected when validating and ignored otherwise.
								case 'F' : 
									if(checkFlag)
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								default : 
									if(checkFlag)
										throw new JposException(JposConst.JPOS_E_ILLEGAL); break;
							}
							continue;
						case 'v' : 
							// Vertical scaling mirrors 'hC': the implementor judges val with
							// checkFlag.
							if (data.charAt(++i) == 'C')
								validateImp.doScaleVertically(val, sb, checkFlag); 
							else if (checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							continue;
						// Unknown codes fail validation. When printing, only the code letter is
						// consumed, so any characters after it print as text.
						default : 
							if (checkFlag)
								throw new JposException(JposConst.JPOS_E_FAILURE);
							continue;
					}
					// Sizes: 1 normal, 2 double wide, 3 double high, 4 both. For example, "ESC|3C"
					// on the receipt needs getCapRecDhigh when validating. "ESC|C" gives val 0,
					// which fails validation and is ignored when printing.
					switch (val)
					{
						case 1 : validateImp.doSizeNormal(sb); break;
						case 2 : 
							switch (station)
							{
								case 1 : 
									if(!serviceState.getCapJrnDwide() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 2 : 
									if(!serviceState.getCapRecDwide() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 4 : 
									if(!serviceState.getCapSlpDwide() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
							}
							validateImp.doSizeDoubleWide(sb); 
							break;
						case 3 : 
							switch (station)
							{
								case 1 : 
									if(!serviceState.getCapJrnDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 2 : 
									if(!serviceState.getCapRecDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 4 : 
									if(!serviceState.getCapSlpDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
							}
							// When printing, an implementor exception for double-high is swallowed
							// so the rest of the data still prints.
							if (checkFlag)
								validateImp.doSizeDoubleHigh(sb);
							else
							{
								try
								{
									validateImp.doSizeDoubleHigh(sb);
								}
								catch(JposException e) {}
							}
							break;
						case 4 : 
							switch (station)
							{
								case 1 : 
									if(!serviceState.getCapJrnDwideDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 2 : 
									if(!serviceState.getCapRecDwideDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
								case 4 : 
									if(!serviceState.getCapSlpDwideDhigh() && checkFlag)	
										throw new JposException(JposConst.JPOS_E_FAILURE); break;
							}
							if (checkFlag)
								validateImp.doSizeDoubleHighDoubleWide(sb);
							else
							{
								try
								{
									validateImp.doSizeDoubleHighDoubleWide(sb);
								}
								catch (JposException e) {}
							}
							break;
						default : 
							if (checkFlag)
								throw new JposException(JposConst.JPOS_E_ILLEGAL);
							break;
					}
				
				}
				else if (data.charAt(i) == '\n')
				{
					// ch stays 0 when the LF is at index 0, because charAt(-1) throws and is
					// ignored, so that LF still becomes CR LF. An LF after a CR is dropped because
					// the CR already produced CR LF.
					char ch = 0;
					try 
					{ 
						ch = data.charAt(i-1); 
					} catch (Exception e) { };
					if (ch != '\r')
					{
						sb.append('\r');	// convert single LF to CR + LF
						sb.append('\n');
					}
				}	
				else if (data.charAt(i) == '\r')
				{
					// Every CR becomes CR LF, so "\r\n" in the input yields a single CR LF.
					sb.append('\r');	// convert all CR to CR + LF
					sb.append('\n');
				}
				else sb.append(data.charAt(i));
			}
			// Resets attributes after the data, so the next call starts in normal mode.
			validateImp.doNormal(sb);
		}
		catch (StringIndexOutOfBoundsException e) 
		{ 
			// Running off the end inside an escape is illegal when validating. When printing, the
			// partial output is kept and the closing doNormal is skipped.
			if (checkFlag)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
	// The dump covers the whole buffer, including anything it held before the call.
	if( Tracer.getTraceLevel() >= 3 ) {
		StringBuffer msg = new StringBuffer();
		HexDumper hd = new HexDumper("Validate data to:", sb, -1, msg);
		Tracer.trace(3, className, "validateData()", msg.toString());
	}
	
	}
	
}
