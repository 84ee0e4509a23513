package com.ibm.jpos.services.ibmprinter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <P>This abstract class is used in order to parse the print data which is to be output
 * to the printer. The data is split into printable text, newlines, control characters and
 * escape sequences of the form "ESC |"; each recognised piece is handed to one of the
 * abstract <CODE>processXXX()</CODE> handler methods which subclasses implement.</P>
 */
public abstract class PrintDataParser {

	/* constants */

	/* Escape character, carriage return (CR), and line feed (LF) */
	private static final char ESC  = (char) 0x1b;  // 27 decimal
	private static final char CR   = (char) 0x0d;  // 13 decimal
	private static final char LF   = (char) 0x0a;  // 10 decimal

	/**
	 * Not read anywhere in this class; dump() prints whenever it is called.
	 */
	private static final boolean debug = true;

	/** Whether unrecognised device-specific escape sequences are rejected. */
	private boolean validating = false;

	/**
	 * This method is used to parse the print data.
	 *
	 * @param source input data to be parsed.
	 * @param validating whether an unrecognised device-specific escape sequence causes
	 *                   a <CODE>JposException</CODE> (true) or is handled as a control
	 *                   character (false).
	 */
	protected void parse(String source, boolean validating) throws JposException
	{
		// length is read again on each pass and after a logo insertion, because the logo handlers
		// can return a longer source string.
		int 	start  = 0,
				next   = 0,
				length = source.length();
		// Kept in a field as well as passed on to processUnknownEscape on every call.
		this.validating = validating;

		try {
			// Failures before parsing become JPOS_E_FAILURE with a "pre-parsing" prefix so they
			// can be told apart from failures after parsing.
			processParsePrologue();
		}catch(PrintDataParseException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"JPOS_E_FAILURE (pre-parsing): " + e.getMessage(), e);
		};

		while (next < length)
		{
			// start marks the first character of the current token, so an unknown escape can be
			// reparsed from its ESC and the next index worked out from start.
			start = next;
			length = source.length();

			try {
				switch (source.charAt(next++))
				{

				/*
				* Forced newline sequences:
				*  - CR:   carriage return (^M)
				*  - LF:   line feed (^J)
				*  - CRLF: carriage return followed by line feed (^M^J)
				*/
				case CR:
					// A CR followed by LF is consumed as one newline; a lone CR or LF also gives
					// exactly one newline.
					if (next < length && source.charAt(next) == LF) next++;
					/*>>> fall through to LF <<<*/
				case LF:
					processNewline();
					break;


					/*
					* Escape sequences: ESC followed by '|' and the command.
					*/
				case ESC:
					// Reading past the end of a truncated escape throws
					// StringIndexOutOfBoundsException, which the catch below handles as an unknown
					// escape at start.
					switch (source.charAt(next++))
					{
					case '|':
						switch (source.charAt(next++))
						{
						/*  - N:  normal "ESC | N"
						*/
						case 'N':
							processNormalEscape();
							break;

							/*  - P:  paper cut "ESC | P"
							*/
						case 'P':
							// Without a numeric argument, paper cut, feed-and-cut and
							// feed-cut-stamp all receive 100.
							processPaperCutEscape(100);
							break;

							/*
							* Attribute Escape sequences:
							*  - rA: right alignment, cA: center
							*  - bC: bold, iC: italics, uC: underline
							*  - sC: shading
							*  - rC: alternate color, rvC: reverse video
							*/
						case 'r':
							switch (source.charAt(next++))
							{
							case 'A':   processAlignRightEscape();         break;
							case 'C':   processAlternateColorEscape();     break;
							case 'F':   processFeedReverseEscape(1);       break;
							case 'v':
								switch (source.charAt(next++))
								{
								case 'C': processReverseVideoEscape();    break;
								default:  next = start + processUnknownEscape(start, validating); break;
								}
								break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 'c':
							switch (source.charAt(next++))
							{
							case 'A':   processAlignCenterEscape();        break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 'b':
							switch (source.charAt(next++))
							{
							case 'C':   processBoldEscape();               break;
							// The handler returns the whole new source; parsing continues at next
							// in that string, so any inserted logo text is parsed next.
							case 'L':   source = includeBottomLogoAt(next);
							length = source.length();
							break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 'i':
							switch (source.charAt(next++))
							{
							case 'C':   processItalicEscape();             break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 'u':
							switch (source.charAt(next++))
							{
							case 'C':   processUnderlineEscape();          break;
							case 'F':   processFeedUnitsEscape(1);         break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 's':
							switch (source.charAt(next++))
							{
							case 'C':   processShadingEscape();            break;
							case 'L':   processFireStampEscape();          break;
							case 'P':   processFeedPaperCutAndStampEscape(100); break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 'f':
							switch (source.charAt(next++))
							{
							case 'P':   processFeedAndPaperCutEscape(100);         break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;
						case 't':
							switch (source.charAt(next++))
							{
							case 'L':   source = includeTopLogoAt(next);
							length = source.length();
							break;
							default:    next = start + processUnknownEscape(start, validating); break;
							}
							break;


							/*
							* Formatting Escape Sequences:
							*  - lF: feed one line
							*/
						case 'l':
							switch (source.charAt(next++))
							{
							case 'F':   processFeedLinesEscape(1);         break;
							default:    
								next = start + processUnknownEscape(start, validating); break;
							}
							break;

							/*
							* Sequences with a (possibly negative) numeric argument "ESC | nn..."
							*/
						default:
	                        // Steps back so the character that did not match a letter command is
	                        // read again as a possible sign or first digit.
	                        next--;

	                        boolean neg = false;
							if (source.charAt(next) == '-') {
								neg = true;
								next++;
							}
							
							// A '-' with no digit after it is treated as an unknown escape from
							// start.
							if ((source.charAt(next) >= '0') && (source.charAt(next) <= '9')){
								int nnValue = 0;
								/* count the digits */
								for (;(source.charAt(next) >= '0') &&  (source.charAt(next) <= '9'); next++)
									nnValue = nnValue * 10 + (source.charAt(next) - '0');
			                    if (true == neg){
	                                nnValue = 0 - nnValue;
	                            }
	                            
								/* action depends on the following character */
								switch (source.charAt(next++))
								{
								case 'h':
									switch (source.charAt(next++))
									{
									case 'C' : processScaleHorizontallyEscape(nnValue);	      break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'v':
									switch (source.charAt(next++))
									{
									case 'C' : processScaleVerticallyEscape(nnValue);	      break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'l':
									switch (source.charAt(next++))
									{
									case 'F' : processFeedLinesEscape(nnValue);             break;
									default  :
										next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'C':
									// Only 1 to 4 are accepted here; any other number, including
									// zero and negatives, is passed to the unknown-escape handler.
									switch (nnValue)
									{
									case  1:    processSingleWideSingleHighEscape();       break;
									case  2:    processDoubleWideEscape();                 break;  // single high only
									case  3:    processDoubleHighEscape();                 break;  // single wide only
									case  4:    processDoubleWideDoubleHighEscape();       break;  // dbl wide, dbl high
									default:    next = start + processUnknownEscape(start, validating);  break;
									}
									break;

								case 'f':
									switch (source.charAt(next++))
									{
									case 'P' : processFeedAndPaperCutEscape(nnValue);        break;
									case 'T':
										processFontTypefaceSelectionEscape(nnValue); break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'r':
									switch (source.charAt(next++))
									{
									case 'F' : processFeedReverseEscape(nnValue);            break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'u':
									switch (source.charAt(next++))
									{
									case 'F' : processFeedUnitsEscape(nnValue);              break;
									case 'C' : processUnderlineEscape(nnValue);              break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 's' :
									switch (source.charAt(next++))
									{
									case 'C' : processShadingEscape(nnValue);                break;
									case 'P' : processFeedPaperCutAndStampEscape(nnValue);   break;
									default  : next = start + processUnknownEscape(start, validating); break;
									}
									break;

								case 'P':   processPaperCutEscape(nnValue);                  break;

								case 'E':
									// The data range is clipped to the end of the source: with
									// next = 10, nnValue = 5 and length = 12, it gets 10 to 12.
									processDeviceEscape(next, ((next + nnValue) > length) ?
											length : next + nnValue);
									// next moves by the full nnValue even when the range was
									// clipped, so it can go past length and end the loop.
									next += nnValue;
									break;
									
								case 'B':
									processPrintBitmapEscape(nnValue);
									break;
									
								// An unknown suffix letter after a number is passed to the
								// unknown-escape handler from start.
								default: next = start + processUnknownEscape(start, validating); break;
								}
							}
							else
							{
								next = start + processUnknownEscape(start, validating);
							}
							break;
						}
						break;

					default:
						// ESC not followed by '|' goes straight to the device-specific handler,
						// starting from the ESC.
						next = start + processUnknownEscape(start, validating);
						break;
					}
					break;

					/*
					* Printable Text
					* We process each subsequent alphanumeric
					* character until we reach a delimiter (CR ,LF, ESC) or the end of the line.
					*/
				default:
					// A control character other than CR, LF or ESC is handled one at a time; any
					// other character begins a run of printable text.
					if (Character.isISOControl(source.charAt(start))) {
						processISOControl(start);
						next = start + 1;
					} else {
						next = start;
						while (next < length) {
							char c = source.charAt(next);
							// Text stops at any ISO control, so the outer loop gives CR, LF, ESC
							// and other controls their own handling.
							if ((c == CR) || (c == LF) || (c == ESC) || Character.isISOControl(c)) break;
							next++;
						}
						processPrintableText(start, next);
					}
					break;
				}
			} catch (PrintDataParseException e){
				// Only a failure at a token that did not begin with ESC is dumped; failures in
				// escape sequences are expected and recovered quietly.
				if (source.charAt(start) != ESC) 
					dump("PrintDataParseException when source.charAt(start) != ESC", e,
							source, start, next, length);
				// Recovery restarts from start, so a bad token is either taken up by the device
				// handler or passed to processISOControl one character at a time.
				next = start + processUnknownEscape(start, validating);
			} catch (StringIndexOutOfBoundsException e) {
				if (source.charAt(start) != ESC)
					dump("StringIndexOutOfBoundsException when source.charAt(start) != ESC", e,
						source, start, next, length);
				next = start + processUnknownEscape(start, validating);
			} catch (JposException e) {
				throw e;
			} catch (Exception e) {
				dump("Unexpected Exception", e, source, start, next, length);
				// Any other runtime error stops the whole parse and is reported as JPOS_E_FAILURE
				// with the original as cause.
				throw new JposException(JposConst.JPOS_E_FAILURE, "JPOS_E_FAILURE: PrintDataParser: Unexpected Exception", e);
			}
		}

		try {
			// The epilogue runs after completion.
			processParseComplete();
			processParseEpilogue();
		}catch(PrintDataParseException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"JPOS_E_FAILURE (post-parsing): " + e.getMessage(), e);
		}catch(JposException e) {
			throw e;
		}catch(Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					new String(e.getMessage()), e);
		}
	}
	
	private void dump(String msg, Exception e, String source, int start, int next, int length) {
		StringBuffer buffer = new StringBuffer();
		System.err.println("PrintDataParser: debug dump: " + msg);
		e.printStackTrace();
		
		System.err.println("\nsource length == " + source.length());
		System.err.println("start/next/end  == " + start + "/" + next + "/" + length);
		System.err.println("\nsource:");
		for (int i = 0; i < source.length(); i++) {
			if ((i % 10) == 0) System.err.print("\n  ");
			else System.err.print('\t');
			int j;
			buffer.setLength(0);
			buffer.append("'" +source.charAt(i) + "'");
			buffer.append("(\\u");
			j = source.charAt(i) & 0xffff;
			buffer.append(j < 0x0010 ? "000" :
				j < 0x0100 ? "00" :
					j < 0x1000 ? "0" :
						"");
			buffer.append(Integer.toHexString(j));
			buffer.append(")");
			System.err.print(buffer.toString());
		}
		System.err.println("\n");
	}
	
	/**
	 * Returns the number of characters to skip from start; a failure with validation off makes it
	 * 1, so at least one character always gets consumed.
	 */
	private int processUnknownEscape(int start, boolean validating) throws JposException 
	{
		int curpos = 0;
		try {
			curpos = processDeviceEscape(start);
		} catch (PrintDataParseException err) {
			// The validating parameter is used here, not the field.
			if (validating) throw new JposException(JposConst.JPOS_E_FAILURE, 
					"Illegal device-specific escape sequence");
			processISOControl(start);
			// The device handler declined, so only the ESC itself is consumed and everything after
			// it is parsed again as normal input.
			curpos = 1;
		}
		
		return curpos;
	}

	/***** AUXILIARY PARSE METHODS *****/

	/*==================================*
	 *      Special Cases               *
	 *==================================*/

	/**
	 * Auxiliary parse method for forced newline sequences. (Carriage return,
	 * linefeed, and carriage return/linefeed.)
	 */
	protected abstract void processNewline();

	/**
	 * Auxiliary parse method for printable text sequences.
	 *
	 * @param start the starting index of the printable string
	 * @param end   the next index after the last printable character in
	 *                the string
	 */
	protected abstract void processPrintableText(int start, int end);

	/**
	 * auxiliary parse method for control sequences
	 *
	 * @param start the index of the control sequence in the source stream
	 */
	protected abstract void processISOControl(int start);

	/**
	 * Auxiliary parse method for other (possibly) device specific
	 * escape sequences. Implementations of this method should only
	 * handle vendor-specific escape sequences, otherwise throw
	 * a <CODE>PrintDataParseException</CODE>.
	 *
	 * @param next the index in the source of the ESC character.
	 * @return the number of characters, starting from the ESC character, to
	 *         move next.
	 */
	protected abstract int processDeviceEscape(int next) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for other (possibly) device specific
	 * escape sequences. Implementations of this method should only
	 * handle vendor-specific escape sequences, otherwise throw
	 * a <CODE>PrintDataParseException</CODE>.
	 *
	 * @param start    the index in the source of the first data character
	 * @param ending   the index in the source after the last data character
	 */
	protected abstract void processDeviceEscape(int start, int ending) throws PrintDataParseException, JposException;

	/*==================================*
	 *         POS Devices              * 
	 *==================================*/

	/**
	 * Auxiliary parse method for processing paper cut escape
	 * sequences.
	 */
	protected abstract void processPaperCutEscape(int amountN) throws PrintDataParseException, JposException;

	/*==================================*
	 *             Printers             *
	 *==================================*/

	/**
	 * Auxiliary parse method for processing feed and paper cut
	 * escape sequences.
	 */
	protected abstract void processFeedAndPaperCutEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing feed, paper cut, and stamp
	 * escape sequences.
	 */
	protected abstract void processFeedPaperCutAndStampEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing documentation stamp
	 * escape sequences.
	 */
	protected abstract void processFireStampEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing print bitmap
	 * escape sequences.
	 */
	protected abstract void processPrintBitmapEscape(int printitmapNum) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing top logo escape
	 * sequences.
	 */
	protected abstract String includeTopLogoAt(int start);

	/**
	 * Auxiliary parse method for processing bottom logo escape
	 * sequences.
	 */
	protected abstract String includeBottomLogoAt(int start);

	/**
	 * Auxiliary parse method for processing feed line escape
	 * sequences.
	 */
	protected abstract void processFeedLinesEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing feed units escape
	 * sequences.
	 */
	protected abstract void processFeedUnitsEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing reverse feed  escape
	 * sequences.
	 */
	protected abstract void processFeedReverseEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing font selection escape
	 * sequences.
	 */
	protected abstract void processFontTypefaceSelectionEscape(int fontNumber) throws PrintDataParseException, JposException;


	/**
	 * Auxiliary parse method for processing bold attribute escape
	 * sequences.
	 */
	protected abstract void processBoldEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing underline attribute escape
	 * sequences.
	 */
	protected abstract void processUnderlineEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing underline escape sequences
	 * with a numeric argument.
	 */
	protected abstract void processUnderlineEscape(int amountN) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing italic attribute escape
	 * sequences.
	 */
	protected abstract void processItalicEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing alternate color attribute
	 * escape sequences.
	 */
	protected abstract void processAlternateColorEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing reverse video attribute
	 * escape sequences.
	 */
	protected abstract void processReverseVideoEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing shading attribute
	 * escape sequences.
	 */
	protected abstract void processShadingEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing shading by percentage
	 * attribute escape sequences.
	 */
	protected abstract void processShadingEscape(int intensity) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing single wide single high
	 * character escape sequences.
	 */
	protected abstract void processSingleWideSingleHighEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing double wide character escape
	 * sequences.
	 */
	protected abstract void processDoubleWideEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing double high escape
	 * sequences.
	 */
	protected abstract void processDoubleHighEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing double wide and high
	 * escape sequences.
	 */
	protected abstract void processDoubleWideDoubleHighEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing horizontal character
	 * scaling escape sequences.
	 */
	protected abstract void processScaleHorizontallyEscape(int multiplier) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing vertical character
	 * scaling escape sequences.
	 */
	protected abstract void processScaleVerticallyEscape(int multiplier) throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing center justification
	 * escape sequences.
	 */
	protected abstract void processAlignCenterEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing right justification
	 * escape sequences.
	 */
	protected abstract void processAlignRightEscape() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for processing Normal
	 * escape sequences.
	 */
	protected abstract void processNormalEscape() throws PrintDataParseException, JposException;


	/*==================================*
	 *   Parse start and end            *
	 *==================================*/

	/**
	 * Auxiliary parse method called before any parsing begins.
	 */
	protected abstract void processParsePrologue() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method to be called when parsing completes.
	 */
	protected abstract void processParseComplete() throws PrintDataParseException, JposException;

	/**
	 * Auxiliary parse method for end-of-parse processing.
	 */
	protected abstract void processParseEpilogue() throws PrintDataParseException, JposException;

}
