/*
 * Implements a keylock service on a shared, composite keyboard device and translates its raw
 * keylock status numbers into KeylockConst positions. The constructor installs a listener that
 * receives status pushes. While the device is enabled, each push stores the translated position in
 * the shared KeylockServiceState and posts a StatusUpdateEvent, and every push wakes any thread
 * waiting in waitForKeylockChange. open builds the raw-to-position table from JposEntry
 * properties, falling back to a fixed default, and enabling reads the current position once by
 * ioctl. waitForKeylockChange polls that same ioctl until the requested position appears, the
 * timeout runs out or the device goes offline.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.KeylockServiceImp;
import com.ibm.jpos.services.KeylockServiceState;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmKbdStatusChangeListener;

import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.KeylockConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public abstract class POSSKeylockServiceImp extends POSSDeviceServiceImp implements KeylockServiceImp {
		
	/**
	 * Monitor used only by the unbounded wait in waitForKeylockChange; each status push notifies
	 * it, so the waiting loop re-reads the position at once instead of after a full polling
	 * interval.
	 */
	private Object posmKbdStatusChangeLock = new Object();	
	/**
	 * Set by the timer callback from getTimer and cleared at the start of each bounded wait; the
	 * bounded polling loop runs until it becomes true.
	 */
	private boolean timerExpired = false;
	private Timer timer = null;
	/**
	 * Maps a raw keyboard status, boxed as Integer, to one of the three property names below;
	 * convertToKeylockConst consults it before any other rule.
	 */
	private Hashtable keylockMapping = new Hashtable();
	
	
	public final static int POSSKEYLOCK_CLAIM_TIMEOUT = 250;
	public final static int DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT = 200;
	/**
	 * JposEntry property names whose Integer values give the raw status for each key position; the
	 * same strings are stored as values in keylockMapping and turned back into positions by
	 * convertKeylockMappNameToKeyPos.
	 */
	public final static String LOCK_KP_LOCK_PROP_NAME = "jpos.KeylockConst.LOCK_KP_LOCK";
	public final static String LOCK_KP_NORM_PROP_NAME = "jpos.KeylockConst.LOCK_KP_NORM";
	public final static String LOCK_KP_SUPR_PROP_NAME = "jpos.KeylockConst.LOCK_KP_SUPR";
		
	
	protected POSSKeylockServiceImp(DeviceServiceAbstraction dsObj) throws JposException {
		super(dsObj);
		// The listener is attached at construction, before open, so pushes can arrive early;
		// posmKbdStatusChange does not touch state or fire events for them until the device is
		// enabled.
		PosmKbdStatusChangeListener listener = new PosDeviceListener();
		getPosDevice().setPosmKbdStatusChangeListener(listener);
	}
	
	protected final String getPOSSDeviceClass() {
		return "PosKeyboard";
	}
	
	
	protected final boolean isCompositeDevice() {
		return true;
	}
	
	
	protected final boolean isShareableDevice() {
		return true;
	}
	
	public synchronized void deleteImp() throws JposException {
		super.deleteImp();
		// Detaching the listener stops the device from calling back into a deleted instance.
		getPosDevice().setPosmKbdStatusChangeListener(null);
	}

	
	public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsObj) throws JposException {
		return POSSImpFactory.createImp(dsObj);
	}

	
	public void open(String name, EventCallbacks eh) throws JposException {
		super.open(name, eh);
		try {
			// initKeylockMapping throws when no mapping property exists or when one holds a
			// non-Integer value; the default mapping then replaces whatever was partly loaded,
			// because it clears the table first.
			initKeylockMapping();
		} catch (JposException e) {
			initDefaultKeylockMapping();
		}
	}
	public void setDeviceEnabled(boolean enable) throws JposException	{
		super.setDeviceEnabled(enable);
		if (enable) {
			// Reads the current position by ioctl so KeyPosition holds a real value before the
			// first status push.
			initStatus();
		}
	}
	
	
	public void waitForKeylockChange(int keyPosition, int timeout) throws JposException {
		KeylockServiceState ss = (KeylockServiceState)getDeviceServiceState();
		int pos = ss.getKeyPosition();

		
		// Timeout 0 never waits: it succeeds for LOCK_KP_ANY or for a position already reached,
		// and otherwise reports JPOS_E_TIMEOUT.
		if (timeout == 0) {
			if (keyPosition != KeylockConst.LOCK_KP_ANY && keyPosition != pos) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
			}
			return;
		}

		
		if (keyPosition == pos) {
			return;
		}

		// Timeout -1 waits without limit: each pass sleeps on the monitor for at most the polling
		// interval (200 ms by default), wakes early on a status push, then re-reads the status.
		// LOCK_KP_ANY ends the wait on any change from pos, the position captured on entry; errors
		// other than JPOS_E_OFFLINE are ignored and the loop retries.
		if (timeout == -1) {
			while (true) {
				synchronized(posmKbdStatusChangeLock) {
					try {
						posmKbdStatusChangeLock.wait(getDefaultWaitForKeylockChangePollingWait());
					} catch (InterruptedException e) {
						; 
					}
				}
				
				try {
					checkCurrentStatus(); 
					if (keyPosition == KeylockConst.LOCK_KP_ANY) {
						if (ss.getKeyPosition() != pos) {
							return;
						}
					} else if (ss.getKeyPosition() == keyPosition) {
						return;
					}
				} catch (JposException e) {
					if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
						throw e; 
					}
				}
			}
		}

		
		// Bounded wait: the timer sets timerExpired after timeout milliseconds while this thread
		// polls once per interval, so a 1000 ms timeout with the 200 ms default gives about five
		// reads before JPOS_E_TIMEOUT. A match or an offline error resets the timer before
		// leaving.
		timerExpired = false;
		getTimer().setTime(timeout);
		getTimer().start();
		while(!timerExpired) {
			try {
				checkCurrentStatus(); 
				if (keyPosition == KeylockConst.LOCK_KP_ANY) {
					if (ss.getKeyPosition() != pos) {
						getTimer().reset();
						return;
					}
				} else if (ss.getKeyPosition() == keyPosition) {
					getTimer().reset();
					return;
				}
			} catch (JposException e) {
				if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
					getTimer().reset();
					throw e;
				} 
			}
			
				
			// Interruption is swallowed; only the timer, a match or an offline error ends this
			// loop.
			try {
				Thread.currentThread().sleep(getDefaultWaitForKeylockChangePollingWait());
			} catch (InterruptedException e) {
				 
			} 
		}
		
		throw new JposException(JposConst.JPOS_E_TIMEOUT); 
	}
	
	
	/**
	 * Handles a pushed raw status. The translated position is stored and reported only while the
	 * device is enabled, but waiters are notified either way so they re-poll. A failure to store
	 * the position is dropped, and the event is still fired.
	 */
	void posmKbdStatusChange(short kbdId, int newStatus) {
		int convertedKeylockPosition = convertToKeylockConst(newStatus);
		KeylockServiceState ss = (KeylockServiceState)getDeviceServiceState();
		if (ss.getDeviceEnabled()) {
			try {
				ss.setKeyPosition(convertedKeylockPosition); 
			} catch (JposException e) {
			}
			fireStatusUpdateEvent(convertedKeylockPosition);
		}
		synchronized(posmKbdStatusChangeLock) {
			posmKbdStatusChangeLock.notify();
		}
	}
	
	
	/**
	 * newStatus is already a KeylockConst position and becomes the StatusUpdateEvent status; a
	 * failure to build or post the event is dropped.
	 */
	private void fireStatusUpdateEvent(int newStatus) {
		try {
			StatusUpdateEvent sue = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), newStatus);
			getDeviceServiceAbstraction().getEventQueueManager().postEvent(sue);
		} catch (JposException e) {
		}
	}
	
	/**
	 * Created on first use and reused across waits; its callback only sets timerExpired.
	 */
	protected Timer getTimer() {
		if (timer == null) {
			timer = new Timer(
				new Timerable() { public void timerExpired() { POSSKeylockServiceImp.this.timerExpired = true; } }
			);
		}
		return timer;
	}
		
	
	protected void initStatus() throws JposException {
	    checkCurrentStatus();
	}
		
	
	protected void checkCurrentStatus() throws JposException {
	    final int ioctlKeyLock = 0x012e;
	    // The single keyLock argument goes in as -1 and comes back holding the raw status as an
	    // Integer, which is then translated and stored in the service state.
	    PosArg[] args = { new PosArg("keyLock",-1) };
	
	    try {
	        getPosDevice().ioctl(ioctlKeyLock, args, args.length);
	    } catch (PosException e) {
	        // Device error code 317 is reported as JPOS_E_OFFLINE, and every other device error as
	        // JPOS_E_FAILURE.
	        if (e.getErrorCode() == 317)
	            throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
	        else
	            throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
	    }
	
	    int currentStatus = ((Integer)args[0].getValue()).intValue();
	    KeylockServiceState ss = (KeylockServiceState)getDeviceServiceState();
	    ss.setKeyPosition(convertToKeylockConst(currentStatus));
	}
		
	
	/**
	 * Checks the mapping table first, then the raw values 3 and 4, and falls back to LOCK_KP_NORM.
	 * With the default mapping, raw 1 gives LOCK_KP_SUPR, raw 2 gives LOCK_KP_NORM and raw 7 falls
	 * through to LOCK_KP_NORM.
	 */
	protected int convertToKeylockConst(int posmKbdStatus) {
		int result = KeylockConst.LOCK_KP_NORM;
		
		if (keylockMapping.containsKey(new Integer(posmKbdStatus))) {
			String mappedProp = (String)keylockMapping.get(new Integer(posmKbdStatus));
			result = convertKeylockMappNameToKeyPos(mappedProp);
		} else if (posmKbdStatus == 3) {
			// unmapped statuses 3 and 4 are passed through unchanged
			result = 3;
		} else if (posmKbdStatus == 4) {
			result = 4;
		}
				
		return result;
	}
	
	
	protected int getDefaultWaitForKeylockChangePollingWait() {
		return DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT;
	}
	
	/**
	 * Fallback table used by open: raw 2 for normal and raw 1 for supervisor, with no raw value
	 * mapped to the locked position.
	 */
	protected void initDefaultKeylockMapping() {
		keylockMapping.clear();
		keylockMapping.put(new Integer(2), LOCK_KP_NORM_PROP_NAME);
		keylockMapping.put(new Integer(1), LOCK_KP_SUPR_PROP_NAME);
	}
	
	/**
	 * Any unrecognised name yields LOCK_KP_NORM.
	 */
	protected final int convertKeylockMappNameToKeyPos(String propName) {
		int res = KeylockConst.LOCK_KP_NORM;

		if(propName.equals(LOCK_KP_LOCK_PROP_NAME)) {
			res = KeylockConst.LOCK_KP_LOCK;
		} else if (propName.equals(LOCK_KP_NORM_PROP_NAME)) {
			res = KeylockConst.LOCK_KP_NORM;
		} else if (propName.equals(LOCK_KP_SUPR_PROP_NAME)) {
			res = KeylockConst.LOCK_KP_SUPR;
		}
		
		return res;
	}
	
	/**
	 * Each property found adds an entry keyed by its Integer value. If two properties share a
	 * value, the later lookup overwrites the earlier one, so SUPR overrides NORM, which overrides
	 * LOCK.
	 */
	protected final void initKeylockMapping() throws JposException {
		keylockMapping.clear();
		lookForMappingFor(LOCK_KP_LOCK_PROP_NAME);
		lookForMappingFor(LOCK_KP_NORM_PROP_NAME);
		lookForMappingFor(LOCK_KP_SUPR_PROP_NAME);
		if (keylockMapping.size() == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									"No Keylock mapping specified in the JposEntry"); 
		}
	}
	
	
	protected final void lookForMappingFor(String tentPropName) throws JposException
    {
        JposEntryInfo je = getDeviceServiceAbstraction().getDeviceServiceState().getJposEntryInfo();
        if (je.hasPropertyWithName(tentPropName)) {
            Object propValue = je.getPropertyValue(tentPropName);
            // Only a value whose class is exactly Integer is accepted; any other type aborts the
            // whole mapping load with JPOS_E_ILLEGAL.
            if (propValue.getClass() != Integer.class) {
            	throw new JposException(JposConst.JPOS_E_ILLEGAL, 
            							"Incorrect Keylock mapping in the JposEntry");
            } else {
            	keylockMapping.put(propValue, tentPropName);
            }
        }
    }
	
    
    /**
     * Returns the live table, so changes a caller makes affect later conversions.
     */
    protected final Hashtable getKeylockMapping() {
    	return keylockMapping;
    }
	
	
	/**
	 * Forwards device pushes to the outer instance's posmKbdStatusChange.
	 */
	private class PosDeviceListener implements PosmKbdStatusChangeListener	{
		public void posmKbdStatusChange(short kbdId, int newStatus)	{
			POSSKeylockServiceImp.this.posmKbdStatusChange(kbdId, newStatus);
		}	
	}
}// end class
