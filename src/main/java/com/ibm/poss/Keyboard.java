/*
 * Gathers the keyboard constants the POS layer uses: byte subtype codes, capability names paired
 * with argument names, the integer codes each setting accepts, two scan code tables keyed by key
 * number, and short flag bits that describe one key event. Nothing here runs or holds state. Code
 * that implements or names the interface reads these compile-time values. The name strings are
 * compared as exact, case-sensitive text, as Pos.open does with equals on PosArg names.
 */
package com.ibm.poss;

/**
 * All fields are implicitly public static final constants, so the compiler copies their values
 * into every class that uses them; after a value changes here, each such class must be recompiled
 * or it keeps the old number. Implementing the interface brings the names into scope unqualified.
 */
public interface Keyboard
{
    //
    // deviceSubType values
    //
    public static final byte PosKBD_SUBTYPE_CHECKOUT_2 = 1;
    /**
     * Subtype codes are byte constants small enough to stay positive when widened to int, so a
     * subtype held in an int compares directly with them; 0 has no name in this group.
     */
    public static final byte PosKBD_SUBTYPE_MODIFIABLE_LAYOUT = 2;
    public static final byte PosKBD_SUBTYPE_ANPOS_2 = 3;
    public static final byte PosKBD_SUBTYPE_PC_POS = 4;
    public static final byte PosKBD_SUBTYPE_KEYBOARD_V = 5;
    public static final byte PosKBD_SUBTYPE_PLU_KEYBOARD = 6;
    public static final byte PosKBD_SUBTYPE_KEYBOARD_VI = 7;
    public static final byte PosKBD_SUBTYPE_4685_K01 = 8;
    /**
     * The numbering jumps from 8 to 10 here, so 9 names no subtype and a table indexed by subtype
     * has to allow for that gap.
     */
    public static final byte PosKBD_SUBTYPE_SUREPOINT = 10;
    public static final byte PosKBD_SUBTYPE_KEYBOARD_E = 11;
    public static final byte PosKBD_SUBTYPE_0_KEY_KYEPAD = 12;
    public static final byte PosKBD_SUBTYPE_32_KEY_KYEPAD = 13;

    //
    // PosCapability names
    //
    public static final String PosNkeyboardClick = "keyboardClick";
    /**
     * Each capability name starts lower case, and its matching argument name under PosArg names is
     * the same word with a capital first letter, for example keyLock and KeyLock; under exact
     * matching these are two different keys.
     */
    public static final String PosNkeyLock = "keyLock";
    public static final String PosNkeyboardLightsOn = "keyboardLightsOn";
    public static final String PosNscanCodeSet = "scanCodeSet";
    public static final String PosNtoneFreq = "toneFreq";
    public static final String PosNtoneDuration = "toneDuration";
    public static final String PosNtoneVolume = "toneVolume";
    /**
     * Sixty doubleKey names follow, always two digits and zero-padded from 01 to 60, so one can be
     * built as "doubleKey" + String.format("%02d", n); n = 7 gives doubleKey07, while n = 0 or 61
     * yields a string with no constant behind it.
     */
    public static final String PosNdoubleKey01 = "doubleKey01";
    public static final String PosNdoubleKey02 = "doubleKey02";
    public static final String PosNdoubleKey03 = "doubleKey03";
    public static final String PosNdoubleKey04 = "doubleKey04";
    public static final String PosNdoubleKey05 = "doubleKey05";
    public static final String PosNdoubleKey06 = "doubleKey06";
    public static final String PosNdoubleKey07 = "doubleKey07";
    public static final String PosNdoubleKey08 = "doubleKey08";
    public static final String PosNdoubleKey09 = "doubleKey09";
    public static final String PosNdoubleKey10 = "doubleKey10";
    public static final String PosNdoubleKey11 = "doubleKey11";
    public static final String PosNdoubleKey12 = "doubleKey12";
    public static final String PosNdoubleKey13 = "doubleKey13";
    public static final String PosNdoubleKey14 = "doubleKey14";
    public static final String PosNdoubleKey15 = "doubleKey15";
    public static final String PosNdoubleKey16 = "doubleKey16";
    public static final String PosNdoubleKey17 = "doubleKey17";
    public static final String PosNdoubleKey18 = "doubleKey18";
    public static final String PosNdoubleKey19 = "doubleKey19";
    public static final String PosNdoubleKey20 = "doubleKey20";
    public static final String PosNdoubleKey21 = "doubleKey21";
    public static final String PosNdoubleKey22 = "doubleKey22";
    public static final String PosNdoubleKey23 = "doubleKey23";
    public static final String PosNdoubleKey24 = "doubleKey24";
    public static final String PosNdoubleKey25 = "doubleKey25";
    public static final String PosNdoubleKey26 = "doubleKey26";
    public static final String PosNdoubleKey27 = "doubleKey27";
    public static final String PosNdoubleKey28 = "doubleKey28";
    public static final String PosNdoubleKey29 = "doubleKey29";
    public static final String PosNdoubleKey30 = "doubleKey30";
    public static final String PosNdoubleKey31 = "doubleKey31";
    public static final String PosNdoubleKey32 = "doubleKey32";
    public static final String PosNdoubleKey33 = "doubleKey33";
    public static final String PosNdoubleKey34 = "doubleKey34";
    public static final String PosNdoubleKey35 = "doubleKey35";
    public static final String PosNdoubleKey36 = "doubleKey36";
    public static final String PosNdoubleKey37 = "doubleKey37";
    public static final String PosNdoubleKey38 = "doubleKey38";
    public static final String PosNdoubleKey39 = "doubleKey39";
    public static final String PosNdoubleKey40 = "doubleKey40";
    public static final String PosNdoubleKey41 = "doubleKey41";
    public static final String PosNdoubleKey42 = "doubleKey42";
    public static final String PosNdoubleKey43 = "doubleKey43";
    public static final String PosNdoubleKey44 = "doubleKey44";
    public static final String PosNdoubleKey45 = "doubleKey45";
    public static final String PosNdoubleKey46 = "doubleKey46";
    public static final String PosNdoubleKey47 = "doubleKey47";
    public static final String PosNdoubleKey48 = "doubleKey48";
    public static final String PosNdoubleKey49 = "doubleKey49";
    public static final String PosNdoubleKey50 = "doubleKey50";
    public static final String PosNdoubleKey51 = "doubleKey51";
    public static final String PosNdoubleKey52 = "doubleKey52";
    public static final String PosNdoubleKey53 = "doubleKey53";
    public static final String PosNdoubleKey54 = "doubleKey54";
    public static final String PosNdoubleKey55 = "doubleKey55";
    public static final String PosNdoubleKey56 = "doubleKey56";
    public static final String PosNdoubleKey57 = "doubleKey57";
    public static final String PosNdoubleKey58 = "doubleKey58";
    public static final String PosNdoubleKey59 = "doubleKey59";
    public static final String PosNdoubleKey60 = "doubleKey60";
    /**
     * TimeOut is spelled with a capital O; under exact matching, fatFingerTimeout in lower case
     * would not equal this name.
     */
    public static final String PosNfatFingerTimeOut = "fatFingerTimeOut";
    public static final String PosNnumpadLocation = "numpadLocation";
    public static final String PosNnumpadStyle = "numpadStyle";
    public static final String PosNnumpadZero = "numpadZero";
    public static final String PosNtypematicDelay = "typematicDelay";
    public static final String PosNtypematicFreq = "typematicFreq";

    //
    // PosArg names
    //
    public static final String PosCKeyLock = "KeyLock";
    /**
     * The argument names run in a different order from the capability names above, KeyLock before
     * KeyboardClick here but keyboardClick before keyLock there, so pair the two lists by word,
     * never by position.
     */
    public static final String PosCKeyboardClick = "KeyboardClick";
    public static final String PosCKeyboardLightsOn = "KeyboardLightsOn";
    public static final String PosCScanCodeSet = "ScanCodeSet";
    public static final String PosCToneFreq = "ToneFreq";
    public static final String PosCToneDuration = "ToneDuration";
    public static final String PosCToneVolume = "ToneVolume";
    /**
     * DoubleKey01 through DoubleKey60 mirror the sixty capability names one for one, with the same
     * two-digit numbering.
     */
    public static final String PosCDoubleKey01 = "DoubleKey01";
    public static final String PosCDoubleKey02 = "DoubleKey02";
    public static final String PosCDoubleKey03 = "DoubleKey03";
    public static final String PosCDoubleKey04 = "DoubleKey04";
    public static final String PosCDoubleKey05 = "DoubleKey05";
    public static final String PosCDoubleKey06 = "DoubleKey06";
    public static final String PosCDoubleKey07 = "DoubleKey07";
    public static final String PosCDoubleKey08 = "DoubleKey08";
    public static final String PosCDoubleKey09 = "DoubleKey09";
    public static final String PosCDoubleKey10 = "DoubleKey10";
    public static final String PosCDoubleKey11 = "DoubleKey11";
    public static final String PosCDoubleKey12 = "DoubleKey12";
    public static final String PosCDoubleKey13 = "DoubleKey13";
    public static final String PosCDoubleKey14 = "DoubleKey14";
    public static final String PosCDoubleKey15 = "DoubleKey15";
    public static final String PosCDoubleKey16 = "DoubleKey16";
    public static final String PosCDoubleKey17 = "DoubleKey17";
    public static final String PosCDoubleKey18 = "DoubleKey18";
    public static final String PosCDoubleKey19 = "DoubleKey19";
    public static final String PosCDoubleKey20 = "DoubleKey20";
    public static final String PosCDoubleKey21 = "DoubleKey21";
    public static final String PosCDoubleKey22 = "DoubleKey22";
    public static final String PosCDoubleKey23 = "DoubleKey23";
    public static final String PosCDoubleKey24 = "DoubleKey24";
    public static final String PosCDoubleKey25 = "DoubleKey25";
    public static final String PosCDoubleKey26 = "DoubleKey26";
    public static final String PosCDoubleKey27 = "DoubleKey27";
    public static final String PosCDoubleKey28 = "DoubleKey28";
    public static final String PosCDoubleKey29 = "DoubleKey29";
    public static final String PosCDoubleKey30 = "DoubleKey30";
    public static final String PosCDoubleKey31 = "DoubleKey31";
    public static final String PosCDoubleKey32 = "DoubleKey32";
    public static final String PosCDoubleKey33 = "DoubleKey33";
    public static final String PosCDoubleKey34 = "DoubleKey34";
    public static final String PosCDoubleKey35 = "DoubleKey35";
    public static final String PosCDoubleKey36 = "DoubleKey36";
    public static final String PosCDoubleKey37 = "DoubleKey37";
    public static final String PosCDoubleKey38 = "DoubleKey38";
    public static final String PosCDoubleKey39 = "DoubleKey39";
    public static final String PosCDoubleKey40 = "DoubleKey40";
    public static final String PosCDoubleKey41 = "DoubleKey41";
    public static final String PosCDoubleKey42 = "DoubleKey42";
    public static final String PosCDoubleKey43 = "DoubleKey43";
    public static final String PosCDoubleKey44 = "DoubleKey44";
    public static final String PosCDoubleKey45 = "DoubleKey45";
    public static final String PosCDoubleKey46 = "DoubleKey46";
    public static final String PosCDoubleKey47 = "DoubleKey47";
    public static final String PosCDoubleKey48 = "DoubleKey48";
    public static final String PosCDoubleKey49 = "DoubleKey49";
    public static final String PosCDoubleKey50 = "DoubleKey50";
    public static final String PosCDoubleKey51 = "DoubleKey51";
    public static final String PosCDoubleKey52 = "DoubleKey52";
    public static final String PosCDoubleKey53 = "DoubleKey53";
    public static final String PosCDoubleKey54 = "DoubleKey54";
    public static final String PosCDoubleKey55 = "DoubleKey55";
    public static final String PosCDoubleKey56 = "DoubleKey56";
    public static final String PosCDoubleKey57 = "DoubleKey57";
    public static final String PosCDoubleKey58 = "DoubleKey58";
    public static final String PosCDoubleKey59 = "DoubleKey59";
    public static final String PosCDoubleKey60 = "DoubleKey60";
    public static final String PosCFatFingerTimeOut = "FatFingerTimeOut";
    public static final String PosCNumpadLocation = "NumpadLocation";
    public static final String PosCNumpadStyle = "NumpadStyle";
    public static final String PosCNumpadZero = "NumpadZero";
    public static final String PosCTypematicDelay = "TypematicDelay";
    public static final String PosCTypematicFreq = "TypematicFreq";

    //
    // keyLock values
    //
    public static final int PosPOSITION_UNKNOWN = 0;
    /**
     * Key lock positions run from 0, the unknown position, up to 6 for PosPOSITION_ACCOUNT; a
     * value below 0 or above 6 matches none of these names.
     */
    public static final int PosPOSITION_MANAGER = 1;
    public static final int PosPOSITION_OPERATOR = 2;
    public static final int PosPOSITION_INACTIVE = 3;
    public static final int PosPOSITION_SYSTEM = 4;
    public static final int PosPOSITION_PC_MODE = 5;
    public static final int PosPOSITION_ACCOUNT = 6;

    //
    // keyboardClick values
    //
    public static final int PosPOSITION_1 = 1;
    /**
     * These keyboardClick values share the PosPOSITION prefix and the numbers 1 and 2 with
     * PosPOSITION_MANAGER and PosPOSITION_OPERATOR above, so the setting a value came from decides
     * which name applies.
     */
    public static final int PosPOSITION_2 = 2;

    //
    // keyboardLightsOn values
    //
    public static final int PosLIGHTS_OFF = 0;
    /**
     * The lights codes after PosLIGHTS_OFF are 1, 2, 4 and 8, each a single bit, while
     * PosLIGHTS_OFF is 0 with no bit set.
     */
    public static final int PosLIGHTS_WAIT = 1;
    public static final int PosLIGHTS_OFFLINE = 2;
    public static final int PosLIGHTS_MESSAGE_PENDING = 4;
    public static final int PosLIGHTS_NO_LABEL = 8;
    public static final int PosLIGHTS_READY = 8;

    //
    // toneVolume values
    //
    public static final int PosSOFT = 1;
    /**
     * toneVolume has two named levels, 1 and 2; 0 and any other value have no name.
     */
    public static final int PosLOUD = 2;

    //
    // numpadLocation values
    //
    public static final int PosLOCATION_1 = 1;
    public static final int PosLOCATION_2 = 2;
    public static final int PosLOCATION_3 = 3;
    /**
     * PosTOUCHTONE_POS and PosCALCULATOR_POS are 0 and 1 within the numpadLocation group, while
     * the similarly named numpadStyle values below are 2 and 3, so the two pairs are not
     * interchangeable.
     */
    public static final int PosTOUCHTONE_POS = 0;
    public static final int PosCALCULATOR_POS = 1;

    //
    // numpadStyle values
    //
    public static final int PosTOUCHTONE_STANDARD = 2;
    public static final int PosCALCULATOR_STANDARD = 3;

    //
    // numpadZero values
    //
    public static final int PosSINGLE_KEY = 1;
    /**
     * numpadZero takes 1 for a single key and 2 for a double key.
     */
    public static final int PosDOUBLE_KEY = 2;

    //
    // scanCodeSet values
    //
    public static final int PosSIO = 0;
    /**
     * scanCodeSet uses 0 for PosSIO and 1 for PosSYSTEM; PosSYSTEM is a different value from
     * PosPOSITION_SYSTEM, which is 4.
     */
    public static final int PosSYSTEM = 1;

    //
    // SCAN_CODE_SETS constants
    //
    public static final byte ANPOSKey077ScanCode = (byte)0x6a;
    /**
     * Every scan code in both tables lies between 0x59 and 0x7e, below 0x80, so the byte casts
     * leave each value positive and a raw byte compares equal to these constants without masking.
     */
    public static final byte ANPOSKey078ScanCode = (byte)0x6b;
    public static final byte ANPOSKey082ScanCode = (byte)0x6c;
    public static final byte ANPOSKey087ScanCode = (byte)0x6d;
    public static final byte ANPOSKey088ScanCode = (byte)0x6e;
    public static final byte ANPOSKey090ScanCode = (byte)0x6f;
    /**
     * Code 0x77 is key 094 in this table but key 099 in the ANPOS2 table, so a key number cannot
     * be carried from one table to the other.
     */
    public static final byte ANPOSKey094ScanCode = (byte)0x77;
    public static final byte ANPOSKey095ScanCode = (byte)0x78;
    public static final byte ANPOSKey100ScanCode = (byte)0x7c;
    public static final byte ANPOSKey105ScanCode = (byte)0x7a;
    public static final byte ANPOSKey106ScanCode = (byte)0x7e;
    public static final byte ANPOSKey107ScanCode = (byte)0x5f;
    public static final byte ANPOSKey108ScanCode = (byte)0x71;
    public static final byte ANPOSKey110ScanCode = (byte)0x72;
    public static final byte ANPOSKey111ScanCode = (byte)0x63;
    public static final byte ANPOSKey112ScanCode = (byte)0x74;
    public static final byte ANPOSKey113ScanCode = (byte)0x75;
    public static final byte ANPOSKey114ScanCode = (byte)0x76;

    /**
     * The ANPOS2 table repeats the ANPOS codes for keys 077, 078, 082, 087, 088, 090, 095, 100,
     * 105, 106, 107 and 108. The codes that ANPOS gives to keys 094 and 110 to 114 sit here under
     * keys 099, 135 and 124 to 127; for example 0x63 is ANPOS key 111 and ANPOS2 key 124.
     */
    public static final byte ANPOS2Key077ScanCode = (byte)0x6a;
    public static final byte ANPOS2Key078ScanCode = (byte)0x6b;
    public static final byte ANPOS2Key082ScanCode = (byte)0x6c;
    public static final byte ANPOS2Key087ScanCode = (byte)0x6d;
    public static final byte ANPOS2Key088ScanCode = (byte)0x6e;
    public static final byte ANPOS2Key090ScanCode = (byte)0x6f;
    public static final byte ANPOS2Key095ScanCode = (byte)0x78;
    public static final byte ANPOS2Key099ScanCode = (byte)0x77;
    public static final byte ANPOS2Key100ScanCode = (byte)0x7c;
    public static final byte ANPOS2Key105ScanCode = (byte)0x7a;
    public static final byte ANPOS2Key106ScanCode = (byte)0x7e;
    public static final byte ANPOS2Key107ScanCode = (byte)0x5f;
    public static final byte ANPOS2Key108ScanCode = (byte)0x71;
    public static final byte ANPOS2Key124ScanCode = (byte)0x63;
    public static final byte ANPOS2Key125ScanCode = (byte)0x74;
    public static final byte ANPOS2Key126ScanCode = (byte)0x75;
    public static final byte ANPOS2Key127ScanCode = (byte)0x76;
    /**
     * 0x59 occurs only in this table, since ANPOS has no key with this code, and it makes 19
     * ANPOS2 entries against 18 ANPOS entries.
     */
    public static final byte ANPOS2Key128ScanCode = (byte)0x59;
    public static final byte ANPOS2Key135ScanCode = (byte)0x72;

    //
    // KEY flags
    //
    public static final short PosKEY_LOCK = (short)0x0001;

    //
    // KEY flags - OR these together to get or set a keyboard.pos virtual key code
    //

    // POS Keyboard definitions
    // KC - Keyboard code definition
    public static final short PosKC_NONE = (short)0x0000;

    // indicates the key field/buffer contains an ASCII character value.
    public static final short PosKC_CHAR = (short)0x0001;

    // indicates the key field/buffer contains a virtual-key code. the virtual-key
    // code values are in WINUSER.H From Microsoft
    public static final short PosKC_VIRTUALKEY = (short)0x0002;

    // indicates the key field/buffer contains a scan code value.  if this is a
    // valid bitfield, then the scan code should be interpreted as a POS scan code
    public static final short PosKC_SCANCODE = (short)0x0004;

    // indicates this key was shifted
    public static final short PosKC_SHIFT = (short)0x0008;

    // indicates this key was control-shifted
    public static final short PosKC_CTRL = (short)0x0010;

    // indicates this key was alt-shifted
    public static final short PosKC_ALT = (short)0x0020;

    // indicates a key-up transition
    public static final short PosKC_KEYUP = (short)0x0040;

    // indicates that this event was a repeat or
    // press and hold of the same value from the same key
    public static final short PosKC_PREVDOWN = (short)0x0080;

    /**
     * PosKC_LONEKEY opens the high byte of the flag word. Each KC constant is one bit, so a flag
     * word is built with OR and tested with AND; for example a shifted virtual key flagged lone is
     * 0x0002 | 0x0008 | 0x0100 = 0x010A, and (0x010A & PosKC_SHIFT) != 0 holds.
     */
    public static final short PosKC_LONEKEY = (short)0x0100;

    public static final short PosKC_DEADKEY = (short)0x0200;

    /**
     * PosKC_DEADKEY, PosKC_COMPOSITE and PosKC_INVALIDCOMP take the next three bits, 0x0200,
     * 0x0400 and 0x0800, so this group of four together with PosKC_LONEKEY fills the mask 0x0F00.
     */
    public static final short PosKC_COMPOSITE = (short)0x0400;

    /**
     * Bits 0x1000, 0x2000 and 0x4000 carry no name. The next flag, PosKC_FATFINGER, is 0x8000,
     * which is -32768 as a short, so a flag word with it set widens to int as 0xFFFF8000; mask the
     * word with 0xFFFF before comparing it with an int value.
     */
    public static final short PosKC_INVALIDCOMP = (short)0x0800;

    // Virtual Key code for Fat Key
    public static final short PosKC_FATFINGER = (short)0x8000;

} // end - public interface Keyboard
