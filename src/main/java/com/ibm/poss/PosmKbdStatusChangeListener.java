/*
 * Single-method callback interface taking a short key and an int state.
 */
package com.ibm.poss;

public interface PosmKbdStatusChangeListener {
	
	public void posmKbdStatusChange(short key, int state);

}
