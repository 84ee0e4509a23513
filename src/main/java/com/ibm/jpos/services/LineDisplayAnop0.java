package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayAnop0 is the ANOP0 interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayAnop0 extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayAnop0()
    {
        super((LineDisplayServiceImp)null);
        setDeviceServiceState(new State());
    }

    private class State extends LineDisplayServiceState
    {
        /**
         * This always reports character set 998, whatever character set is current.
         */
        public int getCapCharacterSet()
        {
            return (998);
        }

        synchronized void initProperties()
        throws JposException
	    {
            super.initProperties();
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME);
            // The device size and the current size are both 2 rows by 20 columns.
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
