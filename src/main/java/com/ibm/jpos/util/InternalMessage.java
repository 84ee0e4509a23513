package com.ibm.jpos.util;

public interface InternalMessage
{

    /**
     * Called by caller when an event occurs in the caller
    **/
    abstract public void messageSent(Object contents);
}
