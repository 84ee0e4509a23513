/*
 * Adds a French layer that is empty, so each lookup reaches the empty root.
 */
package com.ibm.jpos.services.i18n;

public class POSSExceptionRc_fr extends POSSExceptionRc {
	private static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}
}
