package com.ibm.jpos.services.ibmprinter;

/**
 * directIO information associated with contacting the SS class.
 */
public class DirectIOFontInfo
{
	/**
	 * public int station
	 *
	 * printer station used to print with this font as specified in the
	 * DirectIO() command that was used to submit the font.
	 */
	public int station;
	
	
	/**
	 * public int fontNumber
	 *
	 * the number by which the jpos.POSPrinter class will reference
	 * this font.
	 */
	public int fontNumber;
	
	
	/**
	 * public String fileName
	 *
	 * the name of the font file.
	 */
	public String fileName;
	
	
	/**
	 * public DirectIOFontInfo() - the constructor method.
	 */
	 public DirectIOFontInfo(int station, int fontNumber, String fileName)
	 {
	 	this.station = station;
	 	this.fontNumber = fontNumber;
	 	// new String throws a NullPointerException when fileName is null, so a file name is
	 	// required.
	 	this.fileName = new String(fileName);
	 }
};
