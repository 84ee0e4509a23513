package com.ibm.poss;

/**
 * Constants for the alarm device.
 */
public interface Alarm {
	/** Property name for alarmStatus */
	public static final java.lang.String PosNalarmStatus = "alarmStatus";


	/** Property name for AlarmStatus */
	public static final java.lang.String PosCAlarmStatus = "AlarmStatus";

	/** Value for the alarm being unsounded. */
	public static final int PosALARM_ONLINE = 1;

	/** Value for the alarm being sounded. */
	public static final int PosALARM_SOUNDING = 2;
}
