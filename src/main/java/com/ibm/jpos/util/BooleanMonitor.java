package com.ibm.jpos.util;

import jpos.JposConst;
import jpos.JposException;

/**
 * Class for creating timeout procedures elsewhere in jpos implementations.
**/
public class BooleanMonitor
{
    /**
     * Each value lives in a one element array so the array can act as the lock and wait target for
     * that state.
     */
    private boolean[] trueMonitor;
    private boolean[] falseMonitor;
    private static final boolean debug = false;
    
    /**
     * Create a BooleanMonitor initialized to false.
    **/
    public BooleanMonitor()
    {
	this.trueMonitor = new boolean[] {false};
	this.falseMonitor = new boolean[] {true};
    }
    
    /**
     * Create a BooleanMonitor with given initial value.
    **/
    public BooleanMonitor(boolean initialValue)
    {
	this.trueMonitor = new boolean[] {initialValue};
	this.falseMonitor = new boolean[] {!initialValue};
    }
    
    /**
     * Forces all current timeout waits to expire.
    **/
    public void forceTimeout()
    {
	synchronized(trueMonitor)
	{
	    synchronized(falseMonitor)
	    {
		// Setting true then false wakes the waiters on both values, and the last set puts the
		// value back, so timed waiters return early.
		boolean current = isTrue();
		set(true);
		set(false);
		set(current);
	    }
	}
    }
    
    /**
     * True if this BooleanMonitor is set to true.
    **/
    public boolean isTrue()
    {
	return trueMonitor[0];
    }
    
    /**
     * True if this BooleanMonitor is set to false.
    **/
    public boolean isFalse()
    {
	return falseMonitor[0];
    }
    
    
    /**
     * Wait for the BooleanMonitor to get set to true
     * @param timeout How long to wait.  -1 is infinite, zero times out at once unless already set, below -1 is illegal
    **/
    public void waitForTrue(int timeout) throws JposException
    {
	dprintln("waiting for true, now "+(trueMonitor[0]?"true":"false"));
	waitForBoolean(true, timeout);
	dprintln("wait satisfied, now "+(trueMonitor[0]?"true":"false"));
    }
    
    
    /**
     * Wait for the BooleanMonitor to get set to false
     * @param timeout How long to wait.  -1 is infinite, zero times out at once unless already set, below -1 is illegal
    **/
    public void waitForFalse(int timeout) throws JposException
    {
	dprintln("waiting for false, now "+(trueMonitor[0]?"true":"false"));
	waitForBoolean(false, timeout);
	dprintln("wait satisfied, now "+(trueMonitor[0]?"true":"false"));
    }
    
    
    /**
     * Wait for the BooleanMonitor
     * @param timeout How long to wait.  -1 is infinite, zero times out at once unless already set, below -1 is illegal
    **/     
    public void waitForBoolean(boolean ofWhat, int timeout) throws JposException
    {
	boolean[] monitor = ofWhat?trueMonitor:falseMonitor;
	
	// A timeout below -1 is rejected before any wait.
	if(timeout<-1)
	    throw new JposException(JposConst.JPOS_E_ILLEGAL);

	// A zero timeout never blocks: it throws at once unless the wanted value is already set.
	if(timeout==0 && !monitor[0])
	{
	    throw new JposException(JposConst.JPOS_E_TIMEOUT);
	}
	
	synchronized(monitor)
	{
	    // With -1 the loop waits until the value is set and ignores interrupts.
	    if(timeout==-1)
	    {
		while(!monitor[0])
		{
		    // Waiting for a set
		    // forever. Never return
		    // unless we are set.
		    try{
			monitor.wait();
		    }
		    catch(InterruptedException e)
		    {            
		    	dprintln("wait interrupted, continuing");
		    } 
		}
	    }
	    else
	    {
		long start = System.currentTimeMillis();
		long end = start + timeout;
		long now = start;
		while(now<end && !monitor[0])
		{
		    // Waiting for a set
		    // until timeout.
		    try { 
		    // A wake before the deadline ends the loop without checking the time, so forceTimeout
		    // and a set to the other value both end the wait.
		    monitor.wait(end-now); 
		    }
		    catch(InterruptedException e)
		    {   
			dprintln("wait interrupted, continuing");
			// After an interrupt the time is read again so the wait only lasts until the original
			// deadline, e.g. 500 ms from the start.
			now = System.currentTimeMillis();
			continue; 
		    }
		    break;
		}
		dprintln("wait satisfied, now "+(trueMonitor[0]?"true":"false"));
		// The value is checked again after waking, so the timeout exception is thrown only if it
		// is still not set.
		if(!monitor[0])
		{
		    dprintln("timed out, throwing exception");
		    throw new JposException(JposConst.JPOS_E_TIMEOUT);
		}
	    }
	}
    }
    
    
    /**
     * Set the BooleanMonitor to a specific value.  notifyAll will be called on ones we are now set for.
     *
     * @param setting What to set the BooleanMonitor to.
    **/
    public void set(boolean setting)
    {
	dprintln("setting "+(setting?"true":"false"));
	// lock both mutexes to be thread safe.
	synchronized(trueMonitor)
	{
	    synchronized(falseMonitor)
	    {
		// Set the values.
		trueMonitor[0]=setting;
		falseMonitor[0]=!setting;
		
		// wake up anything looking
		if(trueMonitor[0])
		{
		    // Only the waiters on the new value are woken.
		    trueMonitor.notifyAll();
		}
		else
		{
		    falseMonitor.notifyAll();
		}
	    }
	    dprintln("set complete");
	}
	
    }
    
    private void dprintln(String x)
    {
	if(debug)
	{
	    System.out.println("BooleanMonitor: "+x);
	}
    }
}
