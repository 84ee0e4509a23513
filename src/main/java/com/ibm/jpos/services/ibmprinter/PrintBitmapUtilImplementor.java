/*
 * Printer-side operations that PrintBitmapUtil relies on. They cover downloading cached bitmaps
 * and messages, printing, checking the mode and slip readiness, clearing caches, packing pixels
 * into bytes per station, and size limits.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

public interface PrintBitmapUtilImplementor
{
  /**
   * The stream starts with an index byte, then the width in bytes and the height in 8-row bands,
   * followed by the packed column bytes.
   */
  public void downloadData(
                 int        station,
                 byte []    bitmap,
                 int        alignment,
                 int        bitmapNumber)
                 throws JposException;

  public void downloadData(
                 int        station,
                 String     bitmap,
                 int        alignment,
                 int        bitmapNumber)
                 throws JposException;

  public void doPrinting(int            station,
                         byte []        data,
                         int            methodId,
                         int            alignment)
                         throws JposException;

  public void doPrinting(int            station,
                         String         beforeText,
                         String         afterText,
                         byte []        data,
                         int            methodId,
                         int            alignment,
                         boolean        hasText,
                         boolean        beforeImage,
                         int            station2)
                         throws JposException;

  public void checkMode(int            station,
                        int            methodId)
                        throws JposException;

  /**
   * Called before every cached bitmap is downloaded again under new indexes.
   */
  public void clearBitmaps() throws JposException;

  public void clearMessages() throws JposException;

  public boolean isSlipReady() throws JposException;

  /**
   * Called repeatedly until it sets info.done.
   */
  public short getNextByteForStation(int station, PrintBitmapImageInfo info);
  /**
   * Measured in 8-row bands and compared with the bitmap's height in bytes.
   */
  public int getStationMaxBitmapHeight(int station);
  /**
   * PrintBitmapUtil multiplies this value by 8 before using it as the limit for printed bitmaps.
   */
  public int getMaxPrintBitmapSize() throws JposException;
  public int getMaxSetBitmapSize(int station) throws JposException;
}
