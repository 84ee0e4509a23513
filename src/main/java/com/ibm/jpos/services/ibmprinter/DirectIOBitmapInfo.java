package com.ibm.jpos.services.ibmprinter;

/**
 * directIO information associated with the SS class.
 */
public class DirectIOBitmapInfo
{
	/**
	 * public int station
	 *
	 * printer station used to print the bitmap as specified in the
	 * DirectIO() command.
	 */
	public int station;
	
	
	/**
	 * public String fileName
	 *
	 * the name of the bitmap file.
	 */
	public String fileName;
	
	
	/**
	 * public int width
	 *
	 * width to print the bitmap.
	 */
	public int width;
	
	
	/**
	 * public int alignment
	 *
	 * alignment to print the bitmap.
	 */
	public int alignment;
	
	
	/**
	 * public DirectIOBitmapInfo() - the constructor method.
	 */
	 public DirectIOBitmapInfo(int station, String fileName, int width, int alignment)
	 {
	 	this.station = station;
	 	// new String throws a NullPointerException when fileName is null, so a file name is
	 	// required.
	 	this.fileName = new String(fileName);
	 	this.width = width;
	 	this.alignment = alignment;
	 }
};
