/*
 * Holds one print request's settings and text in public, mutable fields, set by one of four
 * constructors or copied from another instance. Overloads without a second alignment give
 * printAlignment2 the same value as printAlignment. Overloads without a bitmap leave it null, and
 * the shortest overload sets chaseWait to 0. The copy constructor builds new arrays for bitmap and
 * printlineSyncMode, so later edits to the copy's arrays do not reach the source. toString builds
 * a multi-line debug dump of the fields.
 */
package com.ibm.jpos.services.ibmprinter;

/**
 * This class holds all the print data passed to the Printer device driver.
 */
public class PrintData {
public int          station;
public int          outputID;
public int          printAlignment;    // operation on data #1
public int          printAlignment2;   // operation on data #2
public int          printMode;
public int          diWidth;
public int          rotate;
public int          crLineFeed;
public int          diLineFeed;
public int          sjLineFeed;
public int          whichData;
/**
 * May be null; both the copy constructor and toString check for null before using this or data2.
 */
public String       data1;
public String       data2;
public boolean      specialMode;
public boolean      asyncMode;
public int          lineChars1;
public int          lineChars2;
/**
 * Left at 0 by the shortest constructor; the other constructors take it from the caller.
 */
public int          chaseWait;
/**
 * Null unless supplied through one of the bitmap overloads; toString and the copy constructor both
 * handle null.
 */
public byte[]       bitmap;
/**
 * Always five entries, and no constructor takes a value for it, so a new instance starts with
 * every entry false. The copy constructor reads exactly indices 0 to 4 of the source's array.
 */
public boolean[]       printlineSyncMode = new boolean[5];

/**
 * Creates print data with a single alignment, no bitmap and no chase wait.
 */
public PrintData(int station,
                     int outputID,
                     int printAlignment,
                     int printMode,
                     int DIWidth,
                     int rotate,
                     int CRLineFeed,
                     int DILineFeed,
                     int SJLineFeed,
                     int whichData,
                     String data1,
                     String data2,
                     boolean specialMode,
                     boolean asyncMode,
                     int lineChars1,
                     int lineChars2) {
    // The remaining assignments copy the arguments as given; no value is checked or range-limited.
    super();

    this.station        = station;
    this.outputID       = outputID;
    this.printAlignment = printAlignment;
    this.printAlignment2  = printAlignment;      // default case where there is no second print operation
    this.printMode      = printMode;
    this.diWidth        = DIWidth;
    this.rotate         = rotate;
    this.crLineFeed     = CRLineFeed;
    this.diLineFeed     = DILineFeed;
    this.sjLineFeed     = SJLineFeed;
    this.whichData      = whichData;
    this.data1          = data1;
    this.data2          = data2;
    this.specialMode    = specialMode;
    this.asyncMode      = asyncMode;
    this.lineChars1     = lineChars1;
    this.lineChars2     = lineChars2;
    // This overload has no chaseWait parameter, so it uses 0.
    this.chaseWait      = 0;
    // With no bitmap, toString skips its bitmap lines and the copy constructor keeps null.
    this.bitmap         = null;
}
/**
 * Creates print data with a single alignment and no bitmap.
 */
public PrintData(int station,
                     int outputID,
                     int printAlignment,
                     int printMode,
                     int DIWidth,
                     int rotate,
                     int CRLineFeed,
                     int DILineFeed,
                     int SJLineFeed,
                     int whichData,
                     String data1,
                     String data2,
                     boolean specialMode,
                     boolean asyncMode,
                     int lineChars1,
                     int lineChars2,
                     int chaseWait) {
    super();

    this.station        = station;
    this.outputID       = outputID;
    this.printAlignment = printAlignment;
    this.printAlignment2  = printAlignment;      // default case where there is no second print operation
    this.printMode      = printMode;
    this.diWidth        = DIWidth;
    this.rotate         = rotate;
    this.crLineFeed     = CRLineFeed;
    this.diLineFeed     = DILineFeed;
    this.sjLineFeed     = SJLineFeed;
    this.whichData      = whichData;
    this.data1          = data1;
    this.data2          = data2;
    this.specialMode    = specialMode;
    this.asyncMode      = asyncMode;
    this.lineChars1     = lineChars1;
    this.lineChars2     = lineChars2;
    this.chaseWait      = chaseWait;
    this.bitmap         = null;
}

/**
 * Creates print data with separate alignments for data #1 and data #2.
 */
public PrintData(int station,
                     int outputID,
                     int printAlignment,
                     int printAlignment2,
                     int printMode,
                     int DIWidth,
                     int rotate,
                     int CRLineFeed,
                     int DILineFeed,
                     int SJLineFeed,
                     int whichData,
                     String data1,
                     String data2,
                     byte[] bitmap,
                     boolean specialMode,
                     boolean asyncMode,
                     int lineChars1,
                     int lineChars2,
                     int chaseWait) {
    // The bitmap reference is stored as given, not copied. Changes the caller later makes to that
    // array show up in this object.
    super();

    this.station        = station;
    this.outputID       = outputID;
    this.printAlignment = printAlignment;
    this.printAlignment2  = printAlignment2;
    this.printMode      = printMode;
    this.diWidth        = DIWidth;
    this.rotate         = rotate;
    this.crLineFeed     = CRLineFeed;
    this.diLineFeed     = DILineFeed;
    this.sjLineFeed     = SJLineFeed;
    this.whichData      = whichData;
    this.data1          = data1;
    this.data2          = data2;
    this.specialMode    = specialMode;
    this.asyncMode      = asyncMode;
    this.lineChars1     = lineChars1;
    this.lineChars2     = lineChars2;
    this.chaseWait      = chaseWait;
    this.bitmap         = bitmap;
}

/**
 * Creates print data with a single alignment used for both data #1 and data #2.
 */
public PrintData(int station,
                     int outputID,
                     int printAlignment,
                     int printMode,
                     int DIWidth,
                     int rotate,
                     int CRLineFeed,
                     int DILineFeed,
                     int SJLineFeed,
                     int whichData,
                     String data1,
                     String data2,
                     byte[] bitmap,
                     boolean specialMode,
                     boolean asyncMode,
                     int lineChars1,
                     int lineChars2,
                     int chaseWait) {
    // Passes printAlignment twice, so both print operations share one alignment. Java picks this
    // overload over the previous one by argument count: 18 arguments here against 19 there.
    this(station,
           outputID,
           printAlignment,
           printAlignment,
           printMode,
           DIWidth,
           rotate,
           CRLineFeed,
           DILineFeed,
           SJLineFeed,
           whichData,
           data1,
           data2,
           bitmap,
           specialMode,
           asyncMode,
           lineChars1,
           lineChars2,
           chaseWait);
}

/**
 * Copy Constructor.
 *
 * @param src Source object from which to copy.
 */
public PrintData(PrintData src)
{
    int i;

    // A null src throws NullPointerException at this first field read, before any field is set.
    station      = src.station;
    outputID     = src.outputID;
    printAlignment = src.printAlignment;
    printAlignment2 = src.printAlignment2;
    printMode    = src.printMode;
    diWidth      = src.diWidth;
    rotate       = src.rotate;
    crLineFeed   = src.crLineFeed;
    diLineFeed   = src.diLineFeed;
    sjLineFeed   = src.sjLineFeed;
    whichData    = src.whichData;
    // new String gives a separate String object with the same characters. A null source field
    // stays null instead of failing.
    data1        = (src.data1 != null) ? new String(src.data1) : null;
    data2        = (src.data2 != null) ? new String(src.data2) : null;
    specialMode  = src.specialMode;
    asyncMode    = src.asyncMode;
    lineChars1   = src.lineChars1;
    lineChars2   = src.lineChars2;
    chaseWait    = src.chaseWait;
    // ensure references that may be null are properly set
    if (src.bitmap !=null)
    {
        // The copy is element by element into a fresh array of the same length. An empty source
        // array gives an empty copy, and later writes to either array do not affect the other.
        bitmap = new byte[src.bitmap.length];
        for (i=0; i < src.bitmap.length; i++) {
            bitmap[i] = src.bitmap[i];
        }
    }
    else
    {
        bitmap = null;
    }

    // make a copy of the printLineSync array
    printlineSyncMode = new boolean[5];
    // Reads indices 0 to 4 of the source array, so that array must hold at least five entries. The
    // field initializer guarantees this unless the public field was replaced.
    for (i = 0; i < 5; i++) {
        printlineSyncMode[i] = src.printlineSyncMode[i];
    }

}

/**
 * Returns all this object's fields as a single String. This String is suitable for debug
 * purposes.
 *
 * @return String dump of all fields associated with this object.
 */
public String toString() {
    // Each line is a fixed label padded to line up the values, followed by "\n".
    StringBuffer s = new StringBuffer();

    s.append("Station =      " + station + "\n");
    s.append("Output ID =    " + outputID + "\n");
    s.append("Alignment1 =   " + printAlignment + "\n");
    s.append("Alignment2 =   " + printAlignment2 + "\n");
    s.append("Print Mode =   " + printMode + "\n");
    s.append("DI Width =     " + diWidth + "\n");
    s.append("Rotate =       " + rotate + "\n");
    s.append("CR Line Feed = " + crLineFeed + "\n");
    s.append("DI Line Feed = " + diLineFeed + "\n");
    s.append("SJ Line Feed = " + sjLineFeed + "\n");
    s.append("Which Data =   " + whichData + "\n");
    s.append("Special Mode = " + specialMode + "\n");
    s.append("Async Mode =   " + asyncMode + "\n");
    s.append("Line Chars1 =  " + lineChars1 + "\n");
    s.append("Line Chars2 =  " + lineChars2 + "\n");
    s.append("Chase Wait  =  " + chaseWait + "\n");

    // The two data strings appear only when printMode is 1; with any other mode both are left out,
    // even when they are non-null.
    if (printMode == 1) {
        if (data1 != null) {
            s.append("Data #1 =      " + data1 + "\n");
        }

        if (data2 != null) {
            s.append("Data #2 =      " + data2 + "\n");
        }
    }

    // Only the first three bytes are shown, as signed byte values, so a non-null bitmap must hold
    // at least three bytes here. For example, a two-byte bitmap would throw at bitmap[2].
    if (bitmap != null) {
        s.append("Bitmap[0] = " + bitmap[0] + "\n");
        s.append("Bitmap[1] = " + bitmap[1] + "\n");
        s.append("Bitmap[2] = " + bitmap[2] + "\n");
    }

    return s.toString();
}
}
