package com.ibm.jpos.services.ibmprinter;

import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * cutPaper, etc.
 *
 */

public class CutPaperData extends PrintQueueData implements POSPrinterConst
{
	/**
	 * The percentage is stored without a range check, so out-of-range values are passed on to
	 * whoever reads it.
	 */
	int percentage;
	
	
	/**
	 * public CutPaperData(int, boolean) - constructs a CutPaperData
	 * object for the specified percentage and queue-or-not values.
	 */
	public CutPaperData(int percentage, boolean queueOrNot)
	{
		// The caller's queueOrNot flag is passed through to the superclass, unlike the other queue
		// data classes, which always pass false.
		super(2, queueOrNot, false); // call the super constructor
		this.percentage = percentage;
	}
	
	
	public int getPercentage()
	{
		return(percentage);
	}
	
	
};
