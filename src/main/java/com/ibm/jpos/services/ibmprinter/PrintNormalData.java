/*
 * Queue element holding text for one station; unlike the immediate variant, the caller decides
 * whether its lines are reversed.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintNormalData extends PrintQueueData
{
    private String data;

    public PrintNormalData(int station, String data, boolean asyncMode, boolean reverseLines)
    {
        super(station, asyncMode, reverseLines);
        this.data = data;
    }

    public String getData()
    {
        return data;
    }    
}
