/*
 * Queue element holding logo text and a location. It is always bound to the receipt station,
 * always synchronous, and never has reversed lines.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

public class SetLogoData extends PrintQueueData
{
    private int location;
    private String data;

    public SetLogoData(int location, String data) throws JposException
    {
        super(PTR_S_RECEIPT, false, false);        
        this.location = location;
        this.data = data;
    }

    public int getLocation()
    {
        return location;
    }
    
    public String getData()
    {
        return data;
    }
}
