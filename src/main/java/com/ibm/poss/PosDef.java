package com.ibm.poss;

/**
 * Interface class, containing all constants and external types required for java 
 * programs comunicating with the POS subsystem.  
 * 
 * In general, all POS Java programs will need to use at least some of the defintions in this interface class.  
 */
public interface PosDef {
	/**
	 * Address for general-purpose alarm device.
	 */
	public static final String PosAlarm = "PosAlarm";
	/**
	 * Address for cash drawer.
	 */
	public static final String PosDrawer = "PosDrawer";
	/**
	 * Address for display device.
	 */
	public static final String PosDisplay = "PosDisplay";
	/**
	 * Address for keyboard keys.
	 */
	public static final String PosKeyboard = "PosKeyboard";
	/**
	 * Same address as PosPrinter.
	 */
	public static final String PosMicr = "PosPrinter";
	/**
	 * Address for MSR POS device.
	 */
	public static final String PosMsr = "PosMsr";
	/**
	 * Address for NVRAM POS device.
	 */
	public static final String PosNvram = "PosNvram";
	/**
	 * Address for POWER POS device.
	 */
	public static final String PosPower = "PosPower";
	/**
	 * Address for PRINTER POS device.
	 */
	public static final String PosPrinter = "PosPrinter";
	/**
	 * Address for RS232 POS device.
	 */
	public static final String PosRs232 = "PosRs232";
	/**
	 * Address for SCALE POS device.
	 */
	public static final String PosScale = "PosScale";
	/**
	 * Address for SCANNER POS device.
	 */
	public static final String PosScanner = "PosScanner";
	/**
	 * Address for TOUCHDEVICE POS device.
	 */
	public static final String PosTouch = "PosTouch";
	/**
	 * Address for an internal POS service device. 
	 */
    public static final String PosInternal = "PosInternal";

	/* ***********************************************************************
	 * Till and Alarm Command Values
	 * *********************************************************************** */
	/**
	 * Open the till.
	 */
	public static final int POS_TILL_OPEN_TILL = 5401;
	/**
	 * Silence an active alarm.
	 */
	public static final int POS_ALARM_SILENCE_ALARM = 5402;
	/**
	 * Activate the alarm.
	 */
	public static final int POS_ALARM_SOUND_ALARM = 5403;	

	/* ***********************************************************************
	 * Display Command Values
	 * *********************************************************************** */
	/**
	 * Clear the screen.
	 */
	public static final int POS_DSP_CLEAR_SCREEN = 4401;
	/**
	 * Define character codes that can be displayed on hardware that allows a character function to be specified. 
	 */
	public static final int POS_DSP_DEFINE_CHARACTERS = 4402;

	/* ***********************************************************************
	 * KBD Command Values
	 * *********************************************************************** */
	/**
	 * Disable POS functions.
	 */
	public static final int POS_KBD_DISABLE_POS_FUNCTIONS = 4701;
	/**
	 * Enable POS functions.
	 */
	public static final int POS_KBD_ENABLE_POS_FUNCTIONS = 4702;
	/**
	 * Silence the keyboard tone.
	 */
	public static final int POS_KBD_SILENCE_TONE = 4704;
	/**
	 * Sound the keyboard tone.
	 */
	public static final int POS_KBD_SOUND_TONE = 4705;
	/**
	 * Turn keyboard typematic off.
	 */
	public static final int POS_KBD_SET_TYPEMATIC_OFF = 4706;
	/**
	 * Turn keyboard typematic on.
	 */
	public static final int POS_KBD_SET_TYPEMATIC_ON = 4707;
	/**
	 * Disable keyboard hot keys.
	 */
	public static final int POS_KBD_DISABLE_HOT_KEYS = 4708;
	/**
	 * Enable keyboard hot keys.
	 */
	public static final int POS_KBD_ENABLE_HOT_KEYS = 4709;
	/**
	 * Disable num lock key.
	 */					   
	public static final int POS_KBD_DISABLE_NUM_LOCK = 4710;
	/**
	 * Enable num lock key.
	 */
	public static final int POS_KBD_ENABLE_NUM_LOCK = 4711;
	/**
	 * Disable scroll lock key.
	 */
	public static final int POS_KBD_DISABLE_SCROLL_LOCK = 4712;
	/**
	 * Enable scroll lock key.
	 */
	public static final int POS_KBD_ENABLE_SCROLL_LOCK = 4713;
	/**
	 * NUM LOCK off.
	 */									   
	public static final int POS_KBD_SET_NUM_LOCK_OFF = 4715;
	/**
	 * NUM LOCK on.
	 */
	public static final int POS_KBD_SET_NUM_LOCK_ON = 4716;
	/**
	 * SCROLL LOCK off.
	 */
	public static final int POS_KBD_SET_SCROLL_LOCK_OFF = 4717;
	/**
	 * SCROLL LOCK on.
	 */
	public static final int POS_KBD_SET_SCROLL_LOCK_ON = 4718;
    
	/* ***********************************************************************
	 * Power Command Values
	 * *********************************************************************** */
	/**
	 * Remove power from the POS subsystem.
	 */
	public static final int POS_POWER_OFF = 6401;
	/**
	 * Supply power to the POS subsystem.
	 */
	public static final int POS_POWER_ON = 6402;
	/**
	 * Set the power on alarm.
	 */
	public static final int POS_POWER_SET_ALARM = 6403;
	
	/* ***********************************************************************
	 * Printer Command Values
	 * *********************************************************************** */
	/**
	 * Disable DI printing.
	 */
	public static final int POS_PRN_DISABLE_DI_PRINTING = 4901;
	/**
	 * Enable DI printing.
	 */
	public static final int POS_PRN_ENABLE_DI_PRINTING = 4902;
	/**
	 * Resume printing.
	 */
	public static final int POS_PRN_RESUME_PRINTING = 4903;
	/**
	 * Retry printing.
	 */
	public static final int POS_PRN_RETRY_PRINTING = 4904;
	/**
	 * Discard pending data.
	 */
	public static final int POS_PRN_DISCARD_DATA = 4905;
	/**
	 * Disable fiscal printing.
	 */
	public static final int POS_PRN_DISABLE_FISCAL_PRINTING = 4906;
	/**
	 * Enable fiscal printing.
	 */
	public static final int POS_PRN_ENABLE_FISCAL_PRINTING = 4907;
	/**
	 * Reset the printer.
	 */
	public static final int POS_PRN_RESET_PRINTER = 4908;
	/**
	 * Specify the chracter codes that can be printed on devices that allow a character function to be specified.
	 */
	public static final int POS_PRN_DEFINE_CHARACTERS = 4909;
	/**
	 * Request a hold on printing.
	 */
	public static final int POS_PRN_HOLD_PRINTING = 4910;
	/**
	 * Request a release hold on printing.
	 */
	public static final int POS_PRN_RELEASE_PRINTING = 4911;
	/**
	 * Disable exclusive DI printing.
	 */
	public static final int POS_PRN_DISABLE_EXCLUSIVE_DI_PRINTING = 4912;
	/**
	 * Enable exclusive DI printing.
	 */
	public static final int POS_PRN_ENABLE_EXCLUSIVE_DI_PRINTING = 4913;
	/**
	 * Sound the printer tone.
	 */
	public static final int POS_PRN_SOUND_TONE = 4914;
	/**
	 * Silence the printer tone.
	 */
	public static final int POS_PRN_SILENCE_TONE = 4915;

    /* ***********************************************************************
	 * Scanner Command Values
	 * *********************************************************************** */
	/**
	 * Discard pending data.
	 */
	public static final int POS_SCAN_DISCARD_DATA = 5701;

	/* ***********************************************************************
	 * RS232 Command Codes
	 * *********************************************************************** */
	/**
	 * Send a break sequence.
	 */
	public static final int POS_RS232_SEND_BREAK = 5901;

	/* ***********************************************************************
	 * Scale Command Codes
	 * *********************************************************************** */
	/**
	 * Zero the weight value.
	 */
	public static final int POS_SCALE_ZERO_SCALE = 6101;
	/**
	 * Clear the weight display.
	 */
	public static final int POS_SCALE_CLEAR_SCREEN = 6102;

	/* ***********************************************************************
	 * TouchDevice Command Codes
	 * *********************************************************************** */
	/**
	 * Turn the touch device feedback tone off.
	 */
	public static final int POS_TOUCH_SILENCE_TONE = 6701;
	/**
	 * Turn the touch device feedback tone on.
	 */
	public static final int POS_TOUCH_SOUND_TONE = 6702;

	/* ***********************************************************************
	 * User system function command values
	 * *********************************************************************** */
	/**
	 * Acquire a POS device.
	 */
	public static final int POS_SYS_ACQUIRE_DEVICE = 301;
	/**
	 * Get the Pos device attributes.
	 */
	public static final int POS_SYS_GET_VALUES = 302;
	/**
	 * Lock a POS device.
	 */
	public static final int POS_SYS_LOCK_DEVICE = 303;
	/**
	 * Release a POS device.
	 */
	public static final int POS_SYS_RELEASE_DEVICE = 304;
	/**
	 * Set the Pos device attributes.
	 */
	public static final int POS_SYS_SET_VALUES = 305;
	/**
	 * Unlock a POS device.
	 */
	public static final int POS_SYS_UNLOCK_DEVICE = 306;

	/* ***********************************************************************
	 * Posm Event Message Values
	 * *********************************************************************** */
	public static final int POSM_MSG_BASE = 0x4200;
	/**
	 * Event codes are consecutive offsets from POSM_MSG_BASE (0x4200), so POSM_KBD_STATUS_CHANGE
	 * is 0x4201 and POSM_MSR_WRITE_FAILED is 0x4219. Insert new codes only at the end, since
	 * renumbering shifts every later value and breaks matching on the receiving side.
	 */
	public static final int POSM_KBD_STATUS_CHANGE = (POSM_MSG_BASE + 1);
	public static final int POSM_KBD_WM_CHAR = (POSM_MSG_BASE + 2);
	public static final int POSM_MSR_DATA_AVAIL = (POSM_MSG_BASE + 3);
	/**
	 * Chase complete, printer error and status change are separate codes for the printer, and each
	 * has its own listener interface.
	 */
	public static final int POSM_PRN_CHASE_COMPLETE = (POSM_MSG_BASE + 4);
	public static final int POSM_PRN_PRINTER_ERROR = (POSM_MSG_BASE + 5);
	public static final int POSM_PRN_STATUS_CHANGE = (POSM_MSG_BASE + 6);
	public static final int POSM_RS232_BREAK_DETECTED = (POSM_MSG_BASE + 7);
	public static final int POSM_RS232_DATA_AVAIL = (POSM_MSG_BASE + 8);
	public static final int POSM_RS232_XMIT_ABORT = (POSM_MSG_BASE + 9);
	public static final int POSM_RS232_XMIT_COMPLETE = (POSM_MSG_BASE + 10);
	public static final int POSM_SCAN_DATA_AVAIL = (POSM_MSG_BASE + 11);
	/**
	 * Device offline and online are system events that carry a device class and device number
	 * instead of a device address string.
	 */
	public static final int POSM_SYS_DEVICE_OFFLINE = (POSM_MSG_BASE + 12);
	public static final int POSM_SYS_DEVICE_ONLINE = (POSM_MSG_BASE + 13);
	public static final int POSM_TILL_CLOSED = (POSM_MSG_BASE + 14);
	public static final int POSM_TILL_OPENED = (POSM_MSG_BASE + 15);
	/**
	 * Codes from here on are later printer, release, touch and MSR additions, kept at the end so
	 * earlier values stay unchanged.
	 */
	public static final int POSM_PRN_DATA_AVAIL = (POSM_MSG_BASE + 16);
	public static final int POSM_PRN_FISCAL_ERROR = (POSM_MSG_BASE + 17);
	public static final int POSM_PRN_FISCAL_STATUS = (POSM_MSG_BASE + 18);
	public static final int POSM_SYS_DEVICE_RELEASED = (POSM_MSG_BASE + 19);
	public static final int POSM_PRN_RAS_STATUS = (POSM_MSG_BASE + 20);
	public static final int POSM_PRN_RAS_ERROR = (POSM_MSG_BASE + 21);
	/**
	 * A touch event reports x, y and a touch value to PosmTouchDataListener.
	 */
	public static final int POSM_TOUCH_DATA = (POSM_MSG_BASE + 22);
	public static final int POSM_PRN_RAW_STATUS = (POSM_MSG_BASE + 23);
	/**
	 * MSR write success and failure are the last assigned offsets, 24 and 25; the next free code
	 * is POSM_MSG_BASE + 26.
	 */
	public static final int POSM_MSR_WRITE_SUCCESS = (POSM_MSG_BASE + 24);
	public static final int POSM_MSR_WRITE_FAILED = (POSM_MSG_BASE + 25);

	//
	// Misc constants
	//
	public static final int EVENT_MESSAGE_SIZE = 16;


}
