package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.MSRParsedData;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parser for decoded MSR track data, sentinels removed.<br>
 * <br>
 * Track 1: format code "A" or "B", account number digits, "^", name, "^",
 *          expiration date (4 digits, YYMM), service code (3 digits),
 *          discretionary data up to the end.<br>
 * Name:    surname [ "/" first name [ " " middle initial ] [ "." title ] [ "," suffix ] ],
 *          each part trimmed of padding blanks.<br>
 * Track 2: account number digits, "=", expiration date, service code,
 *          discretionary data up to the end.<br>
 * <br>
 * Every byte is one token. The fields are passed to the MSRParsedData setters;
 * a track that does not fit throws ParseException.
 */
public class POSSMSRDataParser implements POSSMSRDataParserConstants
{
	/** Token kind of each byte value, built from tokenImage */
	private static final int[] byteKind = new int[256];

	/**
	 * Bytes not named by an explicit kind keep the catch-all kind. Each explicit kind claims the
	 * byte at index 1 of its tokenImage entry.
	 */
	static
	{
		for (int c = 0; c < 256; c++)
			byteKind[c] = ANY_BYTE_NOT_EXPLICITLY_DEFINED_AS_A_TOKEN;
		for (int k = 1; k < ANY_BYTE_NOT_EXPLICITLY_DEFINED_AS_A_TOKEN; k++)
			byteKind[tokenImage[k].charAt(1)] = k;
	}

	/** Kinds of the format codes "A", "B" and of the digits "0" to "9" */
	private static final int[] FORMAT_CODES = { 1, 2 };
	/**
	 * These numbers must match the kind numbering in POSSMSRDataParserConstants.
	 */
	private static final int[] DIGITS = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	private InputStream inputStream;
	/** Last token consumed; token.next is the one looked at */
	private Token token;
	private int column;

	public POSSMSRDataParser(InputStream stream)
	{
		ReInit(stream);
	}

	public void ReInit(InputStream stream)
	{
		inputStream = stream;
		// A fresh head token with no next, so the first getToken reads a byte.
		token = new Token();
		// Column restarts at 0, so the first byte of each track gets beginColumn 1.
		column = 0;
	}

	/**
	 * Parses one track.
	 * @param track 1 or 2
	 * @param parsedData receives the fields found
	 * @exception ParseException the track does not fit its format
	 */
	public void start(int track, MSRParsedData parsedData) throws ParseException
	{
		// Any track value other than 1 is parsed as track 2.
		if (track == 1) {
			consume(FORMAT_CODES);
			parsedData.setAccountNumber(number());
			consume(T1_FIELD_SEPARATOR);
			name(parsedData);
			consume(T1_FIELD_SEPARATOR);
			parsedData.setExpirationDate(digits(4));
			parsedData.setServiceCode(digits(3));
			parsedData.setTrack1DiscretionaryData(rest());
		} else {
			parsedData.setAccountNumber(number());
			consume(T2_FIELD_SEPARATOR);
			parsedData.setExpirationDate(digits(4));
			parsedData.setServiceCode(digits(3));
			parsedData.setTrack2DiscretionaryData(rest());
		}
	}

	/**
	 * Name field of track 1, up to the second field separator.
	 */
	private void name(MSRParsedData parsedData) throws ParseException
	{
		String firstName = "", middleInitial = "", title = "", suffix = "";
		// Without a slash the whole name goes to the surname, and the other parts stay empty.
		String surname = text(new int[] { SLASH });
		if (getToken().kind == SLASH) {
			consume(SLASH);
			// The parts are optional, but only in this order: space, dot, comma.
			firstName = text(new int[] { SPACE, DOT, COMMA });
			if (getToken().kind == SPACE) {
				consume(SPACE);
				middleInitial = text(new int[] { DOT, COMMA });
			}
			if (getToken().kind == DOT) {
				consume(DOT);
				title = text(new int[] { COMMA });
			}
			if (getToken().kind == COMMA) {
				consume(COMMA);
				// No stop kinds: the suffix runs to the field separator or the end.
				suffix = text(new int[0]);
			}
		}
		parsedData.setSurname(surname);
		parsedData.setFirstName(firstName);
		parsedData.setMiddleInitial(middleInitial);
		parsedData.setTitle(title);
		parsedData.setSuffix(suffix);
	}

	/**
	 * Bytes up to one of the stop kinds, a field separator or the end, trimmed.
	 */
	private String text(int[] stops) throws ParseException
	{
		StringBuffer text = new StringBuffer();
		int kind;
		// The track 1 field separator and the end always stop, so a name never runs into the next
		// field.
		while (!isKind(kind = getToken().kind, stops) && (kind != T1_FIELD_SEPARATOR) && (kind != EOF))
			text.append(getNextToken().image);
		// Padding blanks are dropped; a field with no bytes gives "".
		return text.toString().trim();
	}

	/**
	 * One or more digits.
	 */
	private String number() throws ParseException
	{
		// digits(1) makes at least one digit required; an empty account number throws
		// ParseException.
		StringBuffer number = new StringBuffer(digits(1));
		while (isKind(getToken().kind, DIGITS))
			number.append(getNextToken().image);
		return number.toString();
	}

	private String digits(int count) throws ParseException
	{
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < count; i++)
			digits.append(consume(DIGITS).image);
		return digits.toString();
	}

	/**
	 * All bytes up to the end of the track.
	 */
	private byte[] rest() throws ParseException
	{
		StringBuffer rest = new StringBuffer();
		while (getToken().kind != EOF)
			rest.append(getNextToken().image);
		// Each image char came from a read() value of 0 to 255, so the narrowing cast gives back
		// the original byte.
		byte[] bytes = new byte[rest.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)rest.charAt(i);
		return bytes;
	}

	private static boolean isKind(int kind, int[] kinds)
	{
		for (int i = 0; i < kinds.length; i++)
			if (kinds[i] == kind)
				return true;
		return false;
	}

	private Token consume(int kind) throws ParseException
	{
		return consume(new int[] { kind });
	}

	/**
	 * Consumes the token looked at if it is one of the kinds, else throws.
	 */
	private Token consume(int[] kinds) throws ParseException
	{
		if (!isKind(getToken().kind, kinds))
			throw generateParseException(kinds);
		return getNextToken();
	}

	/**
	 * Consumes the token looked at.
	 */
	private Token getNextToken() throws ParseException
	{
		getToken();
		token = token.next;
		return token;
	}

	/**
	 * The token looked at, read on first use.
	 */
	private Token getToken() throws ParseException
	{
		// One byte of lookahead, read only when first needed; looking again never reads again.
		if (token.next == null) {
			Token next = new Token();
			int c;
			try {
				c = inputStream.read();
			} catch (IOException e) {
				throw new ParseException(e.toString());
			}
			next.beginLine = 1;
			// 1-based position of the byte within the track.
			next.beginColumn = ++column;
			if (c < 0) {
				next.kind = EOF;
				next.image = "";
			} else {
				next.kind = byteKind[c];
				next.image = String.valueOf((char)c);
			}
			token.next = next;
		}
		return token.next;
	}

	private ParseException generateParseException(int[] expected)
	{
		int[][] expectedTokenSequences = new int[expected.length][];
		for (int i = 0; i < expected.length; i++)
			expectedTokenSequences[i] = new int[] { expected[i] };
		// token is the last consumed; the byte that failed is token.next.
		return new ParseException(token, expectedTokenSequences, tokenImage);
	}
}
