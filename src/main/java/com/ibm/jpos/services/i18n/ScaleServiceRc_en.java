/*
 * Provides the English scale strings. ResourceBundle.getBundle picks this class for English
 * locales and makes the root ScaleServiceRc its parent, which it consults only for keys missing
 * here. It repeats all nine root rows with identical text, so none of its keys reaches that
 * fallback.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_en extends ScaleServiceRc {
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
