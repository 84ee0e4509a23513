/*
 * Queue element holding two strings for one station value, which may name two stations. Both
 * strings share the single output id and async flag that the base class assigns.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintTwoNormalData extends PrintQueueData
{
    private String data1;
    private String data2;

    public PrintTwoNormalData(int station, String data1, String data2, boolean asyncMode)
    {
        super(station, asyncMode, false);

        this.data1 = data1;
        this.data2 = data2;
    }

    public int getStations()
    {
        return super.getStation();
    }

    public String getData1()
    {
        return data1;
    }

    public String getData2()
    {
        return data2;
    }

}
