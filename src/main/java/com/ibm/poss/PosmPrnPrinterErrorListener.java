/*
 * Single-method callback interface receiving a short what and an int err.
 */
package com.ibm.poss;

public interface PosmPrnPrinterErrorListener {

	public void posmPrnPrinterError(short what, int err);

}
