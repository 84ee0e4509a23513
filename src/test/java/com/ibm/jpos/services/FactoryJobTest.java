/*
 * Tests the service factory through JposServiceLoader. Connecting FactoryTone must give an
 * IBMToneIndicator backed by the POSS tone implementation, and disconnecting must make that
 * instance fail every call. Three bad entries must each fail to connect with error code 104. The
 * entry's trace settings must set Tracer's level and file and take effect for the next instance.
 * Tracer state is static, so it is reset after each test.
 */
package com.ibm.jpos.services;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

import org.junit.After;
import org.junit.Test;

/**
 * The service instance factory, reached as an application reaches it: a jpos.xml entry
 * (src/test/resources/jpos.xml) connected through JposServiceLoader.
 */
public class FactoryJobTest
{
    /**
     * Connecting FactoryTone sets the static Tracer level, class names and file, which would
     * otherwise carry into later tests.
     */
    @After
    public void resetTracer()
    {
        Tracer.setTracerLevel(0);
        Tracer.clearTracerClassnames();
        Tracer.clearTracerFilename();
    }

    @Test
    public void connectBuildsAbstractionWithImpAndDisconnectDeletesIt() throws Exception
    {
        JposServiceConnection connection = JposServiceLoader.findService("FactoryTone");
        connection.connect();
        DeviceService service = (DeviceService)connection.getService();
        assertTrue(service instanceof IBMToneIndicator);
        assertTrue(service.getDeviceServiceImp() instanceof com.ibm.jpos.services.poss.POSSToneIndicatorServiceImp);

        // disconnect deletes the instance: it refuses every later call
        connection.disconnect();
        // getClaimed throws a checked JposException, so it is passed as a Call, not a Runnable.
        assertError(JposConst.JPOS_E_FAILURE, () -> service.getClaimed());
    }

    @Test
    public void missingOrNonCompliantClassesGive104()
    {
        String[] names = { "NoImpClass", "NonCompliantImpClass", "MissingAbstractionClass" };
        for (int i = 0; i < names.length; i++) {
            try {
                JposServiceLoader.findService(names[i]).connect();
                fail(names[i] + " connected");
            } catch (JposException e) {
                // The entry name is the assertion message, so a failure shows which entry gave
                // another code.
                assertEquals(names[i], 104, e.getErrorCode());
            }
        }
    }

    @Test
    public void traceSettingsFromTheEntryTraceTheServiceClasses() throws Exception
    {
        File traceFile = new File("target/factory-trace.log");
        // Deleted first so the read below sees only this test's trace.
        traceFile.delete();
        JposServiceConnection first = JposServiceLoader.findService("FactoryTone");
        first.connect();
        // Level 9 and the file name come from the FactoryTone entry in jpos.xml.
        assertEquals(9, Tracer.getTracerLevel());
        assertEquals("target/factory-trace.log", Tracer.getTracerFilename());
        first.disconnect();

        // the settings are in force for the next instance: its implementation traces its constructor
        JposServiceConnection second = JposServiceLoader.findService("FactoryTone");
        second.connect();
        second.disconnect();
        // The trace comes from the second connect, showing the settings were in force while its
        // implementation was built.
        String trace = new String(Files.readAllBytes(traceFile.toPath()));
        assertTrue(trace, trace.contains("POSSToneIndicatorServiceImp") && trace.contains("Constructor - Entry"));
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so service calls can be passed as
     * lambdas.
     */
    interface Call { void run() throws Exception; }

    static void assertError(int code, Call call)
    {
        try {
            call.run();
            fail("no JposException " + code);
        } catch (JposException e) {
            assertEquals(code, e.getErrorCode());
        } catch (Exception e) {
            // Any exception other than JposException is wrapped as an AssertionError, so a
            // different failure cannot pass as the expected error code.
            throw new AssertionError(e);
        }
    }
}
