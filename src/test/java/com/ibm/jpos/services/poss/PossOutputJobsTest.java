package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.test.Jcl;

import java.io.File;
import java.nio.file.Files;

import jpos.events.OutputCompleteEvent;
import jpos.loader.JposServiceConnection;
import jpos.services.LineDisplayService14;
import jpos.services.ToneIndicatorService14;

import org.junit.Test;

/**
 * The POSS output jobs (line display, tone indicator) through the JCL, read back from what the
 * native stand-in (stubs/aipjni) writes to its output directory.
 */
public class PossOutputJobsTest
{
    /**
     * Returns a connected connection; the caller opens the service and disconnects the connection.
     */
    private static JposServiceConnection connect(String name, String abstraction, String imp, int device)
        throws Exception
    {
        Jcl.add(name, "com.ibm.jpos.services." + abstraction, "com.ibm.jpos.services.poss." + imp,
            "posNdeviceNumber", Integer.valueOf(device), "posNslotNumber", Integer.valueOf(0),
            "posNportNumber", Integer.valueOf(0));
        return Jcl.connect(name);
    }

    private static String output(String file) throws Exception
    {
        // Read in full after every call, since the assertions compare the whole file.
        return new String(Files.readAllBytes(new File(Jcl.outputDir(), file).toPath()), "ISO-8859-1");
    }

    @Test
    public void lineDisplayShowsTheText() throws Exception
    {
        JposServiceConnection conn = connect("aipjniDisplay", "LineDisplayShopper", "LineDisplayShopperImp", 0x26);
        LineDisplayService14 display = (LineDisplayService14)conn.getService();
        display.open("aipjniDisplay", new Jcl.Events());
        try {
            display.claim(1000);
            display.setDeviceEnabled(true);
            display.clearText();
            display.displayText("TOTAL", 0);
            // Each row is 12 columns plus a newline: "TOTAL" and 7 blanks.
            assertEquals("TOTAL       \n", output("display-38.txt"));
            // Row 0, column 7: "TOTAL" fills columns 0 to 4, columns 5 and 6 stay blank, "9.99"
            // fills 7 to 10 and column 11 stays blank.
            display.displayTextAt(0, 7, "9.99", 0);
            assertEquals("TOTAL  9.99 \n", output("display-38.txt"));
            display.clearText();
            assertEquals("            \n", output("display-38.txt"));
            display.setDeviceEnabled(false);
            display.release();
        } finally {
            display.close();
            conn.disconnect();
        }
    }

    @Test
    public void toneSoundsSyncAndAsync() throws Exception
    {
        // 0x1C is 28 in decimal, the device number the log assertions look for.
        JposServiceConnection conn = connect("aipjniTone", "IBMToneIndicator", "POSSToneIndicatorServiceImp", 0x1C);
        ToneIndicatorService14 tone = (ToneIndicatorService14)conn.getService();
        Jcl.Events events = new Jcl.Events();
        tone.open("aipjniTone", events);
        try {
            tone.claim(1000);
            tone.setDeviceEnabled(true);
            tone.setTone1Pitch(1200);
            tone.setTone1Volume(80);
            tone.setTone1Duration(200);
            // The log already holds lines from earlier runs, so only growth past this baseline is
            // counted. Splitting with limit -1 gives occurrences + 1 pieces even when a match ends
            // the text.
            int before = output("aipjni.log").split("device 28 cmd 4705", -1).length;
            tone.sound(1, 0);
            assertEquals("the keyboard tone did not sound once", before + 1,
                output("aipjni.log").split("device 28 cmd 4705", -1).length);
            assertTrue(output("aipjni.log").contains("toneDuration=2 toneFreq=2 toneVolume=3"));
            tone.setAsyncMode(true);
            // Two cycles in async mode: together with the one before, the count must reach before
            // + 3, and only after the OutputCompleteEvent.
            tone.sound(2, 100);
            OutputCompleteEvent done = (OutputCompleteEvent)events.waitFor(OutputCompleteEvent.class, 1, 5000);
            assertNotNull("no OutputCompleteEvent", done);
            assertEquals(tone.getOutputID(), done.getOutputID());
            assertEquals(before + 3, output("aipjni.log").split("device 28 cmd 4705", -1).length);
            tone.setDeviceEnabled(false);
            tone.release();
        } finally {
            tone.close();
            conn.disconnect();
        }
    }
}
