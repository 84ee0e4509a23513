package com.ibm.jpos.services;

/**
 *  The Resource Bundle Keys needed by the various 'xxxService' classes.   
 *  Changes to this interface must correspond to changes to the underlying
 *  resource bundle found in /services/i18n/xxxServiceRc.java.
 */
 
abstract public interface DeviceServiceRcKeys {

  // messages
  final String BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY = "BC_IMPCLASS_ENTRY_NOT_FOUND_MSG_KEY";
  /**
   * The values equal their names and must match the DeviceServiceRc entries exactly, or
   * DeviceServiceMsg fails to initialize.
   */
  final String BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY = "BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG_KEY";
  final String ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY = "ABSTRACTIONCLASS_NOT_FOUND_MSG_KEY";
  final String ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY = "ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG_KEY";
  final String IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY = "IMPCLASS_CREATEIMP_METHOD_ERROR_MSG_KEY";
}
