package com.ibm.jpos.services;

/**
 * KeylockServiceRcKeys is the collection of all resource bundle keys used by
 * the UPOS KeylockService (and its extensions).
 *
 */
public interface KeylockServiceRcKeys extends DeviceServiceRcKeys
{
	String							IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY 		=
										"IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
	String							IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY 		=
										"IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	String							IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY 			=
										"IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";

	/**
	 * The DBCS keys hold the same strings as the plain keylock keys, so both look up the same
	 * bundle entries.
	 */
	String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY 	=
    									"IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY";
	String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY 	=
    									"IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY 			=
    									"IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY";
}
