package com.ibm.jpos.services.ibmprinter;

/**
 * directIO information associated with turning on raw mode and
 * printing a raw string.
 */
public class DirectIOPrintRawModeInfo
{
	/**
	 * public int station
	 *
	 * printer station used to print raw mode as specified in the
	 * DirectIO() command.
	 */
	public int station;
	
	
	/**
	 * public String command
	 *
	 * the raw command string to print.
	 */
	public String command;
	
	/**
	 * public boolean keepRawMode
	 *
	 * keeps raw mode on or not
	**/

	 public boolean keepRawMode = false;

	/**
	 * public DirectIOPrintRawModeInfo() - the constructor method.
	 */
	 public DirectIOPrintRawModeInfo(int station, String command)
	 {
	 	this.station = station;
	 	// This constructor leaves keepRawMode at its default of false.
	 	this.command = command;
	 }

	 /**
	  * public DirectIOPrintRawModeInfo(int, String, boolean) the constructor
	 **/
	 public DirectIOPrintRawModeInfo(int station, String command, boolean keepRawMode)
	 {
	 	// The three-argument constructor is the only way to set keepRawMode to true when the
	 	// object is built.
	 	this.station = station;
	 	this.command = command;
		this.keepRawMode = keepRawMode;
	 }


};
