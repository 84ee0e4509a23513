/*
 * Exposes the MICR device properties and the insertion and removal controls on top of
 * DeviceService. Values live in a MICRServiceState, and device work is delegated to a
 * MICRServiceImp. Property getters lock the state object, run its isOpen check and return the
 * stored value, while setters and control methods lock the service instance instead. Control
 * methods check their arguments and the device state first, then online status, and only then call
 * the implementation, so a call that fails a check never reaches the device.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.services.MICRService14;

public abstract class MICRService extends DeviceService 
		implements InputDeviceService, MICRService14 {
    /**
     * Hands the implementation to DeviceService and installs a fresh MICRServiceState, which is
     * what lets getMICRServiceState and getMICRServiceImp cast what the superclass stores.
     */
    public MICRService(MICRServiceImp micrserviceimp) {
        super(micrserviceimp);
        setDeviceServiceState(new MICRServiceState());
    }

    public final String getDeviceCategory() {
        return "com.ibm.jpos.services.MICRService";
    }

	/**
	 * Goes through the same open check as the other getters, although the state answers false in
	 * every case.
	 */
	public boolean getCapValidationDevice() throws JposException {
		MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getCapValidationDevice();
        }
	}

    public boolean getAutoDisable() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getAutoDisable();
        }
    }

    public synchronized void setAutoDisable(boolean flag) throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        // An unchanged value returns here, before the open check and without calling the
        // implementation. A changed value reaches the device first and is recorded in the state
        // only if that call returns normally.
        if (micrservicestate.getAutoDisable() == flag)
            return;
        micrservicestate.isOpen();
        getMICRServiceImp().setAutoDisable(flag);
        micrservicestate.setAutoDisable(flag);
    }

    public String getAccountNumber() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getAccountNumber();
        }
    }

    public String getAmount() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getAmount();
        }
    }

    public String getBankNumber() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getBankNumber();
        }
    }

    public int getCheckType() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getCheckType();
        }
    }

    public int getCountryCode() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getCountryCode();
        }
    }

    public int getDataCount() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getDataCount();
        }
    }

    public boolean getDataEventEnabled() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getDataEventEnabled();
        }
    }

    /**
     * Has the same early return as setAutoDisable when the value is unchanged. A new value is
     * recorded in the state and passed to the event queue manager, not to the implementation.
     */
    public synchronized void setDataEventEnabled(boolean flag) throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        if (micrservicestate.getDataEventEnabled() == flag)
            return;
        micrservicestate.isOpen();
        micrservicestate.setDataEventEnabled(flag);
        getEventQueueManager().setDataEventEnabled(flag);
        micrservicestate.setDataEventEnabled(flag);
    }

    public String getEPC() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getEPC();
        }
    }

    public String getRawData() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getRawData();
        }
    }

    public String getSerialNumber() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getSerialNumber();
        }
    }

    public String getTransitNumber() throws JposException {
        MICRServiceState micrservicestate = getMICRServiceState();
        synchronized (micrservicestate) {
            micrservicestate.isOpen();
            return micrservicestate.getTransitNumber();
        }
    }

    /**
     * Release is handled entirely by DeviceService.releaseExclusive, with the service instance
     * locked.
     */
    public synchronized void release() throws JposException {
    	super.releaseExclusive();
    }

    public synchronized void beginInsertion(int i) throws JposException {
        DeviceServiceState micrservicestate = getMICRServiceState();
        // The timeout argument is validated before the open, claim and enable check, so a bad
        // timeout is reported even when the device is in the wrong state.
        checkTimeoutArg(i);
        micrservicestate.isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().beginInsertion(i);
    }

    public synchronized void beginRemoval(int i) throws JposException {
        DeviceServiceState micrservicestate = getMICRServiceState();
        checkTimeoutArg(i);
        micrservicestate.isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().beginRemoval(i);
    }

    public synchronized void clearInput() throws JposException {
        // Needs the device opened and claimed but not enabled, unlike the insertion and removal
        // methods.
        getMICRServiceState().isOpenClaim();
        getMICRServiceImp().clearInput();
        // After the implementation has dropped its input, queued data and error events are
        // removed. DataCount then goes back to 0 to match the emptied queue, and the state is set
        // to 2.
        getEventQueueManager().removeAllDataEvent();
        getEventQueueManager().removeAllErrorEvent();
        getMICRServiceState().setDataCount(0);
        getMICRServiceState().setState(2);
    }

    /**
     * Ending insertion or removal takes no timeout, so only the state and online checks come
     * before the call.
     */
    public synchronized void endInsertion() throws JposException {
        getMICRServiceState().isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().endInsertion();
    }

    public synchronized void endRemoval() throws JposException {
        getMICRServiceState().isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().endRemoval();
    }

    /**
     * Casts what DeviceService stores; the cast holds because the constructor accepts only a
     * MICRServiceImp.
     */
    protected MICRServiceImp getMICRServiceImp() {
        return (MICRServiceImp) getDeviceServiceImp();
    }

    /**
     * The cast holds as long as nothing replaces the state installed by the constructor with a
     * state of another type.
     */
    protected MICRServiceState getMICRServiceState() {
        return (MICRServiceState) getDeviceServiceState();
    }

    /**
     * Same string that getDeviceCategory returns.
     */
    public final static String MICR_DEVCAT = "com.ibm.jpos.services.MICRService";
}
