/*
 * Single process-wide table that maps each ServiceKey, by its toString() text, to the ServiceInfo
 * holding that key's device services and claimed service. Callers obtain it through getInstance(),
 * then add, remove, query or claim services by key. addDeviceService creates the ServiceInfo on
 * first use, while the other key-based methods return null or false, or do nothing, when no entry
 * exists. Most methods synchronize on the registry instance.
 */
package com.ibm.jpos.services;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ServiceRegistry
{
	private ServiceRegistry() {}

	/**
	 * Keys are strings, so two key objects with the same toString() text share one entry whatever
	 * their equals() says.
	 */
	private Hashtable				hashTable = new Hashtable();
	private static ServiceRegistry	instance = null;

	public static synchronized ServiceRegistry getInstance()
	{
		if ( instance == null )
			instance = new ServiceRegistry();

		return instance;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( "=======================================\n" );
		sb.append( "Service Registry Contents\n" );
		sb.append( "Number of (ServiceKey, ServiceInfo) pairs = " ).append( hashTable.size() ).append( "\n" );
		int				i = 0;
		Enumeration	e = hashTable.keys();
		while ( e.hasMoreElements() )
		{
			// The cast holds because every put stores key.toString().
			String	key = (String)e.nextElement();
			sb.append( "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" );
			sb.append( "<ServiceKey, ServiceInfo> pair #" ).append( i++ ).append( "\n" );
			sb.append( "ServiceKey = " ).append( key ).append( "\n" );
			sb.append( hashTable.get( key.toString() ).toString() ).append( "\n" );
			sb.append( "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" );
		}
		sb.append( "=======================================\n" );
		return sb.toString();
	}

	public synchronized int getServiceInfoCount()
	{
		return hashTable.size();
	}

	/**
	 * The first ServiceInfo stored for a key string is kept; a later call with the same string is
	 * ignored rather than replacing it.
	 */
	public synchronized void setServiceInfo( ServiceKey key, ServiceInfo serviceInfo )
	{
		if ( hashTable.containsKey( key.toString() ) == false )
		{
			hashTable.put( key.toString(), serviceInfo );
		}
	}

	/**
	 * Not synchronized on the registry; returns null when no entry exists for the key string.
	 */
	public ServiceInfo getServiceInfo( ServiceKey key )
	{
		return (ServiceInfo)hashTable.get( key.toString() );
	}

	public synchronized void addDeviceService( ServiceKey key, DeviceService	deviceService )
	{
		ServiceInfo serviceInfo = null;
		if ( hashTable.containsKey( key.toString() ) == true )
		{
			serviceInfo = (ServiceInfo)hashTable.get( key.toString() );
		}
		else
		{
			// When adding first DeviceService for a ServiceKey, add an
			// entry in the list
			serviceInfo = new ServiceInfo( key );
			// The new entry stays in the table even if the add below throws
			// IllegalArgumentException for a mismatched key.
			hashTable.put( key.toString(), serviceInfo );
		}
		serviceInfo.addDeviceService( deviceService );
	}
	
	public synchronized void removeDeviceService( ServiceKey key, DeviceService deviceService )
	{
		if ( hashTable.containsKey( key.toString() ) == false )
			return;

		((ServiceInfo)hashTable.get( key.toString() )).removeDeviceService( deviceService );
	}

	public synchronized boolean containsDeviceService( ServiceKey key, DeviceService	deviceService )
	{
		if ( hashTable.containsKey( key.toString() ) == false )
			return false;

		return ((ServiceInfo)hashTable.get( key.toString() )).containsDeviceService( deviceService );
	}

	public synchronized DeviceService getClaimedService( ServiceKey key )
	{
		if ( hashTable.containsKey( key.toString() ) == false )
			return null;

		return ((ServiceInfo)hashTable.get( key.toString() )).getClaimedService();
	}


	public synchronized void setClaimedService( ServiceKey key, DeviceService	deviceService )
	{
		if ( hashTable.containsKey( key.toString() ) == false )
			return;

		((ServiceInfo)hashTable.get( key.toString() )).setClaimedService( deviceService );
	}
}
