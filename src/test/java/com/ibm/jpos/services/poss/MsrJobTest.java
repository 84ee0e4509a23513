package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.MSRService14;

import org.junit.Test;

/**
 * The MSR job on the POSS MSR (device 0x48): a swipe fed to the native stand-in becomes a DataEvent
 * with the tracks and the parsed fields; a malformed track gives the ErrorEvent.
 */
public class MsrJobTest
{
    @Test
    public void swipeGivesParsedDataEventAndMalformedTrackGivesErrorEvent() throws Exception
    {
        // 0x48 is device 72, the number the feed lines below use.
        Jcl.add("msrJob", "com.ibm.jpos.services.IBMMSR", "com.ibm.jpos.services.poss.POSSMSRServiceImp",
            "posNdeviceNumber", Integer.valueOf(0x48), "posNslotNumber", Integer.valueOf(0),
            "posNportNumber", Integer.valueOf(0));
        JposServiceConnection conn = Jcl.connect("msrJob");
        MSRService14 msr = (MSRService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        msr.open("msrJob", events);
        try {
            msr.claim(1000);
            msr.setDeviceEnabled(true);
            msr.setParseDecodeData(true);
            msr.setDataEventEnabled(true);
            String track1 = "B4111111111111111^DOE/JOHN.DR,JR^2512101ABC";
            String track2 = "4111111111111111=2512201999";
            Jcl.feed("msr 72 " + track1 + " " + track2 + " 123456");
            DataEvent data = (DataEvent)events.waitFor(DataEvent.class, 1, 5000);
            assertNotNull("no DataEvent", data);
            // Track lengths are packed one per byte: 43 | 27 << 8 | 6 << 16 = 400171.
            assertEquals(track1.length() | track2.length() << 8 | 6 << 16, data.getStatus());
            assertEquals(track1, new String(msr.getTrack1Data()));
            assertEquals(track2, new String(msr.getTrack2Data()));
            assertEquals("123456", new String(msr.getTrack3Data()));
            assertEquals("4111111111111111", msr.getAccountNumber());
            assertEquals("2512", msr.getExpirationDate());
            // track 2 is parsed after track 1, so its service code is the one kept
            assertEquals("201", msr.getServiceCode());
            assertEquals("DOE", msr.getSurname());
            assertEquals("JOHN", msr.getFirstName());
            // "JOHN" has no blank after it, so the middle initial is empty; ".DR" is the title and
            // ",JR" the suffix.
            assertEquals("", msr.getMiddleInitial());
            assertEquals("DR", msr.getTitle());
            assertEquals("JR", msr.getSuffix());
            assertEquals("ABC", new String(msr.getTrack1DiscretionaryData()));
            assertEquals("999", new String(msr.getTrack2DiscretionaryData()));

            // a track 2 without its separator cannot be parsed
            msr.setDataEventEnabled(true);
            // DataEventEnabled was cleared by the first event and was set again just above, so
            // this line can be reported.
            Jcl.feed("msr 72 - 41112512201 -");
            ErrorEvent error = (ErrorEvent)events.waitFor(ErrorEvent.class, 1, 5000);
            assertNotNull("no ErrorEvent", error);
            assertEquals(JposConst.JPOS_E_FAILURE, error.getErrorCode());
            assertEquals(JposConst.JPOS_EL_INPUT, error.getErrorLocus());
            // JPOS_ER_CLEAR is the only response offered, because the bad card cannot be retried.
            assertEquals(JposConst.JPOS_ER_CLEAR, error.getErrorResponse());
            // with card-level error reporting the last good card stays
            assertEquals("DOE", msr.getSurname());
            msr.setDeviceEnabled(false);
            msr.release();
        } finally {
            msr.close();
            conn.disconnect();
        }
    }
}
