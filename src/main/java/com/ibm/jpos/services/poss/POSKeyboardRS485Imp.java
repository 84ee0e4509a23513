/*
 * Refuses to claim the keyboard while its last reported subtype is 12, throwing JPOS_E_OFFLINE
 * instead of calling the base claim. An inner listener registered with PosSubsystem in the
 * constructor records the subtype from online events whose physical status is 9 and whose id is 28
 * or 29, and claim reads that field. deleteImp removes the listener after the base cleanup, so
 * each instance stays registered from construction until deleteImp.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PosSubsystem;
import com.ibm.poss.SystemEventListener;

import jpos.JposException;

public final class POSKeyboardRS485Imp extends POSSPOSKeyboardServiceImp
{
	/**
	 * Stays -1 until a matching online event arrives, so until then claim always goes through to
	 * the base class.
	 */
	private int deviceSubtype = -1;
	
	private final POSKeyboardSystemEventListener systemEventListener = new POSKeyboardSystemEventListener();
	
	protected POSKeyboardRS485Imp(DeviceServiceAbstraction abstraction)
		throws JposException
	{
		super(abstraction);
        PosSubsystem.addSystemEventListener(systemEventListener);
	}
    
    public synchronized void deleteImp()
        throws JposException
    {
        super.deleteImp();
        PosSubsystem.removeSystemEventListener(systemEventListener);
    }
    
    public void claim(int timeout) 
    	throws JposException
    {
        if ( this.deviceSubtype == 12)
        {
        	throw new JposException(JPOS_E_OFFLINE);
        }
        
        super.claim(timeout);
    }
    	

    // remembers the subtype reported when the keyboard comes online
    private class POSKeyboardSystemEventListener implements SystemEventListener
    {
        public void posmSysDeviceOffline(
                                         int id,
                                         int typeOfEvent,
                                         int deviceClass,
                                         byte operationalStatus,
                                         byte deviceSubtype)
        {
        }
        public void posmSysDeviceOnline(
                                        int id,
                                        int typeOfEvent,
                                        int deviceClass,
                                        byte physicalStatus,
                                        byte deviceSubtype)
        {
            if (physicalStatus == 9)
            {
                if ( id == 28 ||
                	 id == 29)
                {
                	// Offline events leave this value untouched, so a recorded subtype stays in
                	// effect until a later matching online event replaces it.
                	POSKeyboardRS485Imp.this.deviceSubtype = deviceSubtype;
                }
            }
        }
        
    }
}
