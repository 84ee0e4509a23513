/*
 * Single-method callback interface receiving a short what and an int err.
 */
package com.ibm.poss;

public interface PosmPrnChaseCompleteListener {

	public void posmPrnChaseComplete(short what, int err);

}
