package com.ibm.poss;

/**
 * Scanner interface defines constant needed to access the Scanner
 * devices.
 * <p>
 * POSMgr class should be used to open, configure, read and close Scanner
 * devices.
 */
public interface Scanner {

    /**
     * Sub Type for 4612 scanner
     */
    public static final byte PosSCAN_SUBTYPE_4612 = (byte) 0x01;

    /**
     * Sub Type for HHBCR1 scanner
     */
    public static final byte PosSCAN_SUBTYPE_HHBCR_1 = (byte) 0x01;

    /**
     * Sub Type for HHBCR2 scanner
     */
    public static final byte PosSCAN_SUBTYPE_HHBCR_2 = (byte) 0x02;
    
    /**
     * Sub Type for 1520 A02 scanner
     */
    public static final byte PosSCAN_SUBTYPE_1520_A02 = (byte) 0x03;

    /**
     * Sub Type for 4687 scanner
     */
    public static final byte PosSCAN_SUBTYPE_4687 = (byte) 0x01;

    /**
     * Sub Type for 4686-1 and 4686-2 scanners
     */
    public static final byte PosSCAN_SUBTYPE_4686_1_2 = (byte) 0x02;

    /**
     * Sub Type for 4686-3 and 4686-4 scanners
     */
    public static final byte PosSCAN_SUBTYPE_4686_3_4 = (byte) 0x03;

    /**
     * Sub Type for 4696 scanner
     */
    public static final byte PosSCAN_SUBTYPE_4696 = (byte) 0x04;

    /**
     * Sub Type for 4697 scanner
     */
    public static final byte PosSCAN_SUBTYPE_4697 = (byte) 0x05;

    /**
     * Sub Type for 4698 scanner
     */
    public static final byte PosSCAN_SUBTYPE_4698 = (byte) 0x06;

    /**
     * Sub Type for USB/OEM scanner
     */
    public static final byte PosSCAN_SUBTYPE_USB_OEM = (byte) 0x07;

    /**
     * The barCodes1 option specifies which types of barcodes and bar 
     * code groups the scanner is capable of reading.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type 
     * <code>posPropertyInt</code>.
     */
    public static final String PosNbarCodes1 = "barCodes1";

    /**
     * The barCodes2 option specifies which types of barcodes and bar 
     * code groups the scanner is capable of reading.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are either type <code>posPropertyInt</code>. 
     * for HHBCR, 1520, 4687, and 469X devices or a 
     * <code>posEvent1long</code> for 4686 devices.    
     */
    public static final String PosNbarCodes2 = "barCodes2";

    /**
     * The barCodes3 option specifies which types of barcodes and bar 
     * code groups the scanner is capable of reading.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are either of type <code>posPropertyInt</code> for 
     * a HHBCR, 1520, 4687, and 4686-4 devices or type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNbarCodes3 = "barCodes3";

    /**
     * The barCodes4 option specifies which types of barcodes and bar 
     * code groups the scanner is capable of reading.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are either of type <code>posPropertyInt</code> for 
     * a HHBCR, 1520, and 4687 devices or type 
     * <code>posEvent1long</code> for 4686, 4696, 4697, and 4698 devices.    
     */
    public static final String PosNbarCodes4 = "barCodes4";
    

    /**
     * The barCodeProgramming option specifies which barcode programming 
     * (identified by a label list value) was last scanned. Every time
     * a barcode is scanned to program the device the label ValueEvent is 
     * fired. The label can be used by the scanner driver to set the 
     * corresponding scanner properties as well as notify the application 
     * if and what scanner property changed.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type <code>posPropertyString</code>.    
     */
    public static final String PosNbarCodeProgramming = "barCodeProgramming";

    /**
     * The beepFreq option specifies the audible tone frequency of the 
     * scanner. Frequency is specified in whole numbers of Hz.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNbeepFreq = "beepFreq";

    /**
     * The beepLength option specifies the length of time the beeper 
     * sounds. Length is specified in whole numbers of milliseconds.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNbeepLength = "beepLength";

    /**
     * The beepState option specifies whether or not the beeper is 
     * turned on or off.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type <code>posPropertyBool</code>.    
     */
    public static final String PosNbeepState = "beepState";

    /**
     * The beepVolume option specifies the loudness of the beeper. 
     * Permissible values are 0 - 100.
     * <p>
     * Valid only on HHBCR devices
     * <p>
     */
    public static final String PosNbeepVolume = "beepVolume";

    /**
     * The blinkLength option specifies how long the laser will blink 
     * on the scanner. Length is specified in whole numbers of milliseconds.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4686, 4696, 4697, 
     * 4698, and USB/OEM scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNblinkLength = "blinkLength";

    /**
     * The block1Type option specifies the type of data block (or 
     * portion of a label) the first block read contains.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNblock1Type = "block1Type";

    /**
     * The block2Type option specifies the type of data block (or 
     * portion of a label) the second block read contains.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNblock2Type = "block2Type";

    /**
     * The block3Type option specifies the type of data block (or 
     * portion of a label) the third block read contains.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNblock3Type = "block3Type";

    /**
     * The blockReadMode option specifies how data blocks are read.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNblockReadMode = "blockReadMode";

    /** The bVolSwitchState option specifies whether or not the Volume Switch is turned on or off on the HHBCR2 scanner.
     * <p> A value of true (1) indicates that the Volume Switch is turned on.
     * <p> A value of false (0) indicates that the Volume Switch is turned off.
     * <p> These parameters are of type <code>posPropertyBool</code>.  
     * <p> Valid only on HHBCR2
     */
    
    public static final String PosNbVolSwitchState = "bVolSwitchState";
        

    /**
     * The checkModulo option defines if the barcode to be invalidated 
     * has a check digit modulo property or not.    
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>. 
     *   
     */
    public static final String PosNcheckModulo = "checkModulo";

    /**
     * The code128ScansPerRead option specifies the number of times 
     * Code 128 label should be scanned before it is considered valid 
     * and accepted as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNcode128ScansPerRead = "code128ScansPerRead";

    /**
     * The code39ScansPerRead option specifies the number of times 
     * Code 39 label should be scanned before it is considered valid 
     * and accepted as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNcode39ScansPerRead = "code39ScansPerRead";

    /**
     * The dReadTimeout option specifies the amount of time in seconds 
     * that the scanner waits for a barcode to be read from a direct 
     * usage of the scanner.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNdReadTimeout = "dReadTimeout";

    /**
     * The decodeAlgorithm option specifies what the decoder should try 
     * first when it reads a barcode by specifying which decoder algorithm 
     * is used.
     * <p>
     * There are separate options for 4687, HHBCR, and USB/OEM  scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNdecodeAlgorithm = "decodeAlgorithm";

   /**
    * The dTouchMode option specifies what events are to be generated.
    * Touching the Navigator VSD POSMgr pad will generate a TouchEvent.
    * Default is Ignore. Refer to the <code>posEventTouch</code> class
    * for more information.
    * <p>
    * The dTouchMode option is supported on the Navigator VSD only.
    * <p>
    * The dTouchMode option is of type <code>posPropertyInt</code>.
    */
    
    public static final String PosNdTouchMode = "dTouchMode";
    
    /**
     * The iTFLength1 option specifies first the discrete length (for 
     * ITF discrete length labels) allowed for an ITF label to be 
     * accepted as valid input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNiTFLength1 = "iTFLength1";

    /**
     * The iTFLength2 option specifies the length of an ITF label that 
     * is allowed to be accepted as valid input data unless the 
     * iTFLengthType property is set to Discrete (and then it specifies 
     * the second allowed length).
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNiTFLength2 = "iTFLength2";

    /**
     * The iTFLengthType option specifies how the lengths of the ITF 
     * labels are used to determine whether or not the label will be 
     * accepted as input data.   
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and
     * 4698 scanners.
     * <p>
     * for 4687, HHBCR, and 1520 devices, these parameters are of type 
     * <code>posPropertyInt</code>.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.
     */
    public static final String PosNiTFLengthType = "iTFLengthType";

    /**
     * The iTFScansPerRead option specifies the number of times an ITF 
     * label should be scanned before it is considered valid and 
     * accepted as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNiTFScansPerRead = "iTFScansPerRead";

    /**
     * The jANTwoLabelDecode option specifies the action to perform 
     * when a JAN label is scanned and the next label scanned is a 2 label.
     * <p>
     * There are separate options for 4687, 1520, HHBCR, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNjANTwoLabelDecode = "jANTwoLabelDecode";

    /**
     * The labelsQueued watched property returns the number of labels 
     * queued for a POS device. 
     * <p>
     * This parameter is used on 4687 devices only.    
     * <p>Valid only on 4687 devices
     */
    public static final String PosNlabelsQueued = "labelsQueued";

    /**
     * The laserTimeout option specifies the amount of time the device 
     * will leave the laser on waiting to successfully decode a barcode 
     * since it was last enabled.
     * <p>
     * This option has a range of whole seconds between -1 and 99. 
     * A value of 0 (zero) will cause the laser to stay on forever. 
     * A value of -1 will cause the laser to be on one hundredth of a 
     * second. A value of -2 or below will turn the laser off. 
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.
     */
    public static final String PosNlaserTimeout = "laserTimeout";

    /**
     * The motorTimeout option specifies whether or not the scanner 
     * laser times out.
     * <p>
     * There are separate options for 4687, HHBCR, and 1520 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code>.    
     */
    public static final String PosNmotorTimeout = "motorTimeout";

    /**
     * The laserSwitchState option specifies whether or not the 4697 or 
     * 4698 laser switch is turned on or off. Since the laser switch 
     * of these scanners controls whether or not the laser will be 
     * enabled during a scan, other scanner properties should be set to 
     * prohibit the laser from staying on indefinitely. These are 
     * scanner, laserTimeOut, and motorTimeout.
     * <p>
     * These parameters are of type <code>posPropertyBool</code>.    
     */
    public static final String PosNlaserSwitchState = "laserSwitchState";

    /**
     * The queueAllLabels option specifies whether all labels 
     * (labelsQueued == all) must be scanned (queued for POS) before 
     * processing of those labels will occur in the application.
     * <p>
     * This value has an impact only on 4687 devices.
     */
    public static final String PosNqueueAllLabels = "queueAllLabels";

    /**
     * The scansPerRead option specifies the number of times a barcode 
     * should be scanned before it is considered valid and accepted as 
     * input data.
     * <p>
     * There are separate options for 4687, USB/OEM, HHBCR, 1520, 4696, 
     * 4697, and 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNscansPerRead = "scansPerRead";

    /**
     * The eAN13ScansPerRead option specifies the number of times EAN13 
     * label should be scanned before it is considered valid and accepted 
     * as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNeAN13ScansPerRead = "eAN13ScansPerRead";

    /**
     * The eAN8ScansPerRead option specifies the number of times EAN8 
     * label should be scanned before it is considered valid and accepted 
     * as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices. 
     */
    public static final String PosNeAN8ScansPerRead = "eAN8ScansPerRead";

    /**
     * The uPCAScansPerRead option specifies the number of times UPCA 
     * label should be scanned before it is considered valid and accepted 
     * as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.           
     */
    public static final String PosNuPCAScansPerRead = "uPCAScansPerRead";

    /**
     * The uPCDScansPerRead option specifies the number of times UPCD 
     * label should be scanned before it is considered valid and accepted 
     * as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNuPCDScansPerRead = "uPCDScansPerRead";

    /**
     * The uPCEScansPerRead option specifies the number of times UPCE 
     * label should be scanned before it is considered valid and accepted 
     * as input data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNuPCEScansPerRead = "uPCEScansPerRead";

    /**
     * The storeScansPerRead option defines the number of times a 
     * barcode to be invalidated should be scanned consequently followed 
     * by a validation barcode scan.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNstoreScansPerRead = "storeScansPerRead";

    /**
     * The supplementals option specifies the supplemental barcodes (and
     * composite codes for 4688 devices) to be read by the scanner.   
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNsupplementals = "supplementals";

    /**
     * The transmitCheckDigit option specifies whether or not the scanner 
     * transmits the check digit from the end of UPC or EAN barcodes it 
     * reads in addition to the data.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyBool</code> for 4687, 
     * 1520, HHBCR, 4696, 4697, and 4698 scanners.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNtransmitCheckDigit = "transmitCheckDigit";

    /**
     * The twoLabelFlagPair1 option defines the scan flag for a two 
     * label decoding scheme.    
     * <p>
     * There are separate option for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNtwoLabelFlagPair1 = "twoLabelFlagPair1";

    /**
     * The twoLabelFlagPair2 option defines the scan flag for a two 
     * label decoding scheme.    
     * <p>
     * There are separate option for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNtwoLabelFlagPair2 = "twoLabelFlagPair2";

    /**
     * The twoLabelFlagPair3 option defines the scan flag for a two 
     * label decoding scheme.    
     * <p>
     * There are separate option for 4697, and 4698 scanners.
     * <p>
     * These parameters are of type <code>posEvent1long</code> for 4697, 
     * and 4689 devices.    
     */
    public static final String PosNtwoLabelFlagPair3 = "twoLabelFlagPair3";

    /**
     * The twoLabelFlagPair4 option defines the scan flag for a two 
     * label decoding scheme.    
     * <p>
     * There are separate option for 4697, and 4698 scanners.
     * <p>
     * These parameters are of type <code>posEvent1long</code> for 4697, 
     * and 4689 devices.    
     */
    public static final String PosNtwoLabelFlagPair4 = "twoLabelFlagPair4";

    /**
     * The uPCExpansion option specifies whether or not UPC-E barcodes 
     * will be expanded to EAN13 barcodes.
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNuPCExpansion = "uPCExpansion";

    /**
     * The verifyPriceChk option defines if scanned checkModulo barcode 
     * will be verified.     
     * <p>
     * There are separate options for 4687, HHBCR, 1520, 4696, 4697, and 
     * 4698 scanners.
     * <p>
     * These parameters are of type <code>posPropertyInt</code> for HHBCR 
     * and 4687 devices.
     * <p>
     * These parameters are of type 
     * <code>posEvent1long</code> for 4696, 4697, and 4698 devices.    
     */
    public static final String PosNverifyPriceChk = "verifyPriceChk";

    /**
     * These CXXX strings correspond to their respective POSN properties.
     */
    public static final String PosCBarCodes1 = "BarCodes1";
    /**
     * Same rule as the line above, the camel-case name with its first letter upper-cased:
     * "barCodes2" becomes "BarCodes2". The documented value type for this property depends on the
     * scanner model.
     */
    public static final String PosCBarCodes2 = "BarCodes2";
    /**
     * Pairs with PosNbarCodes3. The field is a compile-time String constant, so callers compiled
     * against the old value keep it until they are recompiled.
     */
    public static final String PosCBarCodes3 = "BarCodes3";
    /**
     * Pairs with PosNbarCodes4. A lookup keyed on this string only works while it stays distinct
     * from every other PosC value in this list.
     */
    public static final String PosCBarCodes4 = "BarCodes4";
    /**
     * Pairs with PosNbarCodeProgramming. Only the first character differs from the PosN value, so
     * a case-insensitive comparison cannot tell the two names apart.
     */
    public static final String PosCBarCodeProgramming = "BarCodeProgramming";
    /**
     * Pairs with PosNbeepFreq, whose value is documented in whole Hz. This string only names the
     * property; the units come from the property it pairs with.
     */
    public static final String PosCBeepFreq = "BeepFreq";
    /**
     * Pairs with PosNbeepLength, whose value is documented in whole milliseconds. Renaming either
     * string alone breaks the one-letter-case correspondence.
     */
    public static final String PosCBeepLength = "BeepLength";
    /**
     * Pairs with PosNbeepState, which is a boolean property.
     */
    public static final String PosCBeepState = "BeepState";
    /**
     * Pairs with PosNbeepVolume, documented as 0 to 100 and valid on HHBCR devices only.
     */
    public static final String PosCBeepVolume = "BeepVolume";
    /**
     * Pairs with PosNblinkLength, whose value is in whole milliseconds.
     */
    public static final String PosCBlinkLength = "BlinkLength";
    /**
     * Pairs with PosNblock1Type. The three block names differ only in their digit, so 1, 2 and 3
     * must stay in step across both lists.
     */
    public static final String PosCBlock1Type = "Block1Type";
    /**
     * Pairs with PosNblock2Type and follows the same upper-cased first-letter rule.
     */
    public static final String PosCBlock2Type = "Block2Type";
    /**
     * Pairs with PosNblock3Type and follows the same upper-cased first-letter rule.
     */
    public static final String PosCBlock3Type = "Block3Type";
    /**
     * Pairs with PosNblockReadMode.
     */
    public static final String PosCBlockReadMode = "BlockReadMode";
    /**
     * Pairs with PosNbVolSwitchState. Upper-casing the leading "b" gives "BVolSwitchState", so the
     * next letter stays capital and the value is not "BvolSwitchState".
     */
    public static final String PosCBVolSwitchState = "BVolSwitchState";
    /**
     * Pairs with PosNcheckModulo. The price-check values PosNO_VERIFY, PosVERIFY_4DIGIT and
     * PosVERIFY_5DIGIT below relate to this group of properties.
     */
    public static final String PosCCheckModulo = "CheckModulo";
    /**
     * Pairs with PosNcode128ScansPerRead. The rule still applies when the name starts with letters
     * followed by digits: "code128…" becomes "Code128…".
     */
    public static final String PosCCode128ScansPerRead = "Code128ScansPerRead";
    /**
     * Pairs with PosNcode39ScansPerRead and follows the same rule.
     */
    public static final String PosCCode39ScansPerRead = "Code39ScansPerRead";
    /**
     * Pairs with PosNdecodeAlgorithm. This list orders it before DReadTimeout while the PosN
     * declarations order them the other way, so keep the two lists matched by name, not by
     * position.
     */
    public static final String PosCDecodeAlgorithm = "DecodeAlgorithm";
    /**
     * Pairs with PosNdReadTimeout. "dReadTimeout" becomes "DReadTimeout", with both leading
     * capitals kept.
     */
    public static final String PosCDReadTimeout = "DReadTimeout";
    /**
     * Pairs with PosNdTouchMode, documented for the Navigator VSD only. The value is "DTouchMode",
     * which differs from Touch.PosCTouchMode.
     */
    public static final String PosCDTouchMode = "DTouchMode";
    /**
     * Pairs with PosNiTFLength1. Upper-casing the "i" gives "ITFLength1", so the whole acronym
     * ends up capitalised.
     */
    public static final String PosCITFLength1 = "ITFLength1";
    /**
     * Pairs with PosNiTFLength2, whose meaning depends on the ITFLengthType setting.
     */
    public static final String PosCITFLength2 = "ITFLength2";
    /**
     * Pairs with PosNiTFLengthType. PosDISCRETE and PosRANGE below are related read-mode values.
     */
    public static final String PosCITFLengthType = "ITFLengthType";
    /**
     * Pairs with PosNiTFScansPerRead.
     */
    public static final String PosCITFScansPerRead = "ITFScansPerRead";
    /**
     * Pairs with PosNjANTwoLabelDecode. The value becomes "JANTwoLabelDecode", with the acronym
     * fully capitalised.
     */
    public static final String PosCJANTwoLabelDecode = "JANTwoLabelDecode";
    /**
     * Pairs with PosNlabelsQueued, a watched property documented for 4687 devices only.
     */
    public static final String PosCLabelsQueued = "LabelsQueued";
    /**
     * Pairs with PosNlaserTimeout, documented in whole seconds. There, 0 keeps the laser on, -1
     * means one hundredth of a second, and -2 or below turns the laser off.
     */
    public static final String PosCLaserTimeout = "LaserTimeout";
    /**
     * Pairs with PosNmotorTimeout.
     */
    public static final String PosCMotorTimeout = "MotorTimeout";
    /**
     * Pairs with PosNlaserSwitchState, a boolean for 4697 and 4698 scanners.
     */
    public static final String PosCLaserSwitchState = "LaserSwitchState";
    /**
     * Pairs with PosNqueueAllLabels, which has effect only on 4687 devices.
     */
    public static final String PosCQueueAllLabels = "QueueAllLabels";
    /**
     * Pairs with PosNscansPerRead, the general count. The per-symbology counts follow it.
     */
    public static final String PosCScansPerRead = "ScansPerRead";
    /**
     * Pairs with PosNeAN13ScansPerRead. "eAN13" becomes "EAN13".
     */
    public static final String PosCEAN13ScansPerRead = "EAN13ScansPerRead";
    /**
     * Pairs with PosNeAN8ScansPerRead. "eAN8" becomes "EAN8".
     */
    public static final String PosCEAN8ScansPerRead = "EAN8ScansPerRead";
    /**
     * Pairs with PosNuPCAScansPerRead. "uPCA" becomes "UPCA".
     */
    public static final String PosCUPCAScansPerRead = "UPCAScansPerRead";
    /**
     * Pairs with PosNuPCDScansPerRead.
     */
    public static final String PosCUPCDScansPerRead = "UPCDScansPerRead";
    /**
     * Pairs with PosNuPCEScansPerRead.
     */
    public static final String PosCUPCEScansPerRead = "UPCEScansPerRead";
    /**
     * Pairs with PosNstoreScansPerRead.
     */
    public static final String PosCStoreScansPerRead = "StoreScansPerRead";
    /**
     * Pairs with PosNsupplementals. The values PosNO_SUPPLEMENTALS through PosALL_SUPPLEMENTALS (0
     * to 7) below relate to this property.
     */
    public static final String PosCSupplementals = "Supplementals";
    /**
     * Pairs with PosNtransmitCheckDigit.
     */
    public static final String PosCTransmitCheckDigit = "TransmitCheckDigit";
    /**
     * Pairs with PosNtwoLabelFlagPair1. The four pair names differ only in their final digit.
     */
    public static final String PosCTwoLabelFlagPair1 = "TwoLabelFlagPair1";
    /**
     * Pairs with PosNtwoLabelFlagPair2.
     */
    public static final String PosCTwoLabelFlagPair2 = "TwoLabelFlagPair2";
    /**
     * Pairs with PosNtwoLabelFlagPair3, documented for 4697 and 4698 scanners.
     */
    public static final String PosCTwoLabelFlagPair3 = "TwoLabelFlagPair3";
    /**
     * Pairs with PosNtwoLabelFlagPair4, documented for 4697 and 4698 scanners.
     */
    public static final String PosCTwoLabelFlagPair4 = "TwoLabelFlagPair4";
    /**
     * Pairs with PosNuPCExpansion. "uPCExpansion" becomes "UPCExpansion".
     */
    public static final String PosCUPCExpansion = "UPCExpansion";
    /**
     * Pairs with PosNverifyPriceChk. The price-check values PosNO_VERIFY, PosVERIFY_4DIGIT and
     * PosVERIFY_5DIGIT relate to this property.
     */
    public static final String PosCVerifyPriceChk = "VerifyPriceChk";

    /*
     * Scanner Symbology Groups
     */

    /**
      Group Bit Mask for the UCC/EAN 128 bar code.
    
     */
    public static final int PosLGROUP_UCC_EAN_128 = 0x00100000; 

    /**
      Group Bit Mask for the Codabar bar code. 
     */
    public static final int PosLGROUP_CODABAR = 0x00080000; 

    /**
      Group Bit Mask for the Code39 bar code. 
     */
    public static final int PosLGROUP_CODE_39 = 0x00040000; 

    /**
      Group Bit Mask for the Code93 bar code. 
     */
    public static final int PosLGROUP_CODE_93 = 0x00020000; 

    /**
      Group Bit Mask for the Code128 bar code. 
     */
    public static final int PosLGROUP_CODE_128 = 0x00010000;

    /**
      Group Bit Mask for the Int/Int2 of 5 bar code. 
     */
    public static final int PosLGROUP_INT_2_OF_5 = 0x00000008; 

    /**
      No group 
     */
    public static final int PosLGROUP_NONE = 0x00000000; 

    /**
      Group Bit Mask for the plus 2/5 only. 
     */
    public static final int PosLGROUP_PLUS_2_5_ONLY = 0x8000F003; 

    /**
      Group Bit Mask for the Int/Int2 of 5 bar code. 
     */
    public static final int PosLGROUP_STD_2_OF_5 = 0x00000004;  

    /**
      Group Bit Mask for the UPCD1, UPCD2 UPCD3 UPCD4 and 
      UPCD5 bar codes only. 
     */
    public static final int PosLGROUP_UPC_D1_TO_D5 = 0x00000F80;  

    /**
      Group Bit Mask for the UPC/EAN bar codes only. 
     */
    public static final int PosLGROUP_UPC_EAN = 0x0000F000;  

    /**
      Group Bit Mask for the Codabar, UPC/EAN bar codes only. 
     */
    public static final int PosLGROUP_UPC_EAN_CODABAR = 0x0008F000;  

    /**
      Group Bit Mask for the Code39, UPC/EAN bar codes only. 
     */
    public static final int PosLGROUP_UPC_EAN_CODE_39 = 0x0004F000;  

    /**
      Group Bit Mask for the Code93, UPC/EAN bar codes only. 
     */
    public static final int PosLGROUP_UPC_EAN_CODE_93 = 0x0002F000;  

    /**
      Group Bit Mask for the Code128, UPC/EAN bar codes 
      only. 
     */
    public static final int PosLGROUP_UPC_EAN_CODE_128 = 0x0001F000;  

    /**
      Group Bit Mask for the UPC/EAN bar codes only. 
     
      UPCA0....UPCA5
      UPCE0....UPCE5
      EAN8
     
      Cannot be used with DecodePack UPCE and UPCA - Expansion 
     */
    public static final int PosLGROUP_UPC_EAN_D1_TO_D5 = 0x0000FF80;  

    /**
      Group Bit Mask for the UPCD3, UPC/EAN bar codes only 
     */
    public static final int PosLGROUP_UPC_EAN_D3 = 0x0000F200;  

    /**
      Group Bit Mask for the Int/2of5, UPC/EAN bar codes 
      only. 
     */
    public static final int PosLGROUP_UPC_EAN_ITF = 0x0000F008;  

    /**
      Group Bit Mask for the plus 2 only. 
     */
    public static final int PosLGROUP_UPC_EAN_PLUS_2 = 0x0000F002;  

    /**
      Group Bit Mask for the plus 5 only. 
     */
    public static final int PosLGROUP_UPC_EAN_PLUS_5 = 0x0000F001;  

    /**
      Group Bit Mask for the plus 2/5 only. 
     */
    public static final int PosLGROUP_UPC_EAN_PLUS_2_5 = 0x0000F003;  

    /**
      Group Bit Mask for 2/5Codabar, UPC/EAN bar codes 
      only. 
     */
    public static final int PosLGROUP_UPC_EAN_2_5_CODABAR = 0x0008F003;  

    /**
      Group Bit Mask for Codabar, UCC and EAN 128 combination. 
     */
    public static final int PosLGROUP_UCC_EAN_128_CODABAR = 0x00180000;  

    /**
      Group Bit Mask for Code39, UCC and EAN 128 combination. 
     */
    public static final int PosLGROUP_UCC_EAN_128_CODE_39 = 0x00140000;  

    /**
      Group Bit Mask for Code93, UCC and EAN 128 combination. 
     */
    public static final int PosLGROUP_UCC_EAN_128_CODE_93 = 0x00120000;  

    /**
      Group Bit Mask for Code128, UCC and EAN 128 combination. 
     */
    public static final int PosLGROUP_UCC_EAN_128_CODE_128 = 0x00110000;  

    /**
      Group Bit Mask for Int/2of5, UCC and EAN 128 
      combination. 
     */
    public static final int PosLGROUP_UCC_EAN_128_ITF = 0x00100008;  

    /**
      Group Bit Mask for Codabar and Code39 combination. 
     */
    public static final int PosLGROUP_CODABAR_CODE_39 = 0x000C0000;  

    /**
      Group Bit Mask for Codabar and Code93 combination. 
     */
    public static final int PosLGROUP_CODABAR_CODE_93 = 0x000A0000;  

    /**
      Group Bit Mask for Codabar and Code128 combination. 
     */
    public static final int PosLGROUP_CODABAR_CODE_128 = 0x00090000;  

    /**
      Group Bit Mask for Codabar and Int/2of5 combination. 
     */
    public static final int PosLGROUP_CODABAR_ITF = 0x00080008;  

    /**
      Group Bit Mask for Code39 and Code93 combination. 
     */
    public static final int PosLGROUP_CODE_39_CODE_93 = 0x00060000;  

    /**
      Group Bit Mask for Code39 and Code128 combination. 
     */
    public static final int PosLGROUP_CODE_39_CODE_128 = 0x00050000;  

    /**
      Group Bit Mask for Code39 and Std/Int2of5 combination. 
     */
    public static final int PosLGROUP_CODE_39_ITF = 0x00040008;  

    /**
      Group Bit Mask for Code93 and Code128 combination. 
     */
    public static final int PosLGROUP_CODE_93_CODE_128 = 0x00030000;  

    /**
      Group Bit Mask for Code93 and Int/2of5 combination. 
     */
    public static final int PosLGROUP_CODE_93_ITF = 0x00020008;  

    /**
      Group Bit Mask for Code128 and Int/2of5 combination. 
     */
    public static final int PosLGROUP_CODE_128_ITF = 0x00010008;  

    /**
      All groups. 
     */
    public static final int PosLGROUP_ALL = 0x001FFF88;    

    /*
     * Scanner Symbologies
     */

    /**
      Label Symbology Bit Mask for the UCC/EAN 128 bar code.
     */
    public static final int PosLABEL_UCC_EAN_128 = 0x00100000;

    /**
      Label Symbology Bit Mask for the Codabar bar code. 
     */
    public static final int PosLABEL_CODABAR = 0x00080000;

    /**
      Label Symbology Bit Mask for the Code39 bar code. 
     */
    public static final int PosLABEL_CODE_39 = 0x00040000;

    /**
      Label Symbology Bit Mask for the Code93 bar code. 
     */
    public static final int PosLABEL_CODE_93 = 0x00020000;

    /**
      Label Symbology Bit Mask for the Code128 bar code. 
     */
    public static final int PosLABEL_CODE_128 = 0x00010000;

    /**
      Label Symbology Bit Mask for the EAN-8 bar code. 
     */
    public static final int PosLABEL_EAN_8 = 0x00002000;

    /**
      Label Symbology Bit Mask for the EAN-8 +2 bar code. 
     */
    public static final int PosLABEL_EAN_8_PLUS_2 = 0x00002002;

    /**
      Label Symbology Bit Mask for the EAN-8 +5 bar code. 
     */
    public static final int PosLABEL_EAN_8_PLUS_5 = 0x00002001;

    /**
      Label Symbology Bit Mask for the EAN-8 +Code128 bar code. 
     */
    public static final int PosLABEL_EAN_8_PLUS_CODE128 = 0x00002010;

    /**
      Label Symbology Bit Mask for the EAN-13 bar code. 
     */
    public static final int PosLABEL_EAN_13 = 0x00001000;

    /**
      Label Symbology Bit Mask for the EAN-13 +2 bar code. 
     */
    public static final int PosLABEL_EAN_13_PLUS_2 = 0x00001002;

    /**
      Label Symbology Bit Mask for the EAN-13 +5 bar code. 
     */
    public static final int PosLABEL_EAN_13_PLUS_5 = 0x00001001;

    /**
      Label Symbology Bit Mask for the EAN-13 +Code128 bar code. 
     */
    public static final int PosLABEL_EAN_13_PLUS_CODE128 = 0x00001010;

    /**
      Label Symbology Bit Mask for the Int/2of5 bar code. 
     */
    public static final int PosLABEL_INT_2_OF_5 = 0x00000008;

    /**
      No Check Digit Verification. (label symbology) 
     */
    public static final int PosLABEL_NO_CHECK = 0x00000000;

    /**
      Label Symbology Bit Mask for the Std 2 of 5 bar code. 
     */
    public static final int PosLABEL_STD_2_OF_5 = 0x00000004;

    /**
      Scanner could not determine type of label read. 
     */
    public static final int PosLABEL_UNKNOWN = 0x00000000;

    /**
      Label Symbology Bit Mask for the UPC-A bar code. 
     */
    public static final int PosLABEL_UPC_A = 0x00008000;

    /**
      Label Symbology Bit Mask for the UPC-A + 2 bar code. 
     */
    public static final int PosLABEL_UPC_A_PLUS_2 = 0x00008002;

    /**
      Label Symbology Bit Mask for the UPC-A + 5 bar code. 
     */
    public static final int PosLABEL_UPC_A_PLUS_5 = 0x00008001;

    /**
      Label Symbology Bit Mask for the UPC-A + Code128 bar code. 
     */
    public static final int PosLABEL_UPC_A_PLUS_CODE128 = 0x00008010;

    /**
      Label Symbology Bit Mask for the UPC-D1 bar code. 
     */
    public static final int PosLABEL_UPC_D1 = 0x00000800;

    /**
      Label Symbology Bit Mask for the UPC-D2 bar code. 
     */
    public static final int PosLABEL_UPC_D2 = 0x00000400;

    /**
      Label Symbology Bit Mask for the UPC-D3 bar code. 
     */
    public static final int PosLABEL_UPC_D3 = 0x00000200;

    /**
      Label Symbology Bit Mask for the UPC-D4 bar code. 
     */
    public static final int PosLABEL_UPC_D4 = 0x00000100;

    /**
      Label Symbology Bit Mask for the UPC-D5 bar code. 
     */
    public static final int PosLABEL_UPC_D5 = 0x00000080;

    /**
      Label Symbology Bit Mask for the UPC-E bar code. 
     */
    public static final int PosLABEL_UPC_E = 0x00004000;

    /**
      Label Symbology Bit Mask for the UPC-E + 2 bar code. 
     */
    public static final int PosLABEL_UPC_E_PLUS_2 = 0x00004002;

    /**
      Label Symbology Bit Mask for the UPC-E + 5 bar code. 
     */
    public static final int PosLABEL_UPC_E_PLUS_5 = 0x00004001;

    /**
      Label Symbology Bit Mask for the UPC-E + Code128 bar code. 
     */
    public static final int PosLABEL_UPC_E_PLUS_CODE128 = 0x00004010;

    /**
      Supplemental +2 has been decoded.
     */
    public static final int PosLABEL_PLUS_2_FLAG = 0x00000002;

    /**
      Supplemental +5 has been decoded.
     */
    public static final int PosLABEL_PLUS_5_FLAG = 0x00000001;

    /**
      Supplemental +Code128 has been decoded.
     */
    public static final int PosLABEL_PLUS_128_FLAG = 0x00000010;

    /*
     *  Scanner Event Value definitions
     */

    /**
      This value asks the decoder to give short duration reads
      priority over long duration reads. This is useful for long range
      optics and sometimes is used for hand held and platform 
      scanners.
     */
    public static final int PosSHORT = 0;

    /**
      This value is for the decoder to attempt to optimize the
      reading for a medium long duration scan.
     */
    public static final int PosMEDLONG = 1;

    /**
      This value is for the decoder to attempt to optimize the
      reading for a long duration scan.
     */
    public static final int PosLONG = 2;

    /**
      This value is for the decoder to attempt to optimize the
      reading for a longest duration scan.
     */
    public static final int PosLONGEST = 3;

    /**
      Decoding algorithm for No expansion decodes labels in the
      following fashion: Barcode data not changed, no EAN-13
      barcode format used.
     */
    public static final int PosNO_EXPANSION = 0;

    /**
      Decoding algorithm for UPC-A to EAN-13 expansion decodes
      labels in the following fashion: Barcodes prefixed with a
      leading zero and converted to EAN-13. If the UPC symbology is
      disabled, scanning a 12 digit UPC-A barcode will result in
      label symbology set to LABEL_UPC_A, while scanning an 8 
      digit UPC-E will result in label symbology set to
      LABEL_UPC, due to UPC-E not being enabled this will be
      indicated in the direct I/O results.
     */
    public static final int PosUPCA_TO_EAN13 = 1;

    /**
      Decoding algorithm for UPC-E to EAN-13 expansion decodes
      labels in the following fashion: Barcodes converted to
      UPC-A representation and then prefixed with a leading zero
      and converted to EAN-13. If the UPC-E and/or the UPC-A
      symbologies are disabled, scanning a UPC-E barcode will 
      result in label symbology set to LABEL_UPCE and scanning
      a UPC-A barcode will result in label symbology set to 
      LABEL_UPCA.
     */
    public static final int PosUPCE_TO_EAN13 = 2;

    /**
      Decoding algorithm for UPC-A to EAN-13 and UPC-E to EAN-13
      expansions decodes labels in the following fashion: If the
      bar code was UPC-A it was expanded to EAN-13 else if the
      code was determined to be UPC-E it is expanded to EAN-13.
     */
    public static final int PosUPCA_UPCE_TO_EAN13 = 3;

    /**
      Decoding algorithm for UPC-E to EAN-13 expansions decodes
      labels in the following fashion: Barcode converted to
      UPC-A representation expanded to EAN-13 but remains coded in
      the UPC-E format. The UPC-E symbology must be enabled in the
      scanner else no labels will be read at all (as opposed to
      UPCE_TO_UPCA_TO_EAN13). The driver remains coded as UPC-E.
      The POS Application can either decide to take only the UPC-E
      part without EAN-13 expansion. Or take only the EAN-13 data and
      act like the UPC-E was never there or take both pieces.
     */
    public static final int PosUPCE_TO_UPCA = 4;

    /**
      Decoding algorithm for UPC-E to EAN-13 expansions decodes labels
      in the following fashion: Barcode converted to
      UPC-A representation expanded to EAN-13 but remains coded in
      the UPC-E format. The UPC-E symbology may or may not be enabled
      in the scanner. The driver remains coded as UPC-A. The POS 
      Application can either decide to take only the UPC-A part 
      without EAN-13 expansion. Or take only the EAN-13 data and act
      like the UPC-E was never there or take both pieces.
     */
    public static final int PosUPCE_TO_UPCA_TO_EAN13 = 5;


    /**
      Checkdigit verification disabled.
     */
    public static final int PosNO_VERIFY = 0;
    
    /**
      4 digit Price Check verification enabled.
     */
    public static final int PosVERIFY_4DIGIT = 1;
    
    /**
      5 digit Price Check verification enabled.
     */
    public static final int PosVERIFY_5DIGIT = 2;


    /**
      No check digits to verify for the given label types
     */
    public static final int PosNO_CHECK_DIGITS = 0;

    /**
      UPCA check digit verification flag 
     */
    public static final int PosUPCA_CHECK_DIGIT = 0x02;

    /**
      UPCE check digit verification flag
     */
    public static final int PosUPCE_CHECK_DIGIT = 0x04;

    /**
      UPCE_UPCA check digit verification flag
     */
    public static final int PosUPCE_UPCA_CHECK_DIGIT = 0x06;

    /**
      CODE39 check digit verification flag
     */
    public static final int PosCODE39_CHECK_DIGIT = 0x08;

    /**
      CODE39_UPCA check digit verification flag
     */
    public static final int PosCODE39_UPCA_CHECK_DIGIT = 0x0A;

    /**
      CODE39_UPCE check digit verification flag
     */
    public static final int PosCODE39_UPCE_CHECK_DIGIT = 0x0C;

    /**
      CODE39_UPCE_UPCA check digit verification flag
     */
    public static final int PosCODE39_UPCE_UPCA_CHECK_DIGIT = 0x0E;

    /**
      ITF check digit verification flag
     */
    public static final int PosITF_CHECK_DIGIT = 0x10;

    /**
      ITF_UPCA check digit verification flag
     */
    public static final int PosITF_UPCA_CHECK_DIGIT = 0x12;

    /**
      ITF_UPCE check digit verification flag
     */
    public static final int PosITF_UPCE_CHECK_DIGIT = 0x14;

    /**
      ITF_UPCE_UPCA check digit verification flag
     */
    public static final int PosITF_UPCE_UPCA_CHECK_DIGIT = 0x16;

    /**
      ITF_CODE39 check digit verification flag
     */
    public static final int PosITF_CODE39_CHECK_DIGIT = 0x18;

    /**
      ITF_CODE39_UPCA check digit verification flag
     */
    public static final int PosITF_CODE39_UPCA_CHECK_DIGIT = 0x1A;

    /**
      ITF_CODE39_UPCE check digit verification flag
     */
    public static final int PosITF_CODE39_UPCE_CHECK_DIGIT = 0x1C;

    /**
      Check digits to verify for all types of all linear barcodes.
     */
    public static final int PosALL_CHECK_DIGITS = 0x01;

    /*
     *  Scanner Supplemental Definitions
     */

    /**
      No Supplementals 
     */
    public static final int PosNO_SUPPLEMENTALS = 0;

    /**
      PLUS 2 supplementals 
     */
    public static final int PosPLUS_2_SUPPLEMENTALS = 1;

    /**
      PLUS 5 supplementals 
     */
    public static final int PosPLUS_5_SUPPLEMENTALS = 2;

    /**
      PLUS 2 5 supplementals 
     */
    public static final int PosPLUS_2_5_SUPPLEMENTALS = 3;

    /**
      PLUS CODE128 supplementals 
     */
    public static final int PosPLUS_CODE128_SUPPLEMENTALS = 4;

    /**
      PLUS 2 CODE128 supplementals 
     */
    public static final int PosPLUS_2_CODE128_SUPPLEMENTALS = 5;

    /**
      PLUS 5 CODE128 supplementals 
     */
    public static final int PosPLUS_5_CODE128_SUPPLEMENTALS = 6;

    /**
      ALL supplementals 
     */
    public static final int PosALL_SUPPLEMENTALS = 7;

    /*
     *  Scanner Group Read Mjaor Event Values
     */

    /**
      The non group read characters are returned in order as
      indexes into the specific label decode Readmode vector.
     */
    public static final int PosDISCRETE = 0;

    /**
      The non group read characters are returned in a fashion
      where a single index into the Readmode vector indicates the
      begnning of the range and the next vector position contains
      the end of the range, then similary repated until the end of
      all readmode characters.
     */
    public static final int PosRANGE = 1;

    
    /*
     *  Scanner Notification Event Values
     */

    /**
      The POS device must be re-attached to the computer
      due to a partial label of an expanded multiple block 
      label entity it was unable to process in its buffer.
     */
    public static final short POS_SCAN_LAST_BLOCK = 1;

    /**
      The POS device must be re-attached to the computer
      due to a data integrity error in the device.
     */
    public static final short POS_SCAN_UNEXPECTED_DATA = 2;

    /**
      The POS device must be re-attached to the computer
      due to a partial label of an expanded multiple block label
      entity not being a integral number of block the device
      could process.
     */
    public static final short POS_SCAN_PARTIAL_LABEL = 4;

    /**
      The POS device must be re-attached to the computer
      due to an error in reading a label that resulted in it not
      having the correct number of header or trailer characters
      required to decode and determine the proper size of a label.
     */
    public static final short POS_SCAN_LABEL_READ_ERROR = 8;

    /**
      Direct I/O data associated with the current label is
      available. 
     */
    public static final short POS_SCAN_DIRECT_IO_RESPONSE = 16;

    /**
      The direct I/O command sent to the POS device was
      not successful. The direct I/O function can no longer be
      called. The POS device must be re-attached to the computer
      before it will accept direct I/O commands again.
     */
    public static final short POS_SCAN_DIRECT_IO_ERROR = 32;
    
    /**
      The label does not have enough allowed characters to
      determine whether its valid or not (based on Control-Ts).
     */
    public static final short POS_SCAN_UNEXPECTED_LENGTH = 64;
}
