package com.ibm.jpos.services.jcomm;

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
 * Factory class that constructs instances of DeviceServiceImp
 * according to JPOS specifications.
 *
 */
public class CommApiImpFactory extends ImpFactory {

    // the JPOS entry property name is part of the service defined by this
    // implementation for vendor specific entry properties.
    public static final String PORT_NUMBER_PROP_NAME = "commComPort";
    public static final String DRAWER_NUMBER_PROP_NAME = "commDrawerNumber";
    public static final String UNIT_ID_PROP_NAME = "commUnitIdentifier";

    /**
     * Factory method for constructing an instance of
     * a DeviceServiceImp for use in a ServiceInstance.
     *
     * @param dsAbstraction reference to the DeviceServiceAbstraction that
     * is created for every associated Jpos Device Instance.
     */
    public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsAbstraction) throws JposException {
        JposEntryInfo jposEntryInfo = dsAbstraction.getDeviceServiceState().getJposEntryInfo();
        DeviceServiceImp serviceImp;
        String implClassName = jposEntryInfo.getImpClassName();
        Class implClass = null;

        // figure out which implementation class is requested
        try {
            // A null class name leaves implClass null; the constructor lookup then fails and
            // reports a non-compliant class rather than a missing one.
            if(implClassName != null)
                implClass = Class.forName(implClassName);
        } catch(ClassNotFoundException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_NOT_FOUND_MSG, ex);
        }

        // retrieve the constructor for the impl class
        Constructor ctor = lookForValidImpConstructor(implClass);
        if(ctor == null)
            throw new JposException(JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG);

        Object constructorArgument = null;
        Object[] constructorArguments = new Object[]{dsAbstraction};

        // create a new instance of the serviceImp class.
        try {
            //construct the DeviceServiceInstance with the specified device service abstraction argument.
            serviceImp = (DeviceServiceImp) ctor.newInstance(constructorArguments);
        } catch(Exception ex) {
            // Constructor exceptions, including a JposException thrown by the service itself, are
            // wrapped as JPOS_E_NOSERVICE.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_INSTANTIATION_ERROR_MSG, ex);
        }

        // now the impl class has been instantiated.
        // we need to create and set the service registry key.
        // the service key is composed of the port, the unit identifier
        // and the device category.
        try {
            // initialize the ServiceInfo key in the DeviceServiceAbstraction.
            CommApiServiceKey tmpServiceKey = createServiceKey(jposEntryInfo, dsAbstraction.getDeviceCategory());
            // The key is registered only after construction succeeds, so a failed instantiation
            // leaves no registry entry.
            dsAbstraction.getDeviceServiceState().setServiceKey(tmpServiceKey);

            // now set the key in the registry for future reference.
            ServiceRegistry.getInstance().setServiceInfo(tmpServiceKey, new CommApiServiceInfo(tmpServiceKey));
        } catch(Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, DeviceServiceImpMsg.IMPCLASS_INSTANTIATION_ERROR_MSG, ex);
        }
        return serviceImp;
    }

    /**
     * Create a key suitable for use by the CommApi service.
     */
    private static CommApiServiceKey createServiceKey(JposEntryInfo jposEntryInfo, String deviceCategory) {

        // A missing port property gives an empty port in the key, so all such services for one
        // category and unit share a key.
        String tmpPortNumber = "";
        String tmpUnitIdentifier = "0";

        if(jposEntryInfo.hasPropertyWithName(PORT_NUMBER_PROP_NAME)) {
            tmpPortNumber = jposEntryInfo.getPropertyValue(PORT_NUMBER_PROP_NAME).toString();
        }

        // An explicit unit identifier wins; only without one does a cash drawer fall back to its
        // drawer number, and otherwise the unit stays "0".
        if(jposEntryInfo.hasPropertyWithName(UNIT_ID_PROP_NAME)) {
            tmpUnitIdentifier = jposEntryInfo.getPropertyValue(UNIT_ID_PROP_NAME).toString();
        }

        // cash drawers may use the drawer number as their unit identifier
        else if(deviceCategory.indexOf("CashDrawer") != -1) {
            if(jposEntryInfo.hasPropertyWithName(DRAWER_NUMBER_PROP_NAME))
                tmpUnitIdentifier = (jposEntryInfo.getPropertyValue(DRAWER_NUMBER_PROP_NAME)).toString();
        }

        // now create the servicekey and return it.
        return(new CommApiServiceKey(tmpPortNumber,tmpUnitIdentifier,deviceCategory));
    }

    /**
     * Tries to locate a constructor of the ServiceImp class that takes
     * a single DeviceServiceAbstraction argument.
     *
     * @return The reference to the ServiceImp constructor to use in instantiating
     * a ServiceImp instance, or null if none is found.
     */
    private static Constructor lookForValidImpConstructor(Class implClass) {
        Constructor[] ctorArray = null;

        try {
            // Declared constructors include non-public ones; a private match would make
            // newInstance fail, which is reported as an instantiation error.
            ctorArray = implClass.getDeclaredConstructors();
        } catch(Exception ex) {
            // do nothing...
        }

        if((ctorArray == null) || (ctorArray.length == 0)) {
            return null;
        }

        Constructor ctor = null;
        Class[] ctorClasses = null;
        Class ctorClass = null;

        for(int i = 0;i < ctorArray.length;i++) {
            ctorClasses = ctorArray[i].getParameterTypes();
            if(ctorClasses.length != 1) {
                continue;
            }

            ctorClass = ctorClasses[0];

            // The parameter type is compared by name, so a subclass parameter does not match, and
            // the first matching constructor is used.
            if(ctorClass.getName().equals("com.ibm.jpos.services.DeviceServiceAbstraction")) {
                ctor = ctorArray[i];
                break;
            }
        }

        return ctor;
    }
}
