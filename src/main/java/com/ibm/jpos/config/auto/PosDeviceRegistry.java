/*
 * Table from a PosDevId unique key to the array of device infos built for that device, filled by
 * PosAutoConfig. add keeps the first array stored under a key, get answers an empty array for
 * unknown keys, and remove finds an array by identity. Hashtable synchronizes each single call,
 * not sequences such as containsKey followed by get.
 */
package com.ibm.jpos.config.auto;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Pos device info registry.
 */
final class PosDeviceRegistry
{
	/////////////////////////////////////////////////////////////////////
	public PosDeviceRegistry()
	{
	}

	/////////////////////////////////////////////////////////////////////
	public Enumeration getEntries()
	{
		return devInfoTable.elements();
	}
	
	/////////////////////////////////////////////////////////////////////
	public Enumeration getKeys()
	{
		return devInfoTable.keys();
	}
	
	/////////////////////////////////////////////////////////////////////
	public boolean containsKey(String key)
	{
		return devInfoTable.containsKey(key);
	}

	/////////////////////////////////////////////////////////////////////
	public DevInfo[] get(String key)
	{
		// Unknown keys give an empty array, never null.
		return devInfoTable.containsKey(key) == true ? (DevInfo[])devInfoTable.get(key) : new DevInfo[]{};
	}

	/////////////////////////////////////////////////////////////////////
	public void add(String key, DevInfo[] devInfo)
	{
		if (devInfoTable.containsKey(key) == false)
		{
			// An existing key leaves the table unchanged; the new array is not stored.
			devInfoTable.put(key, devInfo);
		}
	}

	/////////////////////////////////////////////////////////////////////
	public void remove(DevInfo[] devInfo)
	{
		// contains compares with equals, which for arrays is identity, so only the same array
		// object matches, not a copy holding the same infos.
		if (devInfoTable.contains(devInfo) == true)
		{
			// entries are keyed by unique key, so find the key holding this array
			Enumeration e = devInfoTable.keys();
			while (e.hasMoreElements())
			{
				Object key = e.nextElement();
				if (devInfoTable.get(key) == devInfo)
				{
					devInfoTable.remove(key);
					break;
				}
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	public String toString()
	{
		// Order follows Hashtable enumeration, not insertion order; one line per info.
		StringBuffer buf = new StringBuffer();
		
		buf.append("PosDeviceRegistry\n");
		
		Enumeration e = getKeys();
		String key;
		DevInfo[] devInfo;
		
		while (e.hasMoreElements())
		{
			key = (String)e.nextElement();

			devInfo = (DevInfo[])devInfoTable.get(key);
			for (int i = 0; i < devInfo.length; i++)
			{
				buf.append(devInfo[i].toString());
				buf.append("\n");
			}
		}
		
		return buf.toString();
	}
	
	private Hashtable devInfoTable = new Hashtable();
}
