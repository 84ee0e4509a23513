package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;
import com.ibm.poss.Printer;

import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.OutputCompleteEvent;

/**
 * This class implements a queue of print elements which collectively
 * serve as a buffer between the JavaPOS print services and the
 * printer output.<P>  A transaction mode job or a rotate sideways job is
 * held until the mode is ended.  Actual printing is done by a separate
 * thread which hands each queued element to the printer output.<P>
 * If asynchronous mode is specified then an OutputCompleteEvent will be queued to the
 * Event Queue Manager which will cause the OutputCompleteEvent to be forwarded
 * to the appropriate subscriber.
 */
public class PrintDataVector extends Vector implements Runnable,
    PosDef, Printer, POSPrinterConst, JposConst {


    /** Output id of the async output that is being cleared. */
    static ClearedOutputId clearedOutputId = new ClearedOutputId(-1);

    /**
     * Supplies the device service state, the event source and the event queue manager for
     * completion events.
     */
    DeviceServiceAbstraction serviceAbstraction = null;
    EventQueueManager serviceEventQueueManager = null;

    MicrPrinterState serviceState = null;

    /** Queue scanner thread */
    Thread vectorWatcher = null;

    /** Station associated with this queue */
    int vectorStation = -1;

    /** Whether transaction mode is active. */
    boolean inTransactionMode = false;

    boolean inRotateSidewaysMode = false;
    PrinterOutput outputter = null;

    /**
     * Counts sideways lines added since the sideways start flag, checked against the station's
     * sideways line limit in add().
     */
    int sidewaysLineCount = 0;

    private String className = "PrintDataVector";


    // **************************************************************************
    /** Constructor. */
    public PrintDataVector(int vectorStation, DeviceServiceAbstraction serviceAbstraction,
        PrinterOutput outputter) throws JposException {

        super();

        final String methodName = "Constructor("+vectorStation+")";
        Tracer.trace(4, className, methodName, "Entry");

        this.vectorStation = vectorStation;
        this.serviceAbstraction = serviceAbstraction;
        this.serviceState = (MicrPrinterState)serviceAbstraction.getDeviceServiceState();
        this.serviceEventQueueManager = serviceAbstraction.getEventQueueManager();

        // The cleared id is static, so building any station's queue resets it for every station.
        this.clearedOutputId.id = -1;
        this.outputter = outputter;

        Tracer.trace(4, className, "Constructor()", "Exit");

    }

    /**
     * Queues a start or end marker instead of acting at once, so the printing thread sees the mode
     * change in order with the data. Only ending the mode wakes the thread.
     */
    public synchronized void setTransactionMode(boolean inTransactionMode) {

        String methodName = "setTransactionMode("+inTransactionMode+")";
        Tracer.trace(4, className, methodName, "Entry");

        this.inTransactionMode = inTransactionMode;
        if (this.inTransactionMode) {
            super.addElement(new TransactionModeStartFlag());
        } else {
            //  Only if transaction mode is ended, then notify sleeping process
            super.addElement(new TransactionModeEndFlag());
            notify();
        }

        Tracer.trace(4, className, "setTransactionMode()", "Exit");

    }

    public boolean getTransactionMode() {
        return inTransactionMode;
    }


    /**
     * Starting the mode queues a start marker and resets the line count. Ending it queues an end
     * marker and wakes the thread only when something is queued and transaction mode is off,
     * because inside a transaction the transaction end wakes the thread instead.
     */
    public synchronized void setRotateSidewaysMode(boolean inRotateSidewaysMode) {

        String methodName = "setRotateSidewaysMode("+inRotateSidewaysMode+")";
        Tracer.trace(4, className, methodName, "Entry");

        this.inRotateSidewaysMode = inRotateSidewaysMode;
        if (this.inRotateSidewaysMode) {

            super.addElement(new RotateSidewaysModeStartFlag());

            sidewaysLineCount = 0;
        } else {
            /*  Only if mode is turned off, then notify sleeping process.
             *  Instead of doing so with every line
             */
            //  check if rotate sideways mode had anything to print
            if ((elementCount > 0) && (!getTransactionMode())){

                super.addElement(new RotateSidewaysModeEndFlag());
                
                
                notify();
            }

        }

        Tracer.trace(4, className, "setRotateSidewaysMode()", "Exit");

    }

    public boolean getRotateSidewaysMode() {
        return inRotateSidewaysMode;
    }

    /**
     * Returns the location of RotateSidewaysMode Start Flag
     * @return index of the start flag, or -1 if none is queued
     */
    private int sidewaysModeLocation(){
        // Scans from the back, so when several start flags are queued the current job's is found.
        for (int i = elementCount - 1; i >= 0; i--)
        {
            if (elementAt(i) instanceof RotateSidewaysModeStartFlag)
            {
                return i;
            }
        }
        // fail safe..should never return -1
        return -1;
    }

    /**
     * Queues one print element. In sideways mode, a line past the station's sideways limit raises
     * JPOS_E_FAILURE before anything is queued. The printing thread is woken only outside both
     * modes, so a batch is held until its mode ends.
     */
    synchronized void add(PrintData data) throws JposException {

        final String methodName = "add()";
        Tracer.trace(4, className, methodName, "Entry");

        if (inRotateSidewaysMode) {

            // limit the number of sideways lines per station
            POSPrinterServiceState state = (POSPrinterServiceState)serviceAbstraction.getDeviceServiceState();

            switch (vectorStation) {
            case PTR_S_RECEIPT:
                if (sidewaysLineCount >= state.getRecSidewaysMaxLines()) {
                    throw new JposException(JPOS_E_FAILURE);
                }
                break;
            case PTR_S_SLIP:
                if (sidewaysLineCount >= state.getSlpSidewaysMaxLines()) {
                    throw new JposException(JPOS_E_FAILURE);
                }
                break;
            default:
                break;
            }
            sidewaysLineCount++;

        }

        // handle sideways on slip explicitly here, rather
        // than in the print data vector reading...
        if (vectorStation == PTR_S_SLIP && inRotateSidewaysMode) {

             // Delimiters are returned as tokens, so each text piece keeps its trailing newline.
             // For "A\nB\n" the pieces are "A\n" and "B\n"; an empty string adds nothing.
             StringTokenizer tokens = new StringTokenizer(data.data1, "\n", true);
             String token = null;

             while (tokens.hasMoreTokens()) {
                 token = tokens.nextToken();
                 if (!token.equals("\n") && tokens.hasMoreTokens()) {
                      token = token+tokens.nextToken();
                 }
                 // Each piece goes in right after the job's start flag, so later pieces land ahead
                 // of earlier ones. For "A\nB\n" the queue holds start, "B\n", "A\n".
                 PrintData newData = new PrintData(data);
                 newData.data1 = token;
                 // inserting right after the start flag puts the lines in the queue in order
                 insertElementAt(newData,sidewaysModeLocation()+1);
             }

        } else {
            super.addElement(data);
        }

        //IF NOT in transaction mode and not rotating sideways, then notify the sleeping process there is an event
        //in the printed queue
        if (!inTransactionMode && !inRotateSidewaysMode) {
          notify();
        }

        Tracer.trace(4, className, methodName, "Exit");

    }

    /**
     * Blocks until an element is queued and then takes it from the front. An interrupt is ignored
     * and the wait goes on. Returns null once stop() has ended this thread's watch on an empty queue.
     */
    synchronized Object remove() {

        Tracer.trace(4, className, "remove()", "Entry");

        // Wait for next print call if queue is empty
        while (isEmpty() && (vectorWatcher == Thread.currentThread())) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        if (isEmpty()) {
            return null;
        }
        Object firstElement = firstElement();
        removeElementAt(0);

        Tracer.trace(4, className, "remove()", "Exit");

        return firstElement;

    }

    /** Start queue scanner thread */
    public void start() {

        Tracer.trace(4, className, "start()", "Entry");

        if (vectorWatcher == null) {
            // The thread starts before its name is set, so trace output at the very start may show
            // the default name.
            vectorWatcher = new Thread(this);
            vectorWatcher.start();

            switch (vectorStation) {
            case PTR_S_JOURNAL:
                vectorWatcher.setName("JOURNAL    ");
                break;
            case PTR_S_RECEIPT:
                vectorWatcher.setName("RECEIPT    ");
                break;
            case PTR_S_SLIP:
                vectorWatcher.setName("SLIP       ");
                break;
            default:
                vectorWatcher.setName("DISTRIBUTOR");
                break;
            }

        }

        Tracer.trace(4, className, "start()", "Exit");

    }

    /** Get the next queue entry and print it. */
    public void run() {


        Tracer.trace(4, className, "run()", "Entry");
        
        Object element = null;
        boolean inAsyncBatch = false;
        int batchLines = 0;
        // The output id of the last printed line, reported by the completion event that closes a
        // transaction or sideways batch.
        int lastOutputID = 0;
        // Whether the markers taken so far have opened a transaction; the caller's own mode may
        // already be ahead of the queue.
        boolean inTransaction = false;
        
        // Runs until stop() ends the thread. Markers switch batch state, so one completion event
        // covers a whole transaction or sideways job.
        while (vectorWatcher == Thread.currentThread()) {

            element = remove();

            //  Handle print data
            if (element instanceof PrintData) {

                //  Lock onto the cleared output id so that the asyncmode 
                //  error does not get changed between thread receiving error and beginning to
                //  print on the printer
                int localErrorConditon = 0;

                PrintData data = (PrintData) element;
                if (serviceState.getAsyncMode()) {
                    //  synchronized to ensure will stay in the same state while output is cleared
                    synchronized(clearedOutputId) {
                        // check and see if we are clearing it
                        if (data.outputID == clearedOutputId.id) {
                              // 12 marks this output as cleared. Its id is recorded so later
                              // elements with the same id are skipped without asking the printer
                              // again.
                              localErrorConditon = 12;
                        }
                        else
                        {
                          // 11 means the asynchronous write has to be delayed
                          localErrorConditon = outputter.asyncModeErrorCheck(vectorStation);
                          // Busy-polls with no sleep for as long as the outputter keeps answering
                          // 11.
                          while (localErrorConditon == 11)
                          {
                              localErrorConditon = outputter.asyncModeErrorCheck(vectorStation);
                          }
                        }

                        //  If it is meant to be cleared, set the cleared outputID
                        if (localErrorConditon == 12) {
                            // Batch counters reset, so the next marker does not report lines that
                            // were discarded.
                            clearedOutputId.id = data.outputID;
                            inAsyncBatch = false;
                            batchLines   = 0;
                            sidewaysLineCount = 0;
                        }
                    } // end synchronized
                }
                if (localErrorConditon != 12) {

                    try {
                        // A print failure is only traced; the element still counts and may still
                        // raise a completion event.
                        outputter.printLine(vectorStation, data);
                        lastOutputID = data.outputID;
                    } catch (JposException jpose) {
                        Tracer.trace(4, className, "run()", 
                                Thread.currentThread().getName()
                                + ": .printLine() call exception = "
                                + jpose.getErrorCode()
                                + ", "
                                + jpose.getErrorCodeExtended());
                    }

                    // Update async mode batch counter
                    if (inAsyncBatch) {
                        batchLines++;
                    }

                    // queue OutputCompleteEvent ?
                    if (serviceState.getAsyncMode() && !data.specialMode && !inAsyncBatch && (data.rotate != 258)) {

                        try {
                            OutputCompleteEvent oce = new OutputCompleteEvent(serviceAbstraction.getEventSource(), data.outputID);
                            serviceEventQueueManager.postEvent(oce);
                        } catch (JposException jpose) {
                        }

                    }
                }
            } // end handling for PrintData
            else if (element instanceof TransactionModeEndFlag) {

                inAsyncBatch = false;
                inTransaction = false;
                // One event for the whole transaction, carrying the last printed id, and only if
                // at least one line printed.
                if (serviceState.getAsyncMode() && (batchLines > 0)) {

                    try {
                        OutputCompleteEvent oce = new OutputCompleteEvent(serviceAbstraction.getEventSource(), lastOutputID);
                        serviceEventQueueManager.postEvent(oce);
                    } catch (JposException jpose) {
                    }

                }

            } // end handling for TransactionModeEndFlag
            else if (element instanceof TransactionModeStartFlag) {

                inAsyncBatch = true;
                inTransaction = true;
                batchLines = 0;
            }

            else if (element instanceof RotateSidewaysModeEndFlag) {
                 // No event is raised here while transaction mode is on; the transaction end event
                 // covers these lines.
                 if (serviceState.getAsyncMode() && (batchLines > 0)) {
                     // No completion event while a transaction print is still running
                     if (!inTransaction)  {  
	                     try {
	                         OutputCompleteEvent oce = new OutputCompleteEvent(
	                                 serviceAbstraction.getEventSource(), lastOutputID);
	                         serviceEventQueueManager.postEvent(oce);
	                     } catch (JposException jpose) {
	                     }
                     }
                 }

                 // Only stop being in batch mode if we are not also in transaction mode.
                 if (!inTransaction)  {
                     inAsyncBatch = false;
                 }
            }

            else if (element instanceof RotateSidewaysModeStartFlag) {

                 inAsyncBatch = true;
                 // A sideways job of its own counts only its own lines.
                 if (!inTransaction) {
                     batchLines = 0;
                 }

            }
            // is this the last element of the queue?
            if (isEmpty()) {
                //  sets it to idle to ensure state set correctly
                try
                {


                    // The printer is set idle each time the queue drains, even if a print failed.
                    outputter.setIdle();
                } catch (JposException jpose) {

                      Tracer.trace(4, className, "run()", 
                             Thread.currentThread().getName()+ ": Error setting idle.");
                }
            }

        }

    }

    /** Stop queue scanner thread; it ends once the element it is printing is done. */
    public synchronized void stop() {
        if (vectorWatcher != null) {
            vectorWatcher = null;
            notify();
        }
    }

}
