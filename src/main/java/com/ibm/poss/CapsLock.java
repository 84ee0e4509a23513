package com.ibm.poss;

/**
 * This class manages setting the Caps Lock key state on keyboards that support it.
 */
public class CapsLock
{

/**
 * Only static access is intended, so instances are not created.
 */
private CapsLock()
{
}

	/**
	 * Set the state of the caps lock key.
	 * @param lockDown if true lock the keys, else release them.
	 * @return true on success, false otherwise.
	 */
	public static boolean setCapsLock(boolean lockDown)
	{
		// The outcome is whatever the native layer reports for the requested caps lock state.
		return Native.setCapsLock(lockDown);
	}

} /* End class */
