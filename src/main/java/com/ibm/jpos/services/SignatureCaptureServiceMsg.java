/*
 * Loads the SignatureCaptureServiceRc list resource bundle for the default locale once, when this
 * interface is initialized.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface SignatureCaptureServiceMsg  
			extends DeviceServiceMsg
{
	public static ListResourceBundle lrb = 
			(ListResourceBundle) ResourceBundle.getBundle( "com.ibm.jpos.services.i18n.SignatureCaptureServiceRc", 
		 						 		   Locale.getDefault() );
}
