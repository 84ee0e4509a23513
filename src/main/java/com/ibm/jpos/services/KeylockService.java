/*
 * Exposes keylock operations by checking the shared state for open or enabled status and valid
 * arguments, then passing the hardware work to the imp given to the constructor. The constructor
 * installs a KeylockServiceState, and the property getters lock on that object. Enabling calls the
 * imp before recording the new flag in state. claim always throws, and release calls
 * releaseSharable.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.KeylockService14;

/**
 * The KeylockService is the base class for all devices that have key locks.
 *
 */
public abstract class KeylockService extends DeviceService implements KeylockService14
{
	public							KeylockService(
	 								KeylockServiceImp		imp)
	{
		super(imp);
		// The state must be a KeylockServiceState, because getKeylockServiceState casts it without
		// a check.
		setDeviceServiceState(new KeylockServiceState());
    }

	public synchronized void		setDeviceEnabled(
	  								boolean					val)
									throws JposException
	{
		getDeviceServiceState().isOpen();
		getDeviceServiceImp().setDeviceEnabled(val);
		// The flag is recorded only after the imp call returns, so a failing imp leaves the
		// recorded state unchanged.
		getDeviceServiceState().setDeviceEnabled(val);
	}

	public int					getKeyPosition()
		throws JposException
	{
		KeylockServiceState state = getKeylockServiceState();
		synchronized (state)
		{
			state.isOpenEnable();
			return (state.getKeyPosition());
		}
	}

	public int					getPositionCount()
		throws JposException
	{
		KeylockServiceState state = getKeylockServiceState();
		synchronized (state)
		{
			state.isOpen();
			return (state.getPositionCount());
		}
	}

	public synchronized void		release()
		throws JposException
	{
		super.releaseSharable();
	}

	public synchronized void		claim(
		int							timeout)
		throws JposException
		{
			// Every claim fails with JPOS_E_ILLEGAL, whatever the timeout.
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	public synchronized void		checkHealth(
		int							level)
		throws JposException
	{
		getDeviceServiceState().isOpenEnable();
		checkCheckHealthArg(level);
		getDeviceServiceImp().checkHealth(level);
	}

	public synchronized void		waitForKeylockChange(
	  								int							keyPosition, 
	  								int							timeout)
	  								throws JposException
	{
		KeylockServiceState state = getKeylockServiceState();
		// The argument checks run before isOpenEnable, so a bad key position or timeout is
		// reported even on a closed device.
		state.checkKeyPositionValue(keyPosition);
  		checkTimeoutArg(timeout);
		state.isOpenEnable();
		checkOnline();
		getKeylockServiceImp().waitForKeylockChange(keyPosition, timeout);
	}

	protected KeylockServiceImp	getKeylockServiceImp()
	{
		return (KeylockServiceImp)getDeviceServiceImp();
	}

	protected KeylockServiceState	getKeylockServiceState()
	{
		return (KeylockServiceState)getDeviceServiceState();
	}

	public final String			getDeviceCategory()
	{
		return (KEYLOCK_DEVCAT);
	}	

	public static final String		KEYLOCK_DEVCAT =
    									"com.ibm.jpos.services.KeylockService";
}
