package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * endRemoval, etc.
 *
 */

public class EndRemovalData extends PrintQueueData implements POSPrinterConst
{
	/**
	 * public EndRemovalData() - constructs a EndRemovalData
	 * object
	 */
	public EndRemovalData() throws JposException
	{
		// The first argument 4 matches the slip station value used throughout; the queue and flag
		// arguments are false.
		super(4, false, false); // call the super constructor
	}
	
	
};
