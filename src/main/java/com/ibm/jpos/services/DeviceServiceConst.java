package com.ibm.jpos.services;

/**
 *  The public constants used by the ibm-jpos classes to locate and instantiate
 *  the various classes that make up a specific device service.
 */


public interface DeviceServiceConst {

	/**
	 * These names are looked up by string, so they must follow any rename of these types or of the
	 * method.
	 */
	String DEVICESERVICEABSTRACTION_CLASS_NAME = "com.ibm.jpos.services.DeviceServiceAbstraction";
	String SERVICEINSTANCEIMP_INTERFACE_NAME = "com.ibm.jpos.services.ServiceInstanceImp";
	String CREATEIMP_METHOD_NAME = "createImp";
	int DEVICE_SERVICE_VERSION_NUMBER = 1004423;
	
}
