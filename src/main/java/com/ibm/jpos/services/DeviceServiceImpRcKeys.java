package com.ibm.jpos.services;

/**
 *  The Resource Bundle Keys needed by the various 'xxxServiceImp' classes.   
 *  Changes to this interface must correspond to changes to the underlying
 *  resource bundle found in /services/i18n/xxxServiceImpRc.java.
 */

public interface DeviceServiceImpRcKeys {

	// messages
  final String IMPCLASS_NOT_FOUND_MSG_KEY = "IMPCLASS_NOT_FOUND_MSG_KEY";
  /**
   * Each key must exist in DeviceServiceImpRc; otherwise getString throws while
   * DeviceServiceImpMsg initializes.
   */
  final String IMPCLASS_NOT_COMPLIANT_MSG_KEY = "IMPCLASS_NOT_COMPLIANT_MSG_KEY";
  final String IMPCLASS_INSTANTIATION_ERROR_MSG_KEY = "IMPCLASS_INSTANTIATION_ERROR_MSG_KEY";
}
