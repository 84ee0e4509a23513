/*
 * Exposes the MSR properties and methods of the JavaPOS MSRService14 interface by combining a
 * device-specific MSRServiceImp with a shared MSRServiceState. Property getters lock the state
 * object, run its open check and return the stored value. Setters run the open check and hand the
 * new value to the implementation first. They store it in the state only after that call returns,
 * so a JposException from the implementation leaves the stored value as it was. clearInput flushes
 * the implementation, then empties the queued data and error events and resets the count and the
 * state.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.MSRService14;

/**
 * Implements a service for readers of magnetic stripe or smartcard data typically used 
 * for identification or access control, or both.
 */
public abstract class MSRService extends DeviceService implements InputDeviceService, MSRService14
	{

	/**
	 * Category name returned by getDeviceCategory; since that method is final, every subclass
	 * reports this same value.
	 */
	public static final String MSR_DEVCAT = "com.ibm.jpos.services.MSRService";

	/**
	 * Passes the device-specific implementation up to DeviceService and installs a fresh
	 * MSRServiceState, which getMSRServiceState later casts back to.
	 */
	public MSRService(MSRServiceImp serviceImp)
	{
		super(serviceImp);
		setDeviceServiceState(new MSRServiceState());
	}

	public boolean getCapISO() throws JposException
	{
		// The open check runs inside the lock on the state object and before the value is read; it
		// is called only for its check, and any return value is ignored. The other property
		// getters below follow the same pattern.
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            // MSRServiceState answers false for this capability, and also for the two JIS
            // capabilities below.
            return serviceState.getCapISO();
        }
	}
	
	public boolean getCapJISOne() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getCapJISOne();
        }
	}
	
	public boolean getCapJISTwo() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getCapJISTwo();
        }
	}
	
	public String getAccountNumber() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getAccountNumber();
        }
	}

	public boolean getAutoDisable() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getAutoDisable();
        }
	}
	
	/**
	 * Synchronized on this service, not on the state object the getters lock; the state's own
	 * synchronized setter guards the field write. The implementation is told first, so if it
	 * throws, the stored AutoDisable keeps its old value.
	 */
	public synchronized void setAutoDisable(boolean autoDisable) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
		serviceState.isOpen();
		getMSRServiceImp().setAutoDisable(autoDisable);
		serviceState.setAutoDisable(autoDisable);
	}
	
	public int getDataCount() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            // Returns the count kept in the state; clearInput resets it to 0.
            return serviceState.getDataCount();
        }
	}
	
	public boolean getDataEventEnabled() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getDataEventEnabled();
        }
	}
	
	/**
	 * Returns early when the value would not change, so the implementation and the event queue
	 * manager are told only of real changes; for example, calling with true while already true
	 * does nothing.
	 */
	public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        if (serviceState.getDataEventEnabled() == dataEventEnabled)
        {
            return;
        }
        // Order is implementation, then event queue manager, then state. If either of the first
        // two throws, the state still reports the old value, so a later call with the same value
        // is retried rather than skipped by the early return.
        getMSRServiceImp().setDataEventEnabled(dataEventEnabled);
        getEventQueueManager().setDataEventEnabled(dataEventEnabled);
		serviceState.setDataEventEnabled(dataEventEnabled);
	}
	
	public boolean getDecodeData() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getDecodeData();
        }
	}
	
	/**
	 * Storing false in the state also clears ParseDecodeData, so getParseDecodeData changes too;
	 * with both true, setDecodeData(false) leaves both false.
	 */
	public synchronized void setDecodeData(boolean decodeData) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
		serviceState.isOpen();
		getMSRServiceImp().setDecodeData(decodeData);
		serviceState.setDecodeData(decodeData);
	}

	public int getErrorReportingType() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getErrorReportingType();
        }
	}

	/**
	 * The implementation sees the value before the state validates it. The state then accepts only
	 * MSR_ERT_CARD or MSR_ERT_TRACK and throws JPOS_E_ILLEGAL for anything else, leaving the
	 * stored type unchanged.
	 */
	public synchronized void setErrorReportingType(int errorReportingType) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
		serviceState.isOpen();
		getMSRServiceImp().setErrorReportingType(errorReportingType);
		serviceState.setErrorReportingType(errorReportingType);
	}

	public String getExpirationDate() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getExpirationDate();
        }
	}
	
	public String getFirstName() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getFirstName();
        }
	}

	public String getMiddleInitial() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getMiddleInitial();
        }
	}
	
	public boolean getParseDecodeData() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getParseDecodeData();
        }
	}
	
	/**
	 * Storing true in the state also sets DecodeData to true, so both getters report true
	 * afterwards.
	 */
	public synchronized void setParseDecodeData(boolean parseDecodeData) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
		serviceState.isOpen();
		getMSRServiceImp().setParseDecodeData(parseDecodeData);
		serviceState.setParseDecodeData(parseDecodeData);
	}

	public String getServiceCode() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getServiceCode();
        }
	}

	public String getSuffix() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getSuffix();
        }
	}
	
	public String getSurname() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getSurname();
        }
	}
	
	public String getTitle() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTitle();
        }
	}
	
	public byte[] getTrack1Data() throws JposException
	{
        MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            // Returns the array held by the state itself, not a copy, so changes a caller makes to
            // it show up in later reads until a new array is set; the other track getters behave
            // the same way.
            return serviceState.getTrack1Data();
        }
	}
	
	public byte[] getTrack1DiscretionaryData() throws JposException
	{
        MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTrack1DiscretionaryData();
        }
	}
	
	public byte[] getTrack2Data() throws JposException
	{
        MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTrack2Data();
        }
	}
	
	public byte[] getTrack2DiscretionaryData() throws JposException
	{
        MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTrack2DiscretionaryData();
        }
	}
	
	public byte[] getTrack3Data() throws JposException
	{
        MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTrack3Data();
        }
	}
	
	public int getTracksToRead() throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
        synchronized (serviceState)
        {
            serviceState.isOpen();
            return serviceState.getTracksToRead();
        }
	}
	
	/**
	 * As with ErrorReportingType, the implementation is called before the state checks the value
	 * against the seven MSR_TR_* track combinations; any other value throws JPOS_E_ILLEGAL and the
	 * old setting stays.
	 */
	public synchronized void setTracksToRead(int tracksToRead) throws JposException
	{
		MSRServiceState serviceState = getMSRServiceState();
		serviceState.isOpen();
		getMSRServiceImp().setTracksToRead(tracksToRead);
		serviceState.setTracksToRead(tracksToRead);
	}

	/* (non-Javadoc)
	 * @see jpos.services.MSRService14#release()
	 */
	public synchronized void release() throws JposException
	{
		// Delegates to releaseExclusive in the superclass; nothing MSR-specific is done on
		// release.
		super.releaseExclusive();
	}

	/* (non-Javadoc)
	 * @see jpos.services.MSRService14#clearInput()
	 */
	public synchronized void clearInput() throws JposException
	{
		// The claim check runs before anything is touched, so a failed check leaves buffers,
		// queued events and counters as they were.
		getMSRServiceState().isOpenClaim();
		// The implementation flushes its input first; if it throws, the queued events and
		// DataCount are kept.
		getMSRServiceImp().clearInput();
		// Both queued data events and queued error events are removed.
		getEventQueueManager().removeAllDataEvent();
		getEventQueueManager().removeAllErrorEvent();
		// DataCount goes to 0 now that the data events are gone, and the state returns to
		// JPOS_S_IDLE.
		getMSRServiceState().setDataCount(0);
		getMSRServiceState().setState(JposConst.JPOS_S_IDLE);
	}

	protected MSRServiceImp getMSRServiceImp()
	{
		// The cast relies on the constructor accepting only an MSRServiceImp.
		return (MSRServiceImp) getDeviceServiceImp();
	}

	protected MSRServiceState getMSRServiceState()
	{
		// The cast matches the MSRServiceState installed by the constructor.
		return (MSRServiceState) getDeviceServiceState();
	}

    /**
     * Final, so subclasses cannot report a category other than MSR_DEVCAT.
     */
    public final String getDeviceCategory()
	{
		return MSR_DEVCAT;
	}

}
