/*
 * Groups the DeviceService objects registered under one ServiceKey and records which of them, if
 * any, is currently claimed. Adding and removing first check that the service's own state carries
 * a key equal to this one, throwing IllegalArgumentException otherwise, and a service already
 * present is not added twice. Claiming a service also adds it to the list, while claiming null
 * only clears the claim.
 */
package com.ibm.jpos.services;

import java.util.Enumeration;
import java.util.Vector;

public class ServiceInfo
{
	private ServiceKey					serviceKey = null;
	/**
	 * Registered services in insertion order; Vector membership and removal compare elements with
	 * DeviceService.equals.
	 */
	private Vector						deviceServices = new Vector();
	private DeviceService				claimedService = null;
	private DeviceService				parentService = null;

	// This constant is used to generate an IllegalArgumentException
	public static final String	DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY = 
								"JavaPOS Internal ServiceRegistry Error: " +
								"DeviceService.State.ServiceKey does not match ServiceInfo.ServiceKey";

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( "---------------------------------------\n" );
		sb.append( "ServiceInfo for key = " ).append( getServiceKey().toString() ).append( "\n" );
		sb.append( "    Number of DeviceService = " ).append( deviceServices.size() ).append( "\n" );
		sb.append( "    ClaimedService = " ).append( getClaimedService() ).append( "\n" );
		for ( int i=0; i<deviceServices.size(); i++ )
			sb.append( "        DeviceService #" ).append( i ).append( " " ).append( deviceServices.elementAt(i) ).append( "\n" );
		sb.append( "---------------------------------------" );
		return sb.toString();
	}

	public ServiceInfo( ServiceKey key )
	{
		serviceKey = key;
	}

	public ServiceKey getServiceKey()
	{
		return	serviceKey;
	}

	public DeviceService getClaimedService()
	{
		return	claimedService;
	}

	/**
	 * A null argument clears the claim but leaves the list unchanged; otherwise the service is
	 * appended when absent, so a newly claimed service is always a member of the list.
	 */
	public void setClaimedService( DeviceService	deviceService )
	{
		// Take care of reset case.
		if ( deviceService == null )
		{
			claimedService = null;
			return;
		}

		if ( deviceServices.contains( deviceService ) ==	false )
			deviceServices.addElement( deviceService );

		claimedService = deviceService;
	}

	public Enumeration getDeviceServices()
	{
		return	deviceServices.elements();
	}
	
	public void addDeviceService( DeviceService	deviceService )
   		throws IllegalArgumentException
	{
		if ( deviceService.getDeviceServiceState().getServiceKey().equals( getServiceKey() ) == false )
		{
       		throw	new IllegalArgumentException
               		( DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY );
		}
		
		// Add DeviceService only if it is not already in the vector.
		if ( deviceServices.contains( deviceService ) == false )
			deviceServices.addElement( deviceService );
	}

	public void removeDeviceService( DeviceService	deviceService )
   		throws IllegalArgumentException
	{
		if ( deviceService.getDeviceServiceState().getServiceKey().equals( getServiceKey() ) == false )
		{
       		throw	new IllegalArgumentException
               		( DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY );
		}
		
		// Removes the first equal element, does nothing when it is absent, and leaves
		// claimedService unchanged even if it refers to this service.
		deviceServices.removeElement( deviceService );
	}
	
	public boolean containsDeviceService(	DeviceService	deviceService )
	{
		return	deviceServices.contains( deviceService );
	}
}
