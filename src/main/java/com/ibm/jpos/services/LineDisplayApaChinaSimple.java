package com.ibm.jpos.services;

import jpos.JposException;

/**
 * LineDisplayApaChinaSimple is the APA interpretation of a "LineDisplay
 * device".  Note that this class actually does not define all of the
 * public methods of jpos.LineDisplay.  This is not necessary, as these
 * methods are actually defined by LineDisplayService, and their
 * implementation is shared by all variants of LineDisplayService.
 *
 */
public final class LineDisplayApaChinaSimple extends LineDisplayService
{
    /**
     * No implementation object is given; all of the device's behaviour comes from the inner State
     * class.
     */
    public                      LineDisplayApaChinaSimple()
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
            setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME);
            setDeviceDescriptors(24);
            setDeviceRows(2);
            setDeviceColumns(20);
            setRows(2);
            setColumns(20);
            // Besides the sets the plain APA variant has, this variant adds 103, 864 and 897.
            int validSets[] = { 103, 437, 852, 855, 857, 858, 862, 863, 864, 865, 866, 869, 897, 998 };
            setValidCharacterSets(validSets);
            setCharacterSetList(
                "103, 437, 852, 855, 857, 858, 862, 863, 864, 865, 866, 869, 897, "+ 
                String.valueOf(998));
            // The starting set is 103, not 998, even though getCapCharacterSet still reports 998.
            setCharacterSet(103);
		}
    }
}
