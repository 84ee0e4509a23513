package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * This interface declares the external method
 * invocations for sending things to a printer.
 */
public interface PrinterOutput
{
    /** Prints one queued element on the given station */
    int printLine(int station, PrintData data) throws JposException;
	/** Checks the async mode error state of the given station */
	int asyncModeErrorCheck(int station);
    /** Resets the printer back to idle */
    void	setIdle() throws JposException;
}
