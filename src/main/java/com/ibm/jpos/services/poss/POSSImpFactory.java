package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceImpMsg;
import com.ibm.jpos.services.ImpFactory;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.services.ServiceRegistry;
import com.ibm.jpos.util.JposEntryInfo;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;

/**
 * The goal of this factory is to create a <code>DeviceServiceImp</code> instance
 * based on the information provided by the Device Service Abstraction.
 * Moreover, the POSS Factory leverages the <code>ServiceRegistry</code> class
 * by updating his service information base through
 * both new step  put ServiceKey in the ServiceRegistry
 * both new step  put ServiceInfo in the ServiceRegistry
 * @see ServiceRegistry
 */
public class POSSImpFactory extends ImpFactory {

    /**
     * These names are looked up directly in the entry, with the "posN" prefix kept, unlike the
     * stripped keys used by open().
     */
    final static public  String PORT_NUMBER_PROP_NAME   = "posNportNumber";
    final static public  String SLOT_NUMBER_PROP_NAME   = "posNslotNumber";
    final static public  String DEVICE_NUMBER_PROP_NAME = "posNdeviceNumber";

    /**
     *  Instantiate an implementation class for the specified
     *  device implementation abstraction.
     *  @param dsAbstraction
     *                An abstraction of the device service
     *  @return the serviceInstance implementation objet
     * @exception JposException if an error occured during implementation
     *                          class instanciation 
     */
    public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsAbstraction) 
             throws JposException {
        JposEntryInfo jposEntryInfo = dsAbstraction.getDeviceServiceState().getJposEntryInfo();
        String        implName      = (String)jposEntryInfo.getImpClassName();
        Class         implClass     = null; 

        try {
            // A null class name is not caught here; lookForValidImpConstructor then fails on it
            // and createImp reports a non-compliant class.
            if (implName != null) {
                implClass = Class.forName(implName);
            }
        }
        catch(ClassNotFoundException classNotFoundException) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_NOT_FOUND_MSG, classNotFoundException);
        }

        // The implementation must declare a constructor taking exactly one
        // DeviceServiceAbstraction.
        Constructor impCtor = lookForValidImpConstructor(implClass);
        if (impCtor == null) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG);
        }

        DeviceServiceImp impObj = null;
        Object[]    ctorParams = new Object[1];
        ctorParams[0] = dsAbstraction;
        try {
            // Any constructor failure, including a JposException thrown by it, is reported as
            // JPOS_E_NOSERVICE.
            impObj = (DeviceServiceImp)impCtor.newInstance(ctorParams);
        }
        catch(Exception exception) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_INSTANTIATION_ERROR_MSG, exception);
        }

        try {
            // Register service instance
            POSSServiceKey serviceKey        = createServiceKey(jposEntryInfo, dsAbstraction.getDeviceCategory());
            dsAbstraction.getDeviceServiceState().setServiceKey(serviceKey);
            ServiceRegistry serviceRegistry  = ServiceRegistry.getInstance();
            // A registry entry for an existing key is replaced by this new POSSServiceInfo.
            serviceRegistry.setServiceInfo(serviceKey, new POSSServiceInfo(serviceKey));
        }catch (Exception exception) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_INSTANTIATION_ERROR_MSG, exception);
        }
        return(impObj);
    }

    /**
     * Create an POSSServiceKey instance from the JposEntry information.
     * If necessary, default values are used for POSS port number, slot number
     * and device number.
     * @param jposEntryInfo  jpos entry information
     * @param deviceCategory device type
     */
    private static POSSServiceKey createServiceKey(JposEntryInfo jposEntryInfo, String deviceCategory) {
        // Missing numbers default to 0 here, while the device service itself uses -1 for the same
        // case.
        Object      objValue           = null;
        int         portNumber         = 0;
        int         slotNumber         = 0;
        int         deviceNumber       = 0;

        objValue = jposEntryInfo.getPropertyValue(PORT_NUMBER_PROP_NAME);
        if (objValue != null)
            portNumber = ((Integer) objValue).intValue();
        objValue = jposEntryInfo.getPropertyValue(SLOT_NUMBER_PROP_NAME);
        if (objValue != null)
            slotNumber = ((Integer) objValue).intValue();
        objValue = jposEntryInfo.getPropertyValue(DEVICE_NUMBER_PROP_NAME);
        if (objValue != null)
            deviceNumber = ((Integer) objValue).intValue();

        return  new POSSServiceKey(portNumber, slotNumber, deviceNumber, deviceCategory);
    }


    private static Constructor lookForValidImpConstructor(Class implClass) {

        Constructor[] ctors = null;
        // Any reflection failure, or a null class, counts as no constructors and yields null.
        try { ctors = implClass.getDeclaredConstructors(); } catch(Exception any) { }
        if (ctors == null || ctors.length == 0) {
            return( null );
        }

        Constructor ctor = null;
        for (int ii = 0; ii < ctors.length; ++ii) {
            Class[] params = ctors[ii].getParameterTypes();
            if (params.length != 1) {
                continue;
            }
            // Matching is by exact class name, so a constructor taking a subtype or supertype of
            // DeviceServiceAbstraction is not accepted.
            if (!(params[0].getName().equals("com.ibm.jpos.services.DeviceServiceAbstraction"))) {
                continue;
            }
            ctor = ctors[ii];
            break;
        }
        return(ctor);
    }


}
