/*
 * Single-method callback interface receiving a short count named bytesAvail.
 */
package com.ibm.poss;

public interface PosmScanDataAvailListener {
	
	public void posmScanDataAvail(short bytesAvail);

}
