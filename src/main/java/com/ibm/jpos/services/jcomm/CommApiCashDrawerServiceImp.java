/*
 * Base for cash drawer services that keeps the DeviceServiceAbstraction it was built with and
 * passes construction, deletion and enabling to CommApiDeviceServiceImp, tracing entry and exit of
 * each. Subclasses supply openDrawer; the wait times come from fixed constants of 300.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;

import java.awt.Toolkit;

import jpos.JposException;

public abstract class CommApiCashDrawerServiceImp extends CommApiDeviceServiceImp
										  implements CashDrawerServiceImp
{
	DeviceServiceAbstraction serviceAbstraction;
	private boolean timerExpired = false;
	public final static int DEFAULT_OPEN_DRAWER_WAIT_TIME  					= 300;

	public final    static  int CommApiCASHDRAWERIMP_CLAIM_TIMEOUT    	= 250;
	public final    static	int DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME 		= 300;
	private 		final static String className 					 		= "CommApiCashDrawerServiceImp";

	
	protected CommApiCashDrawerServiceImp( DeviceServiceAbstraction serviceAbstraction ) throws JposException
    {
		super( serviceAbstraction );
		Tracer.trace( 4,className,"Constructor","Entry");
		this.serviceAbstraction = serviceAbstraction;
		Tracer.trace( 4,className,"Constructor","Exit");
	}


	public synchronized void deleteImp() throws JposException
    {
		Tracer.trace( 4,className,"deleteImp()","Entry");
		super.deleteImp();
		Tracer.trace( 4,className,"deleteImp()","Exit");
	}

  	public void setDeviceEnabled( boolean enabled ) throws JposException
  	{
    	Tracer.trace( 4,className,"setDeviceEnabled(" + enabled + ")","Entry");

    	super.setDeviceEnabled( enabled );

    	Tracer.trace( 4,className,"setDeviceEnabled(" + enabled + ")","Exit");
	}
	
	public void waitForDrawerClose( int beepTimeOut, int beepFrequency,
	                                int beepDuration, int beepDelay  ) throws JposException
    {
		
	}	

	/**
	 * freq and volume only appear in the trace: the sound is the default toolkit beep, after which
	 * the calling thread sleeps duration milliseconds, so the call blocks that long. An interrupt
	 * ends the sleep early and is ignored, while a negative duration makes sleep throw
	 * IllegalArgumentException.
	 */
	public void beep( int freq, int volume, int duration )
	{
		Tracer.trace( 4,className,"startBeep("+freq+","+volume+","+duration+")","Entry");
		
		Toolkit.getDefaultToolkit().beep();
		
		try
		{
		  Thread.currentThread();
          Thread.sleep(duration);
        }
        catch(InterruptedException ie)
        {
		}
		
		
		Tracer.trace( 4,className,"startBeep("+freq+","+volume+","+duration+")","Exit");

	}


	/**
	 * Each concrete subclass implements the actual drawer open for its device.
	 */
	abstract public void openDrawer() throws JposException;

	public int getWaitDrawerCloseWaitTime()
	{
		return( DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME );
	}
	protected int getOpenDrawerWaitTime()
    {
		return(DEFAULT_OPEN_DRAWER_WAIT_TIME);
	}
}
