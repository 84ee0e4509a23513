package com.ibm.jpos.services.ibmprinter;

/**
 * One bitmap or logo message kept in the CacheVector. number is the JavaPOS bitmap or message
 * number, index the slot on the printer (byte 0 of the bitmap, char 0 of the message). Message
 * entries have station and alignment -1.
 */
public class CacheVectorEntry
{
    public int     station;
    public int     alignment;
    public byte[]  bitmap;
    public String  message;
    public boolean downloaded;
    public int     number;
    public int     index;
    public int     type;

    /**
     * Bitmap entry; message stays null.
     */
    public CacheVectorEntry(int station, int alignment, byte[] bitmap, boolean downloaded,
                            int number, int index, int type)
    {
        this.station    = station;
        this.alignment  = alignment;
        this.bitmap     = bitmap;
        this.downloaded = downloaded;
        this.number     = number;
        this.index      = index;
        this.type       = type;
    }

    /**
     * Message entry; bitmap stays null. With null as the third argument a call matches both
     * constructors and does not compile, so a null argument needs a cast.
     */
    public CacheVectorEntry(int station, int alignment, String message, boolean downloaded,
                            int number, int index, int type)
    {
        this.station    = station;
        this.alignment  = alignment;
        this.message    = message;
        this.downloaded = downloaded;
        this.number     = number;
        this.index      = index;
        this.type       = type;
    }
}
