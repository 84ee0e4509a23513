package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * endInsertions, etc.
 *
 */

public class EndInsertionData extends PrintQueueData implements POSPrinterConst
{
	/**
	 * public EndInsertionData() - constructs a EndInsertionData
	 * object
	 */
	public EndInsertionData() throws JposException
	{
		// The first argument 4 matches the slip station value used throughout; the queue and flag
		// arguments are false.
		super(4, false, false); // call the super constructor
	}
	
	
};
