package com.ibm.jpos.util;

import java.util.Vector;

/** 
 * This class implements a simple Message Pattern where a number of
 * listening devices ask to be told of an event in a caller device.
**/
public class InternalMessageImp 
{

    Vector listeners= null;

    public InternalMessageImp() 
    {
	// The field is always null here, so each instance starts with its own empty list.
	if (listeners==null) 
	{
	    listeners = new Vector(3);
	}
    }
  
    
    /**
     * Return how many listening objects are waiting for messages 
    **/
    synchronized public int getListenerSize()
    {
	return listeners.size();
    }
    
    /**
     * Send a message to all listeners interested. 
     *  @param contents Stuff to send to the listeners
    **/
    public void sendMessage(Object contents)
    {
	sendMessage(contents,null);
    }
    /**
     * Send a message to all listeners interested, except for except.  This is useful for stopping recursive application calls.
     *  @param contents Stuff to send to the listeners
     *  @param except Who not to send the message to.
    **/
    public void sendMessage(Object contents, InternalMessage except)
    {
	// The lock is held while listeners run, so a listener that adds or removes listeners from
	// another thread will block until sending ends.
	synchronized(listeners)
	{
	    // Tell everyone registered for notification.
	    for(int i=0;i<listeners.size();i++)
	    {
		InternalMessage l = (InternalMessage)listeners.elementAt(i);
		// The except check uses identity, not equals.
		if(l!=except)
		    l.messageSent(contents);
	    }
	}
    }
    /**
     * Sign someone up for messages.
    **/
    public void addMessageListener(InternalMessage l)
    {
	synchronized(listeners)
	{
	    // The same listener can be added twice and will then get each message twice.
	    listeners.addElement(l);
	}
    }
    
    /**
     * Remove some one from messages.
    **/
    public void removeMessageListener(InternalMessage l)
    {
	synchronized(listeners)
	{
	    // removeElement drops only the first match, so a listener added twice stays once.
	    listeners.removeElement(l);
	}
    }
}
