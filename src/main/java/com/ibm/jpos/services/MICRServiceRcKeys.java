package com.ibm.jpos.services;

/** 
 *  All the keys var in this file should have the format XXX_YYY_KEY.
 */

public interface MICRServiceRcKeys extends DeviceServiceRcKeys {

	/**
	 * Device Service Description for MICR.
	 */
	public final static String MICR_DEVICE_SERVICE_DESCRIPTION_KEY          = "MICR_DEVICE_SERVICE_DESCRIPTION_KEY";
	/**
	 * Device Description for MICR Device
	 */
	public final static String MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY         = "MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	/**
	 * Device Name for MICR Device
	 */
	public final static String MICR_PHYSICAL_DEVICE_NAME_KEY                = "MICR_PHYSICAL_DEVICE_NAME_KEY";

	/**
	 * Device Service Description for MICR, jComm Implementation
	 */
	public final static String MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY    = "MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";

	/**
	 * Physical Device Description for MICR, jComm Implementation
	 */
	public final static String MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY   = "MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";

	/**
	 * Physical Device Name for MICR, jComm Implementation
	 */
	public final static String MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY          = "MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

}
