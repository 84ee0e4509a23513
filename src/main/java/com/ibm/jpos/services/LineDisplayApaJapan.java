package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayApaJapan is the APA interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayApaJapan extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayApaJapan()
    {
        super((LineDisplayServiceImp)null);
        setDeviceServiceState(new State());
    }

    private class State extends LineDisplayServiceState
    {
        public boolean getCapDescriptors()
        {
            return (true);
        }

        public int getCapCharacterSet()
        {
            // This variant alone reports 11 as its character set capability; the others report
            // 998.
            return (11);
        }

        synchronized void initProperties()
        throws JposException
	    {
            super.initProperties();
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME);
            setDeviceDescriptors(24);
            setDeviceRows(2);
            setDeviceColumns(20);
            setRows(2);
            setColumns(20);
            int validSets[] = { 437, 852, 855, 857, 858, 862, 863, 864, 865, 866, 869, 897, 932, 998 };
            setValidCharacterSets(validSets);
            setCharacterSetList(
                "437, 852, 855, 857, 858, 862, 863, 864, 865, 866, 869, 897, 932, "+ 
                String.valueOf(998));
            // The starting set is 932, which must be one of the valid sets above.
            setCharacterSet(932);
		}
    }
}
