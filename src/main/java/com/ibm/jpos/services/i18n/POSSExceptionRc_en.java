/*
 * Adds an English exception-message layer that is empty, so lookups reach the root.
 */
package com.ibm.jpos.services.i18n;

public class POSSExceptionRc_en extends POSSExceptionRc {
	private static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}
}
