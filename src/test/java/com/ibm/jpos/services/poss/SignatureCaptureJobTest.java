package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;

import java.awt.Point;

import jpos.events.DataEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.SignatureCaptureService14;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SignatureCapture job on the POSS touch device (0x5C, type 13), brought online through the
 * native stand-in: touch reports between beginCapture and endCapture become the PointArray of a
 * DataEvent.
 */
public class SignatureCaptureJobTest
{
    /**
     * Marks the end of a stroke in the point array.
     */
    private static final Point END = new Point(0xFFFF, 0xFFFF);

    @BeforeClass
    public static void touchOnline() throws Exception
    {
        Jcl.add("sigCapJob", "com.ibm.jpos.services.IBMSignatureCapture",
            "com.ibm.jpos.services.poss.IBMSignatureCaptureImp", "posNdeviceNumber", Integer.valueOf(0x5C),
            "posNslotNumber", Integer.valueOf(0), "posNportNumber", Integer.valueOf(0));
        Jcl.feed("online 92 13 1");
        Jcl.feed("set 92 touchMaxX 640");
        Jcl.feed("set 92 touchMaxY 480");
        Thread.sleep(500);
    }

    @Test
    public void capturedPointsComeWithDataEventAndClearInputDropsThem() throws Exception
    {
        JposServiceConnection conn = Jcl.connect("sigCapJob");
        SignatureCaptureService14 sig = (SignatureCaptureService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        sig.open("sigCapJob", events);
        try {
            sig.claim(1000);
            sig.setDeviceEnabled(true);
            sig.setDataEventEnabled(true);
            assertEquals(640, sig.getMaximumX());
            assertEquals(480, sig.getMaximumY());
            sig.beginCapture("sign");
            // Each line gives x, y and a flag; flag 0 ends the current stroke.
            Jcl.feed("touch 92 10 20 1");
            Jcl.feed("touch 92 30 40 1");
            Jcl.feed("touch 92 30 40 0");
            Jcl.feed("touch 92 50 60 1");
            Thread.sleep(1000);
            sig.endCapture();
            DataEvent data = (DataEvent)events.waitFor(DataEvent.class, 1, 5000);
            assertNotNull("no DataEvent", data);
            // The status is the point count, END markers included: three points plus two markers
            // is 5.
            assertEquals(5, data.getStatus());
            // the stroke still open at endCapture is ended too
            assertArrayEquals(new Point[]{ new Point(10, 20), new Point(30, 40), END, new Point(50, 60), END },
                sig.getPointArray());
            assertEquals(4 * 6, sig.getRawData().length);
            // Drops both the point array and the raw data.
            sig.clearInput();
            assertEquals(0, sig.getPointArray().length);
            assertEquals(0, sig.getRawData().length);
            sig.setDeviceEnabled(false);
            sig.release();
        } finally {
            sig.close();
            conn.disconnect();
        }
    }

    @Test
    public void realTimeStrokeWaitsForDataEventEnabledAndAutoDisableEndsCapture() throws Exception
    {
        JposServiceConnection conn = Jcl.connect("sigCapJob");
        SignatureCaptureService14 sig = (SignatureCaptureService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        sig.open("sigCapJob", events);
        try {
            sig.claim(1000);
            sig.setDeviceEnabled(true);
            sig.setRealTimeDataEnabled(true);
            sig.setAutoDisable(true);
            sig.beginCapture("sign");
            Jcl.feed("touch 92 5 6 1");
            Jcl.feed("touch 92 5 6 0");
            // Polls for up to 100 × 50 ms, about 5 s, until the finished stroke is counted.
            for (int i = 0; i < 100 && sig.getDataCount() == 0; i++)
                Thread.sleep(50);
            assertEquals("the finished stroke is queued", 1, sig.getDataCount());
            // With DataEventEnabled still false, the queued stroke must not arrive within 200 ms.
            assertNull(events.waitFor(DataEvent.class, 1, 200));
            sig.setDataEventEnabled(true);
            DataEvent data = (DataEvent)events.waitFor(DataEvent.class, 1, 5000);
            assertNotNull("no DataEvent", data);
            assertArrayEquals(new Point[]{ new Point(5, 6), END }, sig.getPointArray());
            assertTrue("a partial event leaves the device enabled", sig.getDeviceEnabled());
            sig.endCapture();
            assertEquals("nothing left to post", 0, sig.getDataCount());
            assertFalse(sig.getDeviceEnabled());
            sig.release();
        } finally {
            sig.close();
            conn.disconnect();
        }
    }
}
