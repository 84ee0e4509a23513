package com.ibm.poss;

/**
 * Base Application Specific Serial Interface (RS232 E Series only)
 */
public interface Rs232c {

	/**
	 * Property name for the POS_RS232_STATUS property.
	 * Supports get and set methods.
	 */
	public static final String PosNrs232Status = "rs232Status";

	/**
	 * Property name for the POS_LINE_MODE property.
	 * Supports get and set methods.
	 */
	public static final String PosNlineMode = "lineMode";

	/**
	 * Property name for the POS_BAUD_RATE property.
	 * Supports get and set methods.
	 */
	public static final String PosNbaudRate = "baudRate";

	/**
	 * Property name for the POS_STOP_BITS property.
	 * Supports get and set methods.
	 */
	public static final String PosNstopBits = "stopBits";

	/**
	 * Property name for the POS_PARITY property.
	 * Supports get and set methods.
	 */
	public static final String PosNparity = "parity";

	/**
	 * Property name for the POS_DATA_BITS property.
	 * Supports get and set methods.
	 */
	public static final String PosNdataBits = "dataBits";

	/**
	 * Property name for the POS_TIMEOUT_CHAR property.
	 * Supports get and set methods.
	 */
	public static final String PosNtimeoutChar = "timeoutChar";

	/**
	 * Property name for the POS_RS232_STATUS property.
	 * Supports set method.
	 */
	public static final String PosCRs232Status = "Rs232Status";

	/**
	 * Property name for the POS_LINE_MODE property.
	 * Supports set method.
	 */
	public static final String PosCLineMode = "LineMode";

	/**
	 * Property name for the POS_BAUD_RATE property.
	 * Supports set method.
	 */
	public static final String PosCBaudRate = "BaudRate";

	/**
	 * Property name for the POS_STOP_BITS property.
	 * Supports set method.
	 */
	public static final String PosCStopBits = "StopBits";

	/**
	 * Property name for the POS_PARITY property.
	 * Supports set method.
	 */
	public static final String PosCParity = "Parity";

	/**
	 * Property name for the POS_DATA_BITS property.
	 * Supports set method.
	 */
	public static final String PosCDataBits = "DataBits";

	/**
	 * Property name for the POS_TIMEOUT_CHAR property.
	 * Supports set method.
	 */
	public static final String PosCTimeoutChar = "TimeoutChar";

	/**
	 * POS baud rate 110.
	 */
	public static final int PosBAUD_RATE_110 = 110;

	/**
	 * POS baud rate 300.
	 */
	public static final int PosBAUD_RATE_300 = 300;

	/**
	 * POS baud rate 1200.
	 */
	public static final int PosBAUD_RATE_1200 = 1200;

	/**
	 * POS baud rate 2400.
	 */
	public static final int PosBAUD_RATE_2400 = 2400;

	/**
	 * POS baud rate 4800.
	 */
	public static final int PosBAUD_RATE_4800 = 4800;

	/**
	 * POS baud rate 9600.
	 */
	public static final int PosBAUD_RATE_9600 = 9600;

	/**
	 * POS stop bits 1.
	 */
	public static final int PosSTOP_BITS_1 = 10;

	/**
	 * POS stop bits 1.5.
	 */
	public static final int PosSTOP_BITS_1_5 = 15;

	/**
	 * POS stop bits 2.
	 */
	public static final int PosSTOP_BITS_2 = 20;

	/**
	 * POS parity none.
	 */
	public static final int PosPARITY_NONE = 0;

	/**
	 * POS parity odd.
	 */
	public static final int PosPARITY_ODD = 1;

	/**
	 * POS parity even.
	 */
	public static final int PosPARITY_EVEN = 2;

	/**
	 * POS data bits 5.
	 */
	public static final int PosDATA_BITS_5 = 5;

	/**
	 * POS data bits 6.
	 */
	public static final int PosDATA_BITS_6 = 6;

	/**
	 * POS data bits 7.
	 */
	public static final int PosDATA_BITS_7 = 7;

	/**
	 * POS data bits 8.
	 */
	public static final int PosDATA_BITS_8 = 8;

	/**
	 * POS local ready active.
	 */
	public static final int PosLOCAL_READY_ACTIVE = 1;

	/**
	 * POS local OK to send active.
	 */
	public static final int PosLOCAL_OK_TO_SEND_ACTIVE = 2;

	/**
	 * POS remote ready active.
	 */
	public static final int PosREMOTE_READY_ACTIVE = 4;

	/**
	 * POS remote OK to send active.
	 */
	public static final int PosREMOTE_OK_TO_SEND_ACTIVE = 8;

	/**
	 * POS xmit buffer is empty.
	 */
	public static final int PosXMIT_BUF_EMPTY = 16;

	/**
	 * POS recv is enabled.
	 */
	public static final int PosRECV_ENABLE = 32;

	/**
	 * When a parity error has been detected on the incoming data, this
	 * error code will be added to data received from the device.
	 */
	public static final short POS_RS232_PARITY_ERROR = 1;

	/**
	 * When an overrun error has been detected on the incoming data, this
	 * error code will be added to data received from the device.
	 */
	public static final short POS_RS232_OVERRUN_ERROR = 2;

	/**
	 * When a framing error has been detected on the incoming data, this
	 * error code will be added to data received from the device.
	 */
	public static final short POS_RS232_FRAMING_ERROR = 4;
}
