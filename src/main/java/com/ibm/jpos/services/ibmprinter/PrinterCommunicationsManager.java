/*
 * Routes print data to three PrintDataVector queues, one each for receipt, journal and slip. Each
 * queue has its own thread, and every thread hands its elements to the one shared PrinterOutput.
 * The constructor builds all three queues but starts a queue's thread only when the service state
 * reports that station present. On an absent station, added data just stays queued until
 * clearOutput runs. Callers pick a queue by station constant. addData splits a combined station
 * value across two queues, and clearOutput empties every queue before closing any open transaction
 * or sideways mode.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;
import com.ibm.poss.Printer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * This class manages the print output to the printer.
 * It uses three distributors (PrintDataVector), one each for
 * the Journal, Receipt, and Slip, which buffer the individual
 * print elements.  Each distributor includes a separate thread
 * which takes the print elements from its queue and passes them
 * to the printer output.
 */
public class PrinterCommunicationsManager implements PosDef, Printer, POSPrinterConst
{

    
    /**
     * Cast from the device service state, so the constructor throws ClassCastException when that
     * state is not a MicrPrinterState.
     */
    MicrPrinterState serviceState = null;
    DeviceServiceAbstraction serviceAbstraction = null;
    EventQueueManager serviceEventQueueManager = null;
            

    /** Receipt distributor, stores print elements in a Vector */
    PrintDataVector printerCRData; 

    /** Journal distributor */
    PrintDataVector printerSJData; 

    /** Slip distributor */
    PrintDataVector printerDIData; 

    private String className = "PrinterCommunicationsManager";

    /** Constructor. */
    public PrinterCommunicationsManager(DeviceServiceAbstraction serviceAbstraction, PrinterOutput outputter) throws JposException
    {

        final String methodName = "Constructor()";
        Tracer.trace(4, className, methodName, "Entry");

        this.serviceAbstraction = serviceAbstraction;
        this.serviceState = (MicrPrinterState)this.serviceAbstraction.getDeviceServiceState();

        // Each PrintDataVector constructor resets the static cleared output id, which all queues
        // share, to -1. Building this manager therefore forgets any id that an earlier queue had
        // cleared.
        printerCRData = new PrintDataVector(PTR_S_RECEIPT, this.serviceAbstraction, outputter);
        printerSJData = new PrintDataVector(PTR_S_JOURNAL, this.serviceAbstraction, outputter);
        printerDIData = new PrintDataVector(PTR_S_SLIP, this.serviceAbstraction, outputter);


        // only start up the printer moderators if they were advertised.
        // otherwise, don't bother.
        if (serviceState.getCapRecPresent()) printerCRData.start();
        if (serviceState.getCapJrnPresent()) printerSJData.start();
        if (serviceState.getCapSlpPresent()) printerDIData.start();

        Tracer.trace(4, className, methodName, "Exit");

    }

    /** Get printer vector */
    public PrintDataVector getPrinterVector(int station)
    {
        // Any station other than journal, receipt or slip, including a combined value, falls back
        // to the receipt queue and never to null.
        switch (station)
        {
            case PTR_S_JOURNAL:
                return printerSJData;
            case PTR_S_RECEIPT:
                return printerCRData;
            case PTR_S_SLIP:
                return printerDIData;
        }
        return printerCRData;
    }

    /** Clear all output and reset stations. */
    public void clearOutput()
    {

        Tracer.trace(4, className, "clearOutput()", "Entry");


        //  Removes all outputs in all three stations and reset
        //  transaction mode and rotate sideways mode
        printerCRData.removeAllElements();
        // Emptying a queue does not stop an element that its thread has already taken off the
        // queue; that element still prints.
        printerSJData.removeAllElements();
        printerDIData.removeAllElements();

        // Ending transaction mode after the queues were emptied appends a TransactionModeEndFlag
        // and wakes the thread so it resets its batch state. In async mode the thread may then
        // post an OutputCompleteEvent if lines of the cut-off batch had already printed.
        if (printerCRData.getTransactionMode()) printerCRData.setTransactionMode(false);
        if (printerDIData.getTransactionMode()) printerDIData.setTransactionMode(false);
        if (printerSJData.getTransactionMode()) printerSJData.setTransactionMode(false);
        // Ending sideways mode queues an end flag only when the queue is non-empty and transaction
        // mode is off. An end flag left queued by the transaction step just above can make this
        // add a sideways end flag too; otherwise only the mode flag changes.
        if (printerCRData.getRotateSidewaysMode()) printerCRData.setRotateSidewaysMode(false);
        if (printerDIData.getRotateSidewaysMode()) printerDIData.setRotateSidewaysMode(false);
        if (printerSJData.getRotateSidewaysMode()) printerSJData.setRotateSidewaysMode(false);

        Tracer.trace(4, className, "clearOutput()", "Exit");

    }

    /** Set transaction mode */
    public void setTransactionMode(int station, boolean inTransactionMode)
    {

        final String methodName = "setTransactionMode("+station+", "+inTransactionMode+")";
        Tracer.trace(4, className, methodName, "Entry");

        // Values other than the three single stations are ignored, so a combined station opens no
        // transaction on any queue.
        switch (station)
        {
            case PTR_S_JOURNAL:
                printerSJData.setTransactionMode(inTransactionMode);
                break;
            case PTR_S_RECEIPT:
                printerCRData.setTransactionMode(inTransactionMode);
                break;
            case PTR_S_SLIP:
                printerDIData.setTransactionMode(inTransactionMode);
                break;
        }

        Tracer.trace(4, className, "setTransactionMode()", "Exit");

    }

    /** Get transaction mode */
    public boolean getTransactionMode(int station)
    {
        switch (station)
        {
            case PTR_S_JOURNAL:
                return printerSJData.getTransactionMode();
            case PTR_S_RECEIPT:
                return printerCRData.getTransactionMode();
            case PTR_S_SLIP:
                return printerDIData.getTransactionMode();
        }
        // Unknown or combined station values report false.
        return false;
    }

    /** Set rotate sideways mode */
    public void setRotateSidewaysMode(int station, boolean inRotateSidewaysMode)
    {
        // Same routing as setTransactionMode: unknown or combined stations are ignored without
        // error.
        switch (station)
        {
            case PTR_S_JOURNAL:
                printerSJData.setRotateSidewaysMode(inRotateSidewaysMode);
                break;
            case PTR_S_RECEIPT:
                printerCRData.setRotateSidewaysMode(inRotateSidewaysMode);
                break;
            case PTR_S_SLIP:
                printerDIData.setRotateSidewaysMode(inRotateSidewaysMode);
                break;
        }
    }

    /** Get rotate sideways mode */
    public boolean getRotateSidewaysMode(int station)
    {
        switch (station)
        {
            case PTR_S_JOURNAL:
                return printerSJData.getRotateSidewaysMode();
            case PTR_S_RECEIPT:
                return printerCRData.getRotateSidewaysMode();
            case PTR_S_SLIP:
                return printerDIData.getRotateSidewaysMode();
        }
        return false;
    }

    /** Add data. */
    void addData(int station, PrintData data) throws JposException
    {
        Tracer.trace(4, className, "addData("+station+")", "Entry");

        // Routes by the explicit station argument, not data.station, and adds the caller's own
        // object. Other values are dropped silently. A JposException from add, such as the
        // sideways line limit on receipt or slip, propagates unchanged.
        switch (station)
        {
            case PTR_S_JOURNAL:
                printerSJData.add(data);
                break;
            case PTR_S_RECEIPT:
                printerCRData.add(data);
                break;
            case PTR_S_SLIP:
                printerDIData.add(data);
                break;
        }

        Tracer.trace(4, className, "addData()", "Exit");
    }

    /** Add data and station. */
    public void addData(PrintData data) throws JposException
    {

        final String methodName = "addData()";
        Tracer.trace(4, className, methodName, "Entry");

        // Builds a second element from data's fields but passes PTR_S_RECEIPT and true in two
        // positions instead of copied values. It goes to the second queue of a combined station,
        // so each queue holds its own object. Both elements keep data.outputID, and the copy is
        // built even for single stations.
        PrintData data2 = new PrintData(data.station, data.outputID,
            data.printAlignment, data.printAlignment2,
            data.printMode,      data.diWidth,  data.rotate,      data.crLineFeed,   data.diLineFeed, data.sjLineFeed,
            PTR_S_RECEIPT,   data.data1,    data.data2,   data.bitmap,  true, data.asyncMode, data.lineChars1, data.lineChars2,
            data.chaseWait);

        // A combined station is split: the first named station gets the original and the second
        // gets the copy. For example, PTR_S_JOURNAL_SLIP sends data to the journal queue and data2
        // to the slip queue. If the first add throws, the second queue receives nothing, and
        // unknown values are dropped.
        switch (data.station)
        {
            case PTR_S_JOURNAL:
                printerSJData.add(data);
                break;
            case PTR_S_RECEIPT:
                printerCRData.add(data);
                break;
            case PTR_S_JOURNAL_RECEIPT:
                printerSJData.add(data);
                printerCRData.add(data2);
                break;
            case PTR_S_SLIP:
                printerDIData.add(data);
                break;
            case PTR_S_JOURNAL_SLIP:
                printerSJData.add(data);
                printerDIData.add(data2);
                break;
            case PTR_S_RECEIPT_SLIP:
                printerCRData.add(data);
                printerDIData.add(data2);
                break;
        }
        Tracer.trace(4, className, methodName, "Exit");
    }

    /**
     * True only while the station's queue still holds elements. An element already removed and
     * being printed does not count, and unknown stations report false.
     */
    public boolean outputPending(int station)
    {

        switch (station)
        {
            case PTR_S_JOURNAL:
                if (!printerSJData.isEmpty()) return true;
                break;
            case PTR_S_RECEIPT:
                if (!printerCRData.isEmpty()) return true;
                break;
            case PTR_S_SLIP:
                if (!printerDIData.isEmpty()) return true;
                break;
        }

        return false;

    }

}
