/*
 * Shares one serial connection per port name and reassembles incoming bytes into framed messages
 * delivered as IBM4840MSREvent objects. open reuses or creates a connection per port and registers
 * new ones in the inherited vector; the constructor subscribes each to its serial port. On
 * DATA_AVAILABLE, serialEvent pauses, drains the bytes available and passes them to
 * processIncommingDeviceMessage. That method buffers chunks from a start byte until an end byte
 * arrives, then calls fireEvent. Listeners live in a static Vector shared by all instances and are
 * called while that Vector is locked.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import jpos.JposConst;
import jpos.JposException;

class CommApi4840MSRConnection extends CommApiDeviceConnection
												implements SerialPortEventListener, JposConst
{
  	private static String   		className  		= "CommApi4840MSRConnection";
  	/**
  	 * Static, so every instance notifies the same listeners; addEventListener keeps it free of
  	 * duplicates.
  	 */
  	static Vector			ibm4840MSREventListenerVector = new Vector();
  	/**
  	 * 0 means waiting for a start byte; 1 means a message is partly held in MSRData and later
  	 * chunks are appended.
  	 */
  	private static int 			MSRState 		= 0;
  	private static int 			MSRDataLenght 	= 0;
  	/**
  	 * Bytes of the message being assembled; replaced by a new array at each start byte and grown
  	 * by copying on each continuation chunk.
  	 */
  	private byte[]			MSRData		 	= new byte[0];

  	protected CommApi4840MSRConnection( String portName,int baudRate,String flowControl,int dataBits ,int stopBits, int parityBits	) throws JposException
  	{
    	super( portName, baudRate, flowControl,dataBits,stopBits,parityBits );
	    Tracer.trace(4, className," "," constructor -  portName:"+portName+", "+" baudRate:"+baudRate+", "+" controlFlow:"+flowControl+" dataBits:"+dataBits+" stopBits:"+stopBits+" parityBits:"+parityBits);
    	try
    	{
      		// Sets up the SerialPortevent listener.
      		getSerialPort().addEventListener(this);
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
  	 * Same lookup rules as the other connection classes: a port held by a different connection
  	 * class fails with JPOS_E_NOHARDWARE, a match is reused without touching its serial settings,
  	 * and a new connection is added only when no port name matches.
  	 */
  	public static synchronized CommApiDeviceConnection open( String portName, int baudRate, String flowControl,int dataBits,int stopBits,int parityBits ) throws JposException
  	{
	    Tracer.trace( 4,className,"open "," Entry -  portName:"+portName+", "+" baudRate:"+baudRate+", "+
	    " flowControl:"+flowControl+", "+" dataBits:"+dataBits+", "+" stopBits:"+stopBits+", "+" parityBits:"+parityBits);
	    
		CommApiDeviceConnection tmpDeviceConnection = null;
    	synchronized( commApiDeviceConnectionVector )
    	{
            // We move through the vector recorded opened handles until a 
			// port Name is matched.
	        for( Enumeration e = commApiDeviceConnectionVector.elements() ; e.hasMoreElements() ; )
    	    {
        	    tmpDeviceConnection = (CommApiDeviceConnection)e.nextElement();
            	if( !tmpDeviceConnection.getPortName().equals( portName ) )
            	{
                	// Forces a new look up.
                	tmpDeviceConnection = null;
                	continue;  //  Not the one we are looking for, keep looping.
            	}
	            // Make sure we got the right connection type.
    	        if( !( tmpDeviceConnection instanceof CommApi4840MSRConnection ) ) 
        	    {
						Tracer.trace(4,className,"open() ","Exception:JPOS_E_NOHARDWARE");
                        throw new JposException( JposConst.JPOS_E_NOHARDWARE );
            	}
	            // If we legally matched one, increment the instance counter, and exit with this object.
	                tmpDeviceConnection.incrementOpenCount();
    	            break;  
            }

            // If we never matched any, create a new one, and add to our consideration.
            if( tmpDeviceConnection == null ) 
            {
	    	    	Tracer.trace( 4,className,"open() ","Make a CommApi4840MSRConnection");
            		tmpDeviceConnection = new CommApi4840MSRConnection( portName, baudRate, flowControl,dataBits, stopBits,parityBits);
            		commApiDeviceConnectionVector.addElement(tmpDeviceConnection);
			}
      }
      Tracer.trace( 4,className,"Open() "," Exit ");
      return(tmpDeviceConnection);
  	}


	/**
	 * contains compares with equals, so a listener equal to one already registered is not added
	 * again.
	 */
	static void addEventListener( IBM4840MSREventListener listener)
  	{
    	if (!ibm4840MSREventListenerVector.contains(listener))
    	{
      	ibm4840MSREventListenerVector.addElement( listener );
	  	Tracer.trace(2,className,"addEventListener","number of listeners = " + ibm4840MSREventListenerVector.size());
		}
	  	Tracer.trace(4,className,"addEventListener","Exit");
  	}


	static void removeEventListener( IBM4840MSREventListener listener )
  	{
	  	ibm4840MSREventListenerVector.removeElement( listener );
	  	Tracer.trace(2,className,"removeEventListener","number of listeners = " + ibm4840MSREventListenerVector.size());
	  	Tracer.trace(4,className,"removeEventListener","Exit");
	}


  	public void serialEvent( SerialPortEvent event )
  	{
		byte[] msrData = new byte[0];
	    Tracer.trace(4,className,"serialEvent","Entry");

    	switch( event.getEventType() )
    	{
      		case SerialPortEvent.BI:
		  	    Tracer.trace(3,className,"serialEvent()", "BI received");
        		break;
      		case SerialPortEvent.OE:
		  	    Tracer.trace(3,className,"serialEvent()", "OE received");
	        	break;
      		case SerialPortEvent.FE:
		  	    Tracer.trace(3,className,"serialEvent()", "FE received");
        		break;
      		case SerialPortEvent.PE:
		  	    Tracer.trace(3,className,"serialEvent()", "PE received");
        		break;
      		case SerialPortEvent.CD:
		  	    Tracer.trace(3,className,"serialEvent()", "CD received");
        		break;
      		case SerialPortEvent.CTS:
		  	    Tracer.trace(3,className,"serialEvent()", "CTS received");
        		break;
      		case SerialPortEvent.DSR:
		  	    Tracer.trace(3,className,"serialEvent()", "DSR received");
        		break;
      		case SerialPortEvent.RI:
		  	    Tracer.trace(3,className,"serialEvent()", "RI received");
        		break;
      		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
		  	    Tracer.trace(3,className,"serialEvent()", "OUTBUF_EMPTY received");
		        break;
      		case SerialPortEvent.DATA_AVAILABLE:
		  	    Tracer.trace(3,className,"serialEvent()", "DATA_AVAIL received");
			  	// Wait briefly before reading whatever is available.
			  	try
			  	{
					// The pause lets more of a message arrive before the available bytes are
					// counted; an interrupt only ends the pause early.
					Thread.sleep( 350 );
			  	}
			  	catch(InterruptedException ie)
			  	{
			  	}
				try
				{
		    	 	// Reads exactly the number of bytes available after the pause, one read call
		    	 	// per byte; when none are available, nothing is processed.
		    	 	int available= this.getInputStream().available();
					if (available > 0)
					{
						msrData = new byte[available];
						for ( int i=0; i<msrData.length; i++)
						{
							msrData[i] = (byte)this.getInputStream().read();
						}
		     	   }
				}
		  	    catch (IOException ioe)
		  	    {
			        Tracer.trace(4,className,"serialEvent()", "*** IOException");
			        // On an IOException any bytes already read are dropped and the event ends
			        // without processing.
			        break;
		  	    }
				if (msrData.length > 0)
				{
					// The brand type passed from here is always 1.
					processIncommingDeviceMessage( msrData, 1 );
				}
	    		break;
			default:
			} // END of switch()
	}
	/**
	 * Requires a non-empty chunk, since index 0 is read without a length check. Example: chunk
	 * "%B12" then "34?". The first starts with '%', is copied into MSRData and ends with '2', so
	 * the state becomes 1. The second is appended, giving "%B1234?", which ends with '?', so one
	 * event carries all 7 bytes and the state returns to 0. A one-byte chunk "E" both starts and
	 * ends a message. In state 1 no start check is made.
	 */
	private void processIncommingDeviceMessage(byte[] msrRawData, int brandType )
	{
		int incomingDataLength = msrRawData.length;
		Tracer.trace(4,className,"processIncommingDeviceMessage()","entry");
		if (MSRState == 0)
		{
			if (msrRawData[0] == '%' || msrRawData[0] == ';' || msrRawData[0] == '+' || msrRawData[0] == 'E')
			{
				Tracer.trace(4,className,"processIncommingDeviceMessage()", "Hold in buffer");
			   	MSRData = new byte[incomingDataLength];
			    System.arraycopy(msrRawData,0,MSRData,0,incomingDataLength);
			}
			else
			{
				Tracer.trace(4,className,"processIncommingDeviceMessage", "data with-out start sentinel!!!");
				// Without a start byte the chunk is dropped and the state stays 0.
				MSRState = 0;
				return;
			}
	   		// Tests the end byte of the chunk just copied, so a message contained in one chunk is
	   		// sent at once.
	   		if (MSRData[incomingDataLength-1] == '?' || MSRData[incomingDataLength-1] == 'E')
	   		{
 				fireEvent( new IBM4840MSREvent(this, brandType,MSRData) );
	   			MSRState = 0;
	   		}
	   		else
	   		{
			    Tracer.trace(4,className,"processIncommingDeviceMessage()", "Wait for more data");
	   			MSRState = 1;
	   		}
		}
		else if (MSRState == 1)
		{
 	  		// Concatenates the held bytes and the new chunk into a fresh array of their combined
 	  		// length.
 	  		byte[] tempData = new byte[incomingDataLength + MSRData.length];
 	  		System.arraycopy(MSRData,0,tempData,0,MSRData.length);
 	  		System.arraycopy(msrRawData,0,tempData,MSRData.length,incomingDataLength);
 	  		MSRData = tempData;
 	  		if (MSRData[MSRData.length-1] == '?' || MSRData[MSRData.length-1] == 'E')
 	  		{
			    fireEvent( new IBM4840MSREvent(this, brandType,MSRData) );
 	  			MSRState = 0;
 	  		}
		}
		Tracer.trace(4,className,"processIncommingDeviceMessage()","exit");
	}
	private void fireEvent( IBM4840MSREvent event)
	{
		Tracer.trace(4,className,"fireEvent()","entry");
		IBM4840MSREventListener listener;
		// Listeners run on the thread that called serialEvent while the Vector is locked, so add
		// and remove wait until every listener has returned.
		synchronized(ibm4840MSREventListenerVector)
		{
	    	for( int idx=0; idx < ibm4840MSREventListenerVector.size(); idx++ )
	    	{
	    		listener = (IBM4840MSREventListener)ibm4840MSREventListenerVector.elementAt( idx );
	    		listener.IBM4840MSREventOccurred( event );
	        }
	     }
		Tracer.trace(4,className,"fireEvent()","exit");
	}

	public boolean isOnline()    // Always reports online.
	{
		Tracer.trace(4,className,"isOnline()","Entry");
		boolean isOnline = true;
		Tracer.trace(4,className,"isOnline()","Exit: " + (isOnline ? "true": "false"));
		return isOnline;
	}
}
