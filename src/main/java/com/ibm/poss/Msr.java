/*
 * Holds the magnetic stripe reader constants: subtype codes, one timeout capability and argument
 * name pair, track selection values and an error status.
 */
package com.ibm.poss;

public interface Msr
{
    //
    // deviceSubType values
    //
    public static final byte PosMSR_SUBTYPE_NONE = 0;
    public static final byte PosMSR_SUBTYPE_ENCODER = 1;

    //
    // PosCapability names
    //
    public static final String PosNmsrEncodeTimeout = "msrEncodeTimeout";

    //
    // PosArg names
    //
    public static final String PosCMsrEncodeTimeout = "MsrEncodeTimeout";

    //
    // trackNumber values
    //
    public static final int PosTRACK_ALL = -1;
    /**
     * Tracks take one bit each, 1, 2, 4 and 8, and PosTRACK_ALL is -1 with every bit set, so it
     * includes each track bit.
     */
    public static final int PosTRACK_1 = 1;
    public static final int PosTRACK_2 = 2;
    public static final int PosTRACK_3 = 4;
    public static final int PosTRACK_J = 8;

    //
    // MSR status
    //
    public static final short POS_MSR_TRK_ERROR = 1;
}
