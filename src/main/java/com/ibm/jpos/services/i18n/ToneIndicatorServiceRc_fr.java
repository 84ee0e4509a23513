package com.ibm.jpos.services.i18n;

/**
 * This file contains the French version of localizable information
 * for the JavaPOS Tone Indicator Services.
 */
public class ToneIndicatorServiceRc_fr extends ToneIndicatorServiceRc
{
	/**
	 * public Object[][] getContents() -- allows external classes to
	 * obtain the internal contents of this 'ResourceBundle' subclass.
	 */
	public Object [][] getContents()
	{
		// The same array object is returned on every call, so a caller that changes an entry
		// changes this bundle for everyone.
		return contents;
	}
	
	
	/*
	 * This is the array that contains all of the data provided
	 * by this local ResourceBundle.  Each member of this array
	 * consists of two Object elements.  The first element is
	 * used as a key to identify the message element.  The key
	 * will be used by the locale specific subclasses of the
	 * ResourceBundle class to identify the message element.
	 * The second element is the message actually returned by
	 * the ResourceBundle class for the key.
	 */
	static final private Object [][] contents =
	{
		/**
		 * Key:   IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes
		 * the device service and driver.
		 */
		{ "IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
		  "IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		
				  
		/**
		 * Key:   IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes the
		 * locale and the physical device.
		 */
		{ "IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		  "IBM Generic Tone Indicator, Francais Version" },
		  
				  
		/**
		 * Key:   IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY
		 * 
		 * The message associated with this key describes the
		 * physical device and does not vary by locale.
		 */
		{ "IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY",
		  "IBM Generic Tone Indicator" },
		  
					  
		/**
		 * Key:   IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes the
		 * device service and driver.
		 */
		{ "IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
		  "IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		
				  
		/**
		 * Key:   IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes the
		 * locale and the physical device.
		 */
		{ "IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		  "IBM SST Printer Tone Indicator, Francais Version" },
		  
				  
		/**
		 * Key:   IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY
		 * 
		 * The message associated with this key describes the
		 * physical device and does not vary by locale.
		 */
		{ "IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY",
		  "IBM SST Printer Tone Indicator" },
		  
		  
		/**
		 * Key:   IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes the
		 * device service and driver.
		 */
		{ "IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
		  "IBM SST Printer Tone Indicator - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		
				  
		/**
		 * Key:   IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY
		 * 
		 * The message associated with this key describes the
		 * locale and the physical device.
		 */
		{ "IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		  "IBM SST Printer Tone Indicator - RS232Connect, Francais Version" },
		  
			
		/**
		 * Key:   IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY
		 * 
		 * The message associated with this key describes the
		 * physical device and does not vary by locale.
		 */
		{ "IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
		  "IBM SST Printer Tone Indicator - RS232Connect" },
		};

	
};
