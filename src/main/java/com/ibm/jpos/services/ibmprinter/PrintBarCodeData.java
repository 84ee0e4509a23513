/*
 * Holds one bar code request as a queue element: the constructor sets every value once and the
 * getters only read them back, so a retried element prints the same bar code.
 */
package com.ibm.jpos.services.ibmprinter;

/**
 * Queue element for one bar code: the data with its symbology, size, alignment and text position.
 * Reversed lines are always off.
 */
public class PrintBarCodeData extends PrintQueueData
{
    private String data;
    private int symbology;
    private int height;
    private int width;
    private int alignment;
    private int textPosition;

    /**
     * When asyncMode is false, the queue manager's post waits until the element is done and throws
     * any error it ended with.
     */
    public PrintBarCodeData(int station, String data, int symbology, int height, int width,
                            int alignment, int textPosition, boolean asyncMode)
    {
        super(station, asyncMode, false);
        this.data         = data;
        this.symbology    = symbology;
        this.height       = height;
        this.width        = width;
        this.alignment    = alignment;
        this.textPosition = textPosition;
    }

    public String getData()
    {
        return data;
    }

    public int getSymbology()
    {
        return symbology;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public int getTextPosition()
    {
        return textPosition;
    }
}
