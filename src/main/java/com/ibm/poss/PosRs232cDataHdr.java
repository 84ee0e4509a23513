package com.ibm.poss;

/**
 * Class that defines the header of RS232 Device Data.
 */
public class PosRs232cDataHdr {
	private short flags;
	private short length;

	/**
	 * The header is a 2-byte flags field and a 2-byte length; the data starts at byte 4.
	 */
	private static final int hdrLen = 2 + 2;

	//
	// We don't want anyone invoking the default constructor - it builds
	// an uninitialized object
	//
	private PosRs232cDataHdr(){}

/**
 * Public constructor for the PosRs232cDataHdr object.
 * 
 * @param data A byte array that contains RS232 device data 
 * 
 * @throws ArrayIndexOutOfBoundsException if the length of the byte array passed in is less than the length of the data type represented by the object
 */
	public PosRs232cDataHdr(byte[] data)
		throws ArrayIndexOutOfBoundsException {
		super();
		// Parsing always begins at index 0; unlike the other headers, there is no offset
		// constructor.
		if (data.length < hdrLen) {
			throw new ArrayIndexOutOfBoundsException();
		}
		this.flags = Util.bytesToShort(data, 0);
		// Length is a signed short, so counts above 32767 read as negative unless masked with
		// 0xFFFF.
		this.length = Util.bytesToShort(data, 2);
}

/**
 * Method that returns an short value that represents any flags that accompany this
 * RS232 Data
 * 
 * @return short The value of the flags
 */
	public short getFlags() {
		return (flags);
	}
	
/**
 * Method that returns an short value that represents the length of data, in bytes.
 * 
 * @return The length of the data.
 */
	public short getLength() {
		return (length);
	}

/**
 * Method that returns an int value that represents the length of the header, in bytes
 * 
 * @return The length of the header in bytes.
 */
	public int getHdrLen() {
		return(hdrLen);
	}
	
}
