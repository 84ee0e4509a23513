/*
 * Turns each pixel opaque black when its red, green and blue sum exceeds 382, else opaque white;
 * for example, gray 128 per channel sums to 384 and becomes black.
 */
package com.ibm.jpos.services.ibmprinter;

import java.awt.image.RGBImageFilter;

public class PrintBitmapBWImageFilter extends RGBImageFilter
{
  public PrintBitmapBWImageFilter()
  {
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb)
  {
    if ((((rgb & 0xff0000) >> 16) + ((rgb & 0xff00) >> 8) + (rgb & 0xff)) > 382)
      return 0xff000000;
    else
      return 0xffffffff;
  }
}
