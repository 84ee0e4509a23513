package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmTillClosedListener;
import com.ibm.poss.PosmTillOpenedListener;

import java.awt.Toolkit;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

/**
 * Connects a POSS "PosDrawer" device to the cash drawer service. Till listeners on that device
 * keep the drawer-open state and the status events in step with the hardware.
 */
public abstract class POSSCashDrawerServiceImp extends POSSDeviceServiceImp implements CashDrawerServiceImp
{
    public static final int DEFAULT_OPEN_DRAWER_WAIT_TIME   = 300;
    public static final int POSSCASHDRAWERIMP_CLAIM_TIMEOUT = 250;
    public static final int DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME = 300;


    protected POSSCashDrawerServiceImp(DeviceServiceAbstraction svcAbs) throws JposException
    {
        // The listeners are installed only after the base class has set up the POSS device they
        // attach to.
        super(svcAbs);

        // Install the till listeners on the POSS device.
	getPosDevice().setPosmTillClosedListener(new PosTillClosedListener());
	getPosDevice().setPosmTillOpenedListener(new PosTillOpenedListener());
    }



    /** 
     * The method that the base class calls to obtain the POSS class
     * name for this DeviceServiceImp.  
     */
    final protected String getPOSSDeviceClass()
    {
        return "PosDrawer";
    }
    


    /** 
     * The cash drawer is a shareable device.
     */
    final protected boolean isShareableDevice()
    {
	return true;
    }



    /********************
     * ServiceInstanceImp Methods *
     ********************/


    public synchronized void deleteImp() throws JposException
    {
        // The listeners are detached after the base cleanup, so no till signal calls back into a
        // deleted instance.
        super.deleteImp();

        getPosDevice().setPosmTillClosedListener(null);
        getPosDevice().setPosmTillOpenedListener(null);
    }




    public static ServiceInstanceImp createImp(DeviceServiceAbstraction devServAbs) throws JposException
    {
        return POSSImpFactory.createImp(devServAbs);
    }


    /**
     * This runs on the POSS listener's thread. Synchronizing here orders it against the other
     * synchronized methods of this instance.
     */
    synchronized void posmTillClosed()
    {
        ((CashDrawerServiceState)getDeviceServiceState()).setDrawerOpened(false);

        /* 
         * If Drawer closes, notify registered application(s) by posting
         * an event - StatusUpdateEvent.  Don't wait for the event to dispatch;
         * just post it and get back to the posmTillClosed's caller.   
         */
        try
        {
            // Posting only queues the event, so the device callback returns without waiting for
            // the application's listeners.
            StatusUpdateEvent statEvt = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
                                                              CashDrawerConst.CASH_SUE_DRAWERCLOSED);

            getDeviceServiceAbstraction().getEventQueueManager().postEvent(statEvt);
        }
        catch (jpos.JposException je)
        {
            // A failure to post is printed and dropped. The drawer state has already been updated
            // either way.
            je.printStackTrace();
        }
    }



    synchronized void posmTillOpened()
    {
        ((CashDrawerServiceState)getDeviceServiceState()).setDrawerOpened(true);


        /* 
         * If Drawer opens, notify registered application(s) by posting
         * an event - StatusUpdateEvent.  Don't wait for the event to dispatch;
         * just post it and get back to the posmTillOpened's caller.   
         */
        try
        {
            StatusUpdateEvent statEvt = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
                                                              CashDrawerConst.CASH_SUE_DRAWEROPEN);

            getDeviceServiceAbstraction().getEventQueueManager().postEvent(statEvt);
        }
        catch (jpos.JposException je)
        {
            je.printStackTrace();
        }

    }

    
    /*************************
     * JposServiceInstance Methods *
     *************************/
    
    /** Reads the drawer status from the hardware when enabled. */
    public void setDeviceEnabled(boolean enable) throws JposException
    {
	super.setDeviceEnabled(enable);
	
	// The status is read only when enabling, so a closed drawer state is not re-read when
	// disabling.
	if (enable)
	    initStatus();
    }


   public void openDrawer() throws JposException
   {
       // POSS drawer-open command
       int command = 5401;

        try
        {
            getPosDevice().ioctl(command);
            try
            {
                // The wait happens only after a successful ioctl, giving the drawer time to open
                // before the call returns. An interrupt just ends the wait early.
                Thread.currentThread().sleep(getOpenDrawerWaitTime());
            }
            catch (InterruptedException ie)
            {
            }
        }
        catch (PosException pe)
        {
            // Error 315 is mapped to a failure and 317 to offline.
            switch (pe.getErrorCode())
            {
            case 315:
                throw new JposException(JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
            case 317:
                throw new JposException(JposConst.JPOS_E_OFFLINE, "JposConst.JPOS_E_OFFLINE", pe);
            default:
                throw new JposException(JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
            }
        }
    }
    

    public void waitForDrawerClose(int beepTimeout, int beepFrequency, 
				   int beepDuration, int beepDelay) throws JposException
    {
	// not supported
    }
    
    
    public void beep(int freq, int dur, int ntimes) throws JposException
    {
       Toolkit tk = Toolkit.getDefaultToolkit();
       
       tk.beep(); // device dependent-code for beep goes here
       try 
       {
	        Thread.currentThread().sleep(ntimes);
	   }
       catch (InterruptedException e)
       {
       }
    }
    

    public int getWaitDrawerCloseWaitTime() throws JposException
    {
        return DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME;
    }
    


    protected int getOpenDrawerWaitTime()
    {
        return DEFAULT_OPEN_DRAWER_WAIT_TIME;
    }





    /** Initialize the drawer status from the hardware */
    protected void initStatus() throws JposException
    {
        // POSS read-status command
        int command = 302;
        PosArg[] args = new PosArg[1];
        // The argument is seeded with -1 and filled in by the ioctl. The value read afterwards is
        // expected to be an Integer.
        args[0] = new PosArg("tillStatus", -1);
        
        try
        {
            getPosDevice().ioctl(command, args, args.length);
        }
        catch (PosException pe)
        {
            switch (pe.getErrorCode())
            {
            case 315:
                throw new JposException(JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
            case 317:
                throw new JposException(JposConst.JPOS_E_OFFLINE, "JposConst.JPOS_E_OFFLINE", pe);
            default:
                throw new JposException(JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
                
            }
        }
        
        // This read is reached only when the ioctl succeeded.
        int status = ((Integer)args[0].getValue()).intValue();
        
        // bit 4 of the till status means the drawer is open
        ((CashDrawerServiceState)getDeviceServiceState()).setDrawerOpened((status & 4) == 4);
        
    }



    /*****************************************************************
     * Listener classes for the asynchronous till closed/opened      *
     * signals of the POSS drawer.                                   *
     *****************************************************************/

    private class PosTillClosedListener implements PosmTillClosedListener
    {
        public void posmTillClosed()
        {
	    // The call is forwarded to the outer synchronized method, so the state update and the
	    // event posting happen under the instance lock.
	    POSSCashDrawerServiceImp.this.posmTillClosed();
        }
    }



    private class PosTillOpenedListener implements PosmTillOpenedListener
    {
        public void posmTillOpened()
        {
	    POSSCashDrawerServiceImp.this.posmTillOpened();
        }
    }
}
