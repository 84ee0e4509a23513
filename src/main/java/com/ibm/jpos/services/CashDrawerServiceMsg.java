/*
 * Loads a locale-specific resource bundle when the interface is initialized and exposes its cash
 * drawer service and device descriptions and names as constant strings, each read from the bundle
 * by its key. A missing bundle or key makes initialization fail.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface CashDrawerServiceMsg extends DeviceServiceMsg {

	/**
	 * The cast throws ClassCastException if the bundle found is not a ListResourceBundle. This
	 * field must stay above the strings, because interface fields are initialized in textual
	 * order.
	 */
	public static ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle
												(
													"com.ibm.jpos.services.i18n.CashDrawerServiceRc", 
													Locale.getDefault()
												);
	
	/**
	 * Interface fields are implicitly final, so these values are fixed once the bundle is read.
	 */
	public static String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY");
		
	public static String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY");

	public static String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME = 
		lrb.getString("IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY");
	
	public static String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
		
	public static String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");

	public static String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME = 
		lrb.getString("IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY");

	public static String IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");

	public static String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = 
		lrb.getString("IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");	
					
	public static String IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME = 
		lrb.getString("IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY");
}
