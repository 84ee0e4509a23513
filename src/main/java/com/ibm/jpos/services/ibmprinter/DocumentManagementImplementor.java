package com.ibm.jpos.services.ibmprinter;

import com.ibm.poss.PosException;

import jpos.JposException;

/**
 * interface DocumentManagementImplementor - 
 * 
 *    An Implementor supporting this interface must fully support issuing
 * of document management commands used by the DeviceService.  The
 * methods issued by the DocumentManager will call the below interfaces
 * to implement the corresponding functionality.  This is critical in
 * so that clients and inspect the Capabilities, and the below interfaces
 * are guaranteed to support the functionality.
 * 
 *
 */

public interface DocumentManagementImplementor
{
	/**
	 * The int returned by doRegisterDocument and doEjectDocument is ignored by DocumentManager,
	 * which only reacts to a thrown JposException.
	 */
	public int doRegisterDocument() throws JposException;
	public int doEjectDocument() throws JposException;
	
	/**
	 * DocumentManager passes 4 for the slip station and 1 when it switches back away from the
	 * slip.
	 */
	public void setStation(int whichStation, boolean assertPaper) throws JposException;
	
	public int getErrorNo() throws JposException;
	
	public boolean isSlipInserted() throws JposException;
	/**
	 * DocumentManager expects the wait methods to throw JposException when the wait runs out; it
	 * does not read any return value.
	 */
	public void waitForSlipInserted(int milliSeconds) throws JposException;
	
	public boolean isSlipReady() throws JposException;
	public void waitForSlipReady(int milliSeconds) throws JposException;
	
	public boolean isSlipRemoved() throws JposException;
	public void waitForSlipRemoved(int milliSeconds) throws JposException;
	public void setSlipRemoved(boolean value) throws JposException;
	
	public PrinterCommunicationsManager getPrinterManager() throws JposException;
	public int getCurrentStation() throws PosException;
	
	/**
	 * This is the only query that does not throw, so it is checked first in each document step.
	 */
	public boolean isOnline();
};
