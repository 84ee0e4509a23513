/*
 * Sets up a receipt-only printer service by installing its own state object at construction. The
 * constructor calls the superclass with null and then attaches the inner State, whose getters
 * report the receipt capabilities as true. Its initProperties seeds the receipt geometry and
 * descriptive strings. It overrides no slip or journal getters and sets no slip properties, so
 * those keep the POSPrinterServiceState defaults.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSPrinter4610SST extends POSPrinterService {
    private static final int CAP_CHARACTER_SET = 1;

    /**
     * State must be attached after super(null) returns, because before that the service has none
     * of this device's capabilities or defaults.
     */
    public POSPrinter4610SST() {
        super(null);      
        setDeviceServiceState(new State());  
    }

    /**
     * Same receipt capabilities as the 4610E state, except that getCapConcurrentRecSlp and every
     * slip getter are left to the base class.
     */
    private class State extends POSPrinterServiceState {
        public boolean getCapRecEmptySensor() {
            return true;
        }

        public boolean getCapRecPresent() {
            return true;
        }

        public boolean getCapTransaction() {
            return true;
        }

        public boolean getCapCoverSensor() {
            return true;
        }

        public boolean getCapRecPapercut() {
            return true;
        }

        public boolean getCapRecBold() {
            return true;
        }

        public boolean getCapRecUnderline() {
            return true;
        }

        public boolean getCapRecDhigh() {
            return true;
        }

        public boolean getCapRecDwide() {
            return true;
        }

        public boolean getCapRecDwideDhigh() {
            return true;
        }

        public boolean getCapRecBarCode() {
            return true;
        }

        public boolean getCapRecBitmap() {
            return true;
        }

        public boolean getCapRecRotate180() {
            return true;
        }

        public boolean getCapRecStamp() {
            return true;
        }

        /**
         * Synchronized on the State instance. A JposException from any setter stops seeding
         * partway, and the properties after it are never set.
         */
        synchronized void initProperties() throws JposException {
            setDeviceServiceVersion(1004423);
            setAsyncMode(false);
            // Character set 998 heads the supported list below, keeping the default inside the
            // advertised set.
            setCharacterSet(998);
            setCharacterSetList(new String("998,437,850,852,855,857,858,860,861,862,863,864,865,866,869"));
            setCoverOpen(false);
            setErrorLevel(1);
            setErrorStation(2);
            setErrorString("");
            setFlagWhenIdle(false);
            setFontTypefaceList("");
            setMapMode(1);
            setOutputID(0);
            setRotateSpecial(1);
            setRecBarCodeRotationList("0");
            setRecEmpty(false);
            setRecLetterQuality(false);
            setRecLineCharsList("34, 44, 48, 57");
            // 44 matches an entry in the receipt list above it.
            setRecLineChars(44);
            setRecLineHeight(16);
            setRecLineSpacing(34);
            setRecLinesToPaperCut(5);
            // Width 576 is in the units set by map mode 1, so a new map mode needs new widths and
            // heights.
            setRecLineWidth(576);
            setRecNearEnd(false);
            setRecSidewaysMaxChars(256);
            setRecSidewaysMaxLines(18);
            // The texts come from the POSPrinterServiceMsg bundle under the 4610SST keys, rather
            // than the 4610E ones.
            setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610SST_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610SST_PHYSICAL_DEVICE_NAME);
        }
    }
}
