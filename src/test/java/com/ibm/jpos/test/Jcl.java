package com.ibm.jpos.test;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.Vector;

import jpos.BaseControl;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.EventCallbacks;

/**
 * Test support: adds entries to the JCL registry as a jpos.xml entry would, connects them through
 * JposServiceLoader (and so through IBMJposServiceInstanceFactory), records the events a service
 * fires, and feeds input lines to the native stand-in (AIPJNI_INPUT).
 */
public class Jcl
{
    public static final String FACTORY = "com.ibm.jpos.services.IBMJposServiceInstanceFactory";

    /** Adds (or replaces) an entry; props are name, value pairs (Integer values for posN* numbers). */
    public static JposEntry add(String logicalName, String abstractionClass, String impClass, Object... props)
    {
        SimpleEntry entry = new SimpleEntry();
        entry.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, logicalName);
        entry.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, FACTORY);
        entry.addProperty(JposEntry.SERVICE_CLASS_PROP_NAME, abstractionClass);
        if (abstractionClass != null)
            entry.addProperty("abstractionClass", abstractionClass);
        if (impClass != null)
            entry.addProperty("impClass", impClass);
        for (int i = 0; i + 1 < props.length; i += 2)
            entry.addProperty((String)props[i], props[i + 1]);
        JposServiceLoader.getManager().getEntryRegistry().removeJposEntry(logicalName);
        JposServiceLoader.getManager().getEntryRegistry().addJposEntry(logicalName, entry);
        return entry;
    }

    /** Connects a logical name through the JCL; the caller disconnects. */
    public static JposServiceConnection connect(String logicalName) throws JposException
    {
        JposServiceConnection connection = JposServiceLoader.findService(logicalName);
        connection.connect();
        return connection;
    }

    /** Appends one input line for the native stand-in. */
    public static synchronized void feed(String line) throws Exception
    {
        File input = new File(System.getenv("AIPJNI_INPUT"));
        input.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(input, true);
        writer.write(line + "\n");
        writer.close();
    }

    /** The stand-in's output directory (AIPJNI_DIR). */
    public static File outputDir()
    {
        return new File(System.getenv("AIPJNI_DIR"));
    }

    /** The live threads with a stack frame whose class name starts with the given prefix. */
    public static int threadsIn(String classPrefix)
    {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().startsWith(classPrefix)) {
                    count++;
                    break;
                }
        return count;
    }

    /** EventCallbacks that keep every event fired, in order. */
    public static class Events implements EventCallbacks
    {
        public final Vector events = new Vector();
        private final BaseControl source = (BaseControl)Proxy.newProxyInstance(
            BaseControl.class.getClassLoader(), new Class[]{ BaseControl.class },
            (proxy, method, args) -> method.getName().equals("toString") ? "control" : null);

        private synchronized void add(Object event) { events.addElement(event); notifyAll(); }
        public void fireDataEvent(DataEvent e) { add(e); }
        public void fireDirectIOEvent(DirectIOEvent e) { add(e); }
        public void fireErrorEvent(ErrorEvent e) { add(e); }
        public void fireOutputCompleteEvent(OutputCompleteEvent e) { add(e); }
        public void fireStatusUpdateEvent(StatusUpdateEvent e) { add(e); }
        public BaseControl getEventSource() { return source; }

        /** Waits up to timeoutMs for the count-th (1-based) event of this class; null if none came. */
        public synchronized Object waitFor(Class type, int count, long timeoutMs) throws InterruptedException
        {
            long end = System.currentTimeMillis() + timeoutMs;
            while (true) {
                int seen = 0;
                for (int i = 0; i < events.size(); i++)
                    if (type.isInstance(events.elementAt(i)) && ++seen == count)
                        return events.elementAt(i);
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return null;
                wait(left);
            }
        }
    }
}
