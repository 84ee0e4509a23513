package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The static messages needed by the various 'xxxService' classes .
 * Changes to this interface must correspond to changes to the underlying
 * resource bundle found in /services/i18n/xxxServiceRc.java.
 */

public interface DeviceServiceMsg {
      /**
       * This loads once, with the locale current at first use. A missing key throws during
       * initialization, which makes every constant in this interface unusable, not just that one.
       */
      ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.DeviceServiceRc",Locale.getDefault());

      String BC_IMPCLASS_ENTRY_NOT_FOUND_MSG = lrb.getString(DeviceServiceRcKeys.BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY);
      String BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG = lrb.getString(DeviceServiceRcKeys.BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY);
      String ABSTRACTIONCLASS_NOT_FOUND_MSG = lrb.getString(DeviceServiceRcKeys.ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY);
      String ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG = lrb.getString(DeviceServiceRcKeys.ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY);
      String IMPCLASS_CREATEIMP_METHOD_ERROR_MSG = lrb.getString(DeviceServiceRcKeys.IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY);
}
