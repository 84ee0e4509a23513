package javax.comm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one: only the members that
 * com.ibm.jpos.services.jcomm calls.
 *
 * The ports exist only as named by the system property javax.comm.ports, read at every lookup, e.g.
 * "COM1=4610,COM4=4840,COM2=msr": the name of the port, then the device behind it ("4610" printer,
 * "4840" display with cash drawers, anything else a device that only sends, such as the MSR).
 * See StandInPort for the files a port writes and reads.
 */
public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    /** The open ports by name; a port is owned by one opener at a time. */
    private static Hashtable openPorts = new Hashtable();

    private String name;
    private String device;

    private CommPortIdentifier(String name,String device) {
        this.name = name;
        this.device = device;
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        String device = (name == null) ? null : (String) ports().get(name);
        if(device == null)
            throw new NoSuchPortException();
        return new CommPortIdentifier(name,device);
    }

    public static Enumeration getPortIdentifiers() {
        Vector identifiers = new Vector();
        Hashtable ports = ports();
        for(Enumeration e = ports.keys();e.hasMoreElements();) {
            String name = (String) e.nextElement();
            identifiers.addElement(new CommPortIdentifier(name,(String) ports.get(name)));
        }
        return identifiers.elements();
    }

    /** Parses javax.comm.ports into port name -> device type. */
    private static Hashtable ports() {
        Hashtable ports = new Hashtable();
        String[] pairs = System.getProperty("javax.comm.ports","").split(",");
        for(int i = 0;i < pairs.length;i++) {
            int eq = pairs[i].indexOf('=');
            if(eq > 0)
                ports.put(pairs[i].substring(0,eq).trim(),pairs[i].substring(eq + 1).trim());
        }
        return ports;
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        // Every port is serial in this stub; javax.comm also reports parallel ports.
        return PORT_SERIAL;
    }

    /**
     * Opens the port, waiting up to timeout ms while another owner has it open.
     */
    public CommPort open(String appName,int timeout) throws PortInUseException {
        // appName is ignored here, while javax.comm records it as the port's owner.
        synchronized(openPorts) {
            long end = System.currentTimeMillis() + timeout;
            while(openPorts.containsKey(name)) {
                long left = end - System.currentTimeMillis();
                if(left <= 0)
                    throw new PortInUseException();
                try {
                    openPorts.wait(left);
                } catch(InterruptedException e) {
                    throw new PortInUseException();
                }
            }
            StandInPort port = new StandInPort(name,StandInDevice.create(device));
            openPorts.put(name,port);
            return port;
        }
    }

    /** Called by a port when it closes. */
    static void closed(String name) {
        synchronized(openPorts) {
            openPorts.remove(name);
            openPorts.notifyAll();
        }
    }
}
