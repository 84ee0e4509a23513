/*
 * Acts as the empty root exception-message bundle: any lookup reaching it finds no key.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class POSSExceptionRc extends ListResourceBundle {
	private static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}
}
