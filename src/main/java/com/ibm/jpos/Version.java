package com.ibm.jpos;

import com.ibm.jpos.services.DeviceServiceConst;

/**
 * The version of these device services, as major.minor.build from the device service version
 * number (e.g. 1004423 gives "1.4.423").
 */
public final class Version
{
    private Version()
    {
    }

    public static String getVersionString()
    {
        int version = DeviceServiceConst.DEVICE_SERVICE_VERSION_NUMBER;
        // Minor and build take three decimal digits each, so leading zeros drop: 1004023 gives
        // "1.4.23".
        return (version / 1000000) + "." + (version / 1000 % 1000) + "." + (version % 1000);
    }
}
