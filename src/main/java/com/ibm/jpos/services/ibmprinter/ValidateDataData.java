/*
 * Print-queue entry pairing an operation code with a data string, passing false for both
 * superclass flags.
 */
package com.ibm.jpos.services.ibmprinter;

public class ValidateDataData extends PrintQueueData
{
    private String data;

    public ValidateDataData(int operation, String data)
    {
        super(operation, false, false);
        this.data = data;
    }

    public String getData()
    {
        return this.data;
    }
}
