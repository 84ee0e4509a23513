package com.ibm.poss;

/**
 * Property names and constants for the 4683, 4689 and M4A printers.
 * The printer can print receipt, slipjournal, passbook and diclist.
 */
public interface Printer {

  /**
	 * This constant identifies the PRINTER_4689 sub type no 1 device.
	 * No value is specified.
	 */
  public byte PosPRN_SUBTYPE_4689_1 = 1;

  /**
	 * This constant identifies the PRINTER_4689 sub type no 2 device.
	 * No value is specified.
	 */
  public byte PosPRN_SUBTYPE_4689_2 = 2;

  /**
	 * This constant identifies the PRINTER_4689 sub type M4A device.
	 * No value is specified.
	 */
  public byte PosPRN_SUBTYPE_M4A = 3;

  /**
	 * The property PosNdiOrientation is get only
	 * If subType is 01 or 02 return integer
	 * If subType is 03 return type of string
	 */
  public String PosNdiOrientation = "diOrientation";
  /**
   * PosN names are the lower-camel get-side property names. Each PosC constant below is the
   * capitalised set-side counterpart for the same property.
   */
  public String PosNDIWidth = "diWidth";
  /**
   * Takes PosFEED_FORWARD (0) or PosFEED_REVERSE (1).
   */
  public String PosNfeedDirection = "feedDirection";
  public String PosNfiscalCountry = "fiscalCountry";
  /**
   * Takes PosFISCAL_NOTIFY_OFF (0) or PosFISCAL_NOTIFY_ON (1).
   */
  public String PosNfiscalNotify = "fiscalNotify";
  /**
   * Takes PosFISCAL_PLD_FALSE (0) or PosFISCAL_PLD_TRUE (1).
   */
  public String PosNfiscalPLDStatus = "fiscalPLDStatus";
  public String PosNfiscalVersion = "fiscalVersion";
  /**
   * Takes PosHOME_CENTER (0) or PosHOME_LEFT (1).
   */
  public String PosNheadParkedPosition = "headParkedPosition";
  /**
   * Takes PosINTERLEAVED_FALSE (0) or PosINTERLEAVED_TRUE (1).
   */
  public String PosNinterleaved = "interleaved";
  public String PosNleftMarginCR = "leftMarginCR";
  public String PosNlineFeedCR = "lineFeedCR";
  /**
   * For the lineFeedDI, lineFeedCR and lineFeedSJ properties, PosLPI_6 = 4236 and PosLPI_8 = 3177.
   * Both give 4236 * 6 = 3177 * 8 = 25416 per inch, so a value for n lines per inch is 25416 / n.
   */
  public String PosNlineFeedDI = "lineFeedDI";
  public String PosNlineFeedSJ = "lineFeedSJ";
  public String PosNprintAlignment = "printAlignment";
  /**
   * Bit mask of PosFEATURE_* flags.
   */
  public String PosNprintFeatures = "printFeatures";
  /**
   * printMode values are the distinct bits 1, 2, 4, 8 and 16 (PosMODE_NORMAL through
   * PosMODE_LOAD_LOGO).
   */
  public String PosNprintMode = "printMode";
  /**
   * printStation values are the distinct bits 1, 2 and 4 (PosPRINT_STATION_CR, SJ and DI).
   */
  public String PosNprintStation = "printStation";
  /**
   * printStatus holds PosSTATUS_* bits 0 to 15. Test each flag with a bitwise AND, since several
   * can be set at once.
   */
  public String PosNprintStatus = "printStatus";
  public String PosNprintStatus2 = "printStatus2";
  /**
   * rawPrintStatus holds PosSTATUS2_* bits, tested the same way with a bitwise AND.
   */
  public String PosNrawPrintStatus = "rawPrintStatus";
  public String PosNresumeString = "resumeString";
  public String PosNretryString = "retryString";

  // Properties for 4689
  public String PosNprintColorMode = "printColorMode";
  /**
   * The 4689 names run to PosNCRWidth. crWidth takes PosCR_WIDE (0) or PosCR_NARROW (1).
   */
  public String PosNprintQualityMode = "printQualityMode";
  public String PosNprintUpsideDown = "printUpsideDown";
  public String PosNprintTabStops = "printTabStops";
  public String PosNCRWidth = "crWidth";

  // Properties for M4A
  public String PosNprintToneFrequency = "printToneFrequency";
  /**
   * M4A tone properties. Frequency ranges from PosPRINT_TONE_MIN_FREQ 261 to
   * PosPRINT_TONE_MAX_FREQ 3953. Volume is PosPRINT_TONE_SOFT 0 or PosPRINT_TONE_LOUD 1.
   */
  public String PosNprintToneVolume = "printToneVolume";
  public String PosNprintToneDuration = "printToneDuration";
  /**
   * Octave takes 0 to 3 (PosPRINT_OCTAVE1 to PosPRINT_OCTAVE4). The note below takes 0 to 11, from
   * PosPRINT_TONE_C to PosPRINT_TONE_B.
   */
  public String PosNprintToneOctave = "printToneOctave";
  public String PosNprintToneNote = "printToneNote";

  /**
	 * The property PosCDiOrientation is set only.
	 * If subType is 01 or 02 specify integer
	 * If subType is 03 specify type of string
	 */
  public String PosCDiOrientation = "DiOrientation";
  /**
   * Set-side names, capitalised forms of the get-side names above.
   */
  public String PosCDIWidth = "DiWidth";
  public String PosCFeedDirection = "FeedDirection";
  public String PosCFiscalCountry = "FiscalCountry";
  public String PosCFiscalNotify = "FiscalNotify";
  public String PosCFiscalPLDStatus = "FiscalPLDStatus";
  public String PosCFiscalVersion = "FiscalVersion";
  public String PosCHeadParkedPosition = "HeadParkedPosition";
  public String PosCInterleaved = "Interleaved";
  public String PosCLeftMarginCR = "LeftMarginCR";
  public String PosCLineFeedCR = "LineFeedCR";
  public String PosCLineFeedDI = "LineFeedDI";
  public String PosCLineFeedSJ = "LineFeedSJ";
  public String PosCPrintAlignment = "PrintAlignment";
  public String PosCPrintFeatures = "PrintFeatures";
  public String PosCPrintMode = "PrintMode";
  public String PosCPrintStation = "PrintStation";
  public String PosCPrintStatus = "PrintStatus";
  public String PosCPrintStatus2 = "PrintStatus2";
  public String PosCRawPrintStatus = "RawPrintStatus";
  public String PosCResumeString = "ResumeString";
  public String PosCRetryString = "RetryString";

  // Properties for 4689
  public String PosCPaperType = "PaperType";
  /**
   * Takes PosHIGH_QUALITY_OFF (0) or PosHIGH_QUALITY_ON (1). The next property takes
   * PosPRINT_RIGHT_SIDE_UP (0) or PosPRINT_UPSIDE_DOWN (1).
   */
  public String PosCPrintQualityMode = "PrintQualityMode";
  public String PosCPrintUpsideDown = "PrintUpsideDown";
  public String PosCPrintTabStops = "PrintTabStops";
  public String PosCCRWidth = "CrWidth";

  // Properties for M4A
  public String PosCPrintToneFrequency = "PrintToneFrequency";
  /**
   * Set-side names for the M4A tone properties, with the same ranges as their get-side names.
   */
  public String PosCPrintToneVolume = "PrintToneVolume";
  public String PosCPrintToneDuration = "PrintToneDuration";
  public String PosCPrintToneOctave = "PrintToneOctave";
  public String PosCPrintToneNote = "PrintToneNote";

  /**
   * Identifies the first octave when printing a tone.
   */
  public int PosPRINT_OCTAVE1 = 0;

  /**
   * Identifies the second octave when printing a tone.
   */
  public int PosPRINT_OCTAVE2 = 1;

  /**
   * Identifies the third octave when printing a tone.
   */
  public int PosPRINT_OCTAVE3 = 2;

  /**
   * Identifies the forth octave when printing a tone.
   */
  public int PosPRINT_OCTAVE4 = 3;

  /**
   * Identifies the C note when printing a tone.
   */
  public int PosPRINT_TONE_C = 0;

  /**
   * Identifies the C# note when printing a tone.
   */
  public int PosPRINT_TONE_C_SHARP = 1;

  /**
   * Identifies the D note when printing a tone.
   */
  public int PosPRINT_TONE_D = 2;

  /**
   * Identifies the D# note when printing a tone.
   */
  public int PosPRINT_TONE_D_SHARP = 3;

  /**
   * Identifies the E note when printing a tone.
   */
  public int PosPRINT_TONE_E = 4;

  /**
   * Identifies the F note when printing a tone.
   */
  public int PosPRINT_TONE_F = 5;

  /**
   * Identifies the F# note when printing a tone.
   */
  public int PosPRINT_TONE_F_SHARP = 6;

  /**
   * Identifies the G note when printing a tone.
   */
  public int PosPRINT_TONE_G = 7;

  /**
   * Identifies the G# note when printing a tone.
   */
  public int PosPRINT_TONE_G_SHARP = 8;

  /**
   * Identifies the A note when printing a tone.
   */
  public int PosPRINT_TONE_A = 9;

  /**
   * Identifies the A# note when printing a tone.
   */
  public int PosPRINT_TONE_A_SHARP = 10;

  /**
   * Identifies the B note when printing a tone.
   */
  public int PosPRINT_TONE_B = 11;

  /**
   * The minimum frequency available to be played by the printer.
   */
  public int PosPRINT_TONE_MIN_FREQ = 261;

  /**
   * The medium frequency available to be played by the printer.
   */
  public int PosPRINT_TONE_MED_FREQ = 2093;

  /**
   * The maximum frequency available to be played by the printer.
   */
  public int PosPRINT_TONE_MAX_FREQ = 3953;

  /**
   * Identifies the soft volume.
   */
  public int PosPRINT_TONE_SOFT = 0;

  /**
   * Identifies the loud volume.
   */
  public int PosPRINT_TONE_LOUD = 1;

  /**
   * This constant identifies the DI_WIDE value for the diWidth property.
   */
  public int PosDI_WIDE = 0;

  /**
   * This constant identifies the DI_NARROW value for the diWidth property.
   */
  public int PosDI_NARROW = 1;

  /**
   * This constant identifies the FEED_FORWARD value for the feedDirectionproperty.
   */
  public int PosFEED_FORWARD = 0;

  /**
   * This constant identifies the FEED_REVERSE value for the feedDirectionproperty.
   */
  public int PosFEED_REVERSE = 1;

  /**
   * This constant identifies the FISCAL_NOTIFY_OFF value for the fiscalNotifyproperty.
   */
  public int PosFISCAL_NOTIFY_OFF = 0;

  /**
   * This constant identifies the FISCAL_NOTIFY_ON value for the fiscalNotifyproperty.
   */
  public int PosFISCAL_NOTIFY_ON = 1;

  /**
   * This constant identifies the FISCAL_PLD_FALSE value for the fiscalPLDStatus property.
   */
  public int PosFISCAL_PLD_FALSE = 0;

  /**
   * This constant identifies the FISCAL_PLD_TRUE value for the fiscalPLDStatus property.
   */
  public int PosFISCAL_PLD_TRUE = 1;

  /**
   * This constant identifies the HOME_CENTER value for the headParkedPositionproperty.
   */
  public int PosHOME_CENTER = 0;

  /**
   * This constant identifies the HOME_LEFT value for the headParkedPositionproperty.
   */
  public int PosHOME_LEFT = 1;

  /**
   * This constant identifies the INTERLEAVED_FALSE value for the interleavedproperty.
   */
  public int PosINTERLEAVED_FALSE = 0;

  /**
   * This constant identifies the INTERLEAVED_TRUE value for the interleavedproperty.
   */
  public int PosINTERLEAVED_TRUE = 1;

  /**
   * This constant identifies 6 lines per inch value for the lineFeedDI, lineFeedCR,
   * lineFeedSJ properties. See the Programmer's Overview for descriptions of how to
   * choose the best value.
   */
  public int PosLPI_6 = 4236;

  /**
   * This constant identifies 8 lines per inch value for the lineFeedDI, lineFeedCR,
   * lineFeedSJ properties. See the Programmer's Overview for descriptions of how to
   * choose the best value.
   */
  public int PosLPI_8 = 3177;

  /**
   * This constant identifies the MODE_NORMAL valuefor the printMode property.
   */
  public int PosMODE_NORMAL = 1;

  /**
   * This constant identifies the MODE_LOGO valuefor the printMode property.
   */
  public int PosMODE_LOGO = 2;

  /**
   * This constant identifies the MODE_FISCAL valuefor the printMode property.
   */
  public int PosMODE_FISCAL = 4;

  /**
   * This constant identifies the MODE_LOAD_MESSAGE valuefor the printMode property.
   */
  public int PosMODE_LOAD_MESSAGE = 8;

  /**
   * This constant identifies the MODE_LOAD_LOGO valuefor the printMode property.
   */
  public int PosMODE_LOAD_LOGO = 16;

  /**
   * This constant identifies the PRINT_STATION_CR value for the printStationproperty.
   */
  public int PosPRINT_STATION_CR = 1;

  /**
   * This constant identifies the PRINT_STATION_SJ value for the printStationproperty.
   */
  public int PosPRINT_STATION_SJ = 2;

  /**
   * This constant identifies the PRINT_STATION_DI value for the printStationproperty.
   */
  public int PosPRINT_STATION_DI = 4;

  /**
   * This constant identifies the PRINT_PORTRAIT value for the printAlignmentproperty.
   */
  public int PosPRINT_PORTRAIT = 0;

  /**
   * This constant identifies the PRINT_LANDSCAPE value for the printAlignmentproperty.
   */
  public int PosPRINT_LANDSCAPE = 1;
  /**
   * Values for the leftMarginCR property.
   */
  public int PosLEFT_MARGIN_NONE = 0; // 0x00000000
  /**
   * 1 << 31 sets the int sign bit, so this value is negative (Integer.MIN_VALUE). Test it with a
   * bitwise AND or equality, never with a greater-than comparison.
   */
  public int PosLEFT_MARGIN_MODEL4 = 1 << 31; // 0x80000000

  /**
   * This constant identifies the PRINT_ALIGN_LEFT value for the printAlignment property.
   */
  public int PosPRINT_ALIGN_LEFT = 0;

  /**
   * This constant identifies the PRINT_ALIGN_CENTER value for the printAlignment property.
   */
  public int PosPRINT_ALIGN_CENTER = 1;

  /**
  * This constant identifies the PRINT_ALIGN_RIGHT value for the printAlignment property.
  */
  public int PosPRINT_ALIGN_RIGHT = 2;
  // bit values for printFeatures property
  /**
   * This constant identifies the FEATURE_MICR_INSTALLED value for the printFeatures
   * property.
   */
  public int PosFEATURE_MICR_INSTALLED = 1 << 0; // 0x0001
  /**
   * printFeatures is a bit mask. PosFEATURE_MICR_INSTALLED is bit 0 and this flag is bit 1, so
   * both can be set together.
   */
  public int PosFEATURE_FLIPPER_INSTALLED = 1 << 1; // 0x0002

  /**
   * This constant identifies the PRINT_RIGHT_SIDE_UP value for the printUpsideDown property.
   */
  public int PosPRINT_RIGHT_SIDE_UP = 0;

  /**
   * This constant identifies the PRINT_UPSIDE_DOWN value for the printUpsideDown property.
   */
  public int PosPRINT_UPSIDE_DOWN = 1;

  /**
   * This constant identifies the HIGH_QUALITY_OFF value for the printQualityMode property.
   */
  public int PosHIGH_QUALITY_OFF = 0;

  /**
   * This constant identifies the HIGH_QUALITY_ON value for the printQualityMode property.
   */
  public int PosHIGH_QUALITY_ON = 1;

  /**
   * This constant identifies the PAPER_NORMAL value for the paperType property.
   */
  public int PosPAPER_NORMAL = 0;

  /**
   * This constant identifies the PAPER_TWO_COLOR value for the paperType property.
   */
  public int PosPAPER_TWO_COLOR = 1;

  /**
   * This constant identifies the CR_WIDE value for the crWidth property.
   */
  public int PosCR_WIDE = 0;

  /**
   * This constant identifies the CR_NARROW value for the crWidth property.
   */
  public int PosCR_NARROW = 1;

  // bit values for printStatus property
  /**
   * This constant identifies the STATUS_COVER_OPEN value for the printStatus property.
   */
  public int PosSTATUS_COVER_OPEN = 1 << 0; // 0x00000001
  /**
   * Each PosSTATUS_* flag is one bit of printStatus, and together they stay within the low 16
   * bits.
   */
  public int PosSTATUS_TRANSPORT_ERROR = 1 << 1; // 0x00000002
  public int PosSTATUS_SJ_PAPER_ERROR = 1 << 2; // 0x00000004
  /**
   * DOCUMENT_AT_FRONT (bit 3) and DOCUMENT_AT_TOP (bit 4) are separate bits, so both may be
   * reported at once.
   */
  public int PosSTATUS_DOCUMENT_AT_FRONT = 1 << 3; // 0x00000008
  public int PosSTATUS_DOCUMENT_AT_TOP = 1 << 4; // 0x00000010
  public int PosSTATUS_DOCUMENT_READY = 1 << 5; // 0x00000020
  public int PosSTATUS_HEAD_PARKED = 1 << 6; // 0x00000040

  /**
   * This constant identifies the STATUS_INSERTED_FORWARD value for the printStatus property.
   */
  public int PosSTATUS_INSERTED_FORWARD = 1 << 7; // 0x00000080
  /**
   * Bit 8 follows PosSTATUS_INSERTED_FORWARD at bit 7.
   */
  public int PosSTATUS_ERROR_PENDING = 1 << 8; // 0x00000100
  public int PosSTATUS_DI_FRONT_LOAD_ERROR = 1 << 9; // 0x00000200
  public int PosSTATUS_DI_TOP_LOAD_ERROR = 1 << 10; // 0x00000400
  /**
   * Bit 11 of printStatus.
   */
  public int PosSTATUS_DATA_AVAIL = 1 << 11; // 0x00000800

  /**
   * Indicates that the printer is in the online state.
   */
  public int PosSTATUS_PRINTER_ONLINE = 1 << 12; // 0x00001000
  /**
   * Bits 13 to 15 are the highest printStatus flags. PosSTATUS_SJ_PAPER_LOW at 1 << 15 stays
   * positive because the field is an int.
   */
  public int PosSTATUS_MICR_INSTALLED = 1 << 13; // 0x00002000
  public int PosSTATUS_CR_PAPER_LOW = 1 << 14; // 0x00004000
  public int PosSTATUS_SJ_PAPER_LOW = 1 << 15; // 0x00008000

  /**
   * This constant identifies the STATUS2_PAPER_OUT value for the rawPrintStatus property.
   */
  public int PosSTATUS2_PAPER_OUT = 1 << 0; // 0x00000001
  /**
   * STATUS2 condition flags use bits 0 to 5. No PosSTATUS2_* constant is defined for bits 6 to 11.
   */
  public int PosSTATUS2_OVERHEAT = 1 << 1; // 0x00000002
  public int PosSTATUS2_TEST_MODE = 1 << 2; // 0x00000004
  public int PosSTATUS2_CUTTER_ERROR = 1 << 3; // 0x00000008
  public int PosSTATUS2_CR_PRINT_HEAD_OPEN = 1 << 4; // 0x00000010
  public int PosSTATUS2_SJ_PRINT_HEAD_OPEN = 1 << 5; // 0x00000020
  /**
   * STATUS2 station flags use bits 12 to 14 (CR, DI, SJ), kept apart from the condition bits so
   * one read can report both.
   */
  public int PosSTATUS2_CR_STATION = 1 << 12; // 0x00001000

  /**
   * This constant identifies the STATUS2_DI_STATION value for the rawPrintStatus property.
   */
  public int PosSTATUS2_DI_STATION = 1 << 13; // 0x00002000
  public int PosSTATUS2_SJ_STATION = 1 << 14; // 0x00004000
  /**
   * Bit 15 is the top flag of the 16-bit rawPrintStatus range.
   */
  public int PosSTATUS2_BUFFER_HELD = 1 << 15; // 0x00008000

  // bit values for change of PrintStatus property
  /**
   * A change in the state of the document positioned at the top is detected.
   */
  public short PosCHANGE_DOCUMENT_AT_TOP = 1 << 0; // 0x0001

  /**
   * A change in the state of the document positioned at the front is detected.
   */
  public short PosCHANGE_DOCUMENT_AT_FRONT = 1 << 1; // 0x0002

  /**
   * A change in the front register enabled state is detected.
   */
  public short PosCHANGE_DOCUMENT_REGISTER = 1 << 2; // 0x0004

  /**
   * A change in the cover open state is detected.
   */
  public short PosCHANGE_COVER = 1 << 3; // 0x0008
  // bit values for change of RawPrintStatus property

  /**
   * A change from a warning state to a normal state is detected on the receipt printer paper.
   */
  public short PosCHANGE_CR_PAPER_LOW = 1 << 4; // 0x0010

  /**
   * A normal state is restored on the receipt printer paper from the out state.
   */
  public short PosCHANGE_CR_PAPER_OUT = PosCHANGE_CR_PAPER_LOW + 1; // 0x0011

  /**
   * A change from an overheat state to a normal state is detected on the receipt printer.
   */
  public short PosCHANGE_CR_OVERHEAT = PosCHANGE_CR_PAPER_LOW + 2; // 0x0012

  /**
   * A change from an open to closed state is detected on the receipt printer head.
   */
  public short PosCHANGE_CR_PRINT_HEAD = PosCHANGE_CR_PAPER_LOW + 3; // 0x0013

  /**
   * A change from a warning state to a normal state is detected on the slip/journal paper.
   */
  public short PosCHANGE_SJ_PAPER_LOW = 1 << 5; // 0x0020

  /**
   * A change from the out state is detected on the slip/journal paper.
   */
  public short PosCHANGE_SJ_PAPER_OUT = PosCHANGE_SJ_PAPER_LOW + 1; // 0x0021

  /**
   * A change from an overheat state to a normal state is detected on the slip/journal printer.
   */
  public short PosCHANGE_SJ_OVERHEAT = PosCHANGE_SJ_PAPER_LOW + 2; // 0x0022

  /**
   * A change from an open to closed state is detected on the slip/journal printer head.
   */
  public short PosCHANGE_SJ_PRINT_HEAD = PosCHANGE_SJ_PAPER_LOW + 3; // 0x0023

  /**
   * Indicates when the printer has exited from the test mode.
   */
  public short PosCHANGE_TEST_MODE = 1 << 6; // 0x0040

  // bit values for change of DeviceError property
  /**
   * The condition is detected on the cover of the printer.
   */
  public short PosERROR_COVER_OPEN = 1; // 0x0001

  /**
   * The condition is detected on the transport when printing.
   */
  public short PosERROR_TRANSPORT_ERROR = 2; // 0x0002

  /**
   * The condition is detected on the receipt printer head.
   */
  public short PosERROR_CR_PRINT_HEAD_OPEN = 3; // 0x0003

  /**
   * The condition is detected when handling slip paper.
   */
  public short PosERROR_SJ_PAPER_ERROR = 4; // 0x0004

  /**
   * The condition is detected on the slip/journal printer head.
   */
  public short PosERROR_SJ_PRINT_HEAD_OPEN = 5; // 0x0005

  /**
   * The condition is detected when a document is inserted forward or reverse.
   */
  public short PosERROR_DOCUMENT_INSERTED = 8; // 0x0008

  /**
   * The condition is detected when a document is not inserted.
   */
  public short PosERROR_DOCUMENT_NOT_INSERTED = 16; // 0x0010

  /**
   * The auto-timed error state is detected when printing a document inserted forward.
   */
  public short PosERROR_DOCUMENT_NOT_READY = 32; // 0x0020

  /**
   * The condition is detected when a document fails to eject.
   */
  public short PosERROR_DOCUMENT_NOT_EJECTED = 64; // 0x0040

  /**
   * The condition is detected when reading MICR characters.
   */
  public short PosERROR_MICR_ERROR = 128; // 0x0080

  /**
   * The condition is detected when handling receipt paper.
   */
  public short PosERROR_CR_PAPER_ERROR = 256; // 0x0100

  /**
   * The condition is detected when loading messages or logos to the printer EEPROM.
   */
  public short PosERROR_EEPROM_LOAD_ERROR = 512; // 0x0200

  /**
   * There is not enough room for the logos and messages to be loaded on the printer EEPROM.
   */
  public short PosERROR_EEPROM_FULL = 1024; // 0x0400

  /**
   * A communication error between the host and the printer has been detected.
   * Communication will be attempted again to determine if the error condition still exists.
   * The probable cause for this error is the cable connection.
   */
  public short PosERROR_COMMUNICATION_ERROR = 1 << 12; // 0x1000

  /**
   * The condition is detected when handling the DI device mechanism.
   */
  public short PosERROR_DI_FEED_ERROR = 1 << 13; // 0x2000

  /**
   * The condition is detected when the printer has started in a recovery mode.
   */
  public short PosERROR_STARTUP_ERROR = 1 << 14; // 0x4000

  /**
   * The condition is detected when the printer has an unrecoverable error. The printer and/or host must be reset or otherwise repaired to continue.
   */
  public short PosERROR_UNRECOVERABLE_ERROR = 1 << 14 | 1; // 0x4001

  /**
   * The condition is detected when a command from the host is rejected by the printer.
   */
  public short PosERROR_COMMAND_REJECTED = (short) (1 << 15); // 0x8000

  // bit values for identifying a buffer to hold while printing
  /**
   * The condition is detected to ensure removal of paper from the CR while chasing.
   */
  public short PosCHASE_FROM_CR = 1 << 0; // 0x0001

  /**
   * The condition is detected to ensure removal of paper from the SJ while chasing.
   */
  public short PosCHASE_FROM_SJ = 1 << 1; // 0x0002

  /**
   * The condition is detected to ensure removal of paper from the DI while chasing.
   */
  public short PosCHASE_FROM_DI = 1 << 2; // 0x0004

  // bit values for printDataAvailable property
  /**
   * A check is detected within the MICR field of a document inserted forward.
   */
  public short PosPRINT_DATA_AVAIL_FISCAL = 1 << 0; // 0x0001

  /**
   * A check is detected within the MICR area of the document.
   */
  public short PosPRINT_DATA_AVAIL_MICR = 1 << 1; // 0x0002
}
