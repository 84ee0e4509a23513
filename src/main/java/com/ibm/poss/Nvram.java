/*
 * Names the nvram cursor, mode and size capabilities, their argument names and the two nvramMode
 * values.
 */
package com.ibm.poss;

public interface Nvram
{
    //
    // PosCapability names
    //
    public static final String PosNnvramCursor = "nvramCursor";
    public static final String PosNnvramMode = "nvramMode";
    public static final String PosNnvramSize = "nvramSize";

    //
    // PosArg names
    //
    public static final String PosCNvramCursor = "NvramCursor";
    public static final String PosCNvramMode = "NvramMode";
    public static final String PosCNvramSize = "NvramSize";

    //
    // nvramMode values
    //
    public static final int PosMODE_DIRECT = 0;
    /**
     * Mode 0 is direct and mode 1 is sequential; no other mode value is named.
     */
    public static final int PosMODE_SEQUENTIAL = 1;
}
