/*
 * Scanner service for the 4686 1 2 model; either constructor installs a state that, after base
 * initialisation, sets descriptions and physical device name from ScannerServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class Scanner4686_1_2 extends ScannerService {

  public Scanner4686_1_2(ScannerServiceImp scannerServiceImp) {
    super(scannerServiceImp);
    setDeviceServiceState(new State());
  }

  /**
   * Passes a null implementation to the superclass but still replaces the state as the other
   * constructor does.
   */
  public Scanner4686_1_2() {
    super(null);
    setDeviceServiceState(new State());
  }

  private class State extends ScannerServiceState {
    synchronized void initProperties() throws JposException {
      super.initProperties();
      setDeviceServiceDescription(ScannerServiceMsg.SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION);
      setPhysicalDeviceDescription(ScannerServiceMsg.SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION);
      setPhysicalDeviceName(ScannerServiceMsg.SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME);
    }
  }
}
