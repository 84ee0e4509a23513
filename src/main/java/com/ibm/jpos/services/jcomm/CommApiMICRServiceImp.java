/*
 * Abstract base for a MICR service on a printer reached over a serial link; it tracks printer
 * stations and parses MICR text into the service state. open stores the callbacks, moves the state
 * from busy back to idle, and creates one PrinterCommunicationsManager. claim then fetches the
 * event queue and selects station 4 through the subclass's setPossStation. Document register and
 * eject commands go out through the abstract directPrintLine. POSSMICRDataEvent walks the raw MICR
 * string and fills the amount, account, transit, serial and EPC fields of MICRServiceState,
 * posting an input ErrorEvent if that fails.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.MICRServiceImp;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.ibmprinter.DocumentManagementImplementor;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterOutput;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

abstract public class CommApiMICRServiceImp extends CommApiDeviceServiceImp implements
        MICRServiceImp, JposConst, PrinterOutput, Printer,
        DocumentManagementImplementor, POSPrinterConst, MICRConst
{
    /**
     * This is the same object given to the superclass; claim reads the event queue from it and
     * open passes it to the printer manager.
     */
    DeviceServiceAbstraction serviceAbstraction;

    /**
     * Set in open from getDeviceServiceState and null before that, so setIdle and data events need
     * open to have run first.
     */
    MICRServiceState micrState;

    PrinterCommunicationsManager printerManager = null;

    EventCallbacks eventCallback = null;

    EventQueueManager eventQueue = null;

    boolean firingComplete[] = new boolean[1];

    /**
     * Starts at -1; getCurrentStation returns it as is, and nothing in this class assigns it.
     */
    int lastPossStation = -1;

    private static final String className = "CommApiMICRServiceImp";

    protected CommApiMICRServiceImp(DeviceServiceAbstraction sa)
            throws JposException
    {
        super(sa);
        serviceAbstraction = sa;
    }

    public void deleteImp() throws JposException
    {
        Tracer.trace(4, className, "deleteImp()", "Entry");
        super.deleteImp();
        Tracer.trace(4, className, "deleteImp()", "Exit");
    }

    public void setAutoDisable(boolean flag) throws JposException
    {
    }

    public void setDataEventEnabled(boolean flag) throws JposException
    {
    }

    protected boolean isCompositeDevice()
    {
        return true;
    }

    public void claim(int i) throws JposException
    {
        Tracer.trace(4, className, "claim(" + i + ")", "Entry");
        long to = 0;
        super.claim(i); /* do the real claim */

        // These steps follow the base claim, so a claim that throws leaves the event queue and
        // station untouched; station 4 is the one jposStation maps to PTR_S_SLIP.
        eventQueue = serviceAbstraction.getEventQueueManager();
        setPossStation(4, true);
        Tracer.trace(4, className, "claim(" + i + ")", "Exit");
    }

    public void setDeviceEnabled(boolean flag) throws JposException
    {
        Tracer.trace(4, className, "setDeviceEnabled(" + flag + ")", "Entry");
        super.setDeviceEnabled(flag);
        Tracer.trace(4, className, "setDeviceEnabled(" + flag + ")", "Exit");
    }

    public void open(String logicalName, EventCallbacks eventCallbacks)
            throws JposException
    {
        Tracer.trace(4, className, "open(" + logicalName + ", cb)", "Entry");

        super.open(logicalName, eventCallbacks);
        // The cast assumes the superclass state object is a MICRServiceState; any other type
        // throws ClassCastException.
        micrState = (MICRServiceState) getDeviceServiceState();
        eventCallback = eventCallbacks;

        // The state goes to 3 (JPOS_S_BUSY) and straight back to 2 (JPOS_S_IDLE), so open ends
        // with the service idle.
        micrState.setState(3);

        micrState.setState(2);

        // The manager is created only once; a later open on the same object reuses the existing
        // one.
        if (printerManager == null)
        {
            printerManager = new PrinterCommunicationsManager(serviceAbstraction,
                    this);
        }
        Tracer.trace(4, className, "open(" + logicalName + ", cb)", "Exit");

    }

    /**
     * Returns 0 for every query, so every bit test in possError fails.
     */
    int getPrinterStatus(int s)
    {
        return 0;
    }

    public void clearInput() throws JposException
    {
    }

    abstract int directPrintLine(String s);

    public void setIdle() throws JposException
    {
        Tracer.trace(4, className, "setIdle()", "Entry");
        // The state is set back to idle, and any FlagWhenIdle cleared, only when the printer
        // manager reports no pending output for stations 2 and 4; otherwise the state is left as
        // is. printerManager must already exist, which open ensures.
        if (!printerManager.outputPending(2) && !printerManager.outputPending(4)
                && !printerManager.outputPending(2))
        {
            micrState.setState(2);
            if (micrState.getFlagWhenIdle())
                micrState.setFlagWhenIdle(false);
        }
        Tracer.trace(4, className, "setIdle()", "Exit");
    }

    /**
     * Pauses for i milliseconds; an interrupt ends the wait early without being reported.
     */
    void sleep(int i)
    {
        Tracer.trace(4, className, "sleep()", "Entry");
        try
        {
            Thread.currentThread();
            Thread.sleep(i);
        } catch (InterruptedException ie)
        {
        }
        Tracer.trace(4, className, "sleep()", "Exit");
    }

    public int doRegisterDocument() throws JposException
    {
        Tracer.trace(4, className, "doRegisterDocument()", "Entry");
        int result = 0;
        char beginRegisterChar = 27;
        char registerChar = '<';
        char endRegisterChar = 0x05;
        // Builds the three-character command ESC (27), '<', 0x05 and sends it through
        // directPrintLine.
        String registerString = beginRegisterChar + "" + registerChar + endRegisterChar;
        result = directPrintLine(registerString);
        // A result of 3, equal to the command length, passes through; any other value becomes 0.
        if (result != 3)
            result = 0;
        Tracer.trace(4, className, "doRegisterDocument()", "Exit");
        return result;

    }

    public int getErrorNo() throws JposException
    {
        return 0;
    }

    public int doEjectDocument() throws JposException
    {
        Tracer.trace(4, className, "doEjectDocument()", "Entry");
        int result = 0;
        char ejectChar = 27;
        char startEjectChar = 109;

        // A two-character command: ESC (27) then 'm' (109).
        String ejectString = ejectChar + "" + startEjectChar;
        result = directPrintLine(ejectString);
        // Only a result of 2, equal to the command length, is returned; anything else becomes 0.
        if (result != 2)
            result = 0;
        Tracer.trace(4, className, "doEjectDocument()", "Exit");
        return result;
    }

    public int getCurrentStation() throws PosException
    {
        Tracer.trace(4, className, "getCurrentStation()", "Entry");
        return lastPossStation;
    }

    public void setStation(int i, boolean flag) throws JposException
    {
        Tracer.trace(4, className, "setStation(" + i + "," + flag + ")", "Entry");
        // The JavaPOS station and flag are passed unchanged to the subclass's setPossStation.
        setPossStation(i, flag);
        Tracer.trace(4, className, "setStation(" + i + "," + flag + ")", "Exit");
    }

    abstract void setPossStation(int jposStation, boolean flag)
            throws JposException;

    public int asyncModeErrorCheck(int jposError)
    {
        return 0;
    }

    public PrinterCommunicationsManager getPrinterManager()
            throws JposException
    {
        return printerManager;
    }

    private boolean possError()
    {
        Tracer.trace(4, className, "possError()", "Entry");
        // possError reports an error if status 1 has any of bits 0x0002, 0x0004, 0x0100, 0x0200 or
        // 0x0400 set, or status 2 has bit 0x0001 or 0x0002 set. Since getPrinterStatus returns 0,
        // the result is false.
        int possStatus = getPrinterStatus(1);
        if ((0x0002 & possStatus) > 0)
            return true;
        if ((0x0004 & possStatus) > 0)
            return true;
        if ((0x0100 & possStatus) > 0)
            return true;
        if ((0x0200 & possStatus) > 0)
            return true;
        if ((0x0400 & possStatus) > 0)
            return true;

        possStatus = getPrinterStatus(2);
        if ((0x0001 & possStatus) > 0)
            return true;
        if ((0x0002 & possStatus) > 0)
            return true;
        return false;
    }

    JposException errorEventException = null;

    boolean chaseComplete[] = new boolean[5];

    protected void handlePossError(int POSSError) throws JposException
    {
        Tracer.trace(4, className, "handlePossError(" + POSSError + ")", "Entry");
        // The exception is only recorded in errorEventException; nothing is thrown or posted here.
        // A code of 0 gives 111 (JPOS_E_FAILURE); any other code gives 114 (JPOS_E_EXTENDED),
        // carrying the code as the extended value.
        if (POSSError == 0)
            errorEventException = new JposException(111);
        else
            errorEventException = new JposException(114, POSSError);

        Tracer.trace(4, className, "handlePossError(" + POSSError + ")", "Exit");

    }

    int jposStation(int possaStation)
    {
        Tracer.trace(4, className, "jposStation(" + possaStation + ")", "Entry");
        // Station codes 1, 2 and 4 map to PTR_S_RECEIPT, PTR_S_JOURNAL and PTR_S_SLIP; any other
        // value, for example 3, falls back to PTR_S_RECEIPT.
        int retVal = PTR_S_RECEIPT;
        switch (possaStation)
        {
        case 1:
            retVal = PTR_S_RECEIPT;
            break;
        case 2:
            retVal = PTR_S_JOURNAL;
            break;
        case 4:
            retVal = PTR_S_SLIP;
            break;
        }

        Tracer.trace(4, className, "jposStation(" + possaStation + ")", "Exit");
        return retVal;
    }

    abstract public void endRemoval() throws JposException;

    abstract public void endInsertion() throws JposException;

    abstract public void beginRemoval(int timeout) throws JposException;

    abstract public void beginInsertion(int timeout) throws JposException;

    abstract public int printLine(int station, PrintData printData)
            throws JposException;

    abstract public void setSlipRemoved(boolean removed) throws JposException;

    abstract public void waitForSlipRemoved(int timeout) throws JposException;

    abstract public boolean isSlipRemoved() throws JposException;

    abstract public void waitForSlipReady(int timeout) throws JposException;

    abstract public boolean isSlipReady() throws JposException;

    abstract public void waitForSlipInserted(int timeout) throws JposException;

    abstract public boolean isSlipInserted() throws JposException;

    /**
     * The container defers parsing: the DataEvent is built at construction with status 0, and the
     * MICR fields are filled only when prepareToFire is called.
     */
    protected class POSSMICRDataEvent implements JposEventContainer, MICRConst
    {
        private DataEvent dataEvent = null;

        private MICRServiceState micrState = null;

        private String rawData = null;

        private final String className = "POSSMICRDataEvent";

        public POSSMICRDataEvent(MICRServiceState rs, String rawIn)
        {
            micrState = rs;
            rawData = rawIn;
            // This uses the outer eventCallback, so the container must be created after open has
            // stored it.
            dataEvent = new DataEvent(eventCallback.getEventSource(), 0);
        }

        public JposEvent getJposEvent()
        {
            return dataEvent;
        }

        public void doneFiring()
        {
        }

        public void prepareToFire()
        {
            Tracer.trace(4, className, "prepareToFire()", "Entry");
            // Each byte of rawData in the platform default encoding is read as one character.
            byte rawBytes[] = rawData.getBytes();
            int numChars = rawBytes.length;
            int numAno = 0;
            String accountNum = new String("");
            int arIndx = 0;
            int numSpecial = 0, returnIndex = 0, numberLength = 0;
            boolean gotSpace = false;
            // State 1 means between fields, and collected text is dropped after each byte; state 0
            // means a field is being collected in accountNum.
            int state = 1;

            try
            {
                // clear all data from a previous event.
                micrState.setAccountNumber("");
                micrState.setAmount("");
                micrState.setBankNumber("");
                micrState.setEPC("");
                micrState.setRawData("");
                micrState.setSerialNumber("");
                micrState.setTransitNumber("");
                // These two setters sit in their own try, so a rejected check type or country code
                // does not stop the parse.
                try
                {
                    micrState.setCheckType(MICR_CT_UNKNOWN);
                    micrState.setCountryCode(MICR_CC_UNKNOWN);
                } catch (JposException je)
                {
                }
                micrState.setRawData(rawData);
                // each symbol either starts a field (state 0) or closes the field being collected
                while (arIndx < numChars)
                {
                    if ((char) rawBytes[arIndx] == '$')
                    {
                        // For example, with "$000150$" the first '$' opens a field, the digits
                        // collect, and the second '$' stores "000150" as the amount.
                        if (state == 0)
                        {
                            state = 1;
                            micrState.setAmount(accountNum);
                        } else
                            state = 0;
                    } else if ((char) rawBytes[arIndx] == 'A')
                    {
                        if (state == 0)
                        {
                            state = 1;
                            // A second closed 'A' field moves the earlier account number into
                            // SerialNumber and stores the new text as the account; "A111A A222A"
                            // ends with serial 111 and account 222.
                            if (numAno > 0)
                            {
                                micrState.setSerialNumber(micrState
                                        .getAccountNumber());
                                micrState.setAccountNumber(accountNum);
                            } else
                                micrState.setAccountNumber(accountNum);
                            numAno++;
                        } else
                            state = 0;
                    } else if ((char) rawBytes[arIndx] == 'T')
                    {
                        if (state == 0)
                        {
                            state = 1;
                            micrState.setTransitNumber(accountNum);
                        } else
                            state = 0;
                    } else
                    {
                        // Bytes that are not symbols, spaces and hyphens included, are appended
                        // before the state checks.
                        accountNum += (char) rawBytes[arIndx];
                        if (state == 0)
                        {
                            // Looks one byte ahead; if the field runs to the end of the data, it is
                            // left for the leftover text handling after the loop.
                            if (gotSpace == true && numAno == 0
                                    && accountNum.length() <= 5
                                    && accountNum.length() > 2
                                    && arIndx + 1 < numChars
                                    && (rawBytes[arIndx + 1] == ' ' || rawBytes[arIndx + 1] == '-'))
                            {
                                // For example, "1234 " read from state 1: '1' opens a field and
                                // sets gotSpace, and at '4' the text has length 4 with a space
                                // next, so "1234" becomes the serial number. This applies only
                                // before any 'A' field and only to 3 to 5 characters.
                                micrState.setSerialNumber(accountNum);
                                gotSpace = false;
                                state = 1;
                            }
                        } else if (arIndx + 1 < numChars && (rawBytes[arIndx + 1] == 'T')
                                && ((rawBytes[arIndx] >= '0') && (rawBytes[arIndx] <= '9')))
                        {
                            // a digit followed by 'T' ends the EPC
                            state = 1;
                            // For example, "5T" read in state 1 stores "5" as the EPC before the
                            // 'T' opens the transit field.
                            micrState.setEPC(accountNum);
                            gotSpace = false;
                        } else if (rawBytes[arIndx] != ' '
                                && rawBytes[arIndx] != '-')
                        {
                            // Any other character outside a field opens one, stays in accountNum,
                            // and sets gotSpace for the serial-number check above.
                            gotSpace = true;
                            state = 0;
                        } else
                        {
                            // Spaces and hyphens outside a field are dropped.
                            gotSpace = false;
                            state = 1;
                        }
                    }
                    // Clearing whenever state is not 0 keeps accountNum empty when a symbol opens
                    // a field, so text is carried only while a field is being collected.
                    if (state != 0)
                        accountNum = "";
                    arIndx++; // increment indx in rawData.
                }

                // Only text still being collected at the end remains here; "T123T9876" leaves
                // "9876", which becomes the serial number.
                if (accountNum.length() > 0)
                {
                    micrState.setSerialNumber(accountNum);
                }
            } catch (Exception e)
            {
                // Any failure while setting fields posts an input ErrorEvent with JPOS_E_FAILURE
                // and a retry response instead of throwing, and fields already set keep their
                // values. This relies on claim having set eventQueue.
                ErrorEvent errorEvent = new ErrorEvent(eventCallback
                        .getEventSource(), JPOS_E_FAILURE, 0, JPOS_EL_INPUT,
                        JPOS_ER_RETRY);
                eventQueue.postEvent(errorEvent);
            }
            Tracer.trace(4, className, "prepareToFire()", "Exit");
        }

    }

}
