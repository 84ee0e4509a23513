package com.ibm.poss;

/**
 * This class is used for the POS Scale devices.
 */
public interface Scale {

	/**
	 * This constant describes the subtype of the device.
	 * Subtype 01 is the 4687 scale.
	 * No value is specified.
	 */
	public static final byte PosSCALE_SUBTYPE_4687 = 1;

	/**
	 * This constant describes the subtype of the device.
	 * Subtype 02 is the 4696 scale.
	 * No value is specified.
	 */
	public static final byte PosSCALE_SUBTYPE_4696 = 2;

	/**
	 * This constant describes the subtype of the device. 
	 * Subtype 02 is the 4698 scale. 
	 * No value is specified. 
	 */
	public static final byte PosSCALE_SUBTYPE_4698 = 2;

	/**
	 * Property name for the displayRequiredproperty.
	 * Supports get method only.
	 */
	public static final String PosNdisplayRequired = "displayRequired";

	/**
	 * Property name for the operModeproperty.
	 * Supports get method only.
	 */
	public static final String PosNoperMode = "operMode";

	/**
	 * Property name for the vibrationFilterproperty.
	 * Supports get and set methods.
	 */
	public static final String PosNvibrationFilter = "vibrationFilter";

	/**
	 * Property name for the weightModeproperty.
	 * Supports get and set methods.
	 */
	public static final String PosNweightMode = "weightMode";

	/**
	 * Property name for the zeroIndStateproperty.
	 * Supports get method only.
	 */
	public static final String PosNzeroIndState = "zeroIndState";

	/**
	 * Property name for the zeroRetStateproperty.
	 * Supports get method only.
	 */
	public static final String PosNzeroRetState = "zeroRetState";

	/**
	 * Property name for the displayRequired property.
	 * Supports set method only.
	 */
	public static final String PosCDisplayRequired = "DisplayRequired";

	/**
	 * Property name for the operMode property.
	 * Supports set method only.
	 */
	public static final String PosCOperMode = "OperMode";

	/**
	 * Property name for the vibrationFilter property.
	 * Supports set method only.
	 */
	public static final String PosCVibrationFilter = "VibrationFilter";

	/**
	 * Property name for the weightMode property.
	 * Supports set method only.
	 */
	public static final String PosCWeightMode = "WeightMode";

	/**
	 * Property name for the zeroIndState property.
	 * Supports set method only.
	 */
	public static final String PosCZeroIndState = "ZeroIndState";

	/**
	 * Property name for the zeroRetState property.
	 * Supports set method only.
	 */
	public static final String PosCZeroRetState = "ZeroRetState";

	/**
	 * indicates that the scale timed out while attempting to get out
	 * of a motion state.
	 */
	public static final short POS_SCALE_IN_MOTION = 1;

	/**
	 * indicates that the scale weight is under the zero point that it was 
	 * previously zeroed at.
	 */
	public static final short POS_SCALE_UNDER_ZERO = 2;

	/**
	 * indicates that the weight of the items placed on the scale is over the 
	 * maximum weight capacity of the device.
	 */
	public static final short POS_SCALE_OVER_CAPACITY = 4;

	/**
	 * indicates that a zero request has failed.
	 */
	public static final short POS_SCALE_REQUIRES_ZEROING = 8;

	/**
	 * indicates that the scale is not ready to perform an operation.
	 */
	public static final short POS_SCALE_NOT_READY = 16;

	/**
	 * Indicates that the application attempted to process an Item with
	 * the same weight. This error was technically operation specific, 
	 * yet has been grouped with other errors for this scale.
	 */
	public static final short POS_SCALE_DUPLICATE_WEIGHT = 32;

	/**
	 * indicates the scale has a defective power supply.
	 */
	public static final short POS_SCALE_HW_ERROR = 64;

	/**
	 * value for weightMode property.
	 */
	public static final short PosENGLISH = 0;

	/**
	 * value for weightMode property.
	 */
	public static final short PosMETRIC = 1;

	/**
	 * value for vibrationFilter property.
	 */
	public static final short PosUSCANADA = 0;

	/**
	 * value for vibrationFilter property.
	 */
	public static final short PosUK = 1;
}
