package com.ibm.jpos.services.ibmprinter;

import jpos.POSPrinterConst;

/**
 * encapsulates information that must be "queued" in order for 
 * directIO, etc.
 *
 */

public class DirectIOData extends PrintQueueData implements POSPrinterConst
{
	private int command;
	private int [] data;
	private Object object;
	
	
	/**
	 * public DirectIOData(int, int[], Object) - constructs a DirectIOData
	 * object for the specified command, data, and object values.
	 */
	public DirectIOData(int command, int [] data, Object object)
	{
		// The first argument is 2, the same value CutPaperData passes; the queue and flag
		// arguments are always false.
		super(2, false, false); // call the super constructor
		this.command = command;
		// The array is stored by reference, so later changes by the caller are seen by whoever
		// reads getData.
		this.data = data;
		this.object = object;
	}
	
	
	public int getCommand()
	{
		return(command);
	}
	
	
	public int [] getData()
	{
		return(data);
	}
	
	
	public Object getObject()
	{
		return(object);
	}

	
};
