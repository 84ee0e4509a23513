/*
 * Carries one queued bitmap request: the station, the image file name, the requested width and
 * alignment, and the byte stream built from the image. The byte stream is the only field with a
 * setter, so it can be filled in after the request is created.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintBitmapData extends PrintQueueData
{
  private String     fileName;
  private int        width;
  private int        alignment;
  private byte[]     bitmapStream;

  public PrintBitmapData(
             int     station,
             String  fileName,
             int     width,
             int     alignment,
             boolean immediate,
             byte[]  bitmapStream)
  {
    super(station, immediate, false);
    this.fileName    = fileName;
    this.width       = width;
    this.alignment   = alignment;
    this.bitmapStream = bitmapStream;
  }

  public String  getFileName()
  {
    return fileName;
  }

  public int     getWidth()
  {
    return width;
  }

  public int     getAlignment()
  {
    return alignment;
  }

  public void    setBitmapStream(byte[] bitmapStream)
  {
    this.bitmapStream = bitmapStream;
  }
  
  public byte[]  getBitmapStream()
  {
    return bitmapStream;
  }
}
