/*
 * Acts as the locale-neutral root of the scale text bundles. As a ListResourceBundle, its
 * getContents table is read into a key map on first lookup. ResourceBundle.getBundle uses this
 * unsuffixed class as the last fallback after the locale variants. Three scale models each get a
 * service description, a physical description and a name, nine rows in all.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class ScaleServiceRc extends ListResourceBundle {
	private static final Object[][] contents = {
		{ "SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp." },
		{ "SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4696" },
		{ "SCALE_4696_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4696" },
		{ "SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp." },
		{ "SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4698" },
		{ "SCALE_4698_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4698" },
		{ "SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp." },
		{ "SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4687" },
		{ "SCALE_4687_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4687" }
	};
	public Object[][] getContents() {
		return contents;
	}
}
