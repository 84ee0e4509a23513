package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The static messages needed by the various 'xxxServiceImp' classes .
 * Changes to this interface must correspond to changes to the underlying
 * resource bundle found in /services/i18n/xxxServiceImpRc.java.
 */


public interface DeviceServiceImpMsg {
      /**
       * This loads once, when the interface is first initialized, using the default locale at that
       * moment. The cast fails unless the bundle is a ListResourceBundle.
       */
      ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.DeviceServiceImpRc",Locale.getDefault());

      String IMPCLASS_NOT_FOUND_MSG = lrb.getString(DeviceServiceImpRcKeys.IMPCLASS_NOT_FOUND_MSG_KEY);
      String IMPCLASS_NOT_COMPLIANT_MSG = lrb.getString(DeviceServiceImpRcKeys.IMPCLASS_NOT_COMPLIANT_MSG_KEY);
      String IMPCLASS_INSTANTIATION_ERROR_MSG = lrb.getString(DeviceServiceImpRcKeys.IMPCLASS_INSTANTIATION_ERROR_MSG_KEY);
}
