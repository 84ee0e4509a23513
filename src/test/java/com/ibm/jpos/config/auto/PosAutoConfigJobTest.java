/*
 * Runs PosAutoConfig end to end and checks its listener events and its printed report. It
 * snapshots the JCL registry, adds an entry for the 0x35 printer and sets that printer's status
 * through Jcl.feed. It then starts auto-configuration and waits for each expected device's events
 * in the shared events vector. Every configured name is connected, opened and closed, the report
 * is checked for one line per device, and the scanner is taken offline and back online. The
 * finally block undoes the feeds, ends auto-configuration and puts the registry back to its
 * snapshot.
 */
package com.ibm.jpos.config.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.BaseService;

import org.junit.Test;

import com.ibm.jpos.test.Jcl;
import com.ibm.poss.PosSubsystem;

/**
 * PosAutoConfig over the native stand-in's default devices: one device info per device in its registry,
 * a JCL entry per new device that connects and opens, a kept name for a device that already has an entry
 * (and the MICR of that printer found), and listener events as a device goes offline and online again.
 */
public class PosAutoConfigJobTest
{
    /**
     * Filled by the listener while the test thread counts entries in waitFor; Vector's add is
     * synchronized.
     */
    private final Vector events = new Vector();

    private final PosAutoConfigListener listener = new PosAutoConfigListener()
    {
        public void deviceOnline(PosAutoConfigEvent e) { events.add("online " + e.getDevInfo().getLogicalName()); }
        public void deviceOffline(PosAutoConfigEvent e) { events.add("offline " + e.getDevInfo().getLogicalName()); }
        public void deviceConfigured(PosAutoConfigEvent e) { events.add("configured " + e.getDevInfo().getLogicalName()); }
    };

    /** Waits until the event has come at least count times. */
    private void waitFor(String event, int count) throws InterruptedException
    {
        // Polls every 50 ms for at most 300 rounds, about 15 seconds, then fails with the whole
        // event list as the message.
        for (int i = 0; i < 300 && Collections.frequency(events, event) < count; i++)
            Thread.sleep(50);
        assertTrue(events.toString(), Collections.frequency(events, event) >= count);
    }

    @Test
    public void configuresDevicesAndFollowsThemOffAndOnline() throws Exception
    {
        // Snapshot of every entry by logical name, so the finally block can restore the registry
        // after auto-configuration adds entries.
        JposEntryRegistry registry = JposServiceLoader.getManager().getEntryRegistry();
        Hashtable before = new Hashtable();
        for (Enumeration e = registry.getEntries(); e.hasMoreElements(); ) {
            JposEntry entry = (JposEntry)e.nextElement();
            before.put(entry.getLogicalName(), entry);
        }
        // the printer already has an entry: it keeps that name, and it is asked for its MICR (powered)
        Jcl.add("AutoConfigKeptPrinter", "com.ibm.jpos.services.POSPrinter4610", "com.ibm.jpos.services.poss.POSPrinter4610Imp",
                "posNdeviceNumber", Integer.valueOf(0x35), "posNslotNumber", Integer.valueOf(0),
                "posNportNumber", Integer.valueOf(0), "devCat", "POSPrinter");
        // Called before Jcl.feed sets the status of device 53, which is 0x35, the printer added
        // above.
        PosSubsystem.isSystemAvailable();
        Jcl.feed("set 53 printStatus 8192");
        // Gives the fed status time to take effect before auto-configuration starts and looks at
        // the printer.
        Thread.sleep(300);
        PosAutoConfig config = PosAutoConfig.getInstance();
        // The listener is added before start, so no event from the first scan is missed.
        config.addPosAutoConfigListener(listener);
        boolean scannerOffline = false;
        try {
            PosAutoConfig.start();
            String[] names = { "MICR0", "LineDisplay0", "Keylock0", "ToneIndicator0", "POSKeyboard0",
                               "CashDrawer0", "MSR0", "Scanner0", "Scale0", "HardTotals0" };
            // Hex device numbers in the same order as names; 1c is shared by the keylock, tone
            // indicator and keyboard.
            String[] devices = { "35", "26", "1c", "1c", "1c", "54", "48", "4a", "6a", "50" };
            Vector failed = new Vector();
            for (int i = 0; i < names.length; i++) {
                // Each device must be configured and online before the test opens it.
                waitFor("configured " + names[i], 1);
                waitFor("online " + names[i], 1);
                try {
                    JposServiceConnection conn = Jcl.connect(names[i]);
                    ((BaseService)conn.getService()).open(names[i], new Jcl.Events());
                    ((BaseService)conn.getService()).close();
                    conn.disconnect();
                }
                catch (Exception e) {
                    // Failures are collected, not thrown, so every device is tried and all
                    // failures show together in the assertion below.
                    failed.add(names[i] + ": " + e);
                }
            }
            assertEquals("[]", failed.toString());
            waitFor("online AutoConfigKeptPrinter", 1);
            // A device that already had an entry keeps its name and raises no configured event.
            assertEquals(0, Collections.frequency(events, "configured AutoConfigKeptPrinter"));

            String printed = config.toString();
            // The number of split parts minus one counts the matches, e.g. a report holding one
            // "\nPOSPrinter:<d = 0x35," splits into 2 parts, giving 1.
            assertEquals(printed, 1, printed.split("\nPOSPrinter:<d = 0x35,").length - 1);
            for (int i = 0; i < names.length; i++)
                assertEquals(printed, 1, printed.split("\n" + names[i].replace("0", "") + ":<d = 0x" + devices[i] + ",").length - 1);

            // Online events seen so far, so the wait below needs one more than this to count the
            // return.
            int online = Collections.frequency(events, "online Scanner0");
            // Set before the feed so the finally block brings the scanner back online if any step
            // in between fails.
            scannerOffline = true;
            Jcl.feed("offline 74 4 0");
            waitFor("offline Scanner0", 1);
            Jcl.feed("online 74 4 0");
            waitFor("online Scanner0", online + 1);
            scannerOffline = false;
            // Going offline and online again must not configure the scanner a second time.
            assertEquals(1, Collections.frequency(events, "configured Scanner0"));
        }
        finally {
            Jcl.feed("set 53 printStatus 0");
            if (scannerOffline)
                Jcl.feed("online 74 4 0");
            // Ends auto-configuration before the registry is restored, so no entry is added after
            // the restore.
            PosAutoConfig.end();
            config.removePosAutoConfigListener(listener);
            // leave the JCL registry as it was
            Vector names = new Vector();
            // Names are collected first and removed in a separate loop, so the registry is not
            // changed while its entries are enumerated.
            for (Enumeration e = registry.getEntries(); e.hasMoreElements(); )
                names.add(((JposEntry)e.nextElement()).getLogicalName());
            for (int i = 0; i < names.size(); i++)
                registry.removeJposEntry((String)names.get(i));
            // Re-adds each entry from the snapshot under its old logical name.
            for (Enumeration e = before.keys(); e.hasMoreElements(); ) {
                String name = (String)e.nextElement();
                registry.addJposEntry(name, (JposEntry)before.get(name));
            }
        }
    }
}
