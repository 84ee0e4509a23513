package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * beginRemoval, etc.
 *
 */

public class BeginRemovalData extends PrintQueueData implements POSPrinterConst
{
	/**
	 * The timeout is kept as given and is not checked here, so zero and negative values reach
	 * whoever reads it.
	 */
	int timeout;
	
	
	/**
	 * public BeginRemovalData(int) - constructs a BeginRemovalData
	 * object for the specified timeout value.
	 */
	public BeginRemovalData(int timeout) throws JposException
	{
		// The first argument 4 is the same value that DocumentManager uses for the slip station.
		super(4, false, false); // call the super constructor
		this.timeout = timeout;
	}
	
	
	public int getTimeout()
	{
		return(timeout);
	}
	
	
};
