/*
 * Declares one shared message bundle that implementing or referring classes read POSS exception
 * texts from, loaded when the interface is first initialized.
 */
package com.ibm.jpos.services.poss;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * interface for message KeyValue of POSSException
 */
public interface POSSExceptionMsg {

       /**
        * Interface fields are implicitly public static final, so the bundle is resolved only once,
        * for the default locale at that moment; a missing bundle throws MissingResourceException,
        * and a non-list bundle fails the cast.
        */
       static ListResourceBundle lrb = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.jpos.services.i18n.POSSExceptionRc",                                                          Locale.getDefault());
}
