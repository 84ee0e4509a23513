/*
 * Scanner service for the 1520 A02 model whose private state, after base initialisation, takes its
 * descriptions and physical device name from that model's ScannerServiceMsg entries.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class Scanner1520_A02 extends ScannerService {

  public Scanner1520_A02(ScannerServiceImp scannerServiceImp) {
    super(scannerServiceImp);
    setDeviceServiceState(new State());
  }

  /**
   * Passes a null implementation to the superclass but still replaces the state as the other
   * constructor does.
   */
  public Scanner1520_A02() {
    super(null);
    setDeviceServiceState(new State());
  }

  private class State extends ScannerServiceState {
    synchronized void initProperties() throws JposException {
      super.initProperties();
      setDeviceServiceDescription(ScannerServiceMsg.SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION);
      setPhysicalDeviceDescription(ScannerServiceMsg.SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION);
      setPhysicalDeviceName(ScannerServiceMsg.SCANNER_1520_A02_PHYSICAL_DEVICE_NAME);
    }
  }
}
