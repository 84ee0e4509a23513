/*
 * Single-method callback interface receiving three shorts: x, y and touch.
 */
package com.ibm.poss;

public interface PosmTouchDataListener {
    
    public void posmTouchData(short x, short y, short touch);

}
