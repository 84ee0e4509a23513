/*
 * Drives the LoadWithTrace window end to end from the test thread. Each field edit and button
 * click is posted to the Swing event thread through small helpers, and each result is awaited by
 * polling the results area, the saved file or the list of windows. Tracer's static level, file
 * name and class-name table are saved first, and its listener list is reached by reflection in
 * finally. All of them are put back, together with user.home and the thread name, so later tests
 * see Tracer as it was. The class's own main is the program the window loads.
 */
package com.ibm.jpos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The LoadWithTrace window as its users start it (main): runs this class's main with trace settings
 * set from its fields, shows the trace lines, saves the trace buffer and keeps its fields across
 * starts. Needs a display (Xvfb). Quit calls System.exit, so it is not pressed here.
 */
public class LoadWithTraceJobTest
{
    /** The program the window runs: one trace line passes the filters, two do not. */
    public static void main(String[] args)
    {
        // With level 2 and only LoadWithTraceJobTest added as a class name, this is the only one
        // of the three lines expected in the results; args[0] and args[1] are the two words of the
        // "a b" arguments field.
        Tracer.trace(2, "LoadWithTraceJobTest", "main", "ran with " + args[0] + " " + args[1]);
        Tracer.trace(3, "LoadWithTraceJobTest", "main", "above the level");
        Tracer.trace(1, "OtherClass", "main", "class not added");
    }

    @Test
    public void runsAProgramWithTraceSettingsAndKeepsItsFields() throws Exception
    {
        // user.home points at this fresh temporary directory while the test runs and is restored
        // in finally.
        File home = Files.createTempDirectory("lwt").toFile();
        File saved = new File(home, "buffer.txt");
        String oldHome = System.getProperty("user.home");
        String oldThreadName = Thread.currentThread().getName();
        int oldLevel = Tracer.getTracerLevel();
        String oldFile = Tracer.getTracerFilename();
        // classNames is a private static Hashtable, hence get(null); a clone of it is taken now so
        // that finally can refill it after the test adds its own class name.
        Field classNames = Tracer.class.getDeclaredField("classNames");
        classNames.setAccessible(true);
        Hashtable oldClassNames = (Hashtable)((Hashtable)classNames.get(null)).clone();
        System.setProperty("user.home", home.getPath());
        try {
            LoadWithTrace.LoadWithTraceUI ui = start();
            set(ui.programNameJTF, getClass().getName());
            set(ui.programArgsJTF, "a b");
            set(ui.levelJTF, "2");
            set(ui.classnameJTF, "LoadWithTraceJobTest");
            set(ui.filenameJTF, new File(home, "trace.txt").getPath());
            set(ui.bufferSizeJTF, "10");
            // The level, class name, file name and buffer size are applied to Tracer before
            // programNameJB starts main, so the program runs under these settings; the file-name
            // assertion below confirms one of them took effect.
            click(ui.levelJB); click(ui.classnameJB); click(ui.filenameJB); click(ui.bufferSizeJB);
            click(ui.programNameJB);
            // Output reaches the results area through the window rather than directly, so it is
            // polled for up to about 5 s.
            waitForMessage(ui, "ran with a b");
            // Both lines come from main as well, so their absence shows that the level filter (3
            // is above 2) and the class-name filter both took effect.
            assertFalse(ui.resultsJTA.getText().contains("above the level"));
            assertFalse(ui.resultsJTA.getText().contains("class not added"));
            assertEquals(new File(home, "trace.txt").getPath(), Tracer.getTracerFilename());

            // Save Trace Buffer asks for a file name in a file chooser
            final JButton save = ui.saveBufferJB;
            // invokeLater, not invokeAndWait: the click opens a modal file chooser, and a modal
            // dialog does not return until it is closed, so waiting for the click would hang the
            // test thread.
            SwingUtilities.invokeLater(() -> save.doClick());
            final JFileChooser chooser = findChooser();
            // Choosing the file and approving it on the event thread closes the chooser with the
            // approve option, and the buffer is then written to buffer.txt.
            SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(saved); chooser.approveSelection(); });
            // The file appears only after the dialog is closed, so its existence is polled for up
            // to 100 × 50 ms.
            for (int i = 0; i < 100 && !saved.exists(); i++)
                Thread.sleep(50);
            assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("ran with a b"));

            set(ui.programNameJTF, "no.such.Program");
            // A class that cannot be loaded produces an error line in the results instead of an
            // exception, and it stays the program name that the next start shows.
            click(ui.programNameJB);
            waitForMessage(ui, "Could not find class no.such.Program");

            // the next start shows the fields of the last one
            SwingUtilities.invokeAndWait(ui::dispose);
            // start() returns the first showing LoadWithTraceUI it finds, which is why the first
            // window was disposed beforehand.
            LoadWithTrace.LoadWithTraceUI ui2 = start();
            // The values come from the last settings entered, including the failing program name,
            // not from the last successful run.
            assertEquals("no.such.Program", ui2.programNameJTF.getText());
            assertEquals("a b", ui2.programArgsJTF.getText());
            assertEquals("2", ui2.levelJTF.getText());
            assertEquals("LoadWithTraceJobTest", ui2.classnameJTF.getText());
        }
        finally {
            // the windows stay Tracer listeners otherwise, which would take trace output from every later
            // test; the Tracer settings are restored as well
            Field listeners = Tracer.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            for (Frame frame : Frame.getFrames())
                if (frame instanceof LoadWithTrace.LoadWithTraceUI) {
                    ((Vector)listeners.get(null)).remove(frame);
                    SwingUtilities.invokeAndWait(frame::dispose);
                }
            Tracer.setTracerLevel(oldLevel);
            Tracer.setTracerFilename(oldFile);
            // The class-name filter is emptied and then refilled from the clone taken at the
            // start.
            Tracer.clearTracerClassnames();
            ((Hashtable)classNames.get(null)).putAll(oldClassNames);
            // The buffer is set to 0 rather than to a saved size.
            Tracer.setTracerBuffer(0);
            System.setProperty("user.home", oldHome);
            Thread.currentThread().setName(oldThreadName);
        }
    }

    /** Starts the window by its main and returns the new frame. */
    private static LoadWithTrace.LoadWithTraceUI start()
    {
        // No polling follows, so this relies on main making the window visible before it returns;
        // any earlier, disposed window is skipped by the isShowing check.
        LoadWithTrace.main(new String[0]);
        for (Frame frame : Frame.getFrames())
            if (frame instanceof LoadWithTrace.LoadWithTraceUI && frame.isShowing())
                return (LoadWithTrace.LoadWithTraceUI)frame;
        throw new AssertionError("no LoadWithTrace window");
    }

    private static void set(JTextComponent field, String text) throws Exception
    {
        // Both helpers run on the event thread and wait for it, so each edit or click has finished
        // before the test's next step.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    private static void click(JButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static void waitForMessage(LoadWithTrace.LoadWithTraceUI ui, String text) throws Exception
    {
        // At most 100 checks 50 ms apart, about 5 s; the assertion message is the whole results
        // text, so a failure shows what did appear.
        for (int i = 0; i < 100 && !ui.resultsJTA.getText().contains(text); i++)
            Thread.sleep(50);
        assertTrue(ui.resultsJTA.getText(), ui.resultsJTA.getText().contains(text));
    }

    private static JFileChooser findChooser() throws Exception
    {
        // The sleep sits in the update part of the loop, so each pass over all windows is followed
        // by 50 ms, for up to 100 passes; the chooser sits inside a dialog, hence the search
        // through every showing window.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w) != null)
                    return find(w);
        throw new AssertionError("no file chooser");
    }

    private static JFileChooser find(Component c)
    {
        if (c instanceof JFileChooser)
            return (JFileChooser)c;
        // Depth-first search of the component tree: a component that is not a Container gets an
        // empty array, which ends that branch.
        for (Component child : c instanceof Container ? ((Container)c).getComponents() : new Component[0])
            if (find(child) != null)
                return find(child);
        return null;
    }
}
