/*
 * Single-method callback interface receiving a byte deviceClass and a byte deviceNumber.
 */
package com.ibm.poss;

public interface PosmSysDeviceOfflineListener {
	
	public void posmSysDeviceOffline(byte deviceClass, byte deviceNumber);

}
