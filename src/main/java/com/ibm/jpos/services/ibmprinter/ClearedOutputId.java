package com.ibm.jpos.services.ibmprinter;

/**
 * class ClearedOutputId - encapsulates information about clearOutput related
 * requests that have been placed on the print queue.
 */
class ClearedOutputId
{
	/**
	 * The field is public and mutable, so any holder of the object can change the id after it is
	 * built.
	 */
	public int id;
	
	public ClearedOutputId(int i)
	{
		id = i;
	}
};
