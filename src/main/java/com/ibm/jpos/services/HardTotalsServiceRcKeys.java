package com.ibm.jpos.services;

/**
 * <p>Title: Toolkit Resource Keys</p>
 * Defines the resource keys to be used to get the messages from the corresponding
 * message catalog.
 */
public interface HardTotalsServiceRcKeys extends DeviceServiceRcKeys
{
    //
    // Key: HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY
    //
    public static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY = "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY";
    //
    // Key: HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY
    //
    public static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY = "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    //
    // Key: HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY
    //
    public static final String HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY = "HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY";
}
