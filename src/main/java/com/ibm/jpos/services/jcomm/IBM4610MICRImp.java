package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.ibmprinter.DocumentManager;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * This class implements MICRService.
 * <p>
 *
 * @see com.ibm.jpos.util.Tracer
 */
public class IBM4610MICRImp extends CommApiMICRServiceImp implements IBM4610EventListener, MICRConst
{
    private CommApi4610Connection ibm4610Connection = null;
    private static final String className = "";

    private BooleanMonitor MICRMonitor = new BooleanMonitor();

    private DocumentManager documentManager;


    /**
     * The only constructor.
     *
     * @param serviceAbstraction	The abstraction that is wrapping this
     * 								implementation.
     *
     * @exception JposException	Thrown to notify JCS that the implementation cannot be created
     */
    protected IBM4610MICRImp (DeviceServiceAbstraction serviceAbstraction) throws JposException
    {
        super (serviceAbstraction);
    }


    /**
     * This callback method is invoked by IBM4610Connection when an event that determines the
     * state of the MICR device occurs.
     */
    public void IBM4610EventOccurred (IBM4610Event evt)
    {
        String jposData;

        Tracer.trace (4, className, "IBM4610EventOccurred", "entry: eventType = " + evt.getEventType());


        switch (evt.getEventType())
        {
            case 1: // SM_MICR_DATA_AVAIL

                jposData = new String(ibm4610Connection.micrData.toString());

                MICRMonitor.set(true);

                /*
                 * Throw away MICR data where first character is
                 * a question mark.
                 */
                if (jposData.charAt(0) == '?')
                {
                    /* Make a new ErrorEvent object to indicate
                     * MICR read error. Add to the event queue.
                     */
                    MICRErrorEvent rephyEvt = new MICRErrorEvent(
                                              super.eventCallback.getEventSource(),
                                              JposConst.JPOS_E_FAILURE,
                                              0,
                                              JposConst.JPOS_EL_INPUT,
                                              JposConst.JPOS_ER_CLEAR);

                    super.eventQueue.postEvent(rephyEvt);
                }
                else
                {
                    Tracer.trace(3,className, "IBM4610EventOccurred", "Micr Data [" + jposData + "]");

                    /* Make a new DataEvent object indicating MICR data received. */
                    POSSMICRDataEvent micrDataEvent = new POSSMICRDataEvent(super.micrState, jposData);

                    /* Add to the event queue. */
                    super.eventQueue.postEvent(micrDataEvent);

                    /* If AutoDisable is set, disable the device. */
                    synchronized (super.micrState)
                    {
                        if (super.micrState.getAutoDisable())
                        {
                            super.micrState.setDeviceEnabled(false);
                        }
                    }
                }

                Tracer.trace(4,className, "IBM4610EventOccurred","SM_MICR_DATA_AVAIL received");

                break;

            case 2: // SM_COVER_OPENED
                super.micrState.setCoverOpen(true);

                Tracer.trace(4,className, "IBM4610EventOccurred", "SM_COVER_OPENED received");
                break;

            case 3: // SM_COVER_CLOSED
                super.micrState.setCoverOpen(false);

                Tracer.trace(4,className, "IBM4610EventOccurred", "SM_COVER_CLOSED received");
                break;

            case 6: // SM_SLIP_REMOVED
                super.micrState.setSlpNearEnd(false);
                super.micrState.setSlpEmpty(true);

                Tracer.trace(4,className, "IBM4610EventOccurred", "SM_SLIP_REMOVED received");
                break;

            case 7: // SM_SLIP_INSERTED
                super.micrState.setSlpEmpty(false);

                Tracer.trace(4,className, "IBM4610EventOccurred", "SM_SLIP_INSERTED received");
                break;

            case 8: // SM_SLIP_READY
                super.micrState.setSlpNearEnd(false);
                super.micrState.setSlpEmpty(false);

                Tracer.trace(4,className, "IBM4610EventOccurred", "SM_SLIP_READY received");
                break;

            default:
        }
    }


    /**
     * The jpos.Device interface requires this method.  It basically
     * checks the configuration entry for the logicalDeviceName,
     * grabs the configuration options and tells the device to get ready.
     * The method is called whenever an application wishes to open a device service.
     *
     * @param lDeviceName The user specified LogicalDeviceName.
     * @param evtCB       the action that will occur anytime an event needs to be
     * 					  sent to the application than opened the service.
     *
     * @exception JposException
     * <ul>
     *   <li>JposException, if a general failure occurs.
     * </ul>
     */
    public void open (String lDeviceName, EventCallbacks evtCB) throws JposException
    {
        Tracer.trace(4,className, "open('"+lDeviceName+"', "+evtCB+")", "Entry");

        String[] deviceMatches = new String[1];
        deviceMatches[0] = "comm";

        Hashtable posResourceHashtable = getPosResourceHashtable();

        try
        {
            if (getJposEntry() != null)
            {
                String deviceNameString = "";

                for (int i = 0; i < deviceMatches.length; i++)
                {
                    Enumeration propertyNames = getJposEntry().getPropertyNames();
                    while (propertyNames.hasMoreElements())
                    {
                        String key = (String) propertyNames.nextElement();
                        if (key.startsWith(deviceMatches[i]))
                        {
                            deviceNameString = key.substring(deviceMatches[i].length(), key.length());
                            posResourceHashtable.put(deviceNameString, getJposEntry().getPropertyValue(key));
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Tracer.trace(1, className, "open()", "JposEntry Exception is "+ex);
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        if (posResourceHashtable.containsKey(""))
        {
            comPort = posResourceHashtable.get("").toString();
        }
        if (posResourceHashtable.containsKey("BaudRate"))
        {
            baudRate = posResourceHashtable.get("BaudRate").toString();
        }
        if (posResourceHashtable.containsKey("FlowControl"))
        {
            flowControl = posResourceHashtable.get("FlowControl").toString();
        }
        else if(posResourceHashtable.containsKey("ControlFlow"))
        {
        	flowControl = posResourceHashtable.get("ControlFlow").toString();
        }


        Tracer.trace(3, className, "open()","Finished scanning JposEntry" + comPort + ", " +baudRate+", "+flowControl);


        /* Do any common initialization required. */
        super.micrState = (MICRServiceState)getDeviceServiceState ();
        super.eventCallback = evtCB;

        super.micrState.setState(JposConst.JPOS_S_BUSY);
        super.micrState.setState(JposConst.JPOS_S_IDLE);

        if (super.printerManager == null) {
        	super.printerManager = new com.ibm.jpos.services.ibmprinter.
			PrinterCommunicationsManager (super.serviceAbstraction, this);
        }

        if (this.documentManager == null) {
        	this.documentManager = new com.ibm.jpos.services.ibmprinter.
			DocumentManager(this.serviceAbstraction, this, true);

        if (this.documentManager == null)
            throw new JposException(JposConst.JPOS_E_FAILURE);
    }



        try
        {
            ibm4610Connection = (CommApi4610Connection) CommApi4610Connection.open(comPort, new Integer(baudRate), flowControl, 8, 1, 0);
            CommApi4610Connection.addEventListener (this);
            ibm4610Connection.checkSlipStatus(true);

        }
        catch(NullPointerException e)
        {
            Tracer.trace(1, className, "open()", "NullPointerException");
            if (ibm4610Connection == null)
                throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
        catch(Exception ex)
        {
            Tracer.trace(1, className, "open()", "exception is "+ex);
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }

        super.eventQueue = serviceAbstraction.getEventQueueManager();

        Tracer.trace(4,className, "open('"+lDeviceName+"', "+evtCB+")", "Exit");
    }

    public void close() throws JposException
    {
        Tracer.trace(4,className, "close()","Entry");

        try {
            CommApi4610Connection.removeEventListener(this);
            if (ibm4610Connection.isOpen())
                ibm4610Connection.close();
        }
        catch(NullPointerException e)
        {
            Tracer.trace(1, className, "close", "NullPointerException");
        }
        catch(Exception ex)
        {
            Tracer.trace(1, className, "close", "exception is "+ex);
        }

        Tracer.trace(4,className, "close()","Exit");
    }


    /**
     * Returns the station currently selected on the printer.
     *
     * @return 4 if the slip station is selected, otherwise 1
     */
    public int getCurrentStation() throws PosException
    {
        if (ibm4610Connection.isSlipStationSelected())
            return 4;

        return 1;
    }




    /**
     * Tells the POSS what object to print to.
     *
     * @param station  the POSS station to select
     * @param foreal   false to only validate the station without selecting it
     */
    void setPossStation(int station, boolean foreal) throws JposException
    {
        Tracer.trace(4,className, "setPossStation("+station+","+foreal+")", "Entry");

        if (foreal)
            debugStationSet.println ("Setting POSS station to " + station);
        else
            debugStationSet.println ("Testing setting POSS station to " + station);

        switch (station)
        {
            case 1:
                if (!super.micrState.getCapRecPresent())
                {
                    // Receipt station not present - throw an exception
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case 2:
                if (!super.micrState.getCapJrnPresent())
                {
                    // Journal station not present - throw an exception
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case 4:
                if (!super.micrState.getCapSlpPresent())
                {
                    // Slip station not present - throw an exception
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            default:
                // Illegal value passed as argument
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if (documentManager.getCurrentStation() == station)
        {
            // printer is ready to print for the correct station
            return;
        }

        if (foreal == false)
            return;

        // Step 1: send command to select the station

        if (station == 4)
        {
            if (ibm4610Connection.write("", 4) < 4)
            {
                handlePossError(0);
            }
        }
        else
        {
            if (ibm4610Connection.write("", 4) < 4)
            {
                handlePossError(0);
            }
        }

        // Step 2: tell the document manager what the new station is
        documentManager.setCurrentStation(station);

        Tracer.trace(4,className, "setPossStation("+station+","+foreal+")", "Exit");
        return;
    }


    /**
     * Prints one line, usually inclusive of '\n', directly to the current document.
     *
     * @param s  the string to print
     * @return   the result of the write, or -1 on failure
     */
    int directPrintLine(String s)
    {
        try
        {
            setPossStation(4, true);
        }
        catch (JposException e)
        {
            return -1;
        }

        Tracer.trace(4,className, "directPrintLine("+s+")", "Entry");

        int status = -1;
        try
        {
            status = ibm4610Connection.write(s);
        }
        catch(Exception e)
        {
            return -1;
        }

        Tracer.trace(4,className, "directPrintLine("+s+")", "Entry");
        return status;
    }


    int possStation(int jposStation)
    {
        Tracer.trace(4,className, "possStation("+jposStation+")", "Entry");

        int retval = 1;	// default value

        switch (jposStation)
        {
            case 4:
                retval = 4;
                break;
            case 2:
                retval = 1;
                break;
            case 1:
                retval = 2;
                break;
        }

        Tracer.trace(4,className, "possStation("+jposStation+")", "Exit");
        return retval;
    }


    int jposStation(int possStation)
    {
        Tracer.trace(4,className, "jpos Station("+possStation+")", "Entry");

        int retval = 2; // default value

        switch (possStation)
        {
            case 4:
                retval = 4;
                break;
            case 1:
                retval = 2;
                break;
            case 2:
                retval = 1;
                break;
        }

        Tracer.trace(4,className, "jposStation("+possStation+")", "Exit");
        return retval;
    }

    /**
     * Prints text data to the requested station.
     *
     * @param jposStation  One of the printer station specifier flags.
     * @param printData    A PrintData object that has all the necessary print data in it.
     * @return             The number of characters actually printed.
     * @exception          JposException
     */
    public synchronized int printLine(int jposStation, PrintData printData) throws JposException
    {
        String data;
        int possStation;
        int realChars = 0;
        int numChars = 0;
        int needAryIdx = 0;

        Tracer.trace(4,className,"printLine("+jposStation+"","Entry");

        /*
         * Get the data and number of characters.
         */
        if (debugPrintLine.isOn())
            debugPrintLine.println("PrintLine: Printing object: " + printData);

        if (super.micrState.getCoverOpen())
            throw new JposException(JposConst.JPOS_E_EXTENDED, 201);


        if (printData.whichData == 1)
            data = printData.data1;
        else
            data = printData.data2;

        /*
         * Move the device to the ready to print state.
         */
        super.micrState.setState(JposConst.JPOS_S_BUSY);
        possStation = possStation(jposStation);
        setPossStation(possStation, true);    // sends station setting stream
        numChars = data.length();

        if (jposStation == 4)
        {
            if (printData.diWidth == 2)
            {
                if ((ibm4610Connection.write("", 4)) != 4)
                {
                    handlePossError(0);
                }
            }
            else
            {
                if ((ibm4610Connection.write("", 4)) != 4)
                {
                    handlePossError(0);
                }
            }
        }


        /*
         * Write it.
         */

        if (debugPrintLine.isOn() && (printData.printMode == 1))
            new HexDumper ("PrintLine: posWrite Data", new StringBuffer(data), -1);

        if (super.micrState.getAsyncMode())
        {
            ibm4610Connection.writeAsyncData(data, data.length(), true, printData.outputID);
        }
        else
        {
            ibm4610Connection.writeSyncData(data, data.length(), 20000);
        }

        realChars = data.length();

        /*
         * Terminate the line
         */
        if ((printData.printMode != 1) && (ibm4610Connection.write("", 3) != 3))
        {
            handlePossError(0);
        }


        /*
         * If alignment chars. present, send them to printer.
         */
        if ((printData.printAlignment != 0) && (ibm4610Connection.write("") != 3))
        {
            handlePossError(0);
        }

        setIdle();

        /*
         * Async should set the state flag
         */
        if (printData.asyncMode == false)
        {
            synchronized (printData.printlineSyncMode)
            {
                debugPrintLine.println ("PrintLine:Notifying for printlineSyncMode. jposStation = " + jposStation);
                printData.printlineSyncMode[jposStation] = true;
                printData.printlineSyncMode.notify();
            }
        }

        Tracer.trace(4,className, "printLine("+possStation+"", "Exit");
        return numChars;
    }


    public void beginInsertion(int timeout) throws JposException
    {
        Tracer.trace(4,className, "beginInsertion("+timeout+")","Entry");

        documentManager.beginInsertion(timeout);

        Tracer.trace(4,className, "beginInsertion("+timeout+")","Exit");
    }

    public void endInsertion() throws JposException
    {
        Tracer.trace(4,className, "endInsertion()","Entry");

        try
        {
            documentManager.endInsertion();
        }
        catch (JposException e)
        {
            if (e.getErrorCodeExtended() == 204)
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
            else
                throw e;
        }

        ibm4610Connection.requestMicrData(); // External MICR device
        MICRMonitor.set(false);

        try
        {
            MICRMonitor.waitForTrue(6100); // make sure this is larger than any DM Timeout
        }
        catch (Exception e)
        {
            throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
        }

        Tracer.trace(4,className, "endInsertion()","Exit");
    }


    public void beginRemoval(int timeout) throws JposException
    {
        Tracer.trace(4,className, "beginRemoval("+timeout+")","Entry");

        documentManager.beginRemoval(timeout);

        Tracer.trace(4,className, "beginRemoval("+timeout+")","Exit");
    }
    public void endRemoval() throws JposException
    {
        Tracer.trace(4,className, "endRemoval()","Entry");

        try
        {
            documentManager.endRemoval();
        }
        catch (JposException e)
        {
            if (e.getErrorCode() == JposConst.JPOS_E_EXTENDED && e.getErrorCodeExtended() == 205)
                throw new JposException(JposConst.JPOS_E_EXTENDED, 202);
            else  // just rethrow the exception
                throw e;
        }

        Tracer.trace(4,className, "endRemoval()","Exit");
    }

    /**
     * @return boolean  true if slip is inserted otherwise false
     */
    public boolean isSlipInserted() throws JposException
    {
        return ibm4610Connection.isSlipInserted();
    }
    /**
     * @return boolean  true if slip is ready otherwise false
     */
    public boolean isSlipReady() throws JposException
    {
        return ibm4610Connection.isSlipReady();
    }
    /**
     * @return boolean  true if slip is removed otherwise false
     */
    public boolean isSlipRemoved() throws JposException
    {
        return ibm4610Connection.isSlipRemoved();
    }
    /**
     * this call will block until slip is inserted
     * @param timeout  timeout in ms to wait for slip inserted
     */
    public void waitForSlipInserted(int timeout) throws JposException
    {
        ibm4610Connection.waitForSlipInserted(timeout);
    }
    /**
     * this call will block until slip is ready
     * @param timeout  timeout in ms to wait for slip ready
     */
    public void waitForSlipReady(int timeout) throws JposException
    {
        ibm4610Connection.waitForSlipReady(timeout);
    }
    /**
     * this call will block until slip is removed
     * @param timeout  timeout in ms to wait for slip removed
     */
    public void waitForSlipRemoved(int timeout) throws JposException
    {
        ibm4610Connection.waitForSlipRemoved(timeout);
    }

    /**
     * Does nothing for this device.
     */
    public void setSlipRemoved(boolean removeBefore) throws JposException
    {
    }


    /**
     * Gets the communications connection object for this device.
     */
    protected CommApiDeviceConnection getDeviceConnection()
    {
        return ibm4610Connection;
    }


    /**
     * Container for MICR error events posted to the event queue.
     */
    private class MICRErrorEvent implements JposEventContainer
    {
        private MICRServiceState  serviceState  = null;
        private ErrorEvent errorEvent    = null;

        /**
         * The only constructor.
         *
         * @param source             the event source
         * @param errorCode          the error code
         * @param errorCodeExtended  the extended error code
         * @param errorLocus         the error locus
         * @param errorResponse      the error response
         */
        public MICRErrorEvent (Object source, int errorCode, int errorCodeExtended, int errorLocus, int errorResponse)
        {

            this.errorEvent = new ErrorEvent(source, errorCode, errorCodeExtended, errorLocus, errorResponse);
        }

        /**
         * This method allows the event to be enqueued and then flushed during a
         * common method.
         *
         * @return a JposEvent that is ready to be shipped to the application.
         */
        public JposEvent getJposEvent()
        {
            return errorEvent;
        }

        public void prepareToFire()
        {

        }

        /**
         * Clears input and returns the device to idle after the event has
         * been shipped to the application.
         */
        public void doneFiring()
        {
            // Input data errors are only cleared when the response is CLEAR
            if (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA && errorEvent.getErrorResponse() != JposConst.JPOS_ER_CLEAR)
                return;

            try
            {
                clearInput();	// remove all input
                micrState.setState(JposConst.JPOS_S_IDLE);
            }
            catch (Exception e)
            {
            }
        }
    }
}
