package com.ibm.jpos.services.jcomm;

import java.util.EventObject;

/**
 * Event carrying MSR data or a serial line condition from the Model 4840.
 */
public class IBM4840MSREvent extends EventObject {
	private static final String className = "IBM4840MSREvent";
	
	// public constant values for eventType
	public static final int MSR_DATA_AVAL   = 1;
	public static final int OUTBUF_EMPTY    = 2;
	public static final int CTS             = 3;
	public static final int DSR             = 4;
	public static final int RI              = 5;
	public static final int CD              = 6;
	public static final int PE              = 7;
	public static final int OE              = 8;
	public static final int FE              = 9;
	public static final int BI              = 10;

	// private member variables
	private int eventType;   // type of the event, one of the event constants above
	/**
	 * Starts empty so the length is defined even before assignment.
	 */
	private byte[] msrData = new byte[0];

	/**
	 * Constructor
	 * @param source  source object
     * @param eventType  type of the event, should be one of the values public constant values defined
	 * @param msrData  MSR data, copied into the event
	 */
	public IBM4840MSREvent (Object source, int eventType, byte[] msrData){
		super (source);
		this.eventType = eventType;
		// The data is copied, so later changes to the caller's array do not affect the event; a
		// null array throws NullPointerException.
		this.msrData = new byte[msrData.length];
		System.arraycopy(msrData, 0, this.msrData, 0, msrData.length);
	}

	/**
	 * get the event type
	 * @return one of the public event type constants defined above
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * get the msrData
	 */
	public byte[] getMsrData() {
		// Returns the internal array, so callers changing it change the event's data.
		return msrData;
	}
	
	/**
	 * get the length of msrData
	 */
	public int getMsrDataLength(){
		return msrData.length;
	}
}
