/*
 * Constants for display devices: subtype codes, attribute names in lower-case and mixed-case
 * spellings, and values for mode, character size, orientation and code page.
 */
package com.ibm.poss;

public interface Display
{
    // Pos display subtype constants
    final public int PosDSP_SUBTYPE_2X20_LCD     = 1;
    final public int PosDSP_SUBTYPE_2X20_VFD     = 6;
    final public int PosDSP_SUBTYPE_2_SIDE_VFD   = 7;
    final public int PosDSP_SUBTYPE_2X20_LCVFD   = 246;
    final public int PosDSP_SUBTYPE_2_SIDE_LCVFD = 247;
    final public int PosDSP_SUBTYPE_APA_JAPAN    = 17;
    final public int PosDSP_SUBTYPE_APA_KOREA    = 18;

    // Pos display attribute names (lower-case)
    public final static String PosNdisplayCursor        = "displayCursor";
    /**
     * This is the attribute name DeviceConnection reads with request 302 and writes with request
     * 305.
     */
    public final static String PosNdisplayCodePage      = "displayCodePage";
    public final static String PosNdisplayLightsOn      = "displayLightsOn";
    public final static String PosNpixelX               = "pixelX";
    public final static String PosNpixelY               = "pixelY";
    public final static String PosNcharSize             = "charSize";
    public final static String PosNdisplayMode          = "displayMode";
    public final static String PosNdisplayUpsideDown    = "displayUpsideDown";

    // Pos display attribute names (mixed-case)
    public final static String PosCDisplayCursor        = "DisplayCursor";
    /**
     * Each mixed-case name is its lower-case counterpart with the first letter capitalised.
     */
    public final static String PosCDisplayCodePage      = "DisplayCodePage";
    public final static String PosCDisplayLightsOn      = "DisplayLightsOn";
    public final static String PosCPixelX               = "PixelX";
    public final static String PosCPixelY               = "PixelY";
    public final static String PosCCharSize             = "CharSize";
    public final static String PosCDisplayMode          = "DisplayMode";
    public final static String PosCDisplayUpsideDown    = "DisplayUpsideDown";

    // Values
    public final static int    PosDSP_MODE_NORMAL       = 0;
    public final static int    PosDSP_MODE_LOGO         = 1;
    public final static int    PosDSP_MODE_APA          = 2;
    /**
     * PosDSP_MODE_SBCS has the same value, 0, as PosDSP_MODE_NORMAL, so the two cannot be told
     * apart by value.
     */
    public final static int    PosDSP_MODE_SBCS         = 0;

    public final static int    PosDSP_CHAR_2x20         = 0;
    public final static int    PosDSP_CHAR_3x32         = 1;

    public final static int    PosDSP_RIGHT_SIDE_UP     = 0;
    public final static int    PosDSP_UPSIDE_DOWN       = 1;

    /**
     * The indexes 0 to 11 are what DeviceConnection maps to numeric code pages and back. For
     * example, PosDSP_CP_ISRAEL (6) maps to 862. Display values 128, 144, 160 and 176 have no
     * constant here and are mapped by number in DeviceConnection.
     */
    public final static int    PosDSP_CP_US_EUROPE          = 0;
    public final static int    PosDSP_CP_KATAKANA           = 1;
    public final static int    PosDSP_CP_MULTILINGUAL_INTL  = 2;
    public final static int    PosDSP_CP_HUNGARY            = 3;
    public final static int    PosDSP_CP_CYRILLIC           = 4;
    public final static int    PosDSP_CP_TURKEY             = 5;
    public final static int    PosDSP_CP_ISRAEL             = 6;
    public final static int    PosDSP_CP_CANADIAN_FRENCH    = 7;
    public final static int    PosDSP_CP_ARABIC             = 8;
    public final static int    PosDSP_CP_NORDIC             = 9;
    public final static int    PosDSP_CP_RUSSIAN_CYRILLIC   = 10;
    public final static int    PosDSP_CP_GREECE             = 11;


}
