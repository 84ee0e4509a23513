/*
 * Sets up a printer service for a device with receipt and slip stations by installing its own
 * state object when the service is built. The constructor passes null to POSPrinterService and
 * then replaces the device service state with the inner State class. State reports a fixed set of
 * capabilities as true, and its initProperties seeds the starting property values: character sets,
 * line geometry, error fields and the descriptive strings. Any capability getter that State does
 * not override keeps the behaviour of POSPrinterServiceState.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSPrinter4610E extends POSPrinterService
{
    private static final int CAP_CHARACTER_SET = 1;

    public POSPrinter4610E()
    {
        // The superclass is built with a null argument, and this device's capabilities and
        // defaults only take effect once State is attached on the next line.
        super(null);
        setDeviceServiceState(new State());     
    }
    
    /**
     * Each override pins a capability to true whatever the device's runtime condition is. Unlike
     * the 4610SST state, this one also claims concurrent receipt/slip printing and a full set of
     * slip features.
     */
    private class State extends POSPrinterServiceState
    {
        public boolean getCapRecEmptySensor()
        {
            return true;
        }
        
        public boolean getCapRecPresent()
        {
            return true;
        }

        public boolean getCapTransaction()
        {
            return true;
        }
        
        public boolean getCapCoverSensor()
        {
            return true;
        }

        public boolean getCapRecPapercut()
        {
            return true;
        }

        public boolean getCapRecBold()
        {
            return true;
        }

        public boolean getCapConcurrentRecSlp()
        {
            return true;
        }

        public boolean getCapRecUnderline()
        {
            return true;
        }

        public boolean getCapRecDhigh()
        {
            return true;
        }
        
        public boolean getCapRecDwide()
        {
            return true;
        }

        public boolean getCapRecDwideDhigh()
        {
            return true;
        }

        public boolean getCapRecBarCode()
        {
            return true;
        }
      
        public boolean getCapRecBitmap()
        {
            return true;
        }
        
        public boolean getCapRecRotate180()
        {
            return true;
        }

        public boolean getCapRecStamp()
        {
            return true;
        }
        
        /**
         * Slip-station capabilities start here. Together with setCapSlpLeft90 in initProperties,
         * they describe the slip station this model has and 4610SST lacks.
         */
        public boolean getCapSlpPresent()
        {
            return true;
        }

        public boolean getCapSlpEmptySensor()
        {
            return true;
        }

        public boolean getCapSlpBold()
        {
            return true;
        }
        
        public boolean getCapSlpDhigh()
        {
            return true;
        }
        
        public boolean getCapSlpDwide()
        {
            return true;
        }
        
        public boolean getCapSlpDwideDhigh()
        {
            return true;
        }
        
        public boolean getCapSlpBitmap()
        {
            return true;
        }
        
        public boolean getCapSlpFullslip()
        {
            return true;
        }
       
        /**
         * Synchronized on the State instance, so seeding cannot interleave with other synchronized
         * calls on it. If any setter throws JposException, it propagates and every property after
         * it stays unset.
         */
        synchronized void initProperties() throws JposException{
            setDeviceServiceVersion(1004423);
            setAsyncMode(false);
            // Character set 998 is also the first entry of the supported list set next, so the
            // starting value is one of the advertised choices.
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
            // 44 is one of the four receipt widths listed just above; a new default must stay in
            // that list.
            setRecLineChars(44);
            setRecLineHeight(16);
            setRecLineSpacing(34);
            setRecLinesToPaperCut(5);
            // Receipt width 576 and the heights and spacings around it are in the units map mode 1
            // selects, so changing setMapMode means rescaling these values.
            setRecLineWidth(576);
            setRecNearEnd(false);
            setRecSidewaysMaxChars(256);
            setRecSidewaysMaxLines(18);
            setSlpBarCodeRotationList("0");
            setSlpEmpty(false);
            setSlpLetterQuality(false);
            setSlpLineHeight(12);
            setSlpLineCharsList("30, 37, 38, 42, 47, 52");
            // 47 comes from the slip list set just above, in the same way as the receipt default.
            setSlpLineChars(47);
            setSlpLinesNearEndToEnd(0);
            setSlpLineWidth(474);
            setSlpLineSpacing(21);
            setSlpMaxLines(0);
            setSlpNearEnd(false);
            setSlpSidewaysMaxChars(256);
            setSlpSidewaysMaxLines(20);
            // Slip left-90 rotation is set as a property here rather than through a getter
            // override like the other capabilities.
            setCapSlpLeft90(true);
            // All three texts come from the locale-specific bundle behind POSPrinterServiceMsg, so
            // this step fails if that bundle or one of its keys is missing.
            setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610E_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610E_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610E_PHYSICAL_DEVICE_NAME);
        }
    }
}
