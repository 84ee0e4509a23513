/*
 * Queue element holding text for one station; its base class assigns the output id and never marks
 * the lines reversed.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintImmediateData extends PrintQueueData
{
    private String data;

    public PrintImmediateData(int station, String data, boolean asyncMode)
    {
        super(station, asyncMode, false);
        this.data = data;
    }

    public String getData()
    {
        return data;
    }
}
