package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.KeylockConst;

/**
 * For each keylock device there is one (and only one) corresponding
 * KeylockServiceState.  This class encapsulates all the state
 * required to implement the keylock-specific portions of the UPOS
 * specification, for a single keylock device.
 *
 */
public class KeylockServiceState extends DeviceServiceState
{
    KeylockServiceState()
	{
        super();
	}

	public synchronized int		getKeyPosition()
	{
		return (keyPosition);
	}

	public synchronized int		getPositionCount()
	{
		return (positionCount);
	}

	public synchronized void		setKeyPosition(
		int							val)
		throws JposException
	{
    	checkKeyPositionValue(val);
		keyPosition = val;
	}

	public synchronized void		setPositionCount(
		int							val)
		throws JposException
	{
    	checkNegativeValue(val);
		positionCount = val;
	}

	/**
	 * The named LOCK_KP constants are always accepted; any other value must lie from 0 to
	 * positionCount inclusive.
	 */
	public void					checkKeyPositionValue(
    	int							val)
		throws JposException
	{
    	switch (val)
    	{
        case KeylockConst.LOCK_KP_ANY:
        case KeylockConst.LOCK_KP_LOCK:
        case KeylockConst.LOCK_KP_NORM:
        case KeylockConst.LOCK_KP_SUPR:
            break;
        default:
        	// The check reads positionCount, so a position above the current count is refused
        	// until setPositionCount raises it.
        	if ((val >= 0) && (val <= positionCount))
        	{
            	break;
        	}
        	throw new JposException(JposConst.JPOS_E_ILLEGAL);
    	}
	}

	synchronized void				initProperties()
    throws JposException
	{
        super.initProperties();
		setDeviceServiceVersion(KEYLOCK_SERVICE_VERSION);
		// The position is set before the count is raised; LOCK_KP_NORM passes as a named constant
		// whatever the current count is.
		setKeyPosition(KeylockConst.LOCK_KP_NORM);
		setPositionCount(3);
	}

	private int					keyPosition = KeylockConst.LOCK_KP_NORM;
	/**
	 * Before initProperties runs, the count is 1; initProperties later sets it to 3.
	 */
	private int					positionCount = 1;
    private static final int	KEYLOCK_SERVICE_VERSION = 1004423;
}
