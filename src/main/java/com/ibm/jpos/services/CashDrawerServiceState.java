package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Holds the state information for a CashDrawer Service instance.
 * 
 */
public class CashDrawerServiceState extends DeviceServiceState 
{

    /**
    * Constructor is package visible only.
    */
    CashDrawerServiceState() 
    {
        super();
    }

	/**
	 * Return CapStatus info for this device
	 *
	 * @return boolean true if we can handle status updates, else false.
	 */
    public synchronized boolean getCapStatus() 
    {
        // Always false here, so getDrawerOpened always reports closed unless a subclass overrides
        // this.
        return false;
    }

	/**
	 * Return capability on whether or not the device can detect that a second cash drawer has been connected.
	 *
	 * @return boolean true if we can detect a second drawer, else false.
	 */
    public synchronized boolean getCapStatusDualDrawerDetect() 
    {
        return false;
    }

    public synchronized boolean getDrawerOpened() 
    {
        // If it's not capable , then just return false without accessing hardware.
        return getCapStatus() ? drawerOpened : false;
    }

    public synchronized void setDrawerOpened(boolean drawerOpened) 
    {
        this.drawerOpened = drawerOpened;
    }

    synchronized void initProperties() throws JposException 
    {
        super.initProperties();
        setDeviceServiceVersion(CASHDRAWER_SERVICE_VERSION);
        // Reinitialising resets the stored drawer flag to closed along with the base properties.
        setDrawerOpened(false);
    }

    private boolean drawerOpened = false;
    // JavaPOS R 1.4  Cash Drawer
    private static final int CASHDRAWER_SERVICE_VERSION = 1004423;
}
