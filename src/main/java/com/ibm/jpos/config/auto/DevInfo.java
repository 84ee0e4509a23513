/*
 * Read-only view of a detected POS device: its bus, slot, port and device numbers, type codes,
 * unique key, logical name, online state, category name and visitor hook.
 */
package com.ibm.jpos.config.auto;

public interface DevInfo {
    // CrossPlatform constants
    public static final int RS485_BUS = 1;
    public static final int USB_BUS = 8;

    public int getDeviceNumber();

    public int getSlotNumber();

    public int getPortNumber();

    public byte getType();

    public byte getSubtype();

    public String getUniqueKey();

    public int getBus();

    public String getLogicalName();

    public boolean isOnline();

    public void accept(DevInfoVisitor theDevInfoVisitor);

    public String getDevCatName();
}
