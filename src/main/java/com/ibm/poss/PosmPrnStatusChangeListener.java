/*
 * Single-method callback interface receiving a short printerPosition and an int status.
 */
package com.ibm.poss;

public interface PosmPrnStatusChangeListener {

	public void posmPrnStatusChange(short printerPosition, int status);

}
