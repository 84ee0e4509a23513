package com.ibm.jpos.services;

import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;

import jpos.JposException;
import jpos.services.CashDrawerService14;

/**
 * Class CashDrawerService is the parent CashDrawerService class. It
 * implements the CashDrawerService14 public methods. State checks are
 * done against the CashDrawerServiceState, the device work is delegated
 * to the CashDrawerServiceImp.
 *
 */
public abstract class CashDrawerService extends DeviceService implements CashDrawerService14 
{

	/**
	* Constructor
	*/
	public CashDrawerService(CashDrawerServiceImp imp) {
        super(imp);
        // Make a CashDrawer state
        setDeviceServiceState(new CashDrawerServiceState());
    }

	/**
	 * Return CapStatus info for this device.
	 *
	 * @return boolean true if we can handle status updates, else false.
	 * @throws jpos.JposException if the service is not open
	 */
	public boolean getCapStatus() throws JposException 
    {
        CashDrawerServiceState s = getCashDrawerServiceState();
        synchronized(s) 
        {
            // isOpen will check if the service is in the correct open 
            // states and will throw the correct exceptions
            s.isOpen();
            return s.getCapStatus();
        }
    }

	/**
	 * Return CapStatusDualDrawerDetect info for this device.
	 * 
	 * @return boolean true if the device is capable of detecting whether or not a second drawer has been connected, 
	 * 					false otherwise.
	 * @throws jpos.JposException if the service is not open
	 */
	public boolean getCapStatusDualDrawerDetect() throws JposException 
    {
        CashDrawerServiceState s = getCashDrawerServiceState();
        synchronized(s) 
        {
            // isOpen will check if the service is in the correct open 
            // states and will throw the correct exceptions
            s.isOpen();
            return s.getCapStatusDualDrawerDetect();
        }
    }
    
    /**
     * Enables or disables the device.
     *
     * @param deviceEnabled <code>true</code> to enable, <code>false</code> to disable
     *
     * @exception jpos.JposException if the service is not open or the
     *            implementation refuses the change
     */
	public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException 
    {
           
        // Use the superclass to check the open state
        getDeviceServiceState().isOpen();
        // Use the Imp to change Device enabled state.
        // Imp will tell us if it's ok.
        getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
        // Change the state to enabled in the state object if success        
        getDeviceServiceState().setDeviceEnabled(deviceEnabled);      
    }
    
    /**
     * Returns the state of the drawer.
     *
     * @return boolean true if the drawer is opened, else false.
     * @throws jpos.JposException if the service is not open and enabled
     */
	public boolean getDrawerOpened() throws JposException 
    {
        CashDrawerServiceState s = getCashDrawerServiceState();
        synchronized(s) 
        {
            // isOpenEnabled will check if the service is in the correct open 
            // states and will throw the correct exceptions
            s.isOpenEnable();
            return s.getDrawerOpened();
        }
    }
    
    /**
     * Releases access to the device.
     *
     * @exception jpos.JposException if the release fails
     */
       public synchronized void release() throws JposException 
    {
    	// Release goes through the sharable path of DeviceService rather than a cash drawer
    	// specific one.
    	super.releaseSharable();
    }

    /**
     * Performs a health check on the device.
     *
     * @param level the health check level
     *
     * @exception jpos.JposException if the service is not open, enabled and
     *        claimed, the level is invalid or the check fails
     */

    public synchronized void checkHealth(int level) throws JposException 
    {
        // Use the superclass to check the open and enable states
        getDeviceServiceState().isOpenEnable();
        // Claim is checked after open and enable, and the level is checked only once the device is
        // claimed.
        checkClaimedService();
        checkCheckHealthArg(level);
        getDeviceServiceImp().checkHealth(level);

    }

    /**
     * Opens the cash drawer.
     *
     * @throws jpos.JposException if the service is not open, enabled, claimed
     *         and online, or the open fails
     */
    public synchronized void openDrawer() throws JposException 
    {
        CashDrawerServiceState s = getCashDrawerServiceState();

        // isOpenEnabled will check if the service is in the correct open and enable
        // states and will throw the correct exceptions
        s.isOpenEnable();
        // Unlike waitForDrawerClose, this checks claim before online, so which exception comes
        // first differs between the two.
        checkClaimedService();
        checkOnline();
 
        getCashDrawerServiceImp().openDrawer();

    }



    /**
     * Waits until the drawer has been closed. Once <i>timeout</i> milliseconds
     * have passed with the drawer still open, a beep is emitted on each check
     * until the drawer is closed.
     *
     * @param timeout The number of milliseconds to wait before beeping starts.
     * @param beepFrequency The frequency of the beep tone.
     * @param beepDuration The number of milliseconds to beep.
     * @param beepVolume The volume of the beep.
     *
     * @throws jpos.JposException if a beep parameter is negative, or the service
     *			is not open, enabled, online and claimed
     */
    public synchronized void waitForDrawerClose(int timeout, int beepFrequency, int beepDuration, 
                                                int beepVolume) throws JposException 
    {
        CashDrawerServiceState s = getCashDrawerServiceState();

        // Ensure beep parameters are not negative
        s.checkNegativeValue(beepFrequency);
        s.checkNegativeValue(beepDuration);
        s.checkNegativeValue(beepVolume);

        s.isOpenEnable();
        checkOnline();
        checkClaimedService();

        // Returning here when getDrawerOpened is false skips the timer and loop entirely; since
        // CashDrawerServiceState reports false whenever getCapStatus is false, a device without
        // status capability never waits or beeps.
        if (s.getDrawerOpened() == false)
            return;
        commonWaitForDrawerClose(timeout, beepFrequency, beepDuration, beepVolume);
    }

    /*
    * Returns the device category of this service.
    */
    public final String getDeviceCategory() 
    {
        // Fixed category string naming this class; subclasses cannot change it because the method
        // is final.
        return CASHDRAWER_DEVCAT;
    }

    protected CashDrawerServiceState getCashDrawerServiceState() 
    {
        return (CashDrawerServiceState) getDeviceServiceState();
    }

    protected CashDrawerServiceImp getCashDrawerServiceImp() 
    {
        return (CashDrawerServiceImp) getDeviceServiceImp();
    }

    /**
     * The timer is made on first use and reused; its callback only sets timerExpired, which
     * commonWaitForDrawerClose polls.
     */
    protected Timer getTimer() 
    {
        if (timer == null)
            timer = new Timer(new Timerable() 
            {
                public void timerExpired() 
                {
                    timerExpired = true;
                }
            });
    
        return timer;
    }
    
    protected void commonWaitForDrawerClose(int timeout, int beepFrequency, int beepDuration, 
                                                int beepVolume) throws JposException 
    {
        // Cleared before the timer restarts so an expiry from an earlier wait does not make this
        // one beep at once.
        timerExpired = false;
        Timer t = getTimer(); // lazy instantiation
        t.reset();
        CashDrawerServiceState s = (CashDrawerServiceState) getDeviceServiceState();

        t.setTime(timeout);
        t.start();
        // Loops until the state reports the drawer closed; the state must be updated elsewhere
        // while this thread holds the service lock, or the loop never ends.
        while (s.getDrawerOpened()) 
        {
            // Once timerExpired is set, it stays true for the rest of this wait, so every later
            // pass beeps again.
            if (timerExpired) 
            {
                getCashDrawerServiceImp().beep(beepFrequency, beepDuration, beepVolume);
            }
            try {
            	  // Sleep length is the Imp's poll interval; an interrupt is swallowed and polling
            	  // goes on.
            	  Thread.currentThread().sleep(getCashDrawerServiceImp().getWaitDrawerCloseWaitTime());
            }
            catch (InterruptedException x) { }
            // A device going offline mid-wait ends the loop through the exception thrown by
            // checkOnline.
            checkOnline();
        }
    }

    public static final String CASHDRAWER_DEVCAT = "com.ibm.jpos.services.CashDrawerService";
    private Timer timer = null;
    private boolean timerExpired = false;

}
