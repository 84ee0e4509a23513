package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayApa is the APA interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayApa extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayApa()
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
            return (998);
        }

        synchronized void initProperties()
        throws JposException
	    {
            super.initProperties();
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME);
            // This variant has 24 descriptors, while LCVFD and ANOP20 have 20.
            setDeviceDescriptors(24);
            setDeviceRows(2);
            setDeviceColumns(20);
            setRows(2);
            setColumns(20);
            // The list string below must name the same sets, in the same order, as this array.
            int validSets[] = { 437, 852, 855, 857, 858, 862, 863, 865, 866, 869, 998 };
            setValidCharacterSets(validSets);
            setCharacterSetList(
                "437, 852, 855, 857, 858, 862, 863, 865, 866, 869, " +
                String.valueOf(998));
            setCharacterSet(998);
		}
    }
}
