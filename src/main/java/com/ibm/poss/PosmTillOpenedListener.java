/*
 * Single-method callback interface with no parameters and no return value.
 */
package com.ibm.poss;

public interface PosmTillOpenedListener {

	public void posmTillOpened();

}
