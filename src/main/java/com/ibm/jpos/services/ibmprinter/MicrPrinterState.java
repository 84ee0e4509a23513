package com.ibm.jpos.services.ibmprinter;

/**
 * interface MicrPrinterState - should be used by packages involved
 * in communication with the MICR printer.
 * 
 * This interface represents the minimum set of state queries that must 
 * be implemented on any object describing the printer service state.
 *
 */
public interface MicrPrinterState
{
	/**
	 * public boolean getAsyncMode() - returns whether output is
	 * presented asynchronously or synchronously.
	 */
	public boolean getAsyncMode();
	
	
	/**
	 * public boolean getCapRecPresent() - returns a true/false flag that
	 * indicates whether the receipt station is present.
	 */
	public boolean getCapRecPresent();
	
	
	/**
	 * public boolean getCapJrnPresent() - returns a true/false flag that
	 * indicates whether the journal station is present.
	 */
	public boolean getCapJrnPresent();
	
	
	/**
	 * public boolean getCapSlpPresent() - returns a true/false flag that
	 * indicates whether the slip station is present.
	 */
	public boolean getCapSlpPresent();
	
	
	/**
	 * public int getState() - returns the current state of the
	 * printer (JavaPOS state value).
	 */
	public int getState();
	
	
	/**
	 * public boolean getCoverOpen() - returns whether the printer
	 * cover is open.
	 */
	public boolean getCoverOpen();
};
