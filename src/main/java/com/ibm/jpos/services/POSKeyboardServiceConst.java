/*
 * Declares a keyboard-specific constants interface that adds nothing to DeviceServiceConst.
 */
package com.ibm.jpos.services;

public interface POSKeyboardServiceConst
    extends DeviceServiceConst {

}
