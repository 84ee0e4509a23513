package com.ibm.jpos.services.ibmprinter;

/**
 * The object used with a directio read command
 *
 */

public class DirectIOPrinterRead {

	public String writeCommand;
	public byte[] buffer;
	public int length = 0;

	public DirectIOPrinterRead(String writeCommand, byte[] buffer)
	{
		this.writeCommand = writeCommand;
		// The buffer is stored by reference; length starts at 0 and counts nothing until someone
		// else sets it.
		this.buffer = buffer;
	}

}
