/*
 * Identity of a device built from the five values reported with a subsystem event, plus a string
 * key computed once in the constructor. PosDeviceRegistry stores infos under this key, and
 * PosAutoConfig rebuilds it with createUniqueKey to look them up; toString returns it.
 */
package com.ibm.jpos.config.auto;

/**
 * A tuple in which we can identify a pos device uniquely.
 */
public final class PosDevId
{
	/////////////////////////////////////////////////////////////////////
	public PosDevId(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype)
	{
		this.deviceNumber = deviceNumber;
		this.slotNumber = slotNumber;
		this.portNumber = portNumber;
		this.type = type;
		this.subtype = subtype;
		// Computed after the fields are set, and no setters exist, so the key always matches the
		// getters.
		this.uniqueKey = createUniqueKey(this.deviceNumber, this.slotNumber, this.portNumber, this.type, this.subtype);
	}

	/////////////////////////////////////////////////////////////////////
	public static String createUniqueKey(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype)
	{
		// Example: device 53, slot 8, port 1, type 3, subtype 0 gives "<d = 0x35, s = 0x8, p =
		// 0x1; type = 0x3, subtype = 0x0", with no leading zeros in the hex digits.
		StringBuffer buf = new StringBuffer();

		buf.append("<d = ");
		buf.append("0x");
		buf.append(Integer.toHexString(deviceNumber));
		buf.append(", s = ");
		buf.append("0x");
		buf.append(Integer.toHexString(slotNumber));
		buf.append(", p = ");
		buf.append("0x");
		buf.append(Integer.toHexString(portNumber));

		buf.append("; type = ");
		buf.append("0x");
		// The int cast sign-extends, so a negative byte such as -1 appears as 0xffffffff rather
		// than 0xff; the same holds for subtype.
		buf.append(Integer.toHexString((int)type));

		buf.append(", subtype = ");
		buf.append("0x");
		buf.append(Integer.toHexString((int)subtype));
		
		return buf.toString();
	}

	/////////////////////////////////////////////////////////////////////
	public String toString()
	{
		return getUniqueKey();
	}

	/////////////////////////////////////////////////////////////////////
	public int getDeviceNumber()
	{
		return deviceNumber;
	}

	/////////////////////////////////////////////////////////////////////
	public int getSlotNumber()
	{
		return slotNumber;
	}

	/////////////////////////////////////////////////////////////////////
	public int getPortNumber()
	{
		return portNumber;
	}

	/////////////////////////////////////////////////////////////////////
	public byte getType()
	{
		return type;
	}

	/////////////////////////////////////////////////////////////////////
	public byte getSubtype()
	{
		return subtype;
	}

	/////////////////////////////////////////////////////////////////////
	public String getUniqueKey()
	{
		return uniqueKey;
	}

	/**
	 * These defaults are always overwritten by the only constructor.
	 */
	private int deviceNumber = -1;
	private int slotNumber = -1;
	private int portNumber = -1;
	private byte type = -1;
	private byte subtype = -1;
	private String uniqueKey = "";
}
