/*
 * Receives device messages and reports the device number, slot, port and descriptor.
 */
package com.ibm.poss;

interface DeviceEventListener
{
    public void deviceEventOccurred(PosQMsg posQMsg);
    public int  getPosNdeviceNumber();
    public int  getPosNslotNumber();
    public int  getPosNportNumber();
    public int  getDescriptor();
}
