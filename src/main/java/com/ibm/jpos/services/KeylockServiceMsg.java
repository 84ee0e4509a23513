/*
 * Loads the keylock resource bundle for the default locale once, when the interface is first
 * initialized, and exposes its localized name and description strings as constants.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * KeylockServiceMsg is the collection of all messages used by
 * the UPOS KeylockService (and its extensions).
 *
 */
public interface KeylockServiceMsg extends DeviceServiceMsg
{
	/**
	 * getBundle throws MissingResourceException if no bundle is found, and the cast fails if the
	 * bundle is another ResourceBundle subclass.
	 */
	ListResourceBundle				lrb = (ListResourceBundle)ResourceBundle.getBundle( "com.ibm.jpos.services.i18n.KeylockServiceRc", Locale.getDefault());	
		
	/**
	 * getString throws MissingResourceException for an absent key, which aborts initialization.
	 */
	String							IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION =
										lrb.getString(KeylockServiceRcKeys.IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY);
	String							IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION =
										lrb.getString(KeylockServiceRcKeys.IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY);
	String							IBMKEYLOCK_PHYSICAL_DEVICE_NAME =
										lrb.getString(KeylockServiceRcKeys.IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY);

	String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION =
    									lrb.getString(KeylockServiceRcKeys.IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY);
	String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION =
    									lrb.getString(KeylockServiceRcKeys.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY);
	String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME =
    									lrb.getString(KeylockServiceRcKeys.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY);
}
