/*
 * Adds a US English layer that is empty; lookups pass to the English layer, then the root.
 */
package com.ibm.jpos.services.i18n;

public class POSSExceptionRc_en_US extends POSSExceptionRc_en {
	private static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}
}
