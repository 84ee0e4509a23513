/*
 * Loads the MSR message bundle once, for the default locale, and exposes each localized
 * description and device name as a constant looked up by its key.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Contains messages used by all MSR services.
 */
public interface MSRServiceMsg extends DeviceServiceMsg
{
	/**
	 * Resolved when the interface is first initialized. getBundle throws MissingResourceException
	 * if no bundle is found, and the cast throws ClassCastException unless the bundle found is a
	 * ListResourceBundle.
	 */
	static ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle(
	        "com.ibm.jpos.services.i18n.MSRServiceRc", Locale.getDefault());

	/**
	 * getString throws MissingResourceException for an absent key, which makes initialization of
	 * the interface fail.
	 */
	String IBMMSR_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY");
	String IBMMSR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	String IBMMSR_PHYSICAL_DEVICE_NAME = lrb.getString("IBMMSR_PHYSICAL_DEVICE_NAME_KEY");
	String IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY");
	String IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	String IBM4840ISOMSR_PHYSICAL_DEVICE_NAME = lrb.getString("IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY");
	String IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY");
	String IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	String IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME = lrb.getString("IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY");
}
