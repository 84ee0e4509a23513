package com.ibm.jpos.services.jcomm;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import jpos.CashDrawerConst;
import jpos.events.DataEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.BaseService;
import jpos.services.CashDrawerService14;
import jpos.services.LineDisplayService14;
import jpos.services.MSRService14;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The serial (javax.comm) device jobs, through the JCL, against the javax.comm stand-in
 * (stubs/javax/comm): COM1 a 4610 printer, COM4 the 4840 display and drawers, COM2 an MSR.
 */
public class SerialJobsTest
{
    static File dir;
    Vector connections = new Vector();

    @BeforeClass
    public static void ports() throws Exception
    {
        // A new temporary directory per test class, so port files left over from an earlier run
        // cannot satisfy the `contains` checks.
        dir = Files.createTempDirectory("javacomm").toFile();
        System.setProperty("javax.comm.dir", dir.getPath());
        // Maps port names to the devices behind them; every port used below (COM1, COM2, COM4) has
        // to appear here.
        System.setProperty("javax.comm.ports", "COM1=4610,COM4=4840,COM2=msr");
        // The drawer tests wait 3000 ms for the closed event, well above this 600.
        System.setProperty("javax.comm.drawerOpenMs", "600");
    }

    /**
     * Registers the logical name with the abstraction and implementation classes under their
     * package prefixes, connects it, and opens it with the given event sink. `props` are passed on
     * as name and value pairs. The connection is stored before `open` so that `disconnect` still
     * releases it if `open` throws.
     */
    BaseService open(String name, String abstraction, String imp, Jcl.Events events, Object... props) throws Exception
    {
        Jcl.add(name, "com.ibm.jpos.services." + abstraction, "com.ibm.jpos.services.jcomm." + imp, props);
        JposServiceConnection conn = Jcl.connect(name);
        connections.addElement(conn);
        BaseService service = (BaseService)conn.getService();
        service.open(name, events);
        return service;
    }

    @After
    public void disconnect() throws Exception
    {
        // JUnit 4 creates a new instance for each test, so `connections` holds only this test's
        // connections.
        for (int i = 0; i < connections.size(); i++)
            ((JposServiceConnection)connections.elementAt(i)).disconnect();
    }

    static String sent(String port) throws Exception
    {
        // ISO-8859-1 maps each byte to one char, so control bytes in the drawer commands survive
        // the round trip for `contains`. The check is `contains` rather than equality because
        // other output on the same port may come before.
        return new String(Files.readAllBytes(new File(dir, port + ".tx").toPath()), "ISO-8859-1");
    }

    @Test
    public void cashDrawers() throws Exception
    {
        // Each row is the logical name, abstraction, implementation, port and the bytes the open
        // command must put on that port.
        Object[][] drawers = {
            { "serialDrawer4610", "IBM4610CashDrawer", "IBM4610CashDrawerImp", "COM1", "\033p" },
            { "serialDrawer4840", "IBM4840CashDrawer", "IBM4840CashDrawerImp", "COM4", "\007" } };
        for (Object[] d : drawers) {
            Jcl.Events events = new Jcl.Events();
            CashDrawerService14 drawer = (CashDrawerService14)open((String)d[0], (String)d[1], (String)d[2], events,
                                                                   "commComPort", d[3]);
            try {
                Thread.sleep(200);      // the 4840 drawer is online once its answer to the status request came
                drawer.claim(1000);
                drawer.setDeviceEnabled(true);
                assertFalse(drawer.getDrawerOpened());
                drawer.openDrawer();
                // Count 1 means the first status update this drawer's sink has seen. Opening must
                // report `CASH_SUE_DRAWEROPEN` before anything else.
                StatusUpdateEvent opened = (StatusUpdateEvent)events.waitFor(StatusUpdateEvent.class, 1, 3000);
                assertEquals(d[0] + " opened", CashDrawerConst.CASH_SUE_DRAWEROPEN, opened.getStatus());
                assertTrue(drawer.getDrawerOpened());
                assertTrue(sent((String)d[3]).contains((String)d[4]));
                // Count 2 is the next status update, the drawer closing again without any further
                // call from the test.
                StatusUpdateEvent closed = (StatusUpdateEvent)events.waitFor(StatusUpdateEvent.class, 2, 3000);
                assertEquals(d[0] + " closed", CashDrawerConst.CASH_SUE_DRAWERCLOSED, closed.getStatus());
                assertFalse(drawer.getDrawerOpened());
                drawer.setDeviceEnabled(false);
                drawer.release();
            } finally {
                drawer.close();
            }
        }
    }

    @Test
    public void lineDisplays() throws Exception
    {
        String[][] displays = { { "serialVFD", "IBM4840VFD", "IBM4840VFDImp" },
                                { "serialAPA", "IBM4840APA", "IBM4840APAImp" } };
        for (String[] d : displays) {
            LineDisplayService14 display = (LineDisplayService14)open(d[0], d[1], d[2], new Jcl.Events());
            try {
                display.claim(1000);
                display.setDeviceEnabled(true);
                display.displayText("TOTAL\n\n", 0);   // the line feed on the last row scrolls
                display.displayText("PAY " + d[1], 0);
                // The abstraction name is part of the text, so each pass looks for its own string
                // and not the one left by the previous display.
                assertTrue(d[0], sent("COM4").contains("PAY " + d[1]));
                display.setDeviceEnabled(false);
                display.release();
            } finally {
                display.close();
            }
        }
    }

    @Test
    public void msrSwipes() throws Exception
    {
        String[][] readers = { { "serialISOMSR", "IBM4840ISOMSR", "IBM4840ISOMSRImp" },
                               { "serialJUCCMSR", "IBM4840JUCCMSR", "IBM4840JUCCMSRImp" } };
        for (String[] r : readers) {
            Jcl.Events events = new Jcl.Events();
            MSRService14 msr = (MSRService14)open(r[0], r[1], r[2], events, "commComPort", "COM2");
            try {
                msr.claim(1000);
                msr.setDeviceEnabled(true);
                msr.setDataEventEnabled(true);
                // Appending to the ".rx" file is how a swipe reaches the reader. The line holds
                // track 1 between % and ?, then track 2 between ; and ?.
                FileWriter rx = new FileWriter(new File(dir, "COM2.rx"), true);
                rx.write("%B4111111111111111^DOE/JOHN^2512101?;4111111111111111=2512101?\n");
                rx.close();
                assertNotNull(r[0], events.waitFor(DataEvent.class, 1, 3000));
                // Trace with "2512101": the first four digits give expiration "2512" and the next
                // three give service code "101". The sentinels are stripped from both tracks.
                assertEquals("B4111111111111111^DOE/JOHN^2512101", new String(msr.getTrack1Data(), "ISO-8859-1"));
                assertEquals("4111111111111111=2512101", new String(msr.getTrack2Data(), "ISO-8859-1"));
                assertEquals("4111111111111111", msr.getAccountNumber());
                assertEquals("DOE", msr.getSurname());
                assertEquals("JOHN", msr.getFirstName());
                assertEquals("2512", msr.getExpirationDate());
                assertEquals("101", msr.getServiceCode());
                // Delivering a DataEvent clears DataEventEnabled under the JavaPOS rules, so it is
                // set again before the second input.
                msr.setDataEventEnabled(true);
                rx = new FileWriter(new File(dir, "COM2.rx"), true);
                rx.write("012345678901234567890123456789012345\n");   // 36 bytes, no start sentinel
                rx.close();
                assertNull(r[0], events.waitFor(DataEvent.class, 2, 1500));   // the last swipe must not come again
                msr.setDeviceEnabled(false);
                msr.release();
            } finally {
                msr.close();
            }
        }
    }

    /**
     * POSPrinter, ToneIndicator and MICR share one connection to the 4610 on COM1. Printing, tones
     * and the MICR claim stop on the empty 4610 command literals (see the README), so only opening,
     * claiming and enabling run, and disabling the printer, which waits for the printer's answer.
     */
    @Test
    public void printer4610() throws Exception
    {
        // All three share COM1 and use the property "comm", where the drawers use "commComPort".
        BaseService printer = open("serialPrinter4610", "IBM4610POSPrinter", "IBM4610POSPrinterImp", new Jcl.Events(), "comm", "COM1");
        BaseService tone = open("serialTone4610", "IBM4610SSTToneIndicator", "IBM4610SSTToneIndicatorImp", new Jcl.Events(), "comm", "COM1");
        BaseService micr = open("serialMICR4610", "IBM4610MICR", "IBM4610MICRImp", new Jcl.Events(), "comm", "COM1");
        try {
            for (BaseService s : new BaseService[]{ printer, tone }) {
                s.claim(1000);
                s.setDeviceEnabled(true);
                s.setDeviceEnabled(false);
                s.release();
            }
        } finally {
            // Closes in the reverse of the order opened; `micr` is opened but never claimed.
            micr.close();
            tone.close();
            printer.close();
        }
    }
}
