/*
 * Holds the US English scale strings. ResourceBundle.getBundle chooses this class for the en_US
 * locale ahead of ScaleServiceRc_en, which becomes its parent. Its nine rows match the English
 * table key for key and text for text, so the lookup result is the same either way.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_en_US extends ScaleServiceRc_en {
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
