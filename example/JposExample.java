import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.*;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

/**
 * Example host program: it does the part of a JavaPOS application (and of the JavaPOS control)
 * for one device. It connects a logical name through the JavaPOS config loader, opens the service
 * with callbacks that print every event, claims it (trying again every 100 ms while the device
 * is offline, until the claim's 1000 ms have passed) and enables it, calls the service methods
 * named on the command line, waits for input events, then disables, releases, closes and
 * disconnects.
 *
 * usage: JposExample logicalName waitMs [method arg... [, method arg...]...]
 *
 * Calls are separated by a lone ",". Arguments are converted to the method's parameter types:
 * int and long (a number, or a constant of the category such as PTR_S_RECEIPT), boolean, String
 * and Object (\n, \r, \t and \e for ESC are unescaped), byte[] (the text's bytes), int[]
 * ("1,2,3") and String[] (one element); what array arguments hold after the call is printed.
 * The call "wait" waits up to waitMs for the next event; without it the program waits waitMs
 * after the last call. Exit status: 0 done, 1 a JavaPOS call failed, 2 usage.
 */
public class JposExample implements EventCallbacks
{
    /**
     * Counted under the object's lock so waitForEvent can tell a new event from ones already
     * printed.
     */
    private int eventCount = 0;
    /**
     * Events need a BaseControl source; this proxy answers toString with "JposExample", and its
     * handler gives null for every other method.
     */
    private final BaseControl source = (BaseControl) Proxy.newProxyInstance(BaseControl.class.getClassLoader(),
        new Class[] { BaseControl.class }, (proxy, method, args) -> method.getName().equals("toString") ? "JposExample" : null);

    public static void main(String[] args)
    {
        System.exit(run(args));
    }

    public static int run(String[] args)
    {
        // waitMs must be plain digits, so a sign, a blank or a decimal point gives status 2 before
        // anything is opened.
        if (args.length < 2 || !args[1].matches("\\d+")) {
            System.err.println("usage: JposExample logicalName waitMs [method arg... [, method arg...]...]");
            return 2;
        }
        JposExample host = new JposExample();
        long waitMs = Long.parseLong(args[1]);
        int status = 0;
        // These flags record how far setup got, so the cleanup below undoes only the steps that
        // succeeded, in reverse order.
        boolean opened = false, claimed = false, enabled = false;
        JposServiceConnection connection = null;
        BaseService service = null;
        try {
            connection = JposServiceLoader.findService(args[0]);
            connection.connect();
            service = (BaseService) connection.getService();
            service.open(args[0], host);
            opened = true;
            try {
                // The deadline is fixed 1000 ms after the first attempt. Only JPOS_E_OFFLINE is
                // retried, every 100 ms; any other code, or offline past the deadline, is
                // rethrown.
                for (long end = System.currentTimeMillis() + 1000; !claimed; ) {
                    try {
                        service.claim(1000);
                        claimed = true;
                    } catch (JposException e) {
                        if (e.getErrorCode() != JposConst.JPOS_E_OFFLINE || System.currentTimeMillis() >= end)
                            throw e;
                        Thread.sleep(100);          // e.g. a 4840 answers its status request after open
                    }
                }
            } catch (JposException e) {
                // JPOS_E_ILLEGAL is taken as a device that cannot be claimed: setup goes on with
                // claimed false, so release is skipped later.
                if (e.getErrorCode() != JposConst.JPOS_E_ILLEGAL)
                    throw e;
                System.out.println("claim refused: a shared device (e.g. Keylock), used unclaimed");
            }
            service.setDeviceEnabled(true);
            enabled = true;
            boolean waited = false;
            // i runs one past the end so the last call needs no trailing ","; start marks its
            // first word, and i > start skips empty calls. Example: "a 1 , wait" calls a("1"),
            // then waits.
            for (int start = 2, i = 2; i <= args.length; i++) {
                if (i < args.length && !args[i].equals(","))
                    continue;
                if (i > start && args[start].equals("wait")) {
                    host.waitForEvent(waitMs);
                    waited = true;
                } else if (i > start && !host.call(service, args[start], Arrays.copyOfRange(args, start + 1, i)))
                    status = 1;
                start = i + 1;
            }
            // Without a "wait" call, pause once so input events can still arrive before shutdown.
            if (!waited)
                Thread.sleep(waitMs);
        } catch (Exception e) {
            status = fail(e);
        }
        // Cleanup runs after success or failure; the first cleanup step that throws skips the ones
        // after it.
        try {
            if (enabled) service.setDeviceEnabled(false);
            if (claimed) service.release();
            if (opened) service.close();
            if (service != null) connection.disconnect();
        } catch (JposException e) {
            status = fail(e);
        }
        return status;
    }

    /** Calls the first public method of that name whose parameters the arguments convert to. */
    boolean call(Object service, String name, String[] args)
    {
        // getMethods lists inherited public methods in no fixed order, so among same-arity
        // overloads that all convert, which one runs is not fixed.
        Method[] methods = service.getClass().getMethods();
        for (int m = 0; m < methods.length; m++) {
            Class[] types = methods[m].getParameterTypes();
            if (!methods[m].getName().equals(name) || types.length != args.length)
                continue;
            Object[] values = new Object[args.length];
            try {
                for (int i = 0; i < args.length; i++)
                    values[i] = convert(service, args[i], types[i]);
            } catch (RuntimeException e) {
                // A conversion failure only rules out this overload; the next method of that name
                // is tried.
                continue;
            }
            try {
                Object result = methods[m].invoke(service, values);
                String line = name + " -> " + (methods[m].getReturnType() == void.class ? "done" : show(result));
                for (int i = 0; i < values.length; i++)
                    if (types[i].isArray())
                        line += ", argument " + (i + 1) + " = " + show(values[i]);
                System.out.println(line);
                return true;
            } catch (Exception e) {
                System.out.print(name + " failed: ");
                // InvocationTargetException wraps what the service threw; unwrapping it prints the
                // JposException codes.
                fail(e instanceof InvocationTargetException ? e.getCause() : e);
                return false;
            }
        }
        System.out.println("no method " + name + " takes " + args.length + " such argument(s)");
        return false;
    }

    static Object convert(Object service, String arg, Class type)
    {
        String text = arg.replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("\\e", "\u001b");
        if (type == int.class || type == long.class) {
            long value;
            try {
                // Long.decode also takes hex and octal: "0x10" and "020" both give 16.
                value = Long.decode(arg).longValue();
            } catch (NumberFormatException e) {
                try {
                    value = constant(service, arg);
                } catch (ReflectiveOperationException e2) {
                    // A name that is not a constant rethrows the original NumberFormatException, a
                    // RuntimeException that call treats as a non-matching overload.
                    throw e;
                }
            }
            // Narrowing to int keeps the low 32 bits: 4294967297 becomes 1.
            return type == int.class ? (Object) Integer.valueOf((int) value) : (Object) Long.valueOf(value);
        }
        if (type == boolean.class && (arg.equals("true") || arg.equals("false")))
            return Boolean.valueOf(arg);
        if (type == String.class || type == Object.class)
            return text;
        if (type == byte[].class)
            return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        if (type == String[].class)
            return new String[] { text };
        if (type == int[].class)
            return Arrays.stream(arg.split(",")).mapToInt(Integer::parseInt).toArray();
        throw new IllegalArgumentException(type.getName());
    }

    /** A constant of the service's category, e.g. PTR_S_RECEIPT from jpos.POSPrinterConst. */
    static long constant(Object service, String name) throws ReflectiveOperationException
    {
        // Only interfaces each class declares directly are checked; the first match wins. For
        // example, jpos.services.POSPrinterService19 maps to jpos.POSPrinterConst.
        for (Class c = service.getClass(); c != null; c = c.getSuperclass())
            for (Class i : c.getInterfaces())
                if (i.getName().matches("jpos\\.services\\.\\w+Service\\d+"))
                    return Class.forName(i.getName().replaceAll("services\\.(\\w+)Service\\d+", "$1Const")).getField(name).getLong(null);
        throw new NoSuchFieldException(name);
    }

    static String show(Object value)
    {
        if (value instanceof byte[])
            return "\"" + new String((byte[]) value, java.nio.charset.StandardCharsets.ISO_8859_1) + "\"";
        if (value instanceof int[])
            return Arrays.toString((int[]) value);
        if (value instanceof Object[])
            return Arrays.deepToString((Object[]) value);
        return String.valueOf(value);
    }

    static int fail(Throwable e)
    {
        if (e instanceof JposException)
            System.out.println("JposException " + ((JposException) e).getErrorCode() + "/"
                + ((JposException) e).getErrorCodeExtended() + ": " + e.getMessage());
        else
            System.out.println(e);
        return 1;
    }

    synchronized void waitForEvent(long waitMs) throws InterruptedException
    {
        // Only events after this call end the wait.
        int seen = eventCount;
        long end = System.currentTimeMillis() + waitMs;
        // The loop absorbs spurious wakeups. Math.max keeps the timeout at least 1 ms, since
        // wait(0) would wait with no limit.
        while (eventCount == seen && System.currentTimeMillis() < end)
            wait(Math.max(1, end - System.currentTimeMillis()));
    }

    synchronized void event(String text)
    {
        System.out.println("event: " + text);
        eventCount++;
        notifyAll();
    }

    public void fireDataEvent(DataEvent e) { event("DataEvent status=" + e.getStatus()); }
    public void fireDirectIOEvent(DirectIOEvent e) { event("DirectIOEvent number=" + e.getEventNumber() + " data=" + e.getData() + " object=" + show(e.getObject())); }
    public void fireErrorEvent(ErrorEvent e) { event("ErrorEvent code=" + e.getErrorCode() + " extended=" + e.getErrorCodeExtended() + " locus=" + e.getErrorLocus()); }
    public void fireOutputCompleteEvent(OutputCompleteEvent e) { event("OutputCompleteEvent id=" + e.getOutputID()); }
    public void fireStatusUpdateEvent(StatusUpdateEvent e) { event("StatusUpdateEvent status=" + e.getStatus()); }
    public BaseControl getEventSource() { return source; }
}
