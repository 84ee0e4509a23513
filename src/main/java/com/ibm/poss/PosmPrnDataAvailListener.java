/*
 * Single-method callback receiving two shorts: a reserved value and a data value.
 */
package com.ibm.poss;

public interface PosmPrnDataAvailListener {

    public void posmPrnDataAvail(short reserved, short data);

}
