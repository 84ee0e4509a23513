package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Holds the state common to every device service: the JavaPOS common properties, the open, claim
 * and enable checks, and the wiring to the service, its key and its jpos.xml entry. Each device
 * category extends it with its own properties.
 */
public class DeviceServiceState implements JposConst, POSPrinterConst
{

    /**
    * Constructor is package visible only.
    */
    DeviceServiceState()
    {
    }

    /**
     * Throws JPOS_E_FAILURE once the instance has been deleted, and JPOS_E_CLOSED while the
     * service is closed.
     */
    public synchronized boolean isOpen() throws JposException
    {
        // The deleted check comes first, so a deleted instance reports JPOS_E_FAILURE even when
        // closed.
        if (zombified)
            throw new JposException(JPOS_E_FAILURE);
        if (state == JPOS_S_CLOSED)
            throw new JposException(JPOS_E_CLOSED);
        return true;
    }

    /**
     * Adds the claim check: JPOS_E_CLAIMED when another instance holds the claim, else
     * JPOS_E_ILLEGAL when this one has not claimed.
     */
    public synchronized boolean isOpenClaim() throws JposException
    {
        // Closed is reported before any claim error.
        isOpen();
        if (!claimed)
        {
            // The registry tells a claim held by another instance of this device (JPOS_E_CLAIMED)
            // apart from no claim at all.
            DeviceService holder = ServiceRegistry.getInstance().getClaimedService(getServiceKey());
            if (holder != null && holder != deviceService)
                throw new JposException(JPOS_E_CLAIMED);
            throw new JposException(JPOS_E_ILLEGAL);
        }
        return true;
    }

    /**
     * For sharable devices: open and enabled, with no claim check.
     */
    public synchronized boolean isOpenEnable() throws JposException
    {
        isOpen();
        if (!deviceEnabled)
            throw new JposException(JPOS_E_DISABLED);
        return true;
    }

    public synchronized boolean isOpenClaimEnable() throws JposException
    {
        // The claim is checked before enabled, so an unclaimed, disabled device gives a claim
        // error, not JPOS_E_DISABLED.
        isOpenClaim();
        if (!deviceEnabled)
            throw new JposException(JPOS_E_DISABLED);
        return true;
    }

    public synchronized int getState()
    {
        return state;
    }

    /**
     * Accepts any value; no range is checked.
     */
    public synchronized void setState(int state) throws JposException
    {
        this.state = state;
    }

    public synchronized boolean getClaimed()
    {
        return claimed;
    }

    /**
     * Also records this instance as the claim holder of its device in the ServiceRegistry, or
     * clears it on release, so other instances of the same device see the claim.
     */
    void setClaimed(boolean claimed)
    {
        // The registry is called after this lock is released, so this lock is never held while
        // waiting on the registry's.
        synchronized (this)
        {
            this.claimed = claimed;
        }
        // Without a key, the claim is recorded only in this instance.
        if (serviceKey != null)
            ServiceRegistry.getInstance().setClaimedService(serviceKey, claimed ? deviceService : null);
    }

    public synchronized boolean getDeviceEnabled()
    {
        return deviceEnabled;
    }

    public synchronized void setDeviceEnabled(boolean deviceEnabled)
    {
        this.deviceEnabled = deviceEnabled;
    }

    public synchronized boolean getFreezeEvents()
    {
        return freezeEvents;
    }

    public synchronized void setFreezeEvents(boolean freezeEvents)
    {
        this.freezeEvents = freezeEvents;
    }

    public synchronized int getCapPowerReporting()
    {
        return capPowerReporting;
    }

    public synchronized int getPowerNotify()
    {
        return powerNotify;
    }

    public synchronized void setPowerNotify(int powerNotify)
    {
        this.powerNotify = powerNotify;
    }

    public synchronized int getPowerState()
    {
        return powerState;
    }

    public synchronized String getCheckHealthText()
    {
        return checkHealthText;
    }

    public synchronized void setCheckHealthText(String checkHealthText)
    {
        this.checkHealthText = checkHealthText;
    }

    public synchronized String getDeviceServiceDescription()
    {
        return deviceServiceDescription;
    }

    public synchronized void setDeviceServiceDescription(String deviceServiceDescription)
    {
        this.deviceServiceDescription = deviceServiceDescription;
    }

    public synchronized int getDeviceServiceVersion()
    {
        return deviceServiceVersion;
    }

    public synchronized void setDeviceServiceVersion(int deviceServiceVersion)
    {
        this.deviceServiceVersion = deviceServiceVersion;
    }

    public synchronized String getPhysicalDeviceDescription()
    {
        return physicalDeviceDescription;
    }

    public synchronized void setPhysicalDeviceDescription(String physicalDeviceDescription)
    {
        this.physicalDeviceDescription = physicalDeviceDescription;
    }

    public synchronized String getPhysicalDeviceName()
    {
        return physicalDeviceName;
    }

    public synchronized void setPhysicalDeviceName(String physicalDeviceName)
    {
        this.physicalDeviceName = physicalDeviceName;
    }

    /**
     * Not synchronized: the registry calls it while holding its own lock.
     */
    public ServiceKey getServiceKey()
    {
        return serviceKey;
    }

    public synchronized void setServiceKey(ServiceKey serviceKey)
    {
        this.serviceKey = serviceKey;
    }

    public synchronized JposEntryInfo getJposEntryInfo()
    {
        return jposEntryInfo;
    }

    synchronized void setJposEntryInfo(JposEntryInfo jposEntryInfo)
    {
        this.jposEntryInfo = jposEntryInfo;
    }

    synchronized void setDeviceService(DeviceService deviceService)
    {
        this.deviceService = deviceService;
    }

    synchronized void setZombified(boolean zombified)
    {
        this.zombified = zombified;
    }

    /**
     * Resets the common properties on open. Subclasses call this first, then set their version
     * and descriptions.
     */
    synchronized void initProperties() throws JposException
    {
        // The state, the key, the jpos.xml entry and DeviceServiceVersion are left as they are;
        // the subclass sets the version.
        claimed = false;
        deviceEnabled = false;
        freezeEvents = false;
        capPowerReporting = JPOS_PR_NONE;
        powerNotify = JPOS_PN_DISABLED;
        powerState = JPOS_PS_UNKNOWN;
        checkHealthText = "";
        deviceServiceDescription = "";
        physicalDeviceDescription = "";
        physicalDeviceName = "";
    }

    /**
     * The check helpers reject a value with JPOS_E_ILLEGAL; the caller then leaves its field as it
     * was.
     */
    public void checkNegativeValue(int value) throws JposException
    {
        // Zero passes here; checkNegativeOrZeroValue requires at least 1.
        if (value < 0)
            throw new JposException(JPOS_E_ILLEGAL);
    }

    public void checkNegativeOrZeroValue(int value) throws JposException
    {
        if (value <= 0)
            throw new JposException(JPOS_E_ILLEGAL);
    }

    public void checkNullValue(Object value) throws JposException
    {
        if (value == null)
            throw new JposException(JPOS_E_ILLEGAL);
    }

    /**
     * Starts closed, so every check throws JPOS_E_CLOSED until setState moves it on.
     */
    private int state = JPOS_S_CLOSED;
    private boolean claimed = false;
    private boolean deviceEnabled = false;
    private boolean freezeEvents = false;
    private int capPowerReporting = JPOS_PR_NONE;
    private int powerNotify = JPOS_PN_DISABLED;
    private int powerState = JPOS_PS_UNKNOWN;
    private String checkHealthText = "";
    private String deviceServiceDescription = "";
    private int deviceServiceVersion = 0;
    private String physicalDeviceDescription = "";
    private String physicalDeviceName = "";
    /**
     * Volatile because getServiceKey reads it without the lock.
     */
    private volatile ServiceKey serviceKey = null;
    private JposEntryInfo jposEntryInfo = null;
    private DeviceService deviceService = null;
    /**
     * Once set, isOpen, and with it every check, fails with JPOS_E_FAILURE.
     */
    private boolean zombified = false;
}
