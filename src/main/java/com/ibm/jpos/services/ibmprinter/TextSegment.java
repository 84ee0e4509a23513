/*
 * Builds one run of printer output bytes with a fixed alignment, tracking the formatting in force
 * at its start and at its end and how many printable cells it holds. Attribute setters append
 * caller-supplied control bytes and update endAttributes. While the buffer still holds nothing but
 * such bytes, they also update beginAttributes and extend the leading attribute prefix.
 * append(TextSegment) uses these two states to join runs, dropping the second run's prefix when it
 * only restates the current format. Instances come from a static pool shared by all segments:
 * alloc takes one and resets it, and free or finalization returns it.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.util.ByteBuffer;

import java.util.Stack;

/**
 *    A block of text that is formatted from left to right
 *        - alignment is fixed
 *        - formatting changes at beginning and end of the block
 */
class TextSegment
{
    private int alignment = ALIGN_LEFT;                    // alignment LEFT, CENTER, or RIGHT
    /**
     * Grows only through the append overloads that take a cell count. Attribute bytes and the
     * single-argument appends add no cells.
     */
    private int cellCount = 0;                            // number of printable cells
    /**
     * Format at the first printable byte, after the leading prefix. It changes only while every
     * byte in the buffer belongs to that prefix.
     */
    private TextAttributes beginAttributes = new TextAttributes();
    /**
     * Format after the last byte appended so far. Every attribute setter updates it.
     */
    private TextAttributes endAttributes = new TextAttributes();
    private ByteBuffer byteBuffer = new ByteBuffer();
    private int beginAttributesLength = 0;
        // number of attribute bytes at the start of the block
        // when end and beginning of two blocks formatting is the same, one can be appended to another
        //      - content can be merged
        // if the appended block starts with the same formatting as this block ends,
        //      exclude its byteBuffer[0..beginAttributesLength] from the content
    private static Stack stack = new Stack();


    static final int ALIGN_LEFT = -1;
        // alignments
    static final int ALIGN_CENTER = -2;
    static final int ALIGN_RIGHT = -3;


    private TextSegment()
    {
    }


    private TextSegment(int alignment)
    {
        this();
        this.setAlignment(alignment);
    }


    /**
     * Gets a pooled or new segment and sets its alignment. A pooled segment has already been reset
     * by reinit, so nothing carries over from its earlier use.
     */
    static TextSegment alloc(int alignment)
    {
        TextSegment segment = TextSegment.alloc();

        segment.setAlignment(alignment);

        return segment;
    }


    /**
     * Pops from the static pool while holding a lock on the stack, so two threads cannot receive
     * the same recycled object. A recycled segment is reset before it is returned, while a new one
     * already holds its default field values.
     */
    static TextSegment alloc()
    {
        TextSegment segment;

        synchronized (stack)
        {
            if (!stack.empty())
            {
                segment = (TextSegment)stack.pop();

                segment.reinit();
            }
            else
                segment = new TextSegment();
        }

        return segment;
    }


    /**
     * The contains check keeps a segment from being pushed twice, which would let two later alloc
     * calls hand out the same object. Once freed, a segment may be reset and handed out again by
     * alloc, so the caller must stop using it.
     */
    void free()
    {
        if (!stack.contains(this))
            stack.push(this);
    }


    /**
     * Returns every field to its constructed state: left alignment, zero cells, normal attributes
     * with typeface 0, an empty buffer and an empty prefix.
     */
    void reinit()
    {
        this.alignment = ALIGN_LEFT;
        this.cellCount = 0;
        this.beginAttributes.reinit();
        this.endAttributes.reinit();
        this.byteBuffer.setByteCount(0);
        this.beginAttributesLength = 0;
    }


    void reinit(int alignment)
    {
        this.reinit();
        this.setAlignment(alignment);
    }


    TextAttributes getBeginAttributes()
    {
        return this.beginAttributes;
    }


    int getBeginAttributesLength()
    {
        return this.beginAttributesLength;
    }


    void setBeginAttributesLength(int beginAttributesLength)
    {
        this.beginAttributesLength = beginAttributesLength;
    }


    TextAttributes getEndAttributes()
    {
        return this.endAttributes;
    }


    int getByteCount()
    {
        return this.byteBuffer.getByteCount();
    }


    int getCellCount()
    {
        return this.cellCount;
    }


    int getAlignment()
    {
        return this.alignment;
    }


    void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }


    byte[] getBytes()
    {
        return this.byteBuffer.getBytes();
    }


    TextSegment append(byte b)
    {
        this.byteBuffer.append(b);

        return this;
    }


    TextSegment append(byte b, int cellCount)
    {
        this.byteBuffer.append(b);
        this.cellCount += cellCount;

        return this;
    }


    TextSegment append(byte[] bytes)
    {
        this.byteBuffer.append(bytes);

        return this;
    }


    TextSegment append(byte[] bytes, int startPos, int length, int cellCount)
    {
        this.byteBuffer.append(bytes, startPos, length);
        this.cellCount += cellCount;

        return this;
    }


    /**
     * Merges another segment's bytes and cells onto this one. This segment's alignment is kept and
     * the other's is ignored. An empty source is skipped entirely, so it cannot change the end
     * format.
     */
    TextSegment append(TextSegment segment)
    {
        if (segment.getByteCount() > 0)
        {
            int startPos = 0;

            // An empty target takes on the source's start format and prefix length, because those
            // leading bytes become its own prefix.
            if (this.getByteCount() == 0)
            {
                this.getBeginAttributes().reinit(segment.getBeginAttributes());
                this.setBeginAttributesLength(segment.getBeginAttributesLength());
            }
            else if (segment.getBeginAttributes().attributesEqual(this.getEndAttributes()))
                        // format already matches the current one, skip the leading attribute bytes
                    startPos = segment.getBeginAttributesLength();

            // Example: this segment ends bold, and the source begins bold with a 2-byte prefix, 5
            // bytes and 3 cells. startPos is 2, so 3 bytes are copied and cellCount grows by 3.
            // When the target is not empty, its beginAttributesLength stays as it was, so copied
            // prefix bytes never join its prefix.
            this.append(segment.getBytes(), startPos, (segment.getByteCount() - startPos), segment.getCellCount());

            // The end format now matches the last copied byte, so a following append or attribute
            // call compares against the merged run's end.
            this.getEndAttributes().reinit(segment.getEndAttributes());
        }

        return this;
    }


    /**
     * With an empty buffer the prefix length is set outright to the stream length instead of being
     * added to. In both branches the start format becomes normal but keeps its typeface. Once
     * printable bytes are present, only the end format is reset.
     */
    void setNormal(byte[] stream)
    {
        if (this.byteBuffer.getByteCount() == 0)
        {
            this.beginAttributes.setNormal();
            this.beginAttributesLength = stream.length;
        }
        else if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setNormal();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setNormal();
    }

 
    /**
     * Reads the end format, which is the typeface that applies to the next byte appended.
     */
    int getFontTypefaceSelection()
    {
        return this.endAttributes.getFontTypefaceSelection();
    }


    void setFontTypefaceSelection(int fontTypeface, byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setFontTypefaceSelection(fontTypeface);
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setFontTypefaceSelection(fontTypeface);
    }


    /**
     * Every attribute setter follows this pattern. Example on a fresh segment: setBold with a
     * 2-byte stream sees count 0 equal to prefix 0, so the prefix becomes 2 and both formats are
     * bold. append(b, 1) then makes the count 3. A later 2-byte setItalic sees 2 != 3, so only
     * endAttributes turns italic, and the count becomes 5.
     */
    void setBold(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setBold();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setBold();
    }


    /**
     * Stores the fixed default underline value in the formats, whereas the overload below stores
     * the caller's value.
     */
    void setUnderline(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setUnderline();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setUnderline();
    }


    void setUnderline(int underlineFlags, byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setUnderline(underlineFlags);
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setUnderline(underlineFlags);
    }


    void setItalic(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setItalic();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setItalic();
    }


    void setAlternateColor(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setAlternateColor();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setAlternateColor();
    }


    void setReverseVideo(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setReverseVideo();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setReverseVideo();
    }


    void setShading(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setShading();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setShading();
    }


    void setShading(int shadingFlags, byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setShading(shadingFlags);
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setShading(shadingFlags);
    }


    /**
     * Clears all three size bits in both formats but leaves the horizontal and vertical scale
     * values unchanged.
     */
    void setSingleWideSingleHigh(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setSingleWideSingleHigh();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setSingleWideSingleHigh();
    }


    boolean isDoubleWide()
    {
        return this.endAttributes.isDoubleWide();
    }


    void setDoubleWide(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setDoubleWide();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setDoubleWide();
    }


    void setDoubleHigh(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setDoubleHigh();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setDoubleHigh();
    }


    /**
     * Tests only its own bit, so it is false after setDoubleWide followed by setDoubleHigh even
     * though both of those bits are set.
     */
    boolean isDoubleWideDoubleHigh()
    {
        return this.endAttributes.isDoubleWideDoubleHigh();
    }


    void setDoubleWideDoubleHigh(byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setDoubleWideDoubleHigh();
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setDoubleWideDoubleHigh();
    }


    /**
     * The scale factor is stored as given, with no range check.
     */
    void setHorizontalScale(int scaleFactor, byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setHorizontalScale(scaleFactor);
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setHorizontalScale(scaleFactor);
    }


    int getHorizontalScale()
    {
        return this.endAttributes.getHorizontalScale();
    }


    void setVerticalScale(int scaleFactor, byte[] stream)
    {
        if (this.beginAttributesLength == this.byteBuffer.getByteCount())
        {
            this.beginAttributesLength += stream.length;
            this.beginAttributes.setVerticalScale(scaleFactor);
        }

        this.byteBuffer.append(stream);
        this.endAttributes.setVerticalScale(scaleFactor);
    }


    int getVerticalScale()
    {
        return this.endAttributes.getVerticalScale();
    }

    
    /**
     * When the collector finalizes an unreferenced segment, free pushes it back into the static
     * pool, making it reachable again. The contains check prevents a duplicate entry if it was
     * already freed.
     */
    protected void finalize()
    {
        this.free();
    }
}
