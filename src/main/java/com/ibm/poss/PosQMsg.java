/*
 * Holds one 16-byte queue message made of four ints: pid, msg, mp1 and mp2. It is built either
 * from explicit msg and parameter values, with pid left at zero, or by decoding a byte array
 * through init. init reads the four ints at offsets 0, 4, 8 and 12 with Util.bytesToInt.
 * Package-private getters and setters then treat mp1 and mp2 as single bytes or shorts, and each
 * setter clears only its target bits before ORing in the new value, so the other bits survive.
 */
package com.ibm.poss;

public class PosQMsg {
	private int pid;
	private int msg;
	private int mp1;
	private int mp2;

	PosQMsg(){
		this.pid = 0;
		this.msg = 0;
		this.mp1 = 0;
		this.mp2 = 0;
	}
	
	/**
	 * Decodes 16 bytes starting at offset; init throws ArrayIndexOutOfBoundsException when fewer
	 * remain.
	 */
	PosQMsg(byte[] data, int offset)
		throws ArrayIndexOutOfBoundsException {
		super();
		
		init(data, offset);
		
		return;
	}

	PosQMsg(int msg, int mp1, int mp2) {
		super();
		this.pid = 0;
		this.msg = msg;
		this.mp1 = mp1;
		this.mp2 = mp2;
	}
	
	PosQMsg(int msg, int mp1) {
		super();
		this.pid = 0;
		this.msg = msg;
		this.mp1 = mp1;
		this.mp2 = 0;
	}

	PosQMsg(int msg) {
		super();
		this.pid = 0;
		this.msg = msg;
		this.mp1 = 0;
		this.mp2 = 0;
	}

	PosQMsg(byte[] data)
		throws ArrayIndexOutOfBoundsException {
		super();

		init(data, 0);

		return;
	}

	void init(byte[] data, int offset)
		throws ArrayIndexOutOfBoundsException {

		// Requires all 16 bytes past offset: a 20-byte array with offset 8 leaves only 12, so it
		// throws before any field changes.
		if ((data.length - offset) < this.length()) {
			throw(new ArrayIndexOutOfBoundsException());
		}

		pid = Util.bytesToInt(data, offset);
		msg = Util.bytesToInt(data, offset + 4);

		mp1 = Util.bytesToInt(data, offset + 8);
		mp2 = Util.bytesToInt(data, offset + 12);

		return;
	}
	
	int length() {
		return(PosQMsg.length);
	}

	public int getPid() {
		return(pid);
	}

	public int getMsg() {
		return(msg);
	}

	void setMsg(int msg) {
		this.msg = msg;
		return;
	}

	public int getMp1() {
		return(mp1);
	}

	public int getMp2() {
		return(mp2);
	}
	
	byte getMp1TopByte() {
		return((byte)((mp1 >> 24) & 0xFF));
	}

	void setMp1TopByte(byte value) {
		mp1 &= 0x00FFFFFF;
		mp1 |= ((value & 0xFF) << 24);
		return;
	}
	
	byte getMp1MiddleTopByte() {
		return((byte)((mp1 >> 16) & 0xFF));
	}

	void setMp1MiddleTopByte(byte value) {
		mp1 &= 0xFF00FFFF;
		// Masking with 0xFF stops sign extension: byte -1 becomes 0xFF, giving 0x00FF0000 rather
		// than 0xFFFF0000, which would overwrite the top byte.
		mp1 |= ((value & 0xFF) << 16);
		return;
	}

	byte getMp1MiddleBottomByte() {
		return((byte)((mp1 >> 8) & 0xFF));
	}

	void setMp1MiddleBottomByte(byte value) {
		mp1 &= 0xFFFF00FF;
		mp1 |= ((value & 0xFF) << 8);
		return;
	}

	byte getMp1BottomByte() {
		return((byte)(mp1 & 0xFF));
	}

	void setMp1BottomByte(byte value) {
		mp1 &= 0xFFFFFF00;
		mp1 |= (value & 0xFF);
		return;
	}

	short getMp1TopShort() {
		return((short)((mp1 >> 16) & 0xFFFF));
	}

	void setMp1TopShort(short value) {
		mp1 &= 0x0000FFFF;
		mp1 |= ((value & 0xFFFF) << 16);
		return;
	}

	short getMp1MiddleShort() {
		// Reads bits 8 to 23, which overlap both middle bytes: mp1 0x12345678 gives 0x3456.
		return((short)((mp1 >> 8) & 0xFFFF));
	}

	void setMp1MiddleShort(short value) {
		mp1 &= 0xFF0000FF;
		mp1 |= ((value & 0xFFFF) << 8);
		return;
	}

	public short getMp1BottomShort() {
		return((short)(mp1 & 0xFFFF));
	}

	void setMp1BottomShort(short value) {
		mp1 &= 0xFFFF0000;
		// value & 0xFFFF keeps a negative short from filling the upper 16 bits.
		mp1 |= (value & 0xFFFF);
		return;
	}

	byte getMp2TopByte() {
		return((byte)((mp2 >> 24) & 0xFF));
	}

	void setMp2TopByte(byte value) {
		mp2 &= 0x00FFFFFF;
		mp2 |= ((value & 0xFF) << 24);
		return;
	}
	
	byte getMp2MiddleTopByte() {
		return((byte)((mp2 >> 16) & 0xFF));
	}

	void setMp2MiddleTopByte(byte value) {
		mp2 &= 0xFF00FFFF;
		mp2 |= ((value & 0xFF) << 16);
		return;
	}

	byte getMp2MiddleBottomByte() {
		return((byte)((mp2 >> 8) & 0xFF));
	}

	void setMp2MiddleBottomByte(byte value) {
		mp2 &= 0xFFFF00FF;
		mp2 |= ((value & 0xFF) << 8);
		return;
	}

	byte getMp2BottomByte() {
		return((byte)(mp2 & 0xFF));
	}

	void setMp2BottomByte(byte value) {
		mp2 &= 0xFFFFFF00;
		mp2 |= (value & 0xFF);
		return;
	}

	short getMp2TopShort() {
		return((short)((mp2 >> 16) & 0xFFFF));
	}

	void setMp2TopShort(short value) {
		mp2 &= 0x0000FFFF;
		mp2 |= ((value & 0xFFFF) << 16);
		return;
	}

	short getMp2MiddleShort() {
		return((short)((mp2 >> 8) & 0xFFFF));
	}

	void setMp2MiddleShort(short value) {
		mp2 &= 0xFF0000FF;
		mp2 |= ((value & 0xFFFF) << 8);
		return;
	}

	short getMp2BottomShort() {
		return((short)(mp2 & 0xFFFF));
	}

	void setMp2BottomShort(short value) {
		mp2 &= 0xFFFF0000;
		mp2 |= (value & 0xFFFF);
		return;
	}

	/**
	 * Four 4-byte ints make 16 bytes in total; init's bounds check reads this through length().
	 */
	private static final int length = (4) + //pid
									  (4) + //msg
									  (4) + //mp1
									  (4);  //mp2
}
