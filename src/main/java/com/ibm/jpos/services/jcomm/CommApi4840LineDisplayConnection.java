/*
 * Shares one serial connection per port name and turns each incoming status byte into an
 * IBM4840CashDrawerEvent that goes to a static list of listeners. open searches the inherited
 * connection vector by port name. It reuses a match of this class, or creates and registers a new
 * connection, whose constructor subscribes it to its own serial port events. When the port reports
 * DATA_AVAILABLE, serialEvent calls processStatus, which reads one byte and hands an event to
 * fireEvent. The listener Vector is static, so every connection of this class notifies the same
 * listeners.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import jpos.JposConst;
import jpos.JposException;

class CommApi4840LineDisplayConnection extends CommApiDeviceConnection
					     implements SerialPortEventListener,
												 JposConst 
{
  /**
   * Static, so listeners registered through addEventListener receive events from every instance of
   * this class; no duplicate check is made, so a listener added twice is called twice per event.
   */
  private static Vector       ibm4840CDEventListenerVector    = new Vector();
  /**
   * Last byte read by processStatus; it keeps its earlier value when a read fails, and that
   * earlier value is still sent out.
   */
  private byte                statusByte;
  private static String  className =  "CommApi4840LineDisplayConnection";
  /**
   * Protected so callers go through open, which reuses an existing connection for the port; a
   * TooManyListenersException from registering on the port is rethrown as JPOS_E_FAILURE with the
   * cause attached.
   */
  protected CommApi4840LineDisplayConnection( String portName,int baudRate,String flowControl,int dataBits ,int stopBits, int parityBits	) throws JposException
  {
    super( portName, baudRate, flowControl,dataBits,stopBits,parityBits );
    try
    {
      // Sets up the SerialPortevent listener.
      getSerialPort().addEventListener( this );
    }
    catch( java.util.TooManyListenersException tmle )
    {
      throw new JposException(JposConst.JPOS_E_FAILURE,tmle.getMessage(),tmle);
    }
    // Enable notifications for line errors, DSR, CTS and incoming data.
    getSerialPort().notifyOnFramingError(true);
    getSerialPort().notifyOnOverrunError(true);
    getSerialPort().notifyOnParityError(true);
    getSerialPort().notifyOnDSR(true);
    getSerialPort().notifyOnCTS(true);
    getSerialPort().notifyOnDataAvailable(true);
  }


  /**
   * Synchronized on the class and on the shared connection vector, so two callers cannot both
   * create a connection for one port. A port already held by a different connection class fails
   * with JPOS_E_NOHARDWARE; a match of this class is reused after incrementOpenCount; a new
   * connection is created only when no entry has the port name.
   */
  public static synchronized CommApiDeviceConnection open( String portName, int baudRate, String flowControl,int dataBits,int stopBits,int parityBits ) throws JposException
	{
	    Tracer.trace(4,className, "open( " + portName + ", "
				+ baudRate + ", " + flowControl + ", " 
				+ dataBits + ", " + stopBits + ", " 
				+ parityBits + " )", "Entry");
	    CommApiDeviceConnection tmpDeviceConnection = null;
	    synchronized( commApiDeviceConnectionVector )
	    {
            // We move through the vector recorded opened handles until a 
			// port Name is matched.
            for( Enumeration e = commApiDeviceConnectionVector.elements() ; e.hasMoreElements() ; )
            {
                tmpDeviceConnection = (CommApiDeviceConnection)e.nextElement();
                // Resetting to null on a mismatch keeps the last examined entry from being
                // returned when the loop ends without a match.
                if( !tmpDeviceConnection.getPortName().equals( portName ) )
                {
                    // Forces a new look up.
                    tmpDeviceConnection = null;
                    continue;  //  Not the one we are looking for, keep looping.
                }
                
                // Make sure we got the right connection type.
                if( !( tmpDeviceConnection instanceof CommApi4840LineDisplayConnection ) ) 
                {
                    throw new JposException( JposConst.JPOS_E_NOHARDWARE );
                }
                // If we legally matched one, increment the instance counter, 
				// and exit with this object.
                
                tmpDeviceConnection.incrementOpenCount();
                // On reuse only the flow control mode is reapplied; the baud rate, data bits, stop
                // bits and parity of the existing port stay as first opened. Any value other than
                // NONE, XON/XOFF or RTS/CTS (case ignored) leaves the mode unchanged, and a
                // failure to set it is ignored.
                if ( !flowControl.equalsIgnoreCase( "NONE" ) )
                {
                    try
                    { 
                        if( flowControl.equalsIgnoreCase( "XON/XOFF" ) )
                        {
                            tmpDeviceConnection.getSerialPort().setFlowControlMode( SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT );
                        }
                        else if( flowControl.equalsIgnoreCase( "RTS/CTS" ) )
                        {
                            tmpDeviceConnection.getSerialPort().setFlowControlMode( SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT  );
                        }
                    }
                    catch( Exception e1)
                    {
                    }
                }
                break;  
            }
            
            // If we never matched any, create a new one, and add to our
			// consideration.
            if( tmpDeviceConnection == null ) 
            {
				tmpDeviceConnection
					= new CommApi4840LineDisplayConnection(
						portName, baudRate, flowControl,dataBits,
						stopBits,parityBits);
				commApiDeviceConnectionVector.addElement(
					tmpDeviceConnection);
            }
            return(tmpDeviceConnection);
        }
	}


	/**
	 * Every event type is only traced except DATA_AVAILABLE, which also runs processStatus;
	 * unknown types fall into the empty default.
	 */
	public void serialEvent( SerialPortEvent event )
		{
	    	switch( event.getEventType() ) 
	    	{
	    		case SerialPortEvent.BI:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()", 
					    	"BI received");
		        	break;
	    		case SerialPortEvent.OE:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()", 
					    	"OE received");
				    break;
	    		case SerialPortEvent.FE:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"FE received");
				    break;
	    		case SerialPortEvent.PE:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"PE received");
				    break;
	    		case SerialPortEvent.CD:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"CD received");
				    break;
	    		case SerialPortEvent.CTS:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"CTS received");
				    break;
	    		case SerialPortEvent.DSR:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"DSR received");
				    break;
	    		case SerialPortEvent.RI:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"RI received");
				    break;
	    		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"OUTBUF_EMPTY received");
				    break;
	    		case SerialPortEvent.DATA_AVAILABLE:
	    			Tracer.trace(
				    		3,className,
				    		"serialEvent()",
					    	"DATA_AVAIL received");
	      			processStatus();
	      			break;
	    		default:
			}
	  	}

	private void processStatus()
	{
	  	Tracer.trace(
	    		4,className,
	    		"processStatus()","Entry");
	  	InputStream istream = this.getInputStream();
	  	try
	  	{
	    	// Reads a single byte per event even if more are waiting; read returns -1 at end of
	    	// stream, which the cast stores as 0xFF. toHexString sign-extends the byte, so a
	    	// status of 0x80 is traced as ffffff80.
	    	statusByte = (byte)istream.read();
	    	Tracer.trace(
	    			4,className,
	    			"processStatus()","read" + Integer.toHexString(statusByte));
		}
	  	catch( IOException ioexcp )
	    {
			Tracer.trace(
	    			1,className,
	    			"processStatus()","processStatus:read exception");
	    }
	  	// Runs even after a failed read, carrying the previous statusByte.
	  	fireEvent( new IBM4840CashDrawerEvent(this,statusByte) );
	  	Tracer.trace(
	    		4,className,
	    		"processStatus()","Exit");
	}

  	/**
  	 * Static and package-visible: registering does not depend on any connection being open.
  	 */
  	static void addEventListener( IBM4840CashDrawerEventListener listener)
    {
    	Tracer.trace(4,className,"addEventListener","Entry");
  		ibm4840CDEventListenerVector.addElement( listener );
    	Tracer.trace(2,className,"addEventListener","number of listeners = " + ibm4840CDEventListenerVector.size());
  		Tracer.trace(4,className,"addEventListener","Exit");
    }

  	static void removeEventListener( IBM4840CashDrawerEventListener listener )
    {
    	Tracer.trace(4,className,"removeEventListener","Entry");
  		ibm4840CDEventListenerVector.removeElement( listener );
    	Tracer.trace(2,className,"removeEventListener","number of listeners = " + ibm4840CDEventListenerVector.size());
    	Tracer.trace(4,className,"removeEventListener","Exit");
    }
  	private void fireEvent( IBM4840CashDrawerEvent event)
	{
	  	Tracer.trace( 4,className,"fireevent","Entry");

		Tracer.trace(2,className,"fireEvent","data = " + event.getEventData() );
		IBM4840CashDrawerEventListener listener;

		// Locking the Vector makes addElement and removeElement, which synchronize on the same
		// Vector, wait until every listener has been called; a listener that blocks delays the
		// return of serialEvent.
		synchronized(ibm4840CDEventListenerVector)
		{
	    	Tracer.trace(2,className,"fireEvent","number of listeners = " + ibm4840CDEventListenerVector.size() );

			for( int idx=0; idx < ibm4840CDEventListenerVector.size(); idx++ )
			{
	    		listener = (IBM4840CashDrawerEventListener)ibm4840CDEventListenerVector.elementAt( idx );
	    		Tracer.trace(2,className,"fireEvent","this listener = " + listener );
	    		listener.IBM4840CashDrawerEventOccurred( event );
	         }
	    }
	  Tracer.trace( 4,className,"fireevent","Exit");
	}
}
