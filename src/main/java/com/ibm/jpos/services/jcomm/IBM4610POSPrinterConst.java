package com.ibm.jpos.services.jcomm;

/**
 * Some extra constants needed for IBM devices
 */
public interface IBM4610POSPrinterConst  {

    /**
     * A special ESC sequence to cut paper.
     */
    public static final byte CUT_PAPER_ESC = (byte)0x0C;
}
