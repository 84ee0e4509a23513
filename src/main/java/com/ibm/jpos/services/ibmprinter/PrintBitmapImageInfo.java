/*
 * Packs a pixel array into printer bytes, each byte covering 8 pixels stacked vertically in one
 * column. The row, col and done fields act as a cursor that each call advances.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintBitmapImageInfo
{
  public long row;
  public long col;
  public long width;
  public long height;
  public int  []pixels;
  public boolean done;
  long saveRow;

  public PrintBitmapImageInfo(
     long  row,
     long  col,
     long  width,
     long  height,
     boolean done,
     int  []pixels)
  {
    this.row      = row;
    this.col      = col;
    this.width    = width;
    this.height   = height;
    this.done     = done;
    this.pixels   = pixels;
    this.saveRow = -1;
  }

  public short getNextByteForImpact(PrintBitmapImageInfo info)
  {
     short data   =  0;

     for (int i = 0; i < 8; i++)
     {

        // Rows past the height read as 0, so the last band is padded. A pixel equal to 0xffffffff
        // sets the bit, with the top row in bit 0.
        int dot    = ((info.row >= info.height) ?
                         0 :
                      ((info.pixels[(int)(info.row * info.width + info.col)] == 0xffffffff) ?
                          1 :
                          0));

        data |= (dot << i);
        info.row++;
     }
     info.col++;
     // Say width is 2 and height is 10. Call one rewinds row to 0 and moves to column 1. Call two
     // ends the band with row at 8, which is below 10, so done stays false. Calls three and four
     // then finish the band for rows 8 to 15, and done is set.
     if (info.col == info.width)
     {
        if (info.row >= info.height)
           info.done = true;
        info.col = 0;
     }
     else
        info.row -= 8;
     return(data);
  }
}
