package com.ibm.jpos.services.ibmprinter;

/**
 * This class provides a structure for maintaining
 * the capabilities of the different font modes of the printer.
 */
public class PrinterFont
{
    public static final int FONT_NORMAL = 1;
    public static final int FONT_SPREAD = 2;
    public static final int FONT_SMALL  = 3;
    public static final int FONT_TINY   = 4;

    /**
     * Width choices stored in diWidth.
     */
    public static final int DI_WIDE   = 1;
    
    public static final int DI_NARROW = 2;

    public int station;
    public int lineChars;
    public int lineDots;
    public int fontType;
    public int diWidth;
    
    public int lineSpacing;

    /** Constructor. */
    public PrinterFont(int station, int lineChars, int lineDots, int fontType, int diWidth, int lineSpacing)
    {
        this.station   = station;
        this.lineChars = lineChars;
        this.lineDots  = lineDots;
        this.fontType  = fontType;
        this.diWidth   = diWidth;
        this.lineSpacing = lineSpacing;
    }

}
