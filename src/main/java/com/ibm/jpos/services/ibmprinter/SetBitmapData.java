/*
 * Queue element that stores a bitmap under a number. The station, file name, size and bits go to
 * PrintBitmapData with its special-mode flag false. It also tracks whether the bitmap has been
 * downloaded, which starts false and changes only through setDownloaded.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

public class SetBitmapData extends PrintBitmapData
{
    private int bitmapNumber;
    private boolean downloaded;
    
    public SetBitmapData(int bitmapNumber, int station, String filename, int height, int width, byte[] bits) throws JposException
    {
        // non special mode
        super(station, filename, height, width, false, bits);
        
        this.bitmapNumber = bitmapNumber;
        downloaded = false;
    }

    public int getBitmapNumber()
    {
        return bitmapNumber;
    }
    
    public boolean getDownloaded()
    {
        return downloaded;
    }
    
    public void setDownloaded(boolean isDownloaded)
    {
        downloaded = isDownloaded;
    }
}
