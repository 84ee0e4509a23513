/*
 * Single creation point for PosDevId, used by PosAutoConfig when an event names a device not yet
 * in the registry; it only forwards its five arguments.
 */
package com.ibm.jpos.config.auto;

/**
 * A factory that create device id.
 */
final class PosDevIdFactory
{
	/////////////////////////////////////////////////////////////////////
	private PosDevIdFactory()
	{
	}

	/////////////////////////////////////////////////////////////////////
	public static PosDevId createPosDevId(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype)
	{
		return new PosDevId(deviceNumber, slotNumber, portNumber, type, subtype);
	}
}
