package com.ibm.poss;

/**
 * Class that holds Scale Device Data.
 */
public class PosScaleData {

	/**
	 * All fields stay 0 until init succeeds, so a new instance reports zero weight.
	 */
	private short wtType = 0;
	private short flags = 0;
	private int wtVal = 0;

	/**
	 * Method that returns an short value that represents the type of weight this data contains.
	 * 
	 * @return short the weight type
	 */
	 
	 public short getWtType() {
	 	return(this.wtType);
	 }

	/**
	 * Method that returns an short value that represents the flags of this data.
	 * 
	 * @return The flags.
	 */
	 
	 public short getFlags() {
	 	return(this.flags);
	 }
	
	/**
	 * this is the value of the weight of the SCALE in measurement units
	 * 
	 * @return int the value of the weight of the SCALE in measurement units
	 */
	 
	 public int getWtVal() {
	 	return(this.wtVal);
	 }
	
	int length() {
		return(PosScaleData.length);
	}

	/**
	 * Layout is a 2-byte weight type, then 2-byte flags, then a 4-byte value, 8 bytes total, read
	 * from index 0.
	 */
	void init(byte[] data)
		throws ArrayIndexOutOfBoundsException {

		// A short array throws before any field is assigned, so earlier values are kept.
		if (data.length < this.length()) {
			throw new ArrayIndexOutOfBoundsException();
		}

		this.wtType = Util.bytesToShort(data, 0);
		this.flags = Util.bytesToShort(data, 2);
		this.wtVal = Util.bytesToInt(data, 4);
	}

	private static final int length = 8;
}
