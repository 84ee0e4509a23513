/*
 * Sets up a printer service with receipt and journal stations by installing its own state object
 * at construction. The inner State reports journal and receipt capabilities as true, including
 * near-end sensors and concurrent journal/receipt printing. Its initProperties seeds matching
 * geometry for both stations. Receipt capabilities that the 4610 states claim, such as bold, bar
 * code, bitmap and stamp, are not overridden here and fall back to POSPrinterServiceState.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSPrinter4689 extends POSPrinterService
{
    private static final int CAP_CHARACTER_SET = 1;

    /**
     * As with the other models, the null superclass argument is followed at once by attaching this
     * device's State.
     */
    public POSPrinter4689()
    {
        super(null);
        setDeviceServiceState(new State());     
    }
    
    /**
     * Journal getters sit alongside receipt ones. Concurrent journal/receipt support replaces the
     * receipt/slip concurrency that the 4610E state claims.
     */
    private class State extends POSPrinterServiceState
    {
        public boolean getCapConcurrentJrnRec()
        {
            return true;
        }

        public boolean getCapCoverSensor()
        {
            return true;
        }

        public boolean getCapJrnDhigh()
        {
            return true;
        }
        
        public boolean getCapJrnDwide()
        {
            return true;
        }
        
        public boolean getCapJrnDwideDhigh()
        {
            return true;
        }
        
        public boolean getCapJrnEmptySensor()
        {
            return true;
        }
        
        /**
         * This model reports near-end sensors for the journal and, further down, for the receipt;
         * the 4610 states report only empty sensors.
         */
        public boolean getCapJrnNearEndSensor()
        {
            return true;
        }
        
        public boolean getCapJrnPresent()
        {
            return true;
        }
        
        public boolean getCapJrnUnderline()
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
        
        public boolean getCapRecEmptySensor()
        {
            return true;
        }
        
        public boolean getCapRecNearEndSensor()
        {
            return true;
        }
        
        public boolean getCapRecPapercut()
        {
            return true;
        }
        
        public boolean getCapRecPresent()
        {
            return true;
        }

        public boolean getCapRecUnderline()
        {
            return true;
        }

        public boolean getCapTransaction()
        {
            return true;
        }
        
        /**
         * Synchronized on the State instance. A JposException from any setter leaves every later
         * property, including the journal values, unset.
         */
        synchronized void initProperties() throws JposException
        {            
            setDeviceServiceVersion(1004423);
            setAsyncMode(false);
            setCharacterSet(998);
            // Only two character sets are advertised, with the default 998 first.
            setCharacterSetList(new String("998,932"));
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
            // The list has a single entry, so 32 characters per line is the only receipt width on
            // offer.
            setRecLineCharsList("32");
            setRecLineChars(32);
            setRecLineHeight(24);
            setRecLineSpacing(30);
            // Paper cut is 9 lines from the print position, compared with 5 on the 4610 models.
            setRecLinesToPaperCut(9);
            setRecLineWidth(432);
            setRecNearEnd(false);
            setRecSidewaysMaxChars(256);
            setRecSidewaysMaxLines(18);
            // Journal geometry (height 24, spacing 30, width 432, 32 chars) mirrors the receipt
            // values above. Changing one station's geometry without the other makes the two
            // inconsistent.
            setJrnEmpty(false);
            setJrnLetterQuality(false);
            setJrnLineHeight(24);
            setJrnLineCharsList("32");
            setJrnLineChars(32);
            setJrnLineWidth(432);
            setJrnLineSpacing(30);
            // The texts come from the POSPrinterServiceMsg bundle under the 4689 keys.
            setDeviceServiceDescription(POSPrinterServiceMsg.IBM4689_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4689_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(POSPrinterServiceMsg.IBM4689_PHYSICAL_DEVICE_NAME);
        }
    }
}
