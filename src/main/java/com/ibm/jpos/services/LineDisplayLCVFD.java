package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayLCVFD is the LCVFD interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayLCVFD extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayLCVFD()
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
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME);
            setDeviceDescriptors(20);
            setDeviceRows(2);
            setDeviceColumns(20);
            setRows(2);
            setColumns(20);
            // These sets are not in ascending order, and the list string below must keep the same
            // order.
            int validSets[] = { 437, 897, 858, 852, 855, 857, 862, 863, 864, 865, 866, 869, 998 };
            setValidCharacterSets(validSets);
            setCharacterSetList(
                "437, 897, 858, 852, 855, 857, 862, 863, 864, 865, 866, 869, "+ 
                String.valueOf(998));
            // The starting set is 998, and getCapCharacterSet reports 998 as well.
            setCharacterSet(998);
		}
    }
}
