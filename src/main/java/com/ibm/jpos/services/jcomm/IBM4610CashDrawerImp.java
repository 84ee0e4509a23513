package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Cash drawer Imp class to interface with the Jcomm Api to the IBM4610 Printer.
 */
public class IBM4610CashDrawerImp extends CommApiCashDrawerServiceImp implements IBM4610EventListener    {

    private CommApi4610Connection   ibm4610Connection = null;

    CashDrawerServiceState          serviceState;

    int     drawerNumber                    = 1;
    boolean signalsReversed                 = false;

    // Debug Tracer for this class
    protected static Debug debug = new Debug( false );

    private static final String className = "IBM4610CashDrawerImp";

    protected IBM4610CashDrawerImp( DeviceServiceAbstraction dsa ) throws JposException  {
        super( dsa );
    }

    /**
     * Handle the Asynchronous EventOccurred events generated
     * by the 4610.
     * @param event com.ibm.jpos.services.jcomm.IBM4610Event
     */
    public void IBM4610EventOccurred( IBM4610Event event ) {
        // Called asynchronously by the connection for every 4610 event; types other than drawer
        // opened and closed are ignored here.
        Tracer.trace( 4, className, "EventOccurred",
                "entry: eventType = " + event.getEventType() );

        switch( event.getEventType() ) {
        case IBM4610Event.SM_DRAWER_OPENED:
            // The service state is updated before the event is posted, so a listener reacting to
            // the status update already sees the new drawer state.
            serviceState.setDrawerOpened( true );
            Tracer.trace( 3, className,
                "IBM4610Event", ".SM_DRAWER_OPENED received");
            try {
                 StatusUpdateEvent evt =
                    new StatusUpdateEvent( getDeviceServiceAbstraction().getEventSource(),
                        CashDrawerConst.CASH_SUE_DRAWEROPEN);
                 getDeviceServiceAbstraction().getEventQueueManager().postEvent(evt);
            }  catch( JposException jpe )  {
            }
            break;

        case IBM4610Event.SM_DRAWER_CLOSED:
            // Mirrors the opened case: state first, then a CASH_SUE_DRAWERCLOSED status update.
            serviceState.setDrawerOpened( false );
            Tracer.trace( 3, className,
                "IBM4610Event", "SM_DRAWER_CLOSED received");
            try {
                 StatusUpdateEvent evt = new  StatusUpdateEvent( getDeviceServiceAbstraction().getEventSource(),  CashDrawerConst.CASH_SUE_DRAWERCLOSED);
                 getDeviceServiceAbstraction().getEventQueueManager().postEvent(evt);
            }  catch( JposException jpe )  {
            }
            break;
        }
    }

    /**
     * Opens a device. This is the factored out IBM4610 specific code
     * for open.
     */
    public void open( String logicalName, EventCallbacks cb ) throws JposException {
        Tracer.trace( 4, className, "open('" + logicalName + "', " + cb + ")",
                "Entry");

        // Properties of the JposEntry whose names start with "comm" are copied in with the prefix
        // removed, e.g. "commBaudRate" becomes key "BaudRate".
        Hashtable posResourceHashtable = getPosResourceHashtable();
        try  {
            if (getJposEntry() != null)  {
                String  propValue = "";
                Integer propIntValue = null;
                String  suffixString[] = { "comm" };
                int     i;
                Enumeration propertyNames = null;
                for ( i = 0; i < suffixString.length; i++ ) {
                    // add logic to support other bus types if necessary
                    propertyNames = getJposEntry().getPropertyNames();
                    while( propertyNames.hasMoreElements() ) {
                        String entryName = (String) propertyNames.nextElement();
                        if( entryName.startsWith( suffixString[i] ) ) {
                            posResourceHashtable.put( entryName.substring( suffixString[i].length(),
                                entryName.length() ), getJposEntry().getPropertyValue( entryName ) );
                        }
                    }
                }
            }
        }  catch (Exception e) {
            // Any error while reading the entry, including a non-string property name, fails open
            // with JPOS_E_FAILURE.
            Tracer.trace( 4, className, "open()", "JposEntry Exceptition is " + e );
            throw new JposException( JposConst.JPOS_E_FAILURE );
        }

        // Grab connection parameters from the resource table
        if( posResourceHashtable.containsKey("ComPort") )
            comPort = posResourceHashtable.get("ComPort").toString();

        if( posResourceHashtable.containsKey("BaudRate") )
            baudRate = posResourceHashtable.get("BaudRate").toString();

        // "FlowControl" takes precedence; "ControlFlow" is read only when "FlowControl" is absent.
        if( posResourceHashtable.containsKey("FlowControl") )
            flowControl = posResourceHashtable.get("FlowControl").toString();
        else
            if( posResourceHashtable.containsKey("ControlFlow") )
                flowControl = posResourceHashtable.get("ControlFlow").toString();

        // A non-numeric DrawerNumber throws NumberFormatException out of open unchanged.
        if( posResourceHashtable.containsKey("DrawerNumber") )
            drawerNumber = new Integer( posResourceHashtable.get("DrawerNumber").toString() ).intValue();

        // The comparison is case-insensitive, so "TRUE" or "True" also reverses the signals; any
        // other value leaves the default false.
        if( posResourceHashtable.containsKey("SignalsReversed")  &&
           posResourceHashtable.get("SignalsReversed").toString().toLowerCase().compareTo("true")==0 )
            signalsReversed = true;

        Tracer.trace( 4, className, "open()",
                      "Finished scanning JposEntry" + comPort + ", " + baudRate
                      + ", " + flowControl );

        // serviceState must be set before events arrive, since IBM4610EventOccurred dereferences
        // it.
        serviceState = (CashDrawerServiceState)getDeviceServiceState();

        try  {
            // Opens with 8 data bits, 1 stop bit and parity 0; baudRate must parse as an integer,
            // otherwise the general catch reports JPOS_E_OFFLINE.
            ibm4610Connection =  (CommApi4610Connection )CommApi4610Connection.open(
                comPort, new Integer(baudRate), flowControl, 8, 1, 0 );

            // The listener is registered through a static method, so it receives events from the
            // connection class rather than one instance.
            CommApi4610Connection.addEventListener( this );

            if( signalsReversed )
                ibm4610Connection.setCDSignalsReversed();
        }  catch( NullPointerException  e )  {
            Tracer.trace( 1, className, "open()", "NullPointerException" );
            throw new JposException( JposConst.JPOS_E_OFFLINE );
        }  catch( Exception e )  {
            Tracer.trace( 1, className, "open()", "exception is " + e );
            throw new JposException( JposConst.JPOS_E_OFFLINE );
        }
    }

    /**
     * Closes a device. This is the factored out IBM4610 specific code for close;
     * it removes the event listener and closes the connection.
     */
    public void close() throws JposException {
        Tracer.trace( 4, className, "close()",
                "Entry" );

        try  {
            // The listener is removed before the connection closes, so no drawer event reaches
            // this object during or after the close.
            CommApi4610Connection.removeEventListener( this );
            if ( ibm4610Connection.isOpen() )
                ibm4610Connection.close();
        }  catch( NullPointerException  e )  {
            Tracer.trace( 4, className, "close()", "NullPointerException" );
        }  catch( Exception e )  {
            Tracer.trace( 4, className, "close()", "exception is " + e );
        }

        Tracer.trace( 4, className, "close()", "Entry" );
    }

    /**
     * Calls the base class deleteImp method to do the clean up.
     *
     * @throws JposException if a problem occurs
     */
    public synchronized void deleteImp() throws JposException   {

        super.deleteImp();
    }

    /**
     * Sets the DeviceEnabled property and initializes the drawer status
     * when the device is enabled.
     * @param enable The new device enable state
     * @exception jpos.JposException if the base class rejects the change
     */
    public void setDeviceEnabled( boolean enable ) throws JposException {
        super.setDeviceEnabled( enable );

        // The drawer status is initialized only on enable, after the base class has accepted the
        // change.
        if ( enable )
            initStatus();
    }

    /**
     * Opens the Drawer and waits for the configured drawer wait time.
     * @exception jpos.JposException if writing to the device fails
     */
    public void openDrawer() throws JposException   {
        Tracer.trace( 4, className, "openDrawer()", "Entry" );

        StringBuffer    buf;

        // Drawer pulse command; the third character selects the drawer and stays zero for drawer
        // 1, e.g. drawerNumber 2 puts the value 1 there.
        buf = new StringBuffer( "\033p\00022" );
        if( drawerNumber > 1 )
            buf.setCharAt( 2, (char)(drawerNumber-1) );
        Tracer.trace( 4, className, "openDrawer()", "drawerNumber = "+drawerNumber );

        ibm4610Connection.write( buf.toString() );

        try  {
            // Blocks the caller for the configured wait time; an interruption ends the wait early
            // without error.
            Thread.currentThread().sleep( getOpenDrawerWaitTime() );
        }  catch ( InterruptedException e ) {}

        Tracer.trace( 4, className, "openDrawer()", "exit" );
    }

    /**
     * Initializes the drawer opened state in the service state.
     * No status is read from the device here.
     */
    protected void initStatus() throws JposException {
        // statusInfo is always zero here, so the drawer is always recorded as closed.
        long        statusInfo = 0;

        ((CashDrawerServiceState)getDeviceServiceState()).setDrawerOpened( ( (statusInfo & 0x04)==0x04 ) );
    }

    /**
     * Exposes this connection to the base class; it is null until open succeeds.
     */
    protected CommApiDeviceConnection getDeviceConnection()  {
        return this.ibm4610Connection;
    }
}
