package com.ibm.jpos.services.ibmprinter;

import static org.junit.Assert.*;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.test.Jcl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.POSPrinterService14;

import org.junit.Test;

/**
 * The POSPrinter jobs on the POSS 4610 printer (device 0x35) through the print queue: text, bar
 * code, bitmap and cut reach the native stand-in's printer output; asynchronous output ends in an
 * OutputCompleteEvent; a cover opened on the printer reaches the application as StatusUpdateEvent
 * and, for asynchronous output, as ErrorEvent answered by RETRY; clearOutput drops what is queued.
 * printBitmap needs a display (Xvfb).
 */
public class PrinterJobsTest implements POSPrinterConst
{
    static final int RECEIPT = PTR_S_RECEIPT;
    final File out = new File(Jcl.outputDir(), "printer-53.bin");

    POSPrinterService14 open(String name, Jcl.Events events, JposServiceConnection[] conn) throws Exception
    {
        Jcl.add(name, "com.ibm.jpos.services.POSPrinter4610", "com.ibm.jpos.services.poss.POSPrinter4610Imp",
            "posNdeviceNumber", Integer.valueOf(0x35), "posNslotNumber", Integer.valueOf(0),
            "posNportNumber", Integer.valueOf(0));
        conn[0] = Jcl.connect(name);
        POSPrinterService14 printer = (POSPrinterService14)conn[0].getService();
        printer.open(name, events);
        printer.claim(1000);
        printer.setDeviceEnabled(true);
        return printer;
    }

    void close(POSPrinterService14 printer, JposServiceConnection conn) throws Exception
    {
        printer.close();
        conn.disconnect();
    }

    /** The printer output written since the given length. */
    String outputSince(long length) throws Exception
    {
        byte[] all = Files.readAllBytes(out.toPath());
        return new String(all, (int)length, all.length - (int)length, "ISO-8859-1");
    }

    /** Waits for a StatusUpdateEvent with this status. */
    static boolean waitForStatus(Jcl.Events events, int status, long ms) throws Exception
    {
        for (int i = 1; events.waitFor(StatusUpdateEvent.class, i, ms) != null; i++)
            if (((StatusUpdateEvent)events.waitFor(StatusUpdateEvent.class, i, 0)).getStatus() == status)
                return true;
        return false;
    }

    void cover(boolean open) throws Exception
    {
        Jcl.feed("set 53 printStatus " + (open ? 1 : 0));
        Jcl.feed("prnstatus 53");
    }

    /** A printer output that keeps the lines handed to it; a line starting "hold" waits for gate. */
    static class Recorder implements PrinterOutput
    {
        final StringBuffer printed = new StringBuffer();
        final Semaphore held = new Semaphore(0), gate = new Semaphore(0);

        public int printLine(int station, PrintData data) throws JposException
        {
            if (data.data1.startsWith("hold")) {
                held.release();
                gate.acquireUninterruptibly();
            }
            printed.append(data.data1);
            return data.data1.length();
        }
        public int asyncModeErrorCheck(int station) { return 0; }
        public void setIdle() { }
    }

    static PrintData line(String text, int outputID)
    {
        return new PrintData(PTR_S_SLIP, outputID, 0, 0, 0, 0, 0, 0, 0, 1, text, null, false, true, 0, 0);
    }

    static int completed(Jcl.Events events, int n) throws Exception
    {
        OutputCompleteEvent done = (OutputCompleteEvent)events.waitFor(OutputCompleteEvent.class, n, 5000);
        assertNotNull("no OutputCompleteEvent " + n, done);
        return done.getOutputID();
    }

    /** The serial printers' station queue (PrintDataVector) with asynchronous sideways slip jobs. */
    @Test
    public void sidewaysSlipJobsKeepTheirLinesAndEachCompletes() throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        JposServiceConnection[] conn = new JposServiceConnection[1];
        POSPrinterService14 printer = open("printerVectorJob", events, conn);
        Recorder recorder = new Recorder();
        PrintDataVector slip = new PrintDataVector(PTR_S_SLIP, (DeviceServiceAbstraction)printer, recorder);
        try {
            printer.setAsyncMode(true);
            // two jobs and the start of a third are queued before the print thread runs
            slip.setRotateSidewaysMode(true);
            slip.add(line("A\nB\n", 1));
            slip.setRotateSidewaysMode(false);
            slip.setRotateSidewaysMode(true);
            slip.add(line("C\n", 2));
            slip.setRotateSidewaysMode(false);
            slip.setRotateSidewaysMode(true);
            slip.start();
            assertEquals(1, completed(events, 1));
            assertEquals(2, completed(events, 2));
            assertEquals("B\nA\nC\n", recorder.printed.toString());   // the slip takes a job's lines last first
            slip.setRotateSidewaysMode(false);

            // a transaction begun while the job's last line prints
            slip.setRotateSidewaysMode(true);
            slip.add(line("hold\n", 3));
            slip.setRotateSidewaysMode(false);
            recorder.held.acquire();
            slip.setTransactionMode(true);
            recorder.gate.release();
            assertEquals(3, completed(events, 3));
            slip.setTransactionMode(false);

            // stop lets the line being printed finish and ends the thread
            slip.add(line("hold to stop\n", 4));
            recorder.held.acquire();
            Thread watcher = slip.vectorWatcher;
            slip.stop();
            recorder.gate.release();
            watcher.join(5000);
            assertFalse(watcher.isAlive());
            assertTrue(recorder.printed.toString().endsWith("hold to stop\n"));
        } finally {
            slip.stop();
            close(printer, conn[0]);
        }
    }

    @Test
    public void printsTextBarCodeAndBitmapAndCutsOnTheReceipt() throws Exception
    {
        int queues = Jcl.threadsIn(PrintQueueManager.class.getName());
        JposServiceConnection[] conn = new JposServiceConnection[1];
        POSPrinterService14 printer = open("printerJob", new Jcl.Events(), conn);
        try {
            long start = out.length();
            printer.printNormal(RECEIPT, "Hello receipt\n");
            assertTrue(outputSince(start).contains("Hello receipt"));

            start = out.length();
            printer.printBarCode(RECEIPT, "ABC123", PTR_BCS_Code39, 80, 2, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
            assertTrue(outputSince(start).contains("\u001bk") && outputSince(start).contains("ABC123"));

            File bitmap = File.createTempFile("printer", ".png");
            BufferedImage image = new BufferedImage(64, 16, BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < 64; x += 2)
                for (int y = 0; y < 16; y++)
                    image.setRGB(x, y, 0xffffff);
            ImageIO.write(image, "png", bitmap);
            start = out.length();
            printer.printBitmap(RECEIPT, bitmap.getPath(), PTR_BM_ASIS, PTR_BM_CENTER);
            // 8 bytes wide, 2 steps of 8 dots: 128 bytes of dots
            assertTrue(out.length() - start >= 128);
            bitmap.delete();

            start = out.length();
            printer.cutPaper(100);
            assertTrue(outputSince(start).contains("\u001bP"));
            printer.release();
            printer.claim(1000);
        } finally {
            close(printer, conn[0]);
        }
        // each claim's print queue ends at the next claim or at disconnect
        for (int i = 0; i < 20 && Jcl.threadsIn(PrintQueueManager.class.getName()) > queues; i++)
            Thread.sleep(100);
        assertEquals(queues, Jcl.threadsIn(PrintQueueManager.class.getName()));
    }

    @Test
    public void metricBarCodeHeightAndFileUrlBitmap() throws Exception
    {
        JposServiceConnection[] conn = new JposServiceConnection[1];
        POSPrinterService14 printer = open("printerMetricJob", new Jcl.Events(), conn);
        try {
            // 10 mm (1000 in 1/100 mm) at 203 dpi is 79 dots, the byte after ESC k, symbology, scale
            printer.setMapMode(PTR_MM_METRIC);
            long start = out.length();
            printer.printBarCode(RECEIPT, "ABC123", PTR_BCS_Code39, 1000, 2000, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
            String sent = outputSince(start);
            assertEquals(79, sent.charAt(sent.indexOf("\u001bk") + 4));

            // a file: URL names the same bitmap as its path
            File bitmap = File.createTempFile("printer", ".png");
            ImageIO.write(new BufferedImage(64, 16, BufferedImage.TYPE_BYTE_BINARY), "png", bitmap);
            start = out.length();
            printer.printBitmap(RECEIPT, bitmap.toURI().toString(), PTR_BM_ASIS, PTR_BM_CENTER);
            assertTrue(out.length() - start >= 128);
            bitmap.delete();
        } finally {
            close(printer, conn[0]);
        }
    }

    @Test
    public void normalResetsBothScalesOnThe4610E() throws Exception
    {
        Jcl.add("printer4610E", "com.ibm.jpos.services.POSPrinter4610E", "com.ibm.jpos.services.poss.POSPrinter4610EImp",
            "posNdeviceNumber", Integer.valueOf(0x35), "posNslotNumber", Integer.valueOf(0), "posNportNumber", Integer.valueOf(0));
        JposServiceConnection conn = Jcl.connect("printer4610E");
        POSPrinterService14 printer = (POSPrinterService14)conn.getService();
        printer.open("printer4610E", new Jcl.Events());
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            long start = out.length();
            printer.printNormal(RECEIPT, "\u001b|2hCA\u001b|N\u001b|2vCB\n");
            // after ESC|N only the height is doubled: ESC # 0x01, not 0x11
            assertTrue(outputSince(start).contains("\u001b#\u0001B"));
        } finally {
            close(printer, conn);
        }
    }

    @Test
    public void asyncOutputCompletesAndCoverOpenGivesErrorEventThatRetries() throws Exception
    {
        // the operator closes the cover while the error is shown, then the default RETRY answers it
        Jcl.Events events = new Jcl.Events() {
            public void fireErrorEvent(ErrorEvent e) {
                super.fireErrorEvent(e);
                try { cover(false); Thread.sleep(200); } catch (Exception x) { }
            }
        };
        JposServiceConnection[] conn = new JposServiceConnection[1];
        POSPrinterService14 printer = open("printerAsyncJob", events, conn);
        try {
            printer.setAsyncMode(true);
            printer.printNormal(RECEIPT, "async line\n");
            int id = printer.getOutputID();
            OutputCompleteEvent done = (OutputCompleteEvent)events.waitFor(OutputCompleteEvent.class, 1, 10000);
            assertNotNull("no OutputCompleteEvent", done);
            assertEquals(id, done.getOutputID());

            cover(true);
            assertTrue("no cover open StatusUpdateEvent", waitForStatus(events, PTR_SUE_COVER_OPEN, 5000));
            long start = out.length();
            printer.printNormal(RECEIPT, "after the cover\n");
            id = printer.getOutputID();
            ErrorEvent error = (ErrorEvent)events.waitFor(ErrorEvent.class, 1, 10000);
            assertNotNull("no ErrorEvent", error);
            assertEquals(JposConst.JPOS_E_EXTENDED, error.getErrorCode());
            assertEquals(JPOS_EPTR_COVER_OPEN, error.getErrorCodeExtended());
            assertEquals(JposConst.JPOS_EL_OUTPUT, error.getErrorLocus());
            assertEquals(JposConst.JPOS_ER_RETRY, error.getErrorResponse());
            done = (OutputCompleteEvent)events.waitFor(OutputCompleteEvent.class, 2, 15000);
            assertNotNull("retry did not complete", done);
            assertEquals(id, done.getOutputID());
            assertTrue(outputSince(start).contains("after the cover"));
            assertEquals(JposConst.JPOS_S_IDLE, printer.getState());
        } finally {
            cover(false);
            close(printer, conn[0]);
        }
    }

    @Test
    public void syncErrorIsThrownAndClearOutputDropsQueuedOutput() throws Exception
    {
        Jcl.Events events = new Jcl.Events();
        JposServiceConnection[] conn = new JposServiceConnection[1];
        POSPrinterService14 printer = open("printerClearJob", events, conn);
        try {
            cover(true);
            assertTrue(waitForStatus(events, PTR_SUE_COVER_OPEN, 5000));
            try {
                printer.printNormal(RECEIPT, "not printed\n");
                fail("printed with the cover open");
            } catch (JposException e) {
                assertEquals(JPOS_EPTR_COVER_OPEN, e.getErrorCodeExtended());
            }

            // the error event waits while events are frozen, so the output stays queued
            printer.setFreezeEvents(true);
            printer.setAsyncMode(true);
            long start = out.length();
            printer.printNormal(RECEIPT, "cleared 1\n");
            printer.printNormal(RECEIPT, "cleared 2\n");
            Thread.sleep(500);
            printer.clearOutput();
            assertEquals(JposConst.JPOS_S_IDLE, printer.getState());
            cover(false);
            Thread.sleep(1000);
            printer.setFreezeEvents(false);
            printer.printNormal(RECEIPT, "kept\n");
            int id = printer.getOutputID();
            OutputCompleteEvent done = (OutputCompleteEvent)events.waitFor(OutputCompleteEvent.class, 1, 10000);
            assertNotNull("no OutputCompleteEvent", done);
            assertEquals(id, done.getOutputID());
            assertNull(events.waitFor(ErrorEvent.class, 1, 0));
            assertNull(events.waitFor(OutputCompleteEvent.class, 2, 300));
            assertFalse(outputSince(start).contains("cleared"));
            assertTrue(outputSince(start).contains("kept"));
        } finally {
            cover(false);
            close(printer, conn[0]);
        }
    }
}
