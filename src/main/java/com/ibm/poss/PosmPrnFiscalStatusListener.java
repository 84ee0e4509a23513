/*
 * Single-method callback interface receiving one int status value.
 */
package com.ibm.poss;

public interface PosmPrnFiscalStatusListener {
    
    public void posmPrnFiscalStatus(int status);
    
}
