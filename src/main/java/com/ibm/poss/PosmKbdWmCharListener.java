/*
 * Single-method callback taking a short key, a short startEnd and a byte charData.
 */
package com.ibm.poss;

public interface PosmKbdWmCharListener {

    public void posmKbdWmChar(short key, short startEnd, byte charData);

}
