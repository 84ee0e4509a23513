/*
 * Runs POSS-backed JavaPOS services end to end: each test registers an entry with Jcl.add,
 * connects it, opens it and usually claims and enables it. It then feeds device input with
 * Jcl.feed and checks properties, the order of StatusUpdateEvent, DataEvent and ErrorEvent through
 * Jcl.Events.waitFor, and files written under Jcl.outputDir. connect records every connection in a
 * shared vector, and closeAll closes and disconnects them after each test, so a test that fails
 * midway still frees its device. Tests that change a device through Jcl.feed put it back in a
 * finally block, because several tests use the same device number.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;
import com.ibm.poss.PosSubsystem;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.KeylockConst;
import jpos.LineDisplayConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.BaseService;
import jpos.services.CashDrawerService14;
import jpos.services.HardTotalsService14;
import jpos.services.KeylockService14;
import jpos.services.LineDisplayService14;
import jpos.services.MICRService14;
import jpos.services.POSKeyboardService14;

import org.junit.After;
import org.junit.Test;

/** The POSS device jobs of the Imps named by EntryFactoryV, through the JCL and the native stand-in. */
public class PossDeviceJobsTest
{
    /**
     * Device numbers passed as posNdeviceNumber and named in Jcl.feed commands; the keylocks and
     * the keyboard all use KEYBOARD, so each test must leave that device as it found it.
     */
    private static final int DRAWER = 0x54, NVRAM = 0x50, KEYBOARD = 0x1C, DISPLAY = 0x26, MICR = 0x37;
    /**
     * Every connection made by connect, in the order made; closeAll walks it backward.
     */
    private final Vector connections = new Vector();

    /**
     * A body that may throw any exception, so assertCode can take a lambda around a service call.
     */
    interface Call { void run() throws Exception; }

    /** Registers an entry, connects it and opens it (when events are given). */
    private BaseService connect(String name, String abstraction, String imp, int device, Jcl.Events events) throws Exception
    {
        // Polls up to 60 times at 50 ms, about 3 seconds, for the device to be online, then
        // connects whether or not it came online.
        for (int i = 0; i < 60 && !PosSubsystem.isDeviceOnline(device, 0, 0); i++)
            Thread.sleep(50);
        // The abstraction and Imp names get their package prefixes, so "IBMCashDrawer" and
        // "IBMCashDrawerImp" become com.ibm.jpos.services.IBMCashDrawer and
        // com.ibm.jpos.services.poss.IBMCashDrawerImp; slot and port are 0.
        Jcl.add(name, "com.ibm.jpos.services." + abstraction, "com.ibm.jpos.services.poss." + imp,
                "posNdeviceNumber", Integer.valueOf(device), "posNslotNumber", Integer.valueOf(0), "posNportNumber", Integer.valueOf(0));
        JposServiceConnection connection = Jcl.connect(name);
        // Recorded before open, so closeAll still disconnects it if open throws.
        connections.addElement(connection);
        BaseService service = (BaseService)connection.getService();
        // A null events leaves the service closed, which stateChecksGiveTheirCodes needs for its
        // first call.
        if (events != null)
            service.open(name, events);
        return service;
    }

    @After
    public void closeAll()
    {
        // Backward, so later connections end first, e.g. the second drawer before the first in
        // secondInstanceSeesTheClaim.
        for (int i = connections.size() - 1; i >= 0; i--) {
            JposServiceConnection connection = (JposServiceConnection)connections.elementAt(i);
            // Separate catches so a service its test already closed, or a failing close, still
            // gets disconnected and doesn't stop the rest.
            try { ((BaseService)connection.getService()).close(); } catch (Exception e) { }
            try { connection.disconnect(); } catch (Exception e) { }
        }
    }

    private static void assertCode(int code, Call call) throws Exception
    {
        // fail throws an AssertionError, which the JposException catch does not take; a
        // JposException with another code fails the assertEquals.
        try { call.run(); fail("no JposException " + code); }
        catch (JposException e) { assertEquals(code, e.getErrorCode()); }
    }

    private static int status(Jcl.Events events, int n) throws Exception
    {
        // n counts from 1: the nth StatusUpdateEvent received, waited for up to 5 seconds.
        return ((StatusUpdateEvent)events.waitFor(StatusUpdateEvent.class, n, 5000)).getStatus();
    }

    /** The last displayLightsOn the stand-in was set to (its call log). */
    private static int lights() throws Exception
    {
        // ISO-8859-1 maps each byte of the log to one character.
        String log = new String(Files.readAllBytes(new File(Jcl.outputDir(), "aipjni.log").toPath()), "ISO-8859-1");
        // Takes the text after the last "displayLightsOn=", which is 16 characters long, up to the
        // next whitespace; "displayLightsOn=32 x" gives "32".
        String value = log.substring(log.lastIndexOf("displayLightsOn=") + 16).split("\\s")[0];
        return Integer.parseInt(value);
    }

    private static byte[] screen() throws Exception
    {
        return Files.readAllBytes(new File(Jcl.outputDir(), "display-" + DISPLAY + ".txt").toPath());
    }

    @Test
    public void cashDrawerOpensAndReportsClose() throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        CashDrawerService14 drawer = (CashDrawerService14)connect("PIDrawer", "IBMCashDrawer", "IBMCashDrawerImp", DRAWER, events);
        drawer.claim(1000);
        drawer.setDeviceEnabled(true);
        assertFalse(drawer.getDrawerOpened());
        // The open must arrive as the first StatusUpdateEvent, and DrawerOpened must already read
        // true.
        drawer.openDrawer();
        assertEquals(CashDrawerConst.CASH_SUE_DRAWEROPEN, status(events, 1));
        assertTrue(drawer.getDrawerOpened());
        Jcl.feed("drawer " + DRAWER + " close");
        // Returns once the fed close is seen, or after 10 seconds; the three zeros are the beep
        // frequency, duration and delay.
        drawer.waitForDrawerClose(10000, 0, 0, 0);
        assertFalse(drawer.getDrawerOpened());
        // The close is the second StatusUpdateEvent, after the open.
        assertEquals(CashDrawerConst.CASH_SUE_DRAWERCLOSED, status(events, 2));
    }

    @Test
    public void secondInstanceSeesTheClaim() throws Exception
    {
        CashDrawerService14 first = (CashDrawerService14)connect("PIDrawerA", "IBMCashDrawer", "IBMCashDrawerImp", DRAWER, new Jcl.Events());
        // Both entries name the same device, so a claim made through one must be seen by the
        // other.
        final CashDrawerService14 second = (CashDrawerService14)connect("PIDrawerB", "IBMCashDrawer", "IBMCashDrawerImp", DRAWER, new Jcl.Events());
        first.claim(1000);
        second.setDeviceEnabled(true);
        // second is enabled but holds no claim: openDrawer is refused with CLAIMED, and claim(0)
        // gives TIMEOUT at once instead of waiting.
        assertCode(JposConst.JPOS_E_CLAIMED, () -> second.openDrawer());
        assertCode(JposConst.JPOS_E_TIMEOUT, () -> second.claim(0));
        first.release();
        // Once first releases, a zero-timeout claim succeeds at once.
        second.claim(0);
        assertTrue(second.getClaimed());
    }

    @Test
    public void stateChecksGiveTheirCodes() throws Exception
    {
        final LineDisplayService14 display = (LineDisplayService14)connect("PIState", "LineDisplayAnop0", "LineDisplayAnop0Imp", DISPLAY, null);
        // The order of checks gives CLOSED before open, ILLEGAL when open but unclaimed, and
        // DISABLED when claimed but not enabled.
        assertCode(JposConst.JPOS_E_CLOSED, () -> display.displayText("x", 0));
        display.open("PIState", new Jcl.Events());
        assertCode(JposConst.JPOS_E_ILLEGAL, () -> display.displayText("x", 0));     // not claimed
        display.claim(1000);
        assertCode(JposConst.JPOS_E_DISABLED, () -> display.displayText("x", 0));
    }

    @Test
    public void hardTotalsFileSurvivesReopen() throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        final HardTotalsService14 totals = (HardTotalsService14)connect("PITotals", "IBMHardTotals", "IBMHardTotalsImp", NVRAM, events);
        totals.claim(1000);
        totals.setDeviceEnabled(true);
        final int[] handle = new int[1];
        int[] size = new int[1];
        byte[] data = "TOTALS 1234".getBytes(), read = new byte[data.length];
        // An empty name and a size of 64; the new handle comes back in handle[0].
        totals.create("", handle, 64, false);
        totals.write(handle[0], data, 0, data.length);
        totals.read(handle[0], read, 0, read.length);
        assertArrayEquals(data, read);
        // a single unnamed file and no transactions (CapSingleFile, CapTransactions false)
        assertCode(JposConst.JPOS_E_ILLEGAL, () -> totals.rename(handle[0], "OTHER"));
        assertCode(JposConst.JPOS_E_ILLEGAL, () -> totals.beginTrans());
        assertCode(JposConst.JPOS_E_ILLEGAL, () -> totals.rollback());

        // Closing and reopening shows the data outlives the open; find must report the 64 bytes
        // given to create.
        totals.close();
        totals.open("PITotals", events);
        totals.claim(1000);
        totals.setDeviceEnabled(true);
        totals.find("", handle, size);
        assertEquals(64, size[0]);
        read = new byte[data.length];
        totals.read(handle[0], read, 0, read.length);
        assertArrayEquals(data, read);
        totals.delete("");
        // delete removed the file, so find now gives NOEXIST.
        assertCode(JposConst.JPOS_E_NOEXIST, () -> totals.find("", handle, new int[1]));
    }

    @Test
    public void refusedTotalsReadGivesTheQuickClaimBack() throws Exception
    {
        final HardTotalsService14 totals = (HardTotalsService14)connect("PITotalsQuick", "IBMHardTotals", "IBMHardTotalsImp", NVRAM, new Jcl.Events());
        final int[] handle = new int[1];
        totals.claim(1000);
        totals.setDeviceEnabled(true);
        totals.create("", handle, 64, false);
        // Reopened, so the handle from create belongs to an earlier open.
        totals.close();
        totals.open("PITotalsQuick", new Jcl.Events());
        totals.claim(1000);
        totals.setDeviceEnabled(true);
        totals.release();
        // not found in this open, so refused; the claim taken for the read must be given back
        assertCode(JposConst.JPOS_E_ILLEGAL, () -> totals.read(handle[0], new byte[4], 0, 4));
        // Read here but asserted only after delete, so the file is removed before an assertion can
        // fail.
        boolean claimed = totals.getClaimed();
        totals.claim(1000);
        totals.delete("");
        assertFalse(claimed);
    }

    @Test
    public void keylocksFollowThePosition() throws Exception
    {
        // Raw position 1 must give LOCK_KP_SUPR on the standard keylock, and raw 4 must give
        // position 4 on the DBCS keylock.
        keylock("PIKeylock", "IBMKeylock", "IBMKeylockImp", 1, KeylockConst.LOCK_KP_SUPR);
        keylock("PIDBCSKeylock", "IBMDBCSKeylock", "DBCSKeylockImp", 4, 4);
    }

    @Test
    public void keylockWaitGetsItsWholeTimeoutAfterAnEarlierWait() throws Exception
    {
        int timers = Jcl.threadsIn("com.ibm.jpos.util.Timer");
        final KeylockService14 keylock = (KeylockService14)connect("PIKeylockT", "IBMKeylock", "IBMKeylockImp", KEYBOARD, new Jcl.Events());
        keylock.setDeviceEnabled(true);
        try {
            Jcl.feed("keylock " + KEYBOARD + " 1");
            keylock.waitForKeylockChange(KeylockConst.LOCK_KP_SUPR, 2000);    // returns early; its timer must not run on
            // The first wait's 2 second timer would end about 1 second into the next wait, so a
            // timer left running makes the next wait return early and fails the 1900 ms bound.
            Thread.sleep(1000);
            long start = System.currentTimeMillis();
            assertCode(JposConst.JPOS_E_TIMEOUT, () -> keylock.waitForKeylockChange(KeylockConst.LOCK_KP_LOCK, 2000));
            assertTrue(System.currentTimeMillis() - start >= 1900);
            // the expired timer holds no thread
            for (int i = 0; i < 20 && Jcl.threadsIn("com.ibm.jpos.util.Timer") > timers; i++)
                Thread.sleep(50);
            assertTrue(Jcl.threadsIn("com.ibm.jpos.util.Timer") <= timers);
        } finally {
            // Raw 2 is the position keylock() expects as LOCK_KP_NORM.
            Jcl.feed("keylock " + KEYBOARD + " 2");
        }
    }

    @Test
    public void closeWhileFrozenEndsTheEventThread() throws Exception
    {
        // Threads alive before the open, so the event thread started by this open can be told
        // apart from those of earlier tests.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        CashDrawerService14 drawer = (CashDrawerService14)connect("PIFrozen", "IBMCashDrawer", "IBMCashDrawerImp", DRAWER, new Jcl.Events());
        Thread dispatch = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(com.ibm.jpos.services.EventQueueManager.EVENTQUEUEMANAGER_THREAD_NAME) && !before.contains(t))
                dispatch = t;
        // Frozen events must not keep the event thread waiting once the service closes.
        drawer.setFreezeEvents(true);
        drawer.close();
        dispatch.join(2000);
        assertFalse(dispatch.isAlive());
    }

    private void keylock(String name, String abstraction, String imp, int raw, int position) throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        KeylockService14 keylock = (KeylockService14)connect(name, abstraction, imp, KEYBOARD, events);
        keylock.setDeviceEnabled(true);
        // Before any key is fed the position is normal.
        assertEquals(KeylockConst.LOCK_KP_NORM, keylock.getKeyPosition());
        try {
            Jcl.feed("keylock " + KEYBOARD + " " + raw);
            keylock.waitForKeylockChange(position, 5000);
            // The new position is also the status of the first StatusUpdateEvent.
            assertEquals(position, status(events, 1));
            assertEquals(position, keylock.getKeyPosition());
        } finally {
            Jcl.feed("keylock " + KEYBOARD + " 2");
        }
        // Feeding raw 2 in the finally gives a second StatusUpdateEvent, back to normal.
        assertEquals(KeylockConst.LOCK_KP_NORM, status(events, 2));
        keylock.close();
    }

    @Test
    public void dbcsKeyboardDeliversKeys() throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        // The keyboard uses the same device number as the keylocks.
        POSKeyboardService14 keyboard = (POSKeyboardService14)connect("PIKeyboardV", "IBMKeyboardV", "DBCSPOSKeyboardImp", KEYBOARD, events);
        keyboard.claim(1000);
        keyboard.setDeviceEnabled(true);
        // Without DataEventEnabled the fed key would not be delivered as a DataEvent.
        keyboard.setDataEventEnabled(true);
        Jcl.feed("key " + KEYBOARD + " 65");
        assertNotNull(events.waitFor(DataEvent.class, 1, 5000));
        assertEquals(65, keyboard.getPOSKeyData());
    }

    @Test
    public void micrLineBecomesDataEvent() throws Exception
    {
        // The device is set online and given its status before connect; the finally undoes both.
        Jcl.feed("online " + MICR + " 3 0");
        Jcl.feed("set " + MICR + " printStatus 8192");       // MICR present
        try {
            Jcl.Events events = new Jcl.Events();
            MICRService14 micr = (MICRService14)connect("PIMICR", "IBMMICR", "IBMMICRImp", MICR, events);
            micr.claim(1000);
            micr.setDeviceEnabled(true);
            micr.setDataEventEnabled(true);
            // Transit is the digits between the T marks, account the digits before A, serial the
            // last group.
            Jcl.feed("micr " + MICR + " T123456789T 987654A 0123");
            assertNotNull(events.waitFor(DataEvent.class, 1, 5000));
            assertEquals("t123456789t 987654a 0123", micr.getRawData());   // the state lower-cases it
            assertEquals("123456789", micr.getTransitNumber());
            assertEquals("987654", micr.getAccountNumber());
            assertEquals("0123", micr.getSerialNumber());
            // DataEventEnabled goes false when a DataEvent is delivered, so it is set again before
            // each fed line.
            micr.setDataEventEnabled(true);
            Jcl.feed("micr " + MICR + " T123456789T 1234");   // the serial number ends the line
            assertNotNull(events.waitFor(DataEvent.class, 2, 5000));
            assertEquals("1234", micr.getSerialNumber());
            micr.setDataEventEnabled(true);
            // A line that can't be read becomes an input ErrorEvent with FAILURE.
            Jcl.feed("micr " + MICR + " ?");
            ErrorEvent error = (ErrorEvent)events.waitFor(ErrorEvent.class, 1, 5000);
            assertEquals(JposConst.JPOS_E_FAILURE, error.getErrorCode());
            assertEquals(JposConst.JPOS_EL_INPUT, error.getErrorLocus());
            micr.close();
        } finally {
            Jcl.feed("set " + MICR + " printStatus 0");
            Jcl.feed("offline " + MICR + " 3 0");
        }
    }

    private LineDisplayService14 display(String name, String abstraction, String imp) throws Exception
    {
        LineDisplayService14 display = (LineDisplayService14)connect(name, abstraction, imp, DISPLAY, new Jcl.Events());
        display.claim(1000);
        display.setDeviceEnabled(true);
        // Cleared first so screen() holds only this test's text.
        display.clearText();
        return display;
    }

    @Test
    public void lineDisplaysShowTextAndDescriptors() throws Exception
    {
        LineDisplayService14 display = display("PIAnop0", "LineDisplayAnop0", "LineDisplayAnop0Imp");
        display.displayText("ANOP0 TEXT", LineDisplayConst.DISP_DT_NORMAL);
        assertTrue(new String(screen(), "ISO-8859-1").startsWith("ANOP0 TEXT "));
        display.close();

        display = display("PIAnop20", "LineDisplayAnop20", "LineDisplayAnop20Imp");
        // Cleared first so the logged value shows only these calls: 3 on, 5 blinking, 3 off leaves
        // bit 5 alone, 32.
        display.clearDescriptors();
        display.setDescriptor(3, LineDisplayConst.DISP_SD_ON);
        display.setDescriptor(5, LineDisplayConst.DISP_SD_BLINK);
        display.setDescriptor(3, LineDisplayConst.DISP_SD_OFF);
        assertEquals(1 << 5, lights());
        display.close();

        // a double-byte character never straddles a row: it moves whole to the next one
        display = display("PIApaJapan", "LineDisplayApaJapan", "LineDisplayApaJapanImp");
        // Nineteen single-byte digits fill the row up to its last column, which can't hold the
        // two-byte character.
        display.displayText("1234567890123456789\u65e5", LineDisplayConst.DISP_DT_NORMAL);
        byte[] screen = screen();
        // Bytes 18 to 22: '9' ends the 19 digits, a space fills the row's last column, then the
        // character's two bytes start the next row, followed by a space.
        assertArrayEquals(new byte[]{ '9', ' ', (byte)0x93, (byte)0xFA, ' ' }, java.util.Arrays.copyOfRange(screen, 18, 23));
        display.clearDescriptors();
        display.setDescriptor(23, LineDisplayConst.DISP_SD_ON);
        // Descriptor 23 sets only bit 23 after clearDescriptors.
        assertEquals(1 << 23, lights());
    }
}
