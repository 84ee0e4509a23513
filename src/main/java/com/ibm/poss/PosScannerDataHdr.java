package com.ibm.poss;

/**
 * Class the defines attributes of Scanner device data
 */
public class PosScannerDataHdr {
	private int lblType;
	private short flags;
	private short lblLen;

	/**
	 * The header is a 4-byte label type, 2-byte flags and a 2-byte label length; the label starts
	 * at offset + 8.
	 */
	private static final int hdrLen = 4 + 2 + 2;
	
	//
	// We don't want the constructor called without initialization
	//
	private PosScannerDataHdr(){}
	
	/**
	 * Public constructor for the PosScannerDataHdr object.
	 * 
	 * @param data A byte array that contains data to be contained by this object.
	 * 
	 * @exception ArrayIndexOutOfBoundsException if the length of the byte array passed in is less than the length of the data type represented by the object
	 */
	public PosScannerDataHdr(byte[] data)
		throws ArrayIndexOutOfBoundsException {
		this(data, 0);
	}
	
	/**
	 * Public constructor for the PosScannerDataHdr object.
	 * 
	 * @param data A byte array that contains data to be contained by this object.
	 * @param offset an int value that is the offset in the data hdr array to begin processing.
	 * 
	 * @exception ArrayIndexOutOfBoundsException if the length of the byte array passed in is less than the length of the data type represented by the object
	 */
	public PosScannerDataHdr(byte[] data, int offset)
		throws ArrayIndexOutOfBoundsException {
		super();
		// The whole 8-byte header is checked up front. A negative offset is not rejected here.
		if ((data.length - offset) < hdrLen) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// Offsets 0, 4 and 6 must match hdrLen if the layout changes.
		this.lblType = Util.bytesToInt(data, offset);
		this.flags = Util.bytesToShort(data, offset + 4);
		// lblLen is a signed short; lengths above 32767 read as negative.
		this.lblLen = Util.bytesToShort(data, offset + 6);
}

	/**
	 * method that returns an int that represents the label type of the Scanner data
	 * 
	 * @return int that represents the label type of the Scanner data
	 */
	public int getLblType() {
		return(lblType);
	}
	
	/**
	 * method that returns the flags in the Scanner data
	 * 
	 * @return short that is the flag from the data contained within this object
	 */
	public short getFlags() {
		return(flags);
	}

	/**
	 * 
	 * @return short the lblLen of the data contained in this object
	 */
	public short getLblLen() {
		return(lblLen);
	}

	/**
	 * 
	 * @return int the length of any header data that must be parsed before the actual Scanner data can be processed.
	 */
	public int getHdrLen() {
		return(hdrLen);
	}
}
