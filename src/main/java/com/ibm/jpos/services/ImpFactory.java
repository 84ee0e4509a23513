/*
 * Supplies the static createImp that IBMJposServiceInstanceFactory looks up, with exactly the
 * return and parameter types that factory checks for. It reads the implementation class name from
 * the abstraction's entry info, loads that class, and calls its constructor that takes a
 * DeviceServiceAbstraction, passing in the abstraction.
 */
package com.ibm.jpos.services;

import java.lang.reflect.Constructor;

import jpos.JposException;

public class ImpFactory
{

    public ImpFactory()
    {
    }

    public static ServiceInstanceImp createImp(DeviceServiceAbstraction abstraction)
                            throws JposException
    {
        DeviceServiceImp imp = null;
        String impClass =
        abstraction.getDeviceServiceState().getJposEntryInfo().getImpClassName();
        Class c = null;
        try {
            // A null class name leaves c null; lookForValidImpConstructor then catches the
            // resulting NullPointerException and returns null, so the call ends with the
            // not-compliant error.
            if( impClass != null)
                c = Class.forName(impClass);
        } catch( ClassNotFoundException cnfe ) {
            throw new JposException(104,
                                    DeviceServiceImpMsg.IMPCLASS_NOT_FOUND_MSG);
        }

        Constructor impConstructor = lookForValidImpConstructor(c);
        if( impConstructor == null )
            throw new JposException(104,
                                    DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG);

        try {
            imp = (DeviceServiceImp)impConstructor.newInstance(new Object[]{abstraction});

        } catch( Exception e ) {
            throw new JposException(104,
                                    DeviceServiceImpMsg.IMPCLASS_INSTANTIATION_ERROR_MSG);
        }
        return imp;
    }

    private static Constructor lookForValidImpConstructor(Class c)
    {
        Constructor[] constructors = null;
        try {
            constructors = c.getDeclaredConstructors();
        } catch(Exception e) {
            // swallow
        }
        if(constructors == null || constructors.length == 0)
            return null;

        Constructor impConstructor = null;
        for(int i = 0; i < constructors.length; i++) {
            Class[] paramTypes = constructors[i].getParameterTypes();
            // getDeclaredConstructors also lists non-public constructors; the first one whose only
            // parameter type is named exactly DeviceServiceAbstraction is taken, and one not
            // accessible from here makes newInstance fail with the instantiation error.
            if(paramTypes.length == 1 &&
               paramTypes[0].getName().equals(
                    "com.ibm.jpos.services.DeviceServiceAbstraction")) {
                impConstructor = constructors[i];
                break;
            }
        }
        return impConstructor;
    }

}
