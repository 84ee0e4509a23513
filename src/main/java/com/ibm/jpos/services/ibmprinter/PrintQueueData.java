package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * This class provides the base behavior for elements
 * that get put on the print queue.  Every element from
 * in the print queue has an associated output id; some of
 * the elements have an associated list of print characters.
 * This class also maintains information regarding whether
 * the print request is asynchronous and whether the caller
 * is waiting for printing to be complete.
 */
public abstract class PrintQueueData implements PrintQueueElement, POSPrinterConst
{
    /**
     * A one-element array is used so the shared counter also serves as the lock.
     */
    private static final int[] nextOutputID = {1};
    private int station;
    private boolean asyncMode;
    private boolean reversedLines;
    private int errorLevel;
    private JposException jposException;
    private boolean[] doneMonitor;
    private int outputID;
    
    /** Constructor.  asyncMode, reversedLines */
    public PrintQueueData(int station, boolean asyncMode, boolean reversedLines)
    {
        this.station       = station;
        this.asyncMode     = asyncMode;
        this.reversedLines = reversedLines;
        errorLevel         = PTR_EL_NONE;
        jposException      = null;
        // An array, so the flag has its own monitor separate from this object.
        doneMonitor        = new boolean[]{false};

        synchronized (nextOutputID)
        {
            // Ids are unique across all instances and start at 1, incremented under the lock.
            outputID = nextOutputID[0]++;
        }
    }
    
    /** Get station number */
    public int getStation()
    {
        return station;
    }
   
    /** Has reversed lines? */
    public boolean hasReversedLines()
    {
        return reversedLines;
    }
    
    /** Is asynchronous? */
    public boolean isAsyncMode()
    {
        return asyncMode;
    }
    
    /** Get output id */
    public int getOutputID()
    {
        return outputID;
    }
    
    /** Get error level */
    public int getErrorLevel()
    {
        return errorLevel;
    }
    
    /** Set error level */
    public void setErrorLevel(int errorLevel)
    {
        this.errorLevel = errorLevel;
    }
    
    /** Get jpos exception */
    public JposException getJposException()
    {
        return jposException;
    }
    
    /** Set jpos exception */
    public void setJposException(JposException jposException)
    {
        this.jposException = jposException;
    }
    
    /** Wait until done */
    public void waitUntilDone()
    {
        synchronized (doneMonitor)
        {
            while (! doneMonitor[0])
            {
                try
                {
                    doneMonitor.wait();
                }

                catch (InterruptedException e)
                {
                    // ignore
                }
            }
        }
    }
    
    /** Notify done */
    public void notifyDone()
    {
        // Sets the flag before notifying, so a waiter that checks it later does not block.
        synchronized (doneMonitor)
        {
            doneMonitor[0] = true;
            doneMonitor.notifyAll();
        }
    }
}
