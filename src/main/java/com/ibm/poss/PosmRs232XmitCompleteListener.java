/*
 * Single-method callback interface with no parameters and no return value.
 */
package com.ibm.poss;

public interface PosmRs232XmitCompleteListener {

	public void posmRs232XmitComplete();
	
}
