/*
 * Holds one set of print formatting state: a byte of on/off style bits plus integer typeface,
 * underline, shading and horizontal and vertical scale values. Each style has a no-argument setter
 * that only turns its bit on, and most also have a boolean setter that turns it on or off. The
 * is-methods test single bits. reinit and setNormal return the object to the plain state,
 * reinit(source) copies every field, and attributesEqual compares every field so callers can tell
 * whether two states would give identical formatting.
 */
package com.ibm.jpos.services.ibmprinter;

class TextAttributes
{
    /**
     * One bit per style constant below. Compound |= and &= with the int-promoted masks narrow back
     * to byte, so no cast is needed. Example: flags 0x03 (bold and italic) becomes 0x02 after
     * setBold(false).
     */
    private byte flags;
    private int fontTypefaceSelection;
    private int underline;
    private int shading;
    private int horizontalScale;
    private int verticalScale;

    private final static byte BOLD 					= 0x01;
    private final static byte ITALIC 				= 0x02;
    private final static byte ALTERNATE_COLOR 		= 0x04;
    private final static byte REVERSE_VIDEO 		= 0x08;
    private final static byte DOUBLE_WIDE 			= 0x10;
    private final static byte DOUBLE_HIGH 			= 0x20;
    private final static byte DOUBLE_WIDE_DOUBLE_HIGH = 0x40;

    /**
     * Nonzero values written by the no-argument setUnderline and setShading, so either call makes
     * isNormal return false.
     */
    private final static int DEFAULT_UNDERLINE = -2147483525;
    private final static int DEFAULT_SHADING   = -2147483525;



    TextAttributes()
    {
    	reinit();
    }


    TextAttributes(TextAttributes source)
    {
    	reinit(source);
    }


    /**
     * Unlike setNormal on its own, this also clears the typeface selection back to 0.
     */
    void reinit()
    {
    	setNormal();

    	fontTypefaceSelection = 0;
    }


    void reinit(TextAttributes source)
    {
    	flags                 = source.flags;
    	fontTypefaceSelection = source.fontTypefaceSelection;
    	underline             = source.underline;
    	shading               = source.shading;
    	horizontalScale       = source.horizontalScale;
    	verticalScale         = source.verticalScale;
    }


    /**
     * Leaves fontTypefaceSelection untouched, so a selected typeface survives a return to normal
     * style.
     */
    void setNormal()
    {
    	flags           = 0x00;
    	underline       = 0x00;
    	shading         = 0x00;
        horizontalScale = 1;
    	verticalScale   = 1;
    }


    void setFontTypefaceSelection(int value)
    {
    	fontTypefaceSelection = value;
    }


    int getFontTypefaceSelection()
    {
    	return fontTypefaceSelection;
    }


    void setBold()
    {
		flags |= BOLD;
    }


    void setBold(boolean enable)
    {
		if (enable)
			flags |= BOLD;
		else
			flags &= ~BOLD;
    }


    boolean isBold()
    {
		return (flags & BOLD) != 0;
    }


    void setUnderline()
    {
		underline = DEFAULT_UNDERLINE;
    }


    void setUnderline(int value)
    {
    	underline = value;
    }


    int getUnderline()
    {
    	return underline;
    }


    void setItalic()
    {
		flags |= ITALIC;
    }


    void setItalic(boolean enable)
    {
		if (enable)
			flags |= ITALIC;
		else
			flags &= ~ITALIC;
    }


    boolean isItalic()
    {
		return (flags & ITALIC) != 0;
    }


    void setAlternateColor()
    {
		flags |= ALTERNATE_COLOR;
    }


    void setAlternateColor(boolean enable)
    {
		if (enable)
			flags |= ALTERNATE_COLOR;
		else
			flags &= ~ALTERNATE_COLOR;
    }


    boolean isAlternateColor()
    {
		return (flags & ALTERNATE_COLOR) != 0;
    }


    void setReverseVideo()
    {
		flags |= REVERSE_VIDEO;
    }


    void setReverseVideo(boolean enable)
    {
		if (enable)
			flags |= REVERSE_VIDEO;
		else
			flags &= ~REVERSE_VIDEO;
    }


    boolean isReverseVideo()
    {
		return (flags & REVERSE_VIDEO) != 0;
    }


    void setShading()
    {
		shading = DEFAULT_SHADING;
    }


    void setShading(int value)
    {
    	shading = value;
    }


    int getShading()
    {
    	return shading;
    }


    /**
     * Clears all three size bits in one step. setDoubleWide, setDoubleHigh and
     * setDoubleWideDoubleHigh each set only their own bit, so calling setDoubleWide then
     * setDoubleHigh leaves both bits set and makes both isDoubleWide and isDoubleHigh true.
     */
    void setSingleWideSingleHigh()
    {
		flags &= ~(DOUBLE_WIDE | DOUBLE_HIGH | DOUBLE_WIDE_DOUBLE_HIGH);
    }


    void setDoubleWide()
    {
		flags |= DOUBLE_WIDE;
    }


    void setDoubleWide(boolean enable)
    {
		if (enable)
			flags |= DOUBLE_WIDE;
		else
			flags &= ~DOUBLE_WIDE;
    }


    boolean isDoubleWide()
    {
		return (flags & DOUBLE_WIDE) != 0;
    }


    void setDoubleHigh()
    {
		flags |= DOUBLE_HIGH;
    }


    void setDoubleHigh(boolean enable)
    {
		if (enable)
			flags |= DOUBLE_HIGH;
		else
			flags &= ~DOUBLE_HIGH;
    }


    boolean isDoubleHigh()
    {
		return (flags & DOUBLE_HIGH) != 0;
    }


    void setDoubleWideDoubleHigh()
    {
		flags |= DOUBLE_WIDE_DOUBLE_HIGH;
    }


    boolean isDoubleWideDoubleHigh()
    {
		return (flags & DOUBLE_WIDE_DOUBLE_HIGH) != 0;
    }


    void setHorizontalScale(int scaleFactor)
    {
    	horizontalScale = scaleFactor;
    }


    int getHorizontalScale()
    {
    	return horizontalScale;
    }


    void setVerticalScale(int scaleFactor)
    {
    	verticalScale = scaleFactor;
    }


    int getVerticalScale()
    {
    	return verticalScale;
    }


    /**
     * Ignores fontTypefaceSelection, so an object whose only change is typeface 3 still counts as
     * normal, while attributesEqual would tell it apart from one with typeface 0.
     */
    boolean isNormal()
    {
		return (flags == 0 &&
					underline == 0 &&
					shading == 0 &&
					horizontalScale == 1 &&
					verticalScale == 1);
    }


    /**
     * Field-by-field comparison. TextSegment.append uses it to decide whether a following
     * segment's leading attribute bytes can be dropped when merging.
     */
    boolean attributesEqual(TextAttributes other)
    {
		return flags                 == other.flags &&
			   fontTypefaceSelection == other.fontTypefaceSelection &&
			   underline             == other.underline &&
			   shading               == other.shading &&
			   horizontalScale       == other.horizontalScale &&
			   verticalScale         == other.verticalScale;
    }
}
