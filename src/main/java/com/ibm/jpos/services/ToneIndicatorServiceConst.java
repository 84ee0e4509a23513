/*
 * Marker interface that adds no constants of its own beyond DeviceServiceConst.
 */
package com.ibm.jpos.services;

public interface ToneIndicatorServiceConst
        extends DeviceServiceConst {
}
