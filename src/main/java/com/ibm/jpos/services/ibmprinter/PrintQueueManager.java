package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;

import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * This class implements the print queue of a POSS printer or MICR service.<P>
 * post() puts an element on the queue; a separate thread takes the elements
 * in order and hands each one to the matching process method of the callback.
 * Consecutive print normal elements for one station are handed over together
 * as a PrintNormalDataVector. A synchronous post waits until its element is
 * done and throws its exception. An asynchronous post returns at once; when
 * the element is done an OutputCompleteEvent is queued, and when it fails an
 * ErrorEvent is queued whose response decides between retrying the element
 * and clearing the queue.
 */
public class PrintQueueManager implements Runnable, JposConst, POSPrinterConst
{
    PrintQueueManagerServiceState serviceState = null;
    EventQueueManager eventQueueManager = null;
    Object eventSource = null;
    PrintQueueManagerCallback callback = null;

    /** Elements posted and not yet taken by the queue thread. */
    Vector queue = new Vector();

    /** Rotation of each station (Integer key) as of the last posted RotatePrintData. */
    Hashtable postingRotations = new Hashtable();

    /**
     * Counts the clearOutput calls. Elements taken before the last clear are dropped when they
     * end, without events.
     */
    int clearCount = 0;

    /** Queue scanner thread */
    Thread queueWatcher = null;

    private String className = "PrintQueueManager";

    /** Constructor; starts the queue thread. */
    public PrintQueueManager(PrintQueueManagerServiceState serviceState,
        EventQueueManager eventQueueManager, Object eventSource,
        PrintQueueManagerCallback callback)
    {
        Tracer.trace(4, className, "Constructor()", "Entry");

        this.serviceState = serviceState;
        this.eventQueueManager = eventQueueManager;
        this.eventSource = eventSource;
        this.callback = callback;

        // A new manager is made on each claim and stop() ends the old one's thread; the thread
        // must not keep the program alive.
        queueWatcher = new Thread(this, "PrintQueueManager");
        queueWatcher.setDaemon(true);
        queueWatcher.start();

        Tracer.trace(4, className, "Constructor()", "Exit");
    }

    /**
     * Queues one element. An asynchronous element sets the OutputID and the BUSY state and
     * returns at once; a synchronous one waits until it is done and throws its exception.
     */
    public void post(PrintQueueElement element) throws JposException
    {
        Tracer.trace(4, className, "post()", "Entry");

        synchronized (this)
        {
            if (element instanceof RotatePrintData)
            {
                postingRotations.put(Integer.valueOf(((RotatePrintData) element).getStation()),
                                     Integer.valueOf(((RotatePrintData) element).getRotation()));
            }
            if (element.isAsyncMode())
            {
                serviceState.setOutputID(element.getOutputID());
                synchronized (serviceState)
                {
                    // An ERROR state stays until the error event is answered.
                    if (serviceState.getState() == JPOS_S_IDLE)
                    {
                        serviceState.setState(JPOS_S_BUSY);
                    }
                }
            }
            queue.addElement(element);
            notifyAll();
        }

        if (!element.isAsyncMode())
        {
            element.waitUntilDone();
            if (element.getJposException() != null)
            {
                throw element.getJposException();
            }
        }

        Tracer.trace(4, className, "post()", "Exit");
    }

    /**
     * Removes every queued element, drops the element being printed when it ends, wakes the
     * queue thread if it waits for an error event, resets the posting rotations and returns the
     * state to IDLE.
     */
    public void clearOutput()
    {
        Tracer.trace(4, className, "clearOutput()", "Entry");

        boolean flagWhenIdle;
        synchronized (this)
        {
            for (int i = 0; i < queue.size(); i++)
            {
                ((PrintQueueElement) queue.elementAt(i)).notifyDone();
            }
            queue.removeAllElements();
            postingRotations.clear();
            clearCount++;
            notifyAll();
            flagWhenIdle = setIdle(true);
        }
        if (flagWhenIdle)
        {
            eventQueueManager.postEvent(new StatusUpdateEvent(eventSource, PTR_SUE_IDLE));
        }

        Tracer.trace(4, className, "clearOutput()", "Exit");
    }

    /** Ends the queue thread once no element is left for it to take. */
    public synchronized void stop()
    {
        queueWatcher = null;
        notifyAll();
    }

    /** Rotation of the station as of the elements posted so far (PTR_RP_NORMAL at first). */
    public synchronized int getPostingRotation(int station)
    {
        Integer rotation = (Integer) postingRotations.get(Integer.valueOf(station));
        return (rotation == null) ? PTR_RP_NORMAL : rotation.intValue();
    }

    /** Take the next elements off the queue and process them. */
    public void run()
    {
        Tracer.trace(4, className, "run()", "Entry");

        while (true)
        {
            Vector elements = new Vector();
            int clearedAt;

            synchronized (this)
            {
                while (queue.isEmpty() && queueWatcher == Thread.currentThread())
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                if (queue.isEmpty())
                {
                    return;
                }
                PrintQueueElement first = (PrintQueueElement) queue.firstElement();
                do
                {
                    elements.addElement(queue.firstElement());
                    queue.removeElementAt(0);
                }
                while (first instanceof PrintNormalData && !queue.isEmpty()
                       && queue.firstElement() instanceof PrintNormalData
                       && ((PrintNormalData) queue.firstElement()).getStation() == ((PrintNormalData) first).getStation()
                       && ((PrintNormalData) queue.firstElement()).isAsyncMode() == first.isAsyncMode());
                clearedAt = clearCount;
            }

            boolean completed = process(elements, clearedAt);
            boolean flagWhenIdle = false;

            synchronized (this)
            {
                if (queue.isEmpty())
                {
                    flagWhenIdle = setIdle(false);
                }
            }
            // The state is IDLE before the completion of the last output is fired.
            for (int i = 0; completed && i < elements.size(); i++)
            {
                eventQueueManager.postEvent(new OutputCompleteEvent(eventSource,
                    ((PrintQueueElement) elements.elementAt(i)).getOutputID()));
            }
            if (flagWhenIdle)
            {
                eventQueueManager.postEvent(new StatusUpdateEvent(eventSource, PTR_SUE_IDLE));
            }
        }
    }

    /**
     * Processes elements taken together, reporting an asynchronous failure as an ErrorEvent and
     * a synchronous one through the elements' exception. Returns true when asynchronous output
     * completed and was not cleared.
     */
    boolean process(Vector elements, int clearedAt)
    {
        PrintQueueElement first = (PrintQueueElement) elements.firstElement();
        JposException error;
        int response = JPOS_ER_RETRY;

        while (true)
        {
            error = null;
            try
            {
                dispatch(elements);
            }
            catch (JposException e)
            {
                error = e;
            }
            catch (Exception e)
            {
                error = new JposException(JPOS_E_FAILURE, e.getMessage(), e);
            }
            if (error == null || !first.isAsyncMode() || isCleared(clearedAt))
            {
                break;
            }

            Tracer.trace(4, className, "process()", "error " + error.getErrorCode()
                         + ", " + error.getErrorCodeExtended());
            response = fireErrorEvent(first, error, clearedAt);
            if (response != JPOS_ER_RETRY)
            {
                break;
            }
            try
            {
                serviceState.setState(JPOS_S_BUSY);
            }
            catch (JposException e)
            {
            }
        }

        if (error != null && first.isAsyncMode() && response == JPOS_ER_CLEAR)
        {
            callback.clearPrinterError();
            clearOutput();
        }
        else if (error != null && !first.isAsyncMode())
        {
            // The service puts a station back to normal rotation when rotating fails.
            if (first instanceof RotatePrintData)
            {
                synchronized (this)
                {
                    postingRotations.put(Integer.valueOf(((RotatePrintData) first).getStation()),
                                         Integer.valueOf(PTR_RP_NORMAL));
                }
            }
        }

        for (int i = 0; i < elements.size(); i++)
        {
            PrintQueueElement element = (PrintQueueElement) elements.elementAt(i);
            if (error != null && !first.isAsyncMode())
            {
                element.setJposException(error);
            }
            element.notifyDone();
        }
        return error == null && first.isAsyncMode() && !isCleared(clearedAt);
    }

    /** Hands the elements to the callback method for their type. */
    void dispatch(Vector elements) throws JposException
    {
        Object element = elements.firstElement();

        if (elements.size() > 1)
        {
            // The callback empties the vector, so a retry gets a new one.
            PrintNormalDataVector vector = new PrintNormalDataVector();
            vector.addAll(elements);
            callback.processPrintNormalDataVector(vector);
        }
        else if (element instanceof PrintNormalData)
            callback.processPrintNormal((PrintNormalData) element);
        else if (element instanceof PrintTwoNormalData)
            callback.processPrintTwoNormal((PrintTwoNormalData) element);
        else if (element instanceof PrintImmediateData)
            callback.processPrintImmediate((PrintImmediateData) element);
        else if (element instanceof PrintBarCodeData)
            callback.processPrintBarCode((PrintBarCodeData) element);
        // SetBitmapData extends PrintBitmapData, so it is tested first.
        else if (element instanceof SetBitmapData)
            callback.processSetBitmap((SetBitmapData) element);
        else if (element instanceof PrintBitmapData)
            callback.processPrintBitmap((PrintBitmapData) element);
        else if (element instanceof SetLogoData)
            callback.processSetLogo((SetLogoData) element);
        else if (element instanceof RotatePrintData)
            callback.processRotatePrint((RotatePrintData) element);
        else if (element instanceof TransactionPrintData)
            callback.processTransactionPrint((TransactionPrintData) element);
        else if (element instanceof CutPaperData)
            callback.processCutPaper((CutPaperData) element);
        else if (element instanceof ValidateDataData)
            callback.processValidateData((ValidateDataData) element);
        else if (element instanceof DirectIOData)
            callback.processDirectIO((DirectIOData) element);
        else if (element instanceof BeginInsertionData)
            callback.processBeginInsertion((BeginInsertionData) element);
        else if (element instanceof EndInsertionData)
            callback.processEndInsertion((EndInsertionData) element);
        else if (element instanceof BeginRemovalData)
            callback.processBeginRemoval((BeginRemovalData) element);
        else if (element instanceof EndRemovalData)
            callback.processEndRemoval((EndRemovalData) element);
    }

    synchronized boolean isCleared(int clearedAt)
    {
        return clearCount != clearedAt;
    }

    /**
     * Queues an ErrorEvent for a failed asynchronous element and waits until it has been fired.
     * Returns its ErrorResponse, or -1 when clearOutput came first.
     */
    int fireErrorEvent(PrintQueueElement element, JposException error, int clearedAt)
    {
        PrintErrorEvent event = new PrintErrorEvent(element, error);

        // The event is posted outside the queue lock: posting takes the event queue and state
        // locks, and the event thread takes the queue lock in doneFiring.
        eventQueueManager.postEvent(event);
        synchronized (this)
        {
            while (!event.fired && clearCount == clearedAt)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }
            if (!event.fired)
            {
                return -1;
            }
        }
        return ((ErrorEvent) event.getJposEvent()).getErrorResponse();
    }

    /**
     * Returns the state to IDLE from BUSY, or also from ERROR when output is cleared, and
     * returns whether FlagWhenIdle asks for a StatusUpdateEvent, which the caller posts outside
     * the state lock (posting an error event takes the event queue lock and then the state lock).
     */
    boolean setIdle(boolean cleared)
    {
        synchronized (serviceState)
        {
            // An unanswered error keeps ERROR, and a closed service keeps CLOSED.
            if (serviceState.getState() != JPOS_S_BUSY
                && !(cleared && serviceState.getState() == JPOS_S_ERROR))
            {
                return false;
            }
            try
            {
                serviceState.setState(JPOS_S_IDLE);
            }
            catch (JposException e)
            {
            }
            boolean flagWhenIdle = serviceState.getFlagWhenIdle();
            serviceState.setFlagWhenIdle(false);
            return flagWhenIdle;
        }
    }

    /**
     * Output error event for a failed element, with RETRY as the default response. The error
     * properties are set just before it is fired.
     */
    class PrintErrorEvent implements JposEventContainer
    {
        private ErrorEvent errorEvent = null;
        private int errorLevel;
        private int errorStation;
        private String errorString;
        boolean fired = false;

        PrintErrorEvent(PrintQueueElement element, JposException error)
        {
            errorEvent = new ErrorEvent(eventSource, error.getErrorCode(),
                error.getErrorCodeExtended(), JPOS_EL_OUTPUT, JPOS_ER_RETRY);
            errorLevel = element.getErrorLevel();
            // A failure found before the service sets a level (a station check, a batch) is
            // reported as recoverable.
            if (errorLevel == PTR_EL_NONE)
            {
                errorLevel = PTR_EL_RECOVERABLE;
            }
            errorStation = ((PrintQueueData) element).getStation();
            errorString = error.getMessage();
        }

        public JposEvent getJposEvent()
        {
            return errorEvent;
        }

        public void prepareToFire()
        {
            try
            {
                serviceState.setErrorLevel(errorLevel);
                serviceState.setErrorStation(errorStation);
            }
            catch (JposException e)
            {
                // discard it...
            }
            serviceState.setErrorString(errorString);
        }

        public void doneFiring()
        {
            synchronized (PrintQueueManager.this)
            {
                fired = true;
                PrintQueueManager.this.notifyAll();
            }
        }
    }
}
