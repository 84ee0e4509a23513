package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * This interface provides the base behavior for elements
 * that get put on the print queue.  Every element from
 * in the print queue has an associated output id; some of
 * the elements have an associated list of print characters.
 * This interface also defines methods for maintaining 
 * information regarding whether the print request is 
 * asynchronous and whether the caller is waiting for printing
 * to be complete.  It also provides a method for storing
 * the object that's going to need to be thrown as a 
 * JposException.
 */
public interface PrintQueueElement
{
    /** Is async mode? */
    public boolean isAsyncMode();

    /** Get output id. */
    public int getOutputID();
    
    /** Get error level */
    public int getErrorLevel();
    
    /** Set error level */
    public void setErrorLevel(int errorLevel);
    
    /** Get jpos exception. */
    public JposException getJposException();
    
    /** Set jpos exception */
    public void setJposException(JposException jposException);
    
    /** Wait until done */
    public void waitUntilDone();
    
    /** Notify done processing */
    public void notifyDone();
}
