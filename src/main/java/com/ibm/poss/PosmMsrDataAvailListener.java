/*
 * Single-method callback interface receiving a short count named bytesAvail.
 */
package com.ibm.poss;

public interface PosmMsrDataAvailListener {
	
	public void posmMsrDataAvail(short bytesAvail);

}
