package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ServiceInfo;

/**
 * Adds an on-line flag to the base ServiceInfo; the flag starts as false.
 */
public class POSSServiceInfo extends ServiceInfo
{
    //-------------------------------------------------------------------------
    // Class variables
    //-------------------------------------------------------------------------
    private boolean     onLine = false;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    /**
     * Constructor
     * @param i_serviceKey A ServiceKey object
     */
    public POSSServiceInfo(POSSServiceKey i_serviceKey)
    {
        super(i_serviceKey);
    }
    
    //-------------------------------------------------------------------------
    // Class methods
    //-------------------------------------------------------------------------
    /**
     * Returns on line flag
     * @return boolean Returns on line flag
     */
    public boolean isOnLine()
    {
        return onLine;
    }
    
    /**
     * Sets on line flag
     * @param i_onLine Boolean defining on line state
     */
    public void setOnLine(boolean i_onLine)
    {
        // No synchronization is used here, so readers on other threads get no visibility guarantee
        // for this flag.
        onLine = i_onLine;
    }

}
