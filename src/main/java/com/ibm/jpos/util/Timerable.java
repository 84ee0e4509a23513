package com.ibm.jpos.util;

/**
 * This interface defines the method the Timer class calls when a timer expires.
 */
public interface Timerable
{
    /**
     * This method is called when a timer expires
     *
     */
    public void timerExpired();
}
