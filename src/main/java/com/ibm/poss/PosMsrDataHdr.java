package com.ibm.poss;

/**
 * Class that defines the header of MSR Device Data.
 */
public class PosMsrDataHdr {
	private int track;
	private short flags;
	private short length;


	/**
	 * Header layout is a 4-byte track, a 2-byte flags field and a 2-byte length, 8 bytes in total;
	 * the track data follows at offset + 8.
	 */
	private static final int hdrLen = 4 + 2 + 2;
	//
	// We don't want the User invoking the default constructor - it builds
	// an uninitialized object.
	//
	private PosMsrDataHdr(){}

/**
 * Public constructor for the PosMsrDataHdr object.
 * 
 * @param data A byte array that contains data to be contained by this object.
 * 
 * @exception ArrayIndexOutOfBoundsException if the length of the byte array passed in is less than the length of the data type represented by the object
 */
	public PosMsrDataHdr(byte[] data)
		throws ArrayIndexOutOfBoundsException {
		this(data, 0);
	}
	
	/**
	 * Public constructor for the PosMsrDataHdr object.
	 * 
	 * @param data A byte array that contains data to be contained by this object.
	 * @param offset an int value that is the offset in the data hdr array to begin processing.
	 * 
	 * @exception ArrayIndexOutOfBoundsException if the length of the byte array passed in is less than the length of the data type represented by the object
	 */
	public PosMsrDataHdr(byte[] data, int offset)
		throws ArrayIndexOutOfBoundsException {
		super();
		// The check covers the whole 8-byte header before any field is read, so a short array
		// fails here and not partway through. A negative offset still passes this test.
		if ((data.length - offset) < hdrLen) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// Field offsets 0, 4 and 6 must stay in step with hdrLen. The byte order is whatever Util
		// uses.
		this.track = Util.bytesToInt(data, offset);
		this.flags = Util.bytesToShort(data, offset + 4);
		// Length is a signed short, so values above 32767 come back negative. Callers need to mask
		// with 0xFFFF before using it as a byte count.
		this.length = Util.bytesToShort(data, offset + 6);
	}

	/**
	 * Method that returns the track number
	 * 
	 * @return int the value of the track number
	 */
	public int getTrack() {
		return(track);
	}

	/**
	 * method that returns the value of the flags attribute
	 * 
	 * @return short the value of the the flags attribute
	 */
	public short getFlags() {
		return (flags);
	}

	/**
	 * method that returns the data length attribute
	 * 
	 * @return The length of the track data.
	 */
	public short getLength() {
		return (length);
	}

	/**
	 * method that returns the length of the header
	 * 
	 * @return int the length of the header
	 */
	public int getHdrLen() {
		return(hdrLen);
	}

}
