package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * beginInsertions, etc.
 *
 */

public class BeginInsertionData extends PrintQueueData implements POSPrinterConst
{
	/**
	 * The timeout is kept as given and is not checked here, so zero and negative values reach
	 * whoever reads it.
	 */
	int timeout;
	
	
	/**
	 * public BeginInsertionData(int) - constructs a BeginInsertionData
	 * object for the specified timeout value.
	 */
	public BeginInsertionData(int timeout) throws JposException
	{
		// The first argument 4 is the same value that DocumentManager passes to setStation and
		// outputPending for the slip station.
		super(4, false, false); // call the super constructor
		this.timeout = timeout;
	}
	
	
	public int getTimeout()
	{
		return(timeout);
	}
	
	
};
