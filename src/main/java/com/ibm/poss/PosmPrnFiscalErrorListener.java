/*
 * Single-method callback interface receiving a short status and an int err.
 */
package com.ibm.poss;

public interface PosmPrnFiscalErrorListener {
    
    public void posmPrnFiscalError(short status, int err);
    
}
