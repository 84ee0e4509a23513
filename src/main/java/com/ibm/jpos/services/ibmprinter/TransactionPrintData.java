/*
 * Print-queue entry holding an operation code and an int control value, with the third superclass
 * argument fixed to false.
 */
package com.ibm.jpos.services.ibmprinter;

public class TransactionPrintData extends PrintQueueData
{
    private int control;

    public TransactionPrintData(int operation, int control, boolean asynchronous)
    {
        super(operation, asynchronous, false);
        this.control = control;
    }
    
    public int getControl()
    {
        return this.control;
    }

}
