/*
 * Exposes the native keyboard hook and unhook calls publicly, since Native is package-private,
 * returning each native boolean unchanged.
 */
package com.ibm.poss;

/**
 * POSS PS2 keyboard hook wrappers
 */
public class PS2Keyboard {
	
    /**
     * default constructor
     */
    private PS2Keyboard()
	{
	}

    public static boolean hookKeyboard(Object callbackInstance, int [] vkcArray)
	{
	    return Native.hookKeyboard(callbackInstance, vkcArray);
	}

    public static boolean unhookKeyboard()
	{
	    return Native.unhookKeyboard();
	}
}
