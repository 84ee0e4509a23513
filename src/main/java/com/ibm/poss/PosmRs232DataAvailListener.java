/*
 * Single-method callback interface receiving a short count named numBytes.
 */
package com.ibm.poss;

public interface PosmRs232DataAvailListener {

	public void posmRs232DataAvail(short numBytes);
	
}
