/*
 * Single-method callback interface receiving a byte deviceClass and a byte deviceNumber.
 */
package com.ibm.poss;

public interface PosmSysDeviceOnlineListener {

	public void posmSysDeviceOnline(byte deviceClass, byte deviceNumber);

}
