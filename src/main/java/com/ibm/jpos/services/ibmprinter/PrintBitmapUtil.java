package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class PrintBitmapUtil implements JposConst, Printer, POSPrinterConst
{
  private final int CLEAR_BITMAPS_FLAG = -100;

  //------------------------------- Variables -----------------------------------

  POSPrinterServiceState serviceState      = null;
  DeviceServiceAbstraction serviceAbstraction = null;
  PrintBitmapUtilImplementor utilImp          = null;

  public int      bitmapIndex        = 1;
  public int      messageIndex       = 1;
  public CacheVector cacheVector = new CacheVector();

  private static final String className = "PrintBitmapUtil";

  //----------------------------- Constructor -----------------------------------------

  public PrintBitmapUtil(
               DeviceServiceAbstraction abstraction,
               PrintBitmapUtilImplementor  implementor)
  {
    Tracer.trace(4, className, "Constructor", "Entry");

    serviceAbstraction = abstraction;
    serviceState    = (POSPrinterServiceState)serviceAbstraction.getDeviceServiceState();
    utilImp            = implementor;

    Tracer.trace(4, className, "Constructor", "Exit");
  }

  /**
   * The existence check makes a missing file fail at once with JPOS_E_NOEXIST, before the
   * toolkit's lazy load would fail later in waitForImage.
   */
  Image loadFromDisk(String fileName)
          throws JposException
  {
    File f;
    Image image;

    f = new File(fileName);
    if (!f.exists())
      throw new JposException(JPOS_E_NOEXIST);

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    image = toolkit.getImage(fileName);
    return(image);
  }

  // methodId 16 = set (cache) a bitmap, 2 = print directly
  public void validateBitmap(
     PrintQueueData PrintBitmapData,
     int            methodId)
     throws JposException
  {
    Tracer.trace(4, className, "validateBitmap()", "Entry");

    int            maxWidth    = 0;
    Image          orgImage    = null;
    Image          scaledImage = null;
    Image          image       = null;
    int            []pixels     = null;
    PixelGrabber   grabber     = null;
    Toolkit        toolkit     = null;
    int            maxHeight   = Integer.MAX_VALUE;
    int            byteWidth; // Width in bytes
    int            byteHeight; // Height in bytes
    int            size;
    PrintBitmapImageInfo info;
    byte[]         downloadData;


    // The caller must pass a PrintBitmapData; any other PrintQueueData subtype fails here with
    // ClassCastException.
    int station = ((PrintBitmapData)PrintBitmapData).getStation();
    int width = ((PrintBitmapData)PrintBitmapData).getWidth();
    String fileName = ((PrintBitmapData)PrintBitmapData).getFileName();
    int alignment = ((PrintBitmapData)PrintBitmapData).getAlignment();

    int bitmapNumber = -1;
    int spare = 0;
    if(PrintBitmapData instanceof SetBitmapData)
      bitmapNumber = ((SetBitmapData) PrintBitmapData).getBitmapNumber();

    Tracer.trace(4, className, "validateBitmap: " + station + ", " + fileName
                                                  + ", " + width + ", "
                                                  + alignment + ", " + methodId
                                                  + ", " + bitmapNumber, "");

// Check to see if there is a cover open condition first and throw exception
// Always throw this exception first.  This is, only do it if not async mode
// Get cover status
    if (!serviceState.getAsyncMode())
    {
       // Cover open is checked before any other validation only in synchronous mode, so it takes
       // priority over every other error.
       if (serviceState.getCoverOpen())
          throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
    }
    //--------------------------------- check contents --------------------------------

    // Special case.  Setting a bitmap with an empty file name clears the bitmaps
    if ("".equals(fileName) && methodId == 16)
    {
      // Clearing bitmap
      SetBitmapData sbd = new SetBitmapData(bitmapNumber, station, "", 0, CLEAR_BITMAPS_FLAG, new byte [1]);
      doSetBitmap(sbd);
      Tracer.trace(4, className, "validateBitmap()", "Bitmaps cleared");
      return;
    }


    switch (station)
    {
       case   PTR_S_JOURNAL :  //--- cannot download or print to journal
          throw new JposException(JPOS_E_ILLEGAL);

       case PTR_S_RECEIPT:

         maxWidth = serviceState.getRecLineWidth();
         if (!serviceState.getCapRecBitmap())
            throw new JposException(JPOS_E_FAILURE);
         break;

       case PTR_S_SLIP :

         maxWidth = serviceState.getSlpLineWidth();
         if (!serviceState.getCapSlpBitmap())
            throw new JposException(JPOS_E_FAILURE);

         if (methodId == 2)
         {
           if (!utilImp.isSlipReady() && !serviceState.getAsyncMode())
              throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
         }
         break;

       default :
         break;
    }

    //-------------------------------- check width -------------------------------

    if (width != PTR_BM_ASIS)
    {
      if (width > maxWidth)
        throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);

      //--- adjust bitmap width to byte boundary
      width = (width / 8) * 8;
    }

    //-------------------------------- check alignment --------------------------

    switch (alignment)
    {
      case PTR_BM_LEFT :
      case 0 :
        alignment = 0;
        break;

      case PTR_BM_CENTER :
        alignment = 1;
        break;

      case PTR_BM_RIGHT :
        alignment = 2;
        break;

      default:
        throw new JposException(JPOS_E_ILLEGAL);
    }    // switch

    // Check the mode
    utilImp.checkMode(station, methodId);

    //----------------------------- check existence of bitmap --------------------

    //--- validate bitmap source
    //--- source = filename (asynchronous or synchronous)

    //--- create frame for image waiting (standalone)
    DebugGraphicsFrame df = new DebugGraphicsFrame();

    //--- retrieve image
    downloadData = null;
    image = null;
    try
    {
      // File URLs are turned into host:path and loaded from disk; other URLs load through the
      // toolkit, and strings that are not URLs at all are treated as plain file names.
      URL imageURL = new URL(fileName);
      if(imageURL.getProtocol().equalsIgnoreCase("file"))
      {
        // An empty host leaves the path as it is.
        fileName = (imageURL.getHost().length() > 0 ? imageURL.getHost() + ":" : "") + imageURL.getFile();
        image = loadFromDisk(fileName);
      }
      else
      {
        toolkit = Toolkit.getDefaultToolkit();
        image = toolkit.getImage(imageURL);      // asynchronous
      }
    }
    catch(MalformedURLException ex)
    {
      image = loadFromDisk(fileName);
    }
    catch(Exception ex)
    {
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
    }

    waitForImage(image, df);

    //--- check width before scaling
    if (width == PTR_BM_ASIS)
    {
      if (image.getWidth(df) > maxWidth)
         throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    }

    //---- scale
    maxWidth = (maxWidth / 8);

    int maxSizeInBytes = 0;
    if (methodId == 16)     
    {
       // The height limit applies only to cached bitmaps; printed bitmaps keep the
       // Integer.MAX_VALUE default.
       maxHeight  = utilImp.getStationMaxBitmapHeight(station);
       maxSizeInBytes = utilImp.getMaxSetBitmapSize(station); 
    }
    else
       // Printed bitmaps keep the larger limit: they are sent in strips of at most this size.
       maxSizeInBytes = utilImp.getMaxPrintBitmapSize() * 8; 

    scaledImage = scaleImage(image, df, width, maxSizeInBytes);

    //---- get pixel values (array of RGB values)
    PrintBitmapBWImageFilter colorFilter    = new PrintBitmapBWImageFilter();
    FilteredImageSource source = new FilteredImageSource(scaledImage.getSource(),
                                                         colorFilter);
    orgImage = image;
    // The filtered image is built from the scaled image, and orgImage keeps the source so all
    // three can be shown for debugging.
    image = Toolkit.getDefaultToolkit().createImage(source);
    waitForImage(image, df);

    width = image.getWidth(df);//---- image width
    pixels = new int[width * image.getHeight(df)];
    grabber      = new PixelGrabber(image, 0, 0, -1, -1, pixels, 0, width);
    try {
      grabber.grabPixels();
    }
    catch(InterruptedException ex)
    {
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
    }

    if (Tracer.getTraceLevel() > 3)
    {
       df.setImages(orgImage, scaledImage, image);
       df.show();
    }

    //---- create bitmap buffer ----

    //--- check image size after scaling and convert to bytes
    if (image.getWidth(df) > maxWidth * 8)
       throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);

    // Ceiling division to bytes, e.g. 200 pixels gives 25 and 201 gives 26.
    byteWidth = ((image.getWidth(df) - 1) / 8) + 1;                 //--- bytes
    byteHeight = ((image.getHeight(df) - 1) / 8) + 1;               //--- bytes


    //--- check bitmap size
    if (byteWidth > maxWidth)
    {
      Tracer.trace(4, className, "validateBitmap()", "Bitmap width to big: " + byteWidth + " - " + maxWidth);
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    }
    if (byteHeight > maxHeight)
    {
      Tracer.trace(4, className, "validateBitmap()", "Bitmap height to big: " + byteHeight + " - " + maxHeight);
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    }

    info = new PrintBitmapImageInfo(0, 0, image.getWidth(df), image.getHeight(df), false, pixels);

    //--- create buffer
    size = byteWidth * byteHeight * 8 + 100;
    Tracer.trace(4, className, "validateBitmap()", "Bitmap size = " + size);

    if (size > maxSizeInBytes && methodId == 16)
    {
       Tracer.trace(4, className, "validateBitmap()", "Bitmap too big!");
       throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    }

    downloadData = new byte[size];

    //--- set bitmap index position (no real position, only later at download)
    int downloadIndex = 0;
    // Byte 0 holds the printer index; doSetBitmap overwrites it, and so does each re-download.
    downloadData[downloadIndex++] = (byte)0;  //Placeholder. Will be filled later

    //--- set width
    downloadData[downloadIndex++] = (byte)byteWidth;

    //--- set height
    downloadData[downloadIndex++] = (byte)byteHeight;

    //--- create data
    int data = 0;
    // The implementor must keep advancing info until done, or this loop never ends; writing more
    // than size bytes throws ArrayIndexOutOfBoundsException.
    while (info.done != true)
    {
       data = utilImp.getNextByteForStation(station, info);
       downloadData[downloadIndex++] = (byte)data;
    }

    //--- store data

    if(methodId == 16)
      ((SetBitmapData) PrintBitmapData).setBitmapStream(downloadData);
    else
      ((PrintBitmapData) PrintBitmapData).setBitmapStream(downloadData);
 
    Tracer.trace(4, className, "validateBitmap()", "Exit");
  }


  /**
   * Caches and downloads one bitmap under (station, bitmapNumber); bitmapIndex grows with every
   * call and with every re-download.
   */
  public void doSetBitmap(SetBitmapData sbd)
    throws JposException
  {
    boolean downloaded = false;
    CacheVectorEntry cev;

    int station = sbd.getStation();
    byte[] bitmap = ((PrintBitmapData) sbd).getBitmapStream();
    int alignment = ((PrintBitmapData) sbd).getAlignment();
    int bitmapNumber = sbd.getBitmapNumber();

    Tracer.trace(4, className, "doSetBitmap(" + station +
                              "," + alignment +
                              "," + bitmapNumber +
                              ")", "Entry");

    // OK, begin by setting the bitmap index value in the bitmap stream
    bitmap[0] = (byte) bitmapIndex;
    Tracer.trace(4, className, "doSetBitmap()", "bitmapIndex = " + bitmapIndex);

    cev = new CacheVectorEntry(station,
                               alignment,
                               bitmap,
                               downloaded,
                               bitmapNumber,
                               bitmapIndex,
                               CacheVector.BITMAP);
    // Increment the index number of sent bitmaps
    bitmapIndex++;

    // Replacing an existing number clears every bitmap on the printer, then re-downloads all
    // cached bitmaps in list order with fresh indexes.
    if(cacheVector.exists(CacheVector.BITMAP, station, bitmapNumber))
    {
      // the bitmap has already been sent. This should clear and re-download
      // all the bitmaps from the list.
      Tracer.trace(4, className, "doSetBitmap()", "Bitmap existed, clearing and redownloading.");
    
      // 1. Remove the bitmaps from the printer.
      utilImp.clearBitmaps();
     
      // Here, we will remove the old one and insert the new one
      cacheVector.remove(CacheVector.BITMAP, station, bitmapNumber);

      // Set the new one in there
      if(alignment != CLEAR_BITMAPS_FLAG)
        cacheVector.add(cev);
 
      // 3. Clear the downloaded bits and test into memory.
      cacheVector.clearAllDownloaded(CacheVector.BITMAP);

      for(int i = 0; i < cacheVector.size(); i++)
      {
        cev = (CacheVectorEntry) cacheVector.elementAt(i);
        if(cev.type == CacheVector.BITMAP)
        {
          // 4. Set the bitmap index value in the bitmap stream
          cev.bitmap[0] = (byte) bitmapIndex;

          // Have to download again
          cev.downloaded = true;

          try
          {
            utilImp.downloadData(cev.station,
                                 cev.bitmap,
                                 cev.alignment,
                                 cev.number);
          }
          catch(JposException jpe)
          {
            // A failed download is traced and swallowed; only the downloaded flag records it.
            cev.downloaded = false;
            Tracer.trace(4, className, "doSetBitmap()", "Bitmap download error = " + jpe.getErrorCode() + "(" + jpe.getErrorCodeExtended());

            // Eat it here.
          }

          // reuse their index.
          cev.index = bitmapIndex;

          if(cev.downloaded)
          { 
            Tracer.trace(4, className, "doSetBitmap()", "reDownloaded " + cev.number + " to " + bitmapIndex);
          }
          bitmapIndex++;
          // Set the new downloaded state back into the packets.
          sbd.setDownloaded(cev.downloaded);
        }
      } 
    } // if exists
    else
    {
      // Add the new entry to the list
      if(alignment != CLEAR_BITMAPS_FLAG)
      {
        cacheVector.add(cev);
     
        // download information here if downloadable.
        cev.downloaded = true;
        try
        {
          utilImp.downloadData(cev.station,
                               cev.bitmap,
                               cev.alignment,
                               cev.number);
        }
        catch(JposException jpe)
        {
          cev.downloaded = false;
          Tracer.trace(4, className, "doSetBitmap()", "Bitmap download error = " + jpe.getErrorCode() + "(" + jpe.getErrorCodeExtended());
          // Eat it here.
        }
        if(cev.downloaded)
        { 
          Tracer.trace(4, className, "doSetBitmap()", "Downloaded " + cev.number + " to " + (bitmapIndex-1));
        }
      }
      // Set the new downloaded state back into the packets.
      sbd.setDownloaded(cev.downloaded);
    }
    Tracer.trace(4, className, "doSetBitmap()", "Exit");
  }

  // doSetLogo
  // Caches the logo message under bitmapNumber, prefixed with its message index,
  // and downloads it to the printer.

  public void doSetLogo(int bitmapNumber, String bitmap)
    throws JposException
  {
    boolean downloaded = false;
    CacheVectorEntry cev;

    Tracer.trace(4, className, "doSetLogo(" + bitmapNumber +
                              "," + bitmap +
                              ")", "Entry");

    StringBuffer newMessage = new StringBuffer(bitmap);

    // OK, begin by setting the message index value in the message stream
    newMessage.insert(0, (char) messageIndex);
    if(Tracer.getTraceLevel() > 3)
    {
      StringBuffer sb = new StringBuffer();
      HexDumper hd = new HexDumper("doSetLogo: ", newMessage, -1, sb);
      Tracer.trace(4, className, "doSetLogo()", "Data = " + sb);
    }

    Tracer.trace(4, className, "doSetLogo()", "messageIndex = " + messageIndex);

    cev = new CacheVectorEntry(-1,
                              -1,
                              newMessage.toString(),
                              downloaded,
                              bitmapNumber,
                              messageIndex,
                              CacheVector.MESSAGE);
    // Increment the index number of sent messages
    messageIndex++;

    if(cacheVector.exists(CacheVector.MESSAGE, -1, bitmapNumber))
    {
      // the message has already been sent. This should clear and re-download
      // all the messages from the list.
      Tracer.trace(4, className, "doSetLogo()", "Message existed, clearing and redownloading.");
    
      // 1. Remove the messages from the printer.
      utilImp.clearMessages();
     
      // Here, we will remove the old one and insert the new one
      cacheVector.remove(CacheVector.MESSAGE, -1, bitmapNumber);

      // Set the new one in there
      cacheVector.add(cev);
 
      // 3. Clear the downloaded bits and test into memory.
      cacheVector.clearAllDownloaded(CacheVector.MESSAGE);

      for(int i = 0; i < cacheVector.size(); i++)
      {
        cev = (CacheVectorEntry) cacheVector.elementAt(i);
        if(cev.type == CacheVector.MESSAGE)
        {
          StringBuffer bitMsg = new StringBuffer(cev.message);

          // 4. Set the the message index value in the message stream
          bitMsg.setCharAt(0, (char) messageIndex);

          // Messages always go to station 2 with alignment 0, and unlike bitmaps a download
          // failure propagates and stops the loop part way.
          utilImp.downloadData(2,
                               bitMsg.toString(),
                               0,
                               cev.number);

          // reuse their index.
          cev.index = messageIndex;

          Tracer.trace(4, className, "doSetLogo()", "reDownloaded " + cev.number + " to " + messageIndex);
          messageIndex++;
        }
      } 
    } // if exists
    else
    {
      // Add the new entry to the list
      cacheVector.add(cev);
     
      // download information here if downloadable.
      utilImp.downloadData(2, cev.message, 0, cev.number);
      Tracer.trace(4, className, "doSetLogo()", "Downloaded " + cev.number + " to " + (messageIndex-1));
    }
    Tracer.trace(4, className, "doSetLogo()", "Exit");
  }

  //---- scale

  public Image scaleImage(Image orgImage, Frame frame, int width, int maxSizeInBytes)
    throws JposException
  {
    Tracer.trace(4, className, "scaleImage(" + width + ", " + maxSizeInBytes + ")", "Entry");

    // The byte limit is compared with originalImageSize below, which is also in bytes.

    Image            image = null;
    ReplicateScaleFilter filter;
    float            factor;
    int              originalImageSize;
    int              originalWidth = 0;
    int              originalHeight = 0;

    if (width == PTR_BM_ASIS)
      factor = 1;
    else
      factor = (float)width / (float)orgImage.getWidth(frame);

    width = (int)(orgImage.getWidth(frame) * factor);
    int height = (int)(orgImage.getHeight(frame) * factor);
    // Ensure we are adhering to mutliples of 8!!!
    width = (int) (width / 8) * 8;
    height = (int) (height / 8) * 8;

    //--- reduce size when only large bitmap is available

    //create the distinct dimension multiples for an image.
    // These will be used to reduce the image so
    // it fits on the printer.
    // an 8 x 8 image has a size of 8, i.e. it takes
    // 8 bytes to describe.

    int printerMultiple = 8; // 8 bits/byte
    
    originalWidth = (width / printerMultiple); // in bytes
    originalHeight = (height / printerMultiple);
    originalImageSize = ((originalWidth) * (originalHeight) * printerMultiple);

    if(originalImageSize > maxSizeInBytes)
    {
      // The square root splits the reduction evenly between both sides, e.g. four times too large
      // halves width and height.
      float scalingFactor = (float)Math.sqrt((float)maxSizeInBytes / (float)originalImageSize);
      if(scalingFactor > 0)
      {
         int widthOverride =  (int) (width * scalingFactor);
         int heightOverride = (int) (height * scalingFactor);
         width = (widthOverride / printerMultiple) * printerMultiple;
         height = (heightOverride / printerMultiple) * printerMultiple;
      }
    }

    // A width or height rounded to 0 makes ReplicateScaleFilter throw IllegalArgumentException.
    filter   = new ReplicateScaleFilter(width, height); 

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FilteredImageSource source = new FilteredImageSource(orgImage.getSource(), filter);
    image = toolkit.createImage(source);
    waitForImage(image, frame);

    Tracer.trace(4, className, "scaleImage()", "Exit");
    return(image);
  }

  //---- wait for image to get ready ----
  public void waitForImage(Image            image,
                           Frame          frame)
                           throws JposException
  {
    Tracer.trace(4, className, "waitForImage()", "Entry");

    MediaTracker           mediaTracker;

    mediaTracker = new MediaTracker(frame);
    mediaTracker.addImage(image, 1);
    // Passing true starts loading now, so the wait below measures the real load.
    mediaTracker.checkID(1, true);

    //--- wait for success ---
    try {
      // Waits at most ten seconds; a timeout without error is not detected here and the image may
      // be incomplete.
      mediaTracker.waitForAll(10000);
    }
    catch (InterruptedException ex)
    {
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
    }
    if (mediaTracker.isErrorAny())
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);

    Tracer.trace(4, className, "waitForImage()", "Exit");
  }
}
