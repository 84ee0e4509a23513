package com.ibm.poss;

public interface Drawer
{
    /**
      * Drawer specific attributes (lower-case)
      */
    public final static String PosNpulseWidth = "pulseWidth";
    public final static String PosNtillStatus = "tillStatus";

    /**
      * Drawer specific attributes (mixed-case)
      */
    public final static String PosCPulseWidth = "PulseWidth";
    public final static String PosCTillStatus = "TillStatus";


    /**
      * Drawer status values
      */
    public final static int PosDRAWER_ONLINE    = 1;
    public final static int PosDRAWER_OPEN      = 4;
}
