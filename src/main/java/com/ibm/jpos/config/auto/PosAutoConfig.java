/*
 * Keeps a registry of POS devices current from subsystem device-online and device-offline events
 * and tells registered listeners about each change. start creates the single instance and
 * registers one SystemEventListener with PosSubsystem, and end unregisters it. Each event is
 * turned into a unique key. A known key only flips the online flag of its stored infos. An unknown
 * key makes PosDevInfoFactory build infos, gives each a logical name and an entry through
 * JposEntryRegUtility, and stores the array. Listeners get configured, online and offline events
 * in the order those steps run.
 */
package com.ibm.jpos.config.auto;

import com.ibm.poss.PosSubsystem;
import com.ibm.poss.SystemEventListener;

import java.util.Vector;

/**
 * The main class of pos auto config.
 */
public final class PosAutoConfig
{
	/////////////////////////////////////////////////////////////////////
	private PosAutoConfig()
	{
	}

	/////////////////////////////////////////////////////////////////////
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("PosAutoConfig, registry:\n");
		buf.append(getPosDeviceRegistry().toString());
		
		return buf.toString();
	}

	/////////////////////////////////////////////////////////////////////
	public boolean isStarted()
	{
		// The flag is static, so every caller sees the same answer whether or not it holds the
		// instance.
		return started;
	}
		
	/////////////////////////////////////////////////////////////////////
	public void setSIOLogicalNameFactory(LogicalNameFactory f)
	{
		// Takes effect only for devices configured after the call; names already assigned are not
		// changed.
		sioLogicalNameFactory = f;
	}

	/////////////////////////////////////////////////////////////////////
	public void setUSBLogicalNameFactory(LogicalNameFactory f)
	{
		usbLogicalNameFactory = f;
	}

	/////////////////////////////////////////////////////////////////////
	public synchronized void addPosAutoConfigListener(PosAutoConfigListener l)
	{
		// Synchronized so adding cannot interleave with the copy the fire methods take under the
		// same lock; a listener added twice is stored twice and called twice per event.
		posAutoConfigEventListeners.addElement(l);
	}

	/////////////////////////////////////////////////////////////////////
	public void removePosAutoConfigListener(PosAutoConfigListener l)
	{
		// Vector synchronizes removeElement itself and drops only the first matching occurrence; a
		// fire already in progress still calls the listener from its own copy.
		posAutoConfigEventListeners.removeElement(l);
	}

	/////////////////////////////////////////////////////////////////////
	private void init()
	{
		// The listener object is cached by getSystemEventListener, so exit later passes this same
		// object and the removal matches.
		PosSubsystem.addSystemEventListener(getSystemEventListener());
	}

	/////////////////////////////////////////////////////////////////////
	private void exit()
	{
		PosSubsystem.removeSystemEventListener(getSystemEventListener());
	}

	/////////////////////////////////////////////////////////////////////
	protected void firePosAutoConfigEventDeviceOnline(PosAutoConfigEvent  e)
	{
		Vector targets = null;
		PosAutoConfigListener l = null;

		// The list is cloned under the lock so a listener may add or remove listeners inside its
		// callback without disturbing this loop; the callbacks themselves run outside the lock.
		synchronized (this)
		{
			targets = (Vector)posAutoConfigEventListeners.clone();
		}
			
		//tell listeners that configEvent happened
		for (int i = 0; i < targets.size(); i++)
		{
			l = (PosAutoConfigListener)targets.elementAt(i);
			// An exception thrown by a listener ends the loop, so listeners later in the copy do
			// not get this event.
			l.deviceOnline(e);
		}
	}

	/////////////////////////////////////////////////////////////////////
	protected void firePosAutoConfigEventDeviceOffline(PosAutoConfigEvent  e)
	{
		Vector targets = null;
		PosAutoConfigListener l = null;

		synchronized (this)
		{
			targets = (Vector)posAutoConfigEventListeners.clone();
		}

		//tell listeners that configEvent happened
		for (int i = 0; i < targets.size(); i++)
		{
			l = (PosAutoConfigListener)targets.elementAt(i);
			l.deviceOffline(e);
		}
	}

	/////////////////////////////////////////////////////////////////////
	protected void firePosAutoConfigEventDeviceConfigured(PosAutoConfigEvent  e)
	{
		Vector targets = null;
		PosAutoConfigListener l = null;

		synchronized (this)
		{
			targets = (Vector)posAutoConfigEventListeners.clone();
		}

		//tell listeners that configEvent happened
		for (int i = 0; i < targets.size(); i++)
		{
			l = (PosAutoConfigListener)targets.elementAt(i);
			l.deviceConfigured(e);
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	private void createAndAddEntryToJposEntryReg(PosDevInfo pdi)
	{
		// Only a device with no existing entry gets a new logical name and a configured event;
		// otherwise the existing name is copied onto the info and nothing is fired.
		if (JposEntryRegUtility.hasJposEntryFor(pdi) == false)
		{
			String logicalName = "";
			
			// bus 1 is SIO, anything else is treated as USB
			if (pdi.getBus() == 1)
			{
				// getBus returns 1 for every slot except 8. Both factories are the same
				// DefaultLogicalNameFactory object until a setter replaces one.
				pdi.setLogicalName(sioLogicalNameFactory.createLogicalName(pdi));
				// The name is set on the info first because createEntry is handed the info's own
				// logical name.
				JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry(pdi,pdi.getLogicalName()));
				firePosAutoConfigEventDeviceConfigured(new PosAutoConfigEvent(this, pdi));
			}
			else
			{
				pdi.setLogicalName(usbLogicalNameFactory.createLogicalName(pdi));
				JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry(pdi,pdi.getLogicalName()));
				firePosAutoConfigEventDeviceConfigured(new PosAutoConfigEvent(this, pdi));
			}
		}
		else
		{
			pdi.setLogicalName(JposEntryRegUtility.getLogicalNameFor(pdi));
		}
	}

	/////////////////////////////////////////////////////////////////////
	private void posmSysDeviceOnline(int deviceNumber, int slotNumber, int portNumber, byte type, byte modality)
	{
		String key = PosDevId.createUniqueKey(deviceNumber, slotNumber, portNumber, type, modality);

		PosDevInfo[] pdi;
		PosDevId    pDevId;

		if (getPosDeviceRegistry().containsKey(key))
		{
			pdi = (PosDevInfo[])getPosDeviceRegistry().get(key);
			for (int i = 0; i < pdi.length; i++)
			{
				// Known device: only the online flag changes and online events fire again; no
				// entries are created, so logical names stay as first assigned.
				pdi[i].setOnline(true);
				firePosAutoConfigEventDeviceOnline(new PosAutoConfigEvent(this, pdi[i]));
			}
		}
		else
		{
			pDevId = PosDevIdFactory.createPosDevId(deviceNumber, slotNumber, portNumber, type, modality);
			// A type the factory does not map yields an empty array, so no entries or events, yet
			// that empty array is still stored and later events for this key do nothing.
			pdi = PosDevInfoFactory.createPosDevInfos(pDevId);

			for (int i = 0; i < pdi.length; i++)
			{
				// Marked online before its entry is created; each info gets its configured event,
				// if any, before its online event.
				pdi[i].setOnline(true);
				createAndAddEntryToJposEntryReg(pdi[i]);
				firePosAutoConfigEventDeviceOnline(new PosAutoConfigEvent(this, pdi[i]));
			}
			// Stored after the loop; add ignores a key already present, so the first array stored
			// for a key is kept.
			getPosDeviceRegistry().add(pDevId.getUniqueKey(), pdi);
		}
	}

	/////////////////////////////////////////////////////////////////////
	private void posmSysDeviceOffline(int deviceNumber, int slotNumber, int portNumber, byte type, byte modality)
	{
		String key = PosDevId.createUniqueKey(deviceNumber, slotNumber, portNumber, type, modality);

		PosDevInfo[] pdi;
		PosDevId    pDevId;

		if (getPosDeviceRegistry().containsKey(key))
		{
			pdi = (PosDevInfo[])getPosDeviceRegistry().get(key);
			for (int i = 0; i < pdi.length; i++)
			{
				pdi[i].setOnline(false);
				firePosAutoConfigEventDeviceOffline(new PosAutoConfigEvent(this, pdi[i]));
			}
		}
		else
		{
			pDevId = PosDevIdFactory.createPosDevId(deviceNumber, slotNumber, portNumber, type, modality);
			// A device first seen offline is still fully configured here, with names, entries and
			// configured events, followed by offline events.
			pdi = PosDevInfoFactory.createPosDevInfos(pDevId);

			for (int i = 0; i < pdi.length; i++)
			{
				pdi[i].setOnline(false);
				createAndAddEntryToJposEntryReg(pdi[i]);
				firePosAutoConfigEventDeviceOffline(new PosAutoConfigEvent(this, pdi[i]));
			}
			getPosDeviceRegistry().add(pDevId.getUniqueKey(), pdi);
		}
	}

	/////////////////////////////////////////////////////////////////////
	private SystemEventListener getSystemEventListener()
	{
		// Created once and cached; the anonymous class only forwards both callbacks to this
		// object's private handlers.
		if (systemEventListener == null)
		{
			systemEventListener = new SystemEventListener(){

				public void posmSysDeviceOffline(int deviceNumber,
												 int slotNumber,
											     int portNumber,
											     byte type,
											     byte modality)
				{
					PosAutoConfig.this.posmSysDeviceOffline(deviceNumber,slotNumber,portNumber, type, modality);

				}

				public void posmSysDeviceOnline(int deviceNumber,
												int slotNumber,
											    int portNumber,
											    byte type,
											    byte modality)
				{
					PosAutoConfig.this.posmSysDeviceOnline(deviceNumber,slotNumber,portNumber,type,modality);
				}
			};
		}
		return systemEventListener;
	}

	/////////////////////////////////////////////////////////////////////
	private PosDeviceRegistry getPosDeviceRegistry()
	{
		return posDeviceRegistry;
	}

	/////////////////////////////////////////////////////////////////////
	public static PosAutoConfig getInstance()
	{
		// Creates the instance on the first call without locking; start, end and main all reach it
		// through here.
		if (instance == null)
		{
			instance = new PosAutoConfig();
		}
		return instance;
	}

	/////////////////////////////////////////////////////////////////////
	public static void start()
	{
		// Repeated start calls register the listener only once; end clears the flag, so a later
		// start registers again.
		if (started == false)
		{
			getInstance().init();
			started = true;
		}
	}

	/////////////////////////////////////////////////////////////////////
	public static void end()
	{
		if (started == true)
		{
			getInstance().exit();
			started = false;
		}
	}

	/////////////////////////////////////////////////////////////////////
	public static void main(String args[])
	{
		start();

		try
		{
			// Waits two seconds so device events reported after registration can fill the registry
			// before it is printed; an interrupt only cuts the wait short.
			Thread.currentThread().sleep(2000);
		}
		catch (InterruptedException e)
		{
		}


		System.out.println(getInstance().getPosDeviceRegistry().toString());
	}

	SystemEventListener systemEventListener = null;
	PosDeviceRegistry posDeviceRegistry = new PosDeviceRegistry();
	private LogicalNameFactory sioLogicalNameFactory = new DefaultLogicalNameFactory();
	/**
	 * Starts as the same object as the SIO factory; replacing either through its setter leaves the
	 * other as it was.
	 */
	private LogicalNameFactory usbLogicalNameFactory = sioLogicalNameFactory;
	/**
	 * Guarded by this for the add and clone steps.
	 */
	private Vector posAutoConfigEventListeners = new Vector();
	private static boolean started = false;
	private static PosAutoConfig instance = null;
}
