/*
 * Gathers integer command codes and values for several device categories in one interface. The
 * groups reuse small numbers: line display, hard totals and the APA row code all start at 0, as
 * FLIP_CHECK_ID does. A code therefore identifies an operation only together with the device it is
 * sent to.
 */
package com.ibm.jpos.services;

public interface DirectIO {

	public final static int /* 0 */ FLIP_CHECK_ID = 0;
	public final static int /* 1 */ DOWNLOAD_BITMAP_ID = 1;
	public final static int /* 2 */ PRINT_DOWNLOADED_BITMAP_ID = 2;
	public final static int /* 3 */ DOWNLOAD_MESSAGE_ID = 3;
	public final static int /* 4 */ PRINT_DOWNLOADED_MESSAGE_ID = 4;
	public final static int /* 5 */ RESET_PRINTER_ID = 5;
	public final static int /* 6 */ SET_CHASE_MODE_ID = 6;
	public final static int /* 7 */ PRINT_UNVALIDATED_ID = 7;
	public final static int /* 8 */ DOWNLOAD_PROP_FONT_ID = 8;
	public final static int /* 9 */ DOWNLOAD_NON_PROP_FONT_ID = 9;
	public final static int /* 10 */ HEAD_MOVEMENT_ID = 10;
	public final static int /* 11 */ SELECT_RESIDENT_CHARACTER_SET = 11;
	public final static int /* 12 */ SELECT_USER_DEFINED_CHARACTER_SET = 12;
	public final static int /* 13 */ SELECT_CODE_PAGE = 13;
	public final static int /* 14 */ ERASE_USER_DEFINED_CHARACTER_SET = 14;
	public final static int /* 15 */ PRINT_IN_RAW_MODE = 15;
	public final static int /* 16 */ PRINTER_READ = 16;
	public final static int /* 17 */ MICR_PRESENT = 17;
	public final static int /* 18 */ ERASE_DOWNLOADED_BITMAP_ID = 18;
	/**
	 * These listener codes begin at 100, clear of the 0 to 18 printer range above.
	 */
	public final static int /* 100 */ ADD_POSQMSG_LISTENER = 100;
	public final static int /* 101 */ REMOVE_POSQMSG_LISTENER = 101;
	
	// Keyboard light command codes
    public final static int GET_KBD_LIGHT_STATUS_CMD = 200;
    public final static int TURN_KBD_LIGHT_ON_CMD = 201;
    public final static int TURN_KBD_LIGHT_OFF_CMD = 202;
	// Keyboard light identifiers and states
    public final static int KBD_NUM_LOCK_LIGHT = 203;
    public final static int KBD_SCROLL_LOCK_LIGHT = 204;
    public final static int KBD_CAPS_LOCK_LIGHT = 205;
    /**
     * The non-zero light states 1, 2, 4 and 8 are each a single distinct bit, so several fit
     * together in one mask, and 0 means none is set.
     */
    public final static int /* 0 */ KBD_LIGHTS_OFF = 0;
    public final static int /* 1 */ KBD_WAIT_LIGHT = 1;
    public final static int /* 2 */ KBD_OFFLINE_LIGHT = 2;
    public final static int /* 4 */ KBD_MESSAGE_PENDING_LIGHT = 4;
    public final static int /* 8 */ KBD_NO_LABEL_LIGHT = 8;

    // Line display DirectIO codes
    public final static int LINEDISPLAY_DOWNLOAD_FONT = 0;
    public final static int LINEDISPLAY_IN_RAW_MODE = 1;

    // Hard totals DirectIO codes
    public final static int HARDTOTALS_READ_USB_VPD_CMD = 0;
    public final static int HARDTOTALS_WRITE_USB_VPD_CMD = 1;

    public final static int SELECT_APA_NUMBER_OF_ROWS = 0;

}
