package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayAnop20 is the ANOP20 interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayAnop20 extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayAnop20()
    {
        super((LineDisplayServiceImp)null);
        setDeviceServiceState(new State());
    }

    private class State extends LineDisplayServiceState
    {
        /**
         * Descriptors are reported as supported, and initProperties sets 20 of them.
         */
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
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME);
            setDeviceDescriptors(20);
            setDeviceRows(2);
            setDeviceColumns(20);
            setRows(2);
            setColumns(20);
            // The valid sets, the list string and the current set must agree; here each is the
            // single value 998.
            setValidCharacterSets(new int[] { 998 });
            setCharacterSetList(String.valueOf(998));
            setCharacterSet(998);
		}
    }
}
