/*
 * Drives one cash drawer wired to a Model 4840 through its line display serial connection. open
 * reads commDrawerNumber from the JposEntry and forces COM4 at 9600 baud with no flow control. It
 * then opens the connection, registers this object as the event listener and asks the device for
 * its status. Status bytes arrive in IBM4840CashDrawerEventOccurred. That method keeps the
 * unsolicited-status, attached and opened flags for the configured drawer, updates the shared
 * CashDrawerServiceState and posts a StatusUpdateEvent when the open state changes. openDrawer
 * writes the open command and sleeps, and isOnline adds the attached flag to the parent's
 * connection check.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class IBM4840CashDrawerImp extends CommApiCashDrawerServiceImp implements
		IBM4840CashDrawerEventListener 
{
	// Status byte definition for Model 4840
	private static final byte[] TOGGLE_UNSOLICITED_STATUS = { 0x1B, 0x06 };

	/**
	 * Written once in open so that the device reports its current status, which arrives as an
	 * event and sets the flags.
	 */
	private static final byte[] REQUEST_STATUS = { 0x06 };

	/**
	 * Open command for drawer 1; openDrawer uses it when drawerNumber is 1 or less.
	 */
	private static final byte[] OPEN_CASH_DRAWER_1 = {0x07};

	private static final byte[] OPEN_CASH_DRAWER_2 = {0x1B, 0x07};

	/**
	 * Masks over the status byte; for example 0x54 = 0x40|0x10|0x04 means drawer 1 open, drawer 1
	 * present and unsolicited status on.
	 */
	private static final int STATUS_UNSOLICITED_STATUS_ON = 0x04;

	private static final int STATUS_CD2_PRESENT = 0x08;

	private static final int STATUS_CD1_PRESENT = 0x10;

	private static final int STATUS_CD2_OPEN = 0x20;

	private static final int STATUS_CD1_OPEN = 0x40;

	/**
	 * Assigned in open and updated on every open/close transition seen in a status event.
	 */
	CashDrawerServiceState serviceState;

	/**
	 * Null until open succeeds and again after close.
	 */
	private CommApi4840LineDisplayConnection ibm4840LDConnection = null;

	/**
	 * Set from commDrawerNumber. The event handler reacts only to 1 or 2, while openDrawer sends
	 * the drawer 2 command for any value above 1.
	 */
	int drawerNumber = 1;

	/**
	 * Last known state of the configured drawer. It is compared with each new status byte so that
	 * work is done only when the state changes.
	 */
	private boolean fDrawerOpened;

	private boolean fDrawerAttached;

	private boolean fUnsolicitedStatusOn;

	byte statusByte;

	private static final String className = "IBM4840CashDrawerImp";

	protected IBM4840CashDrawerImp(DeviceServiceAbstraction deviceSvcAbs)
			throws JposException {
		super(deviceSvcAbs);
	}

	/**
	 * Called by the connection with one status byte. The unsolicited bit is checked first, then
	 * only the present/open bits of the configured drawer.
	 */
	public void IBM4840CashDrawerEventOccurred(IBM4840CashDrawerEvent event) 
	{
		Tracer.trace(
				4, 
				className,
				"IBM4840CashDrawerEventOccurred",
				"data = " + event.getEventData());

		statusByte = event.getEventData();

		if((statusByte&STATUS_UNSOLICITED_STATUS_ON) == STATUS_UNSOLICITED_STATUS_ON)
		{
			if(fUnsolicitedStatusOn == false)
			{
				Tracer.trace(
						2,
						className,
						"checkCashDrawerStatus",
						"Unsolicited Status ON");

				fUnsolicitedStatusOn = true;
			}
		}
		else
		{
			// Unsolicited status is off, so turn it back on
			if(fUnsolicitedStatusOn == true)
			{
				Tracer.trace(
						2,
						className,
						"checkCashDrawerStatus",
						"Unsolicited Status OFF");

				fUnsolicitedStatusOn = false;
			}

			// Write failures are only traced; the next status byte with the bit clear will retry
			// the write.
			try 
			{
				ibm4840LDConnection.write(TOGGLE_UNSOLICITED_STATUS);
			} catch (Exception e) 
			{
				Tracer.trace(1,
						className,
						"write()",
						"write exception is " + e);
			}
		}

		if(drawerNumber == 1)
		{
			if ((statusByte & STATUS_CD1_PRESENT) == STATUS_CD1_PRESENT)
			{
				if (fDrawerAttached == false) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 1 now present");

					fDrawerAttached = true;
				} 
			}
			else
			{
				if (fDrawerAttached == true) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 1 now gone");

					fDrawerAttached = false;
				}
			}

			// A change to open marks the service state and posts CASH_SUE_DRAWEROPEN; any
			// JposException raised while building or posting the event is dropped.
			if ((statusByte & STATUS_CD1_OPEN) == STATUS_CD1_OPEN) 
			{
				if (fDrawerOpened == false) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 1 now opened");

					fDrawerOpened = true;
					serviceState.setDrawerOpened(true);
					StatusUpdateEvent event1;
					try {
						event1 = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
								CashDrawerConst.CASH_SUE_DRAWEROPEN );

						getDeviceServiceAbstraction().getEventQueueManager().postEvent(event1);
					} catch (JposException e) {
					}
				}
			}
			else
			{
				if (fDrawerOpened == true) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 1 now closed");

					fDrawerOpened = false;
					serviceState.setDrawerOpened(false);
					StatusUpdateEvent event1;
					try {
						event1 = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
								CashDrawerConst.CASH_SUE_DRAWERCLOSED);

						getDeviceServiceAbstraction().getEventQueueManager().postEvent(event1);
					} catch (JposException e) {
					}
				}
			}
		}

		// Same handling as drawer 1, using the CD2 masks.
		if(drawerNumber == 2)
		{
			if ((statusByte & STATUS_CD2_PRESENT) == STATUS_CD2_PRESENT)
			{
				if (fDrawerAttached == false) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 2 now present");

					fDrawerAttached = true;
				}
			}
			else
			{
				if (fDrawerAttached == true) 
				{
					Tracer.trace(
							2,
							className,
							"IBM4840CashDrawerEventOccurred",
							"Drawer 2 now gone");

					fDrawerAttached = false;
				}
			}

			if ((statusByte & STATUS_CD2_OPEN) == STATUS_CD2_OPEN) 
			{
				if (fDrawerOpened == false) 
				{
					Tracer.trace(
							2,
							className,
							"checkCashDrawerStatus",
							"Drawer 2 now opened");

					fDrawerOpened = true;
					serviceState.setDrawerOpened(true);
					StatusUpdateEvent event1;
					try {
						event1 = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
								CashDrawerConst.CASH_SUE_DRAWEROPEN );

						getDeviceServiceAbstraction().getEventQueueManager().postEvent(event1);
					} catch (JposException e) {
					}		
				}
			}
			else
			{
				if (fDrawerOpened == true) 
				{
					Tracer.trace(
							2,
							className,
							"checkCashDrawerStatus",
							"Drawer 2 now closed");

					fDrawerOpened = false;
					serviceState.setDrawerOpened(false);
					StatusUpdateEvent event1;
					try {
						event1 = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
								CashDrawerConst.CASH_SUE_DRAWERCLOSED);

						getDeviceServiceAbstraction().getEventQueueManager().postEvent(event1);
					} catch (JposException e) {
					}	
				}
			}
		}
	}

	/**
	 * public void open(String logicalName, EventCallbacks eventCb). Overridden
	 * method that basically throws an exception or initializes cash drawer port
	 * 
	 * @throws JposException
	 * 
	 */

	public void open(String logicalName, EventCallbacks eventCb)
			throws JposException 
	{
		Tracer.trace(4, className,
				"open('" + logicalName + "', " + eventCb + ")", "Entry");

		try 
		{
			if (getJposEntry() != null) 
			{
				if (getJposEntry().hasPropertyWithName("commDrawerNumber")) 
				{
					// A value that is not an integer throws here and is turned into JPOS_E_FAILURE
					// below.
					drawerNumber = (new Integer(getJposEntry().getPropertyValue("commDrawerNumber").toString())).intValue();
				}
				
				// Overwrites any commComPort in the entry so that it matches the fixed port set
				// below.
				getJposEntry().addProperty("commComPort", "COM4");
			}
		} 
		catch (Exception be) {
			Tracer.trace(4, className, "open()",
					"JposEntry Exceptition is " + be);
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		// These settings are fixed and ignore any port settings in the JposEntry.
		comPort = "COM4";
		baudRate = "9600";
		flowControl = "NONE";

		Tracer.trace(4, className, "open()",
				"Finished scanning JposEntry" + comPort + ", " + baudRate
						+ ", " + flowControl);

		// Cached before the connection opens, because the status reply triggered below updates
		// this state.
		serviceState = (CashDrawerServiceState) getDeviceServiceState();

		try 
		{
			ibm4840LDConnection = (CommApi4840LineDisplayConnection) CommApi4840LineDisplayConnection
					.open(comPort, Integer.valueOf(baudRate), flowControl, 8, 1,
							0);

			// The listener is registered before the status request so that the reply reaches this
			// object.
			CommApi4840LineDisplayConnection.addEventListener(this);
			ibm4840LDConnection.write(REQUEST_STATUS);
		} catch (Exception e) {
			Tracer.trace(1, className, "open",
					"exception is " + e);
			// Releases a partly opened connection before reporting the device offline.
			close();
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
	}

	/**
	 * public void close(). Closes the connection to the Model 4840 and
	 * releases it; errors while closing are ignored.
	 * 
	 * @throws JposException
	 */
	public void close() throws JposException 
	{
		Tracer.trace(4, className, "close()", "Entry");

		// A null connection throws here, and that exception is ignored like any other close error.
		try {
			ibm4840LDConnection.close();
			ibm4840LDConnection = null;
		} catch (Exception e) {
		}

		Tracer.trace(4, className, "close()", "Exit");
	}

	/**
	 * If connection is not established returns false else returns whether
	 * the cash drawer is attached.
	 */
	public boolean isOnline() 
	{
		boolean rc = false;

		Tracer.trace(4, className, "isOnline()", "Entry");

		// Check connection via parent
		rc = super.isOnline();

		if (rc) 
		{
			Tracer.trace(4, className, "isOnline()",
					"super.isOnline() = TRUE");
			// The attached flag changes only through status events, so the drawer reads as offline
			// until a status byte shows it present.
			rc = fDrawerAttached;
		}

		Tracer.trace(4, className, "isOnline()", "Exit - rc ="
				+ rc);
		return rc;
	}

	public synchronized void deleteImp() throws JposException {
		super.deleteImp();
	}

	/**
	 * After enabling, the service state is brought back in line with the last open flag received.
	 */
	public void setDeviceEnabled(boolean enabled) throws JposException
	{
		super.setDeviceEnabled(enabled);
		if (enabled) 
		{
			initStatus();
		}
	}

	/**
	 * Tells the Model 4840 to open the drawer then waits and returns
	 * @throws JposException
	 */
	public void openDrawer() throws JposException 
	{
		Tracer.trace(4, className, "openDrawer()", "Entry");

		// Values above 1 select the drawer 2 command.
		if(drawerNumber > 1)
		{
			try {
				ibm4840LDConnection.write(OPEN_CASH_DRAWER_2);
			} catch (Exception e) 
			{
				Tracer.trace(1,
						className, 
						"write()",
						"write exception is " + e);
			}
		}
		else
		{
			try {
				ibm4840LDConnection.write(OPEN_CASH_DRAWER_1);
			} catch (Exception e) 
			{
				Tracer.trace(1,
						className, 
						"write()",
						"write exception is " + e);
			}
		}

		Tracer.trace(4, className, "openDrawer()", "drawerNumber = " + drawerNumber);

		try 
		{
			// Gives the drawer time to open before returning; an interrupt ends the wait early
			// without an error.
			Thread.currentThread().sleep(getOpenDrawerWaitTime());
		} catch (InterruptedException e) 
		{
		}

		Tracer.trace(4, className, "openDrawer()", "exit");
	}

	/**
	 * Copies the cached opened flag into the service state and does not query the device.
	 */
	protected void initStatus() throws JposException {
		CashDrawerServiceState ss = (CashDrawerServiceState) getDeviceServiceState();
		ss.setDrawerOpened(fDrawerOpened);
	}

	/**
	 * Returns null when the connection is not open.
	 */
	protected CommApiDeviceConnection getDeviceConnection() {
		return ibm4840LDConnection;
	}

}
