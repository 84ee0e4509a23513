/*
 * Builds a JavaPOS service instance from a configuration entry in two linked steps. It creates the
 * abstraction class named by the entry, then calls a public static createImp found on the
 * implementation class to build that service's implementation. The entry info is stored on the
 * abstraction's state before createImp runs. Every lookup or construction failure surfaces as
 * JposException code 104, with a message naming the failed step. Trace settings from the same
 * entry are applied only after the instance is complete.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public final class IBMJposServiceInstanceFactory implements JposServiceInstanceFactory
{
    public IBMJposServiceInstanceFactory()
    {
    }

   /**
    * The implementation class and its createImp are resolved and validated first, so a bad
    * implementation entry fails before any service object is created.
    */
   public JposServiceInstance createInstance(
        String logicalName, JposEntry jposEntry
    ) throws JposException
    {
        JposEntryInfo jposEntryInfo = new JposEntryInfo(logicalName, jposEntry);

        JposServiceInstance instance = null;
        try {
            String impClassName = jposEntryInfo.getImpClassName();
            if( impClassName == null )
                throw new JposException(
                            104,
                            DeviceServiceMsg.BC_IMPCLASS_ENTRY_NOT_FOUND_MSG);
            Class implClass = null;
            try {
                implClass = Class.forName(impClassName);
            } catch(ClassNotFoundException cnfe ) {
                throw new JposException(
                            104,
                            DeviceServiceImpMsg.IMPCLASS_NOT_FOUND_MSG, cnfe);
            }

            Method createImpMethod = null;
            try {
                // A SecurityException raised during reflection is reported here as
                // class-not-found.
                createImpMethod = lookForStaticMethod("createImp",implClass);
            } catch( Exception e ) {
                throw new JposException(
                            104,
                            DeviceServiceImpMsg.IMPCLASS_NOT_FOUND_MSG, e);
            }
            if( createImpMethod == null)
                throw new JposException(
                        104,
                        DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG);
            // ClassNotFoundException here comes from loading the expected signature types, not the
            // implementation class, so it is reported as not compliant.
            try {
                if( !isValidCreateImpMethod(createImpMethod) )
                    throw new JposException(
                                104,
                                DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG);
            } catch( ClassNotFoundException cnfe ) {
                throw new JposException(
                            104,
                            DeviceServiceImpMsg.IMPCLASS_NOT_COMPLIANT_MSG, cnfe);
            }

            String absClassName = jposEntryInfo.getAbstractionClassName();
            if( absClassName == null )
                throw new JposException(
                        104,
                        DeviceServiceMsg.BC_ABSTRACTIONCLASS_ENTRY_NOT_FOUND_MSG);

            Class absClass = null;
            try {
                absClass = Class.forName(absClassName);
            } catch( ClassNotFoundException cnfe ) {
                throw new JposException(
                            104,
                            DeviceServiceMsg.ABSTRACTIONCLASS_NOT_FOUND_MSG, cnfe);
            }

            DeviceService deviceService = null;
            try {
                // Needs an accessible no-argument constructor; a missing constructor, one that
                // throws, or a class that is not a DeviceService all end in the instantiation
                // error.
                deviceService = (DeviceService)absClass.newInstance();
            } catch( Exception e ) {
                throw new JposException(
                            104,
                            DeviceServiceMsg.ABSTRACTIONCLASS_INSTANTIATION_ERROR_MSG, e);
            }
            // ImpFactory.createImp reads the implementation class name from this entry info, so it
            // has to be set before createImp is invoked.
            deviceService.getDeviceServiceState().
                setJposEntryInfo(jposEntryInfo);

           	DeviceServiceImp imp = null;
           	try {
               	// Invoked statically with the new service as its only argument; an argument type
               	// mismatch, an exception inside createImp or a result that is not a
               	// DeviceServiceImp becomes the createImp error.
               	imp = (DeviceServiceImp)createImpMethod.invoke(null,
                       	                                  		new Object[]{deviceService});
            } catch( Exception e ) {
                throw new JposException(
                            104,
                            DeviceServiceMsg.IMPCLASS_CREATEIMP_METHOD_ERROR_MSG, e);
            }
            deviceService.setDeviceServiceImp(imp);
            instance = deviceService;
        } catch( ClassCastException cce ) {
            throw new JposException(
                        104,
                        cce.getMessage(), cce);
        }

        // Runs only after the instance is built, yet an exception from it, such as a non-numeric
        // TraceLevel, still propagates and the caller receives no instance.
        this.initTraceInfo(logicalName, jposEntry);

        return instance;
    }

    /**
     * Scans every property name case-insensitively, so TRACELEVEL and TraceLevel both match; a
     * null entry changes nothing.
     */
    private void initTraceInfo(String logicalName, JposEntry jposEntry)
    {
        if (jposEntry != null)
        {
            String deviceName = "";

            Enumeration e = jposEntry.getPropertyNames();
            while (e.hasMoreElements() == true)
            {
                String name = (String)e.nextElement();
                if (name.equalsIgnoreCase("TraceLevel"))
                    Tracer.setTracerLevel((new Integer(jposEntry.getPropertyValue(name).toString())).intValue());
                if (name.equalsIgnoreCase("TraceFileName"))
                    Tracer.setTracerFilename((String)jposEntry.getPropertyValue(name).toString());
                if (name.equalsIgnoreCase("TraceClassName"))
                {
                    // Splits on spaces, commas, CR and LF, so "A, B" adds A and B; runs of
                    // delimiters yield no empty names, and an empty value adds nothing.
                    StringTokenizer st = new StringTokenizer(jposEntry.getPropertyValue(name).toString()," ,\n\r");
                    while(st.hasMoreTokens())
                        Tracer.addTracerClassname((String)st.nextToken());
                }
            }
        }
    }
    /**
     * Requires a static method whose return type is exactly ServiceInstanceImp and whose single
     * parameter is exactly DeviceServiceAbstraction; subtypes do not match, so a createImp
     * returning DeviceServiceImp is rejected, while ImpFactory.createImp passes.
     */
    private boolean isValidCreateImpMethod(Method method)
                            throws  ClassNotFoundException
    {

        // Both classes are loaded by name on each call; if either is absent, the
        // ClassNotFoundException reaches createInstance, which reports the method as not
        // compliant.
        Class serviceImpClass = Class.forName("com.ibm.jpos.services.ServiceInstanceImp");

        Class abstractionClass = Class.forName("com.ibm.jpos.services.DeviceServiceAbstraction");

        if( !Modifier.isStatic( method.getModifiers()) )
            return false;
        if( !serviceImpClass.equals(method.getReturnType()))
            return false;

        Class[] paramTypes = method.getParameterTypes();
        if( paramTypes.length != 1 ) {
            return false;
        }

        if( !abstractionClass.equals(paramTypes[0]))
            return false;

        return true;
    }
    /**
     * Returns the first public method, declared or inherited, with this name in getMethods order,
     * ignoring parameters; null if there is none.
     */
    private Method lookForMethod(String name, Class cls)
                        throws SecurityException
    {
        Method method = null;
        Method[] methods = cls.getMethods();
        for( int i =0; i < methods.length; i++ ) {
            if( methods[i].getName().equals(name)) {
                method = methods[i];
                break;
            }
        }
        return method;
    }
    /**
     * Returns a public static method that cls declares itself if one exists; otherwise it takes
     * the one declared by the closest superclass, or null. For example, a class extending
     * ImpFactory without its own createImp puts ImpFactory.createImp into v, and it matches on the
     * first superclass checked. Among overloads in one class, the first in getMethods order wins.
     */
    private Method lookForStaticMethod(String name, Class cls)
                        throws SecurityException
    {
        Method method = null;
        Method[] methods = cls.getMethods();
        Vector v = new Vector();
        for( int i =0; i < methods.length; i++ ) {
            if( methods[i].getName().equals(name) &&
                        Modifier.isStatic(methods[i].getModifiers())) {
                if( methods[i].getDeclaringClass().equals(cls)) {
                    method = methods[i];
                    break;
                } else {
                    v.addElement(methods[i]);
                }

            }
        }
        if( method == null ) {
            // lets check among methods of superclasses
            Vector superClasses = new Vector();

            // Ancestors are listed nearest first and end with Object, so the loop below tries the
            // closest superclass before more distant ones.
            Class clsCopy = cls.getSuperclass();
            for(  ;clsCopy != null; clsCopy = clsCopy.getSuperclass() ) {
                superClasses.addElement(clsCopy);
            }

            for( int i = 0; i < superClasses.size() && method == null; i++ ) {
                for( int j = 0; j < v.size(); j++ ) {
                    Method foundMethod = (Method)v.elementAt(j);

                    if( foundMethod.getDeclaringClass().equals(
                            (Class)superClasses.elementAt(i)) ) {
                        method = (Method)v.elementAt(j);
                        break;
                    }
                }
             }
        }
        return method;
    }

}
