package com.ibm.jpos.services.jcomm;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The interface for accessing the CommApi exception
 * message resource bundle.
 *
 */
public interface CommApiExceptionMsg {
    /**
     * the one and only communication local's list resource bundle.
     */
    static final ListResourceBundle lrb =
            (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.CommApiExceptionRc",
                                                          Locale.getDefault());
}
