package com.ibm.jpos.services.poss;

/**
 * One token read by POSSMSRDataParser: a single byte of track data, or the end of the track.
 */
public class Token
{
	/**
	 * Kind of the token, one of the POSSMSRDataParserConstants numbers.
	 */
	public int kind;

	/**
	 * Position of the byte in the track; a track is one line, so beginLine is always 1.
	 */
	public int beginLine, beginColumn;

	/**
	 * The byte as a one-character string, empty at the end of the track.
	 */
	public String image;

	/**
	 * The token read after this one, or null if it has not been read yet.
	 */
	public Token next;
}
