/*
 * Gathers the property-name strings and numeric codes used to describe POS devices, as constants
 * any class can use by implementing or naming this interface. Property names come in two
 * spellings: a lowercase-initial PosN form and a capitalized PosC form. Device codes OR a family
 * value in the high four bits with an index in the low four, and several codes share one value.
 * Type codes are bytes: the ordinary ones are positive and the two internal ones are negative.
 * These are constant expressions, so Java copies their values into compiled callers, and a changed
 * value takes effect only after those callers are recompiled.
 */
package com.ibm.poss;

/**
 * Property names and constants shared by all devices.
 */
public interface Device {

	/**
	 * Lowercase-initial property names. The last four here have no capitalized twin in the PosC
	 * set below, so code that pairs the two sets must not expect a match for every entry.
	 */
	public static final java.lang.String PosNslotNumber = "slotNumber";
	public static final java.lang.String PosNportNumber = "portNumber";
	public static final java.lang.String PosNdeviceNumber = "deviceNumber";
	public static final java.lang.String PosNqueueHandle = "queueHandle";
	public static final java.lang.String PosNreadTimeout = "readTimeout";
	public static final java.lang.String PosNdeviceName = "deviceName";
	public static final java.lang.String PosNdeviceDescription = "deviceDescription";
	public static final java.lang.String PosNaddressWaitTime ="addressWaitTime";
	public static final java.lang.String PosNbyteWaitTime = "byteWaitTime";
	public static final java.lang.String PosNecLevel = "ecLevel";
	public static final java.lang.String PosNackWaitTime ="ackWaitTime";
	public static final java.lang.String PosNcodePage ="codePage";
	public static final java.lang.String PosNcompositeDevice = "compositeDevice";
	public static final java.lang.String PosNlockableDevice = "lockableDevice";
	public static final java.lang.String PosNshareableDevice = "shareableDevice";

	/**
	 * Capitalized spellings of the first eleven PosN names, in the same order, each differing only
	 * in its first letter.
	 */
	public static final java.lang.String PosCSlotNumber = "SlotNumber";
	public static final java.lang.String PosCPortNumber = "PortNumber";
	public static final java.lang.String PosCDeviceNumber = "DeviceNumber";
	public static final java.lang.String PosCQueueHandle = "QueueHandle";
	public static final java.lang.String PosCReadTimeout = "ReadTimeout";
	public static final java.lang.String PosCDeviceName = "DeviceName";
	public static final java.lang.String PosCDeviceDescription = "DeviceDescription";
	public static final java.lang.String PosCAddressWaitTime ="AddressWaitTime";
	public static final java.lang.String PosCByteWaitTime = "ByteWaitTime";
	public static final java.lang.String PosCEcLevel = "EcLevel";
	public static final java.lang.String PosCAckWaitTime ="AckWaitTime";

	/**
	 * Nine slot numbers, 0 through 8, each equal to its suffix.
	 */
	public static final int PosSLOT_0 = 0;
	public static final int PosSLOT_1 = 1;
	public static final int PosSLOT_2 = 2;
	public static final int PosSLOT_3 = 3;
	public static final int PosSLOT_4 = 4;
	public static final int PosSLOT_5 = 5;
	public static final int PosSLOT_6 = 6;
	public static final int PosSLOT_7 = 7;
	public static final int PosSLOT_8 = 8;

	/**
	 * Port values are not consecutive: port 1 is 0x11 (17) and port 2 is 0x22 (34), so a port
	 * index cannot be used as the value directly.
	 */
	public static final int PosPORT_0 = 0x00;
	public static final int PosPORT_1 = 0x11;
	public static final int PosPORT_2 = 0x22;

	/**
	 * Each device code ORs a family in the high four bits with an index in the low four; for
	 * example, 0x10 | 6 gives 0x16, or 22.
	 */
	public static final int PosDEVICE_CHECKOUT_KEYBOARD_A		= ( 0x10 | 0 );
	/**
	 * Shares 0x10 with checkout keyboard A, so the value alone cannot tell them apart, and both
	 * cannot be case labels in one switch.
	 */
	public static final int PosDEVICE_JAPANESE_KEYBOARD 		= ( 0x10 | 0 );
	public static final int PosDEVICE_CHECKOUT_KEYBOARD_B		= ( 0x10 | 1 );
	public static final int PosDEVICE_TEXT_KEYBOARD_A			= ( 0x10 | 2 );
	public static final int PosDEVICE_TEXT_KEYBOARD_B			= ( 0x10 | 3 );
	public static final int PosDEVICE_MATRIX_KEYBOARD_A		= ( 0x10 | 6 );
	public static final int PosDEVICE_MATRIX_KEYBOARD_B		= ( 0x10 | 7 );
	public static final int PosDEVICE_PLU_KEYBOARD				= ( 0x10 | 9 );
	public static final int PosDEVICE_ANPOS_KEYBOARD_A		= ( 0x10 | 10 );
	public static final int PosDEVICE_ANPOS_KEYBOARD_B		= ( 0x10 | 11 );
	public static final int PosDEVICE_POS_KEYBOARD_A			= ( 0x10 | 12 );
	public static final int PosDEVICE_POS_KEYBOARD_B			= ( 0x10 | 13 );

	/**
	 * Display family, from 0x20 to 0x2D; indexes 8 and 9 are not used.
	 */
	public static final int PosDEVICE_ALPHANUMERIC_DISPLAY_A	= ( 0x20 | 0 );	 
	public static final int PosDEVICE_ALPHANUMERIC_DISPLAY_B	= ( 0x20 | 1 );
	public static final int PosDEVICE_OPERATOR_DISPLAY_A		= ( 0x20 | 2 );
	public static final int PosDEVICE_OPERATOR_DISPLAY_B		= ( 0x20 | 3 );
	public static final int PosDEVICE_ANOP_DISPLAY_A			= ( 0x20 | 4 );
	public static final int PosDEVICE_ANOP_DISPLAY_B			= ( 0x20 | 5 );
	public static final int PosDEVICE_SHOPPER_DISPLAY_A		= ( 0x20 | 6 );
	public static final int PosDEVICE_SHOPPER_DISPLAY_B		= ( 0x20 | 7 );					
	public static final int PosDEVICE_APA_DISPLAY_A				= ( 0x20 | 10 );
	public static final int PosDEVICE_APA_DISPLAY_B				= ( 0x20 | 11 );
	public static final int PosDEVICE_APA_DISPLAY_C				= ( 0x20 | 12 );
	public static final int PosDEVICE_APA_DISPLAY_D				= ( 0x20 | 13 );

	public static final int PosDEVICE_PRINTER_2            = ( 0x30 | 0 );
	public static final int PosDEVICE_PRINTER_4689_THERMAL = ( 0x30 | 2 );	
	public static final int PosDEVICE_PRINTER_3            = ( 0x30 | 4 );
	/**
	 * Same value as printer 3 (0x34), so a test for one also matches the other.
	 */
	public static final int PosDEVICE_PRINTER_4            = ( 0x30 | 4 );
	public static final int PosDEVICE_PRINTER_4610         = ( 0x30 | 5 );
	public static final int PosDEVICE_PRINTER_4689         = ( 0x30 | 7 );
	public static final int PosDEVICE_PRINTER_FISCAL_3     = ( 0x30 | 8 );

	/**
	 * Card readers and scanners share the 0x40 family. The J-track names reuse the values of other
	 * track codes (0x40, 0x48 and 0x49), and the mobile scanner sits between them at 0x42.
	 */
	public static final int PosDEVICE_MSR_1_TRACK_A		  = ( 0x40 | 0 );
	public static final int PosDEVICE_MSR_J_TRACK		  = ( 0x40 | 0 );
	public static final int PosDEVICE_MSR_1_TRACK_B    	  = ( 0x40 | 1 );
	public static final int PosDEVICE_SCANNER_MOBILE		  = ( 0x40 | 2 );		
	public static final int PosDEVICE_MSR_2_TRACK_A    	  = ( 0x40 | 6 );
	public static final int PosDEVICE_MSR_2_TRACK_B    	  = ( 0x40 | 7 );
	public static final int PosDEVICE_MSR_3_TRACK_A    	  = ( 0x40 | 8 );
	public static final int PosDEVICE_MSR_J_TRACK_A    	  = ( 0x40 | 8 );
	public static final int PosDEVICE_MSR_3_TRACK_B    	  = ( 0x40 | 9 );
	public static final int PosDEVICE_MSR_J_TRACK_B    	  = ( 0x40 | 9 );
	public static final int PosDEVICE_SCANNER_A		  = ( 0x40 | 10 );
	public static final int PosDEVICE_SCANNER_B		  = ( 0x40 | 11 );

	/**
	 * NVRAM, cash drawer A and the touch screen all fall in the 0x50 family, so the high four bits
	 * alone do not identify a device kind.
	 */
	public static final int PosDEVICE_NVRAM_A	      = ( 0x50 | 0 );
	public static final int PosDEVICE_NVRAM_B	      = ( 0x50 | 1 );

	public static final int PosDEVICE_CASH_DRAWER_A		  = ( 0x50 | 4 );

	public static final int PosDEVICE_TOUCH_SCREEN  = ( 0x50 | 12 );

	/**
	 * Serial ports and scales share the 0x60 family; 0x60 | 14 is 0x6E, or 110.
	 */
	public static final int PosDEVICE_RS232_25A   = ( 0x60 | 4 );
	public static final int PosDEVICE_RS232_25B   = ( 0x60 | 5 );
	public static final int PosDEVICE_RS232_A     = ( 0x60 | 6 );
	public static final int PosDEVICE_RS232_B     = ( 0x60 | 7 );
	public static final int PosDEVICE_RS232_23A   = ( 0x60 | 8 );
	public static final int PosDEVICE_RS232_23B   = ( 0x60 | 9 );

	public static final int PosDEVICE_SCALE_A	  =	( 0x60 | 10 );
	public static final int PosDEVICE_SCALE	      =	( 0x60 | 14 );

	/**
	 * System-attached devices use the 0x80 family, with indexes 1 to 7.
	 */
	public static final int PosDEVICE_SYSTEM_ATTACHED_KBD  = ( 0x80 | 1 );
	public static final int PosDEVICE_SYSTEM_ATTACHED_MSR  = ( 0x80 | 2 );
	public static final int PosDEVICE_CASH_DRAWER_B        = ( 0x80 | 3 );
	public static final int PosDEVICE_ALARM	               = ( 0x80 | 4 );
	public static final int PosDEVICE_NVRAM_LOCAL          = ( 0x80 | 5 );	
	public static final int PosDEVICE_POWER_B              = ( 0x80 | 6 );	
	public static final int PosDEVICE_POWER_LOCAL          = ( 0x80 | 7 );
	
	/* Internal pseudo devices. */
	public static final int PosDEVICE_INTERNAL_SNF   = ( 0xF0 | 14 );
	/**
	 * The internal pseudo devices take the top two codes, 0xFE (254) and 0xFF (255). Both exceed
	 * 127, so narrowing them to byte would turn them negative.
	 */
	public static final int PosDEVICE_INTERNAL_POSQ  = ( 0xF0 | 15 );


	/**
	 * Type codes are bytes; the ordinary types run from 1 to 13 without gaps, and 0 is not used as
	 * a type.
	 */
	public static final byte PosTYPE_UNKNOWN		= 1;
	public static final byte PosTYPE_DISPLAY		= 2;
	public static final byte PosTYPE_PRINTER		= 3;
	public static final byte PosTYPE_SCANNER		= 4;
	public static final byte PosTYPE_MSR			= 5;
	public static final byte PosTYPE_CASH_DRAWER	= 6;
	public static final byte PosTYPE_ALARM			= 7;
	public static final byte PosTYPE_NVRAM		   	= 8;
	public static final byte PosTYPE_KEYBOARD		= 9;
	public static final byte PosTYPE_RS232		   	= 10;
	public static final byte PosTYPE_SCALE		   	= 11;
	public static final byte PosTYPE_POWER			= 12;
	public static final byte PosTYPE_TOUCH_SCREEN   = 13;
	
	/* Internal device types. */
	public static final byte PosTYPE_INTERNAL_ORC   = -2;
	/**
	 * Internal types are negative, so a test such as type > 0 separates them from the ordinary
	 * types.
	 */
	public static final byte PosTYPE_INTERNAL_SNF   = -1;
	
	public static final byte PosSUBTYPE_NONE		= 0;

	/**
	 * Both the disable/enable pair and the off/on pair map the inactive state to 0 and the active
	 * state to 1.
	 */
	public static final int PosDISABLE             = 0;
	public static final int PosENABLE              = 1;

	public static final int PosOFF                 = 0;
	public static final int PosON                  = 1;

	/**
	 * Five ordered levels from 0 to 4, so comparing them by size follows their order.
	 */
	public static final int PosLOWEST              = 0;
	public static final int PosLOW                 = 1;
	public static final int PosMEDIUM              = 2;
	public static final int PosHIGH                = 3;
	public static final int PosHIGHEST             = 4;

	/**
	 * A negative sentinel, kept apart from any zero or positive timeout.
	 */
	public static final int PosTIMEOUT_INDEFINITE  = -1;
}
