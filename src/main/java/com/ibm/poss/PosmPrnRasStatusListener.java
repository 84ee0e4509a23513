/*
 * Single-method callback interface, posmPrnRasStatusData, receiving one int status.
 */
package com.ibm.poss;

public interface PosmPrnRasStatusListener {
	
	public void posmPrnRasStatusData(int status);

}
