/*
 * Runs the scanner, scale and POS keyboard services end to end through the JCL. Each test
 * registers and connects an entry with connect, then opens the service with a recording
 * Jcl.Events. It claims and enables the device, writes input lines for the native layer with
 * Jcl.feed, and checks the DataEvents and properties that follow. Closing and disconnecting sit in
 * finally blocks, so a failed assertion still releases the device before the next test opens one.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;

import java.io.File;
import java.io.FileWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.POSKeyboardService14;
import jpos.services.ScaleService14;
import jpos.services.ScannerService14;

import org.junit.Test;

/**
 * The POSS input jobs (scanner, scale, POS keyboard) through the JCL, with their input fed to the
 * native stand-in (stubs/aipjni).
 */
public class PossInputJobsTest
{
    /**
     * Both class names are built on this prefix: "Scanner1520_A02" becomes
     * com.ibm.jpos.services.Scanner1520_A02, and imp "Scanner1520_A02Imp" becomes
     * com.ibm.jpos.services.poss.Scanner1520_A02Imp.
     */
    private static final String SVC = "com.ibm.jpos.services.";

    private static JposServiceConnection connect(String name, String abstraction, String imp, int device,
                                                 Object... more) throws Exception
    {
        // The first six slots hold three name/value pairs: the device number given, and slot and
        // port numbers of 0. The extra arguments follow in order. Jcl.add reads the array two at a
        // time, so more must hold whole name/value pairs; an odd trailing value is dropped.
        Object[] props = new Object[6 + more.length];
        Object[] numbers = { "posNdeviceNumber", Integer.valueOf(device), "posNslotNumber", Integer.valueOf(0),
                             "posNportNumber", Integer.valueOf(0) };
        System.arraycopy(numbers, 0, props, 0, 6);
        System.arraycopy(more, 0, props, 6, more.length);
        Jcl.add(name, SVC + abstraction, SVC + "poss." + imp, props);
        return Jcl.connect(name);
    }

    @Test
    public void scannerDeliversEachFedLabel() throws Exception
    {
        JposServiceConnection conn = connect("aipjniScanner", "Scanner1520_A02", "Scanner1520_A02Imp", 0x4A);
        ScannerService14 scanner = (ScannerService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        scanner.open("aipjniScanner", events);
        try {
            scanner.claim(1000);
            scanner.setDeviceEnabled(true);
            scanner.setDecodeData(true);
            scanner.setDataEventEnabled(true);
            // Both labels are fed before the first wait, so the second is already queued while the
            // first event is checked.
            Jcl.feed("scan 74 0x8000 012345678905");
            Jcl.feed("scan 74 0x40000 ABC-123");
            assertNotNull("no first DataEvent", events.waitFor(DataEvent.class, 1, 5000));
            assertEquals("012345678905", new String(scanner.getScanData()));
            assertEquals("012345678905", new String(scanner.getScanDataLabel()));
            assertEquals(ScannerConst.SCAN_SDT_UPCA, scanner.getScanDataType());
            // the second label waits in the event queue until DataEventEnabled is set again
            scanner.setDataEventEnabled(true);
            // waitFor counts every DataEvent recorded so far, so a count of 2 means the second
            // overall, not a second new one.
            assertNotNull("no second DataEvent", events.waitFor(DataEvent.class, 2, 5000));
            assertEquals("ABC-123", new String(scanner.getScanData()));
            assertEquals(ScannerConst.SCAN_SDT_Code39, scanner.getScanDataType());
            scanner.setDeviceEnabled(false);
            scanner.release();
        } finally {
            scanner.close();
            conn.disconnect();
        }
    }

    @Test
    public void openOfADeviceNotOnlineFailsOffline() throws Exception
    {
        // Nothing is fed for this device number, and open is expected to throw. close and fail are
        // reached only if open returns normally.
        JposServiceConnection conn = connect("aipjniNoScanner", "Scanner1520_A02", "Scanner1520_A02Imp", 0x4B);
        ScannerService14 scanner = (ScannerService14)conn.getService();
        try {
            scanner.open("aipjniNoScanner", new Jcl.Events());
            scanner.close();
            fail("open of an absent device succeeded");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_OFFLINE, e.getErrorCode());
        } finally {
            conn.disconnect();
        }
    }

    @Test
    public void scaleReadsTheFedWeightAndTimesOutWhenEmpty() throws Exception
    {
        JposServiceConnection conn = connect("aipjniScale", "Scale4696", "Scale4696Imp", 0x6A);
        ScaleService14 scale = (ScaleService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        scale.open("aipjniScale", events);
        try {
            scale.claim(1000);
            scale.setDeviceEnabled(true);
            Jcl.feed("weight 106 125");
            int[] weight = new int[1];
            scale.readWeight(weight, 5000);
            // in pounds the service scales the raw value by ten
            assertEquals(1250, weight[0]);
            Jcl.feed("weight 106 0");
            // The pause lets the zero reading be taken before the next read, so that read finds no
            // weight and runs out its 1500 ms.
            Thread.sleep(200);
            try {
                scale.readWeight(weight, 1500);
                fail("an empty platter gave a weight");
            } catch (JposException e) {
                assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
            }
            // clearInput ends an endless async read; the next async read is taken and delivered
            scale.setAsyncMode(true);
            scale.setDataEventEnabled(true);
            // In async mode this call is expected to return at once and leave the read pending,
            // with no DataEvent. The first DataEvent awaited below must therefore come from the
            // read after clearInput.
            scale.readWeight(weight, JposConst.JPOS_FOREVER);
            scale.clearInput();
            Thread.sleep(200);
            Jcl.feed("weight 106 300");
            scale.readWeight(weight, 5000);
            DataEvent read = (DataEvent)events.waitFor(DataEvent.class, 1, 5000);
            assertNotNull("no DataEvent after clearInput", read);
            // The weight of the async read arrives in the event status: the fed 300 becomes 3000
            // after the times-ten scaling.
            assertEquals(3000, read.getStatus());
            scale.setAsyncMode(false);
            scale.setDeviceEnabled(false);
            scale.release();
        } finally {
            scale.close();
            conn.disconnect();
        }
        // disconnect ends the scale's async and reader threads
        for (int i = 0; i < 40 && Jcl.threadsIn("com.ibm.jpos.services.poss.POSSScaleServiceImp") > 0; i++)
            Thread.sleep(100);
        // The loop polls up to 40 times at 100 ms, about four seconds, so threads still winding
        // down after disconnect do not fail the count.
        assertEquals(0, Jcl.threadsIn("com.ibm.jpos.services.poss.POSSScaleServiceImp"));
    }

    /** RS485 keys come through the subsystem queue, PS/2 keys through the keyboard hook. */
    @Test
    public void keyboardDeliversFedKeysTranslated() throws Exception
    {
        // The table maps one scan code, 0x1E, to 101. Both implementations load it through the
        // KeyTranslationFile property.
        File table = File.createTempFile("aipjni", ".kbd");
        table.deleteOnExit();
        FileWriter writer = new FileWriter(table);
        writer.write("0x1E 101\n");
        writer.close();
        String[] imps = { "POSKeyboardRS485Imp", "POSKeyboardPS2Imp" };
        // Each pass uses its own logical name (aipjniKeyboard0, aipjniKeyboard1) on the same
        // device number and table, so both implementations see the same two keys.
        for (int i = 0; i < imps.length; i++) {
            String name = "aipjniKeyboard" + i;
            JposServiceConnection conn = connect(name, "IBMPOSKeyboard", imps[i], 0x1C,
                "KeyTranslationFile", table.getPath());
            POSKeyboardService14 keyboard = (POSKeyboardService14)conn.getService();
            Jcl.Events events = new Jcl.Events();
            keyboard.open(name, events);
            try {
                keyboard.claim(1000);
                keyboard.setDeviceEnabled(true);
                keyboard.setDataEventEnabled(true);
                // The fed 30 equals 0x1E and is expected back as 101. The fed 31 has no table
                // entry and is expected back unchanged.
                Jcl.feed("key 28 30");
                Jcl.feed("key 28 31");
                assertNotNull(imps[i] + ": no first DataEvent", events.waitFor(DataEvent.class, 1, 5000));
                assertEquals(101, keyboard.getPOSKeyData());
                keyboard.setDataEventEnabled(true);
                assertNotNull(imps[i] + ": no second DataEvent", events.waitFor(DataEvent.class, 2, 5000));
                assertEquals(31, keyboard.getPOSKeyData());
                keyboard.setDeviceEnabled(false);
                keyboard.release();
            } finally {
                keyboard.close();
                conn.disconnect();
            }
        }
    }
}
