package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * This interface declares methods to be implemented by
 * classes supporting various services that need to be 
 * provided within the PrintQueueManager
 */
public interface PrintQueueManagerServiceState
{
    // Return the print queue state.
    public int getState();
    // Set the state.
    public void setState(int state) throws JposException;
    
    // Set error level.
    public void setErrorLevel(int errorLevel) throws JposException;
    // Set error station.
    public void setErrorStation(int station) throws JposException;
    // Set error output id.
    public void setOutputID(int outputID) throws JposException;
    
    // Set error string.
    public void setErrorString(String errorString);
    
    // Return set flag when idle
    public boolean getFlagWhenIdle();
    // Set status flag
    public void setFlagWhenIdle(boolean statusFlag);
}
