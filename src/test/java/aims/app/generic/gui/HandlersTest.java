/*
 * Checks the GUI support code one piece at a time. Error dialogs are answered ahead of time with
 * OptionPanes.answer, whose future gives back the message shown. Log records are caught by a
 * handler that is added to the shared logger and always removed in finally. The please-wait frames
 * are checked next, then swapping a component in a FormLayout form, then the UUID printed by
 * AccessDbTest while System.out is redirected and restored.
 */
package aims.app.generic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.test.AccessDbTest;

import com.jgoodies.binding.beans.PropertyAccessException;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Please-wait windows, error messages, the logger, and replacing a form's component.
 */
public class HandlersTest {

    /** A bean whose setter refuses a value. */
    public static class Refusing {
        public String getSite() {
            return null;
        }

        /**
         * The getter makes site a readable property for PropertyAdapter; this setter's exception
         * is what the handler is expected to report.
         */
        public void setSite(String site) {
            throw new IllegalArgumentException("No such site: " + site);
        }
    }

    @Test
    public void errorMessagesShowTheCause() throws Throwable {
        JFrame top = new JFrame();
        GlobalParamaters.setTopWindow(top);
        FutureTask<String> shown = OptionPanes.answer("OK");
        // The cause's message, not the outer exception's, is expected in the dialog.
        AimsSwingErrorHandler.ErrorMessage(new RuntimeException(new RuntimeException("Disk full")), top);
        assertEquals("Disk full", shown.get());

        PropertyAccessException thrown = null;
        try {
            // The setter's failure surfaces as a PropertyAccessException, which is caught so it
            // can be passed to the handler.
            new PropertyAdapter(new Refusing(), "site").setValue("Atlantis");
        } catch (PropertyAccessException e) {
            thrown = e;
        }
        shown = OptionPanes.answer("OK");
        new AimsSwingExceptionHandler().handle(thrown);
        // The handler is expected to show the setter's own message, while a plain exception shows
        // its own message.
        assertEquals("No such site: Atlantis", shown.get());
        shown = OptionPanes.answer("OK");
        new AimsSwingExceptionHandler().handle(new IllegalStateException("Plain"));
        assertEquals("Plain", shown.get());
        top.dispose();
    }

    @Test
    public void logRecordsNameTheCaller() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        LoggerFactory.getInstance().getLogger().addHandler(handler);
        try {
            LoggerFactory.LogInfo("info");
            LoggerFactory.LogWarning("warning");
            LoggerFactory.LogSevereException(new IllegalStateException("severe"));
        } finally {
            // Removing the handler in finally stops it from collecting records from other tests
            // even when logging throws.
            LoggerFactory.getInstance().getLogger().removeHandler(handler);
        }
        assertEquals(3, records.size());
        for (LogRecord r : records) {
            // Each record must name this method as its source, not the LoggerFactory method that
            // logged it.
            assertEquals(HandlersTest.class.getName(), r.getSourceClassName());
            assertEquals("logRecordsNameTheCaller", r.getSourceMethodName());
        }
        assertEquals("severe", records.get(2).getThrown().getMessage());
    }

    @Test
    public void pleaseWaitShowsItsMessages() throws Exception {
        SwingPleaseWait.main(new String[0]);
        SwingPleaseWait wait = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof SwingPleaseWait && f.isShowing()) wait = (SwingPleaseWait) f;
        }
        assertEquals("sam was here", wait.form.getLbMessage().getText());
        // The detail area stays hidden until setMessage supplies detail text.
        assertFalse(wait.form.getTaDetail().isVisible());
        wait.setMessage("Saving", "3 records");
        assertEquals("3 records", wait.form.getTaDetail().getText());
        assertTrue(wait.form.getTaDetail().isVisible());
        wait.dispose();
        new NothingPleaseWait().show();
        // Showing NothingPleaseWait is expected to make it the global please-wait.
        assertTrue(GlobalParamaters.getPleaseWait() instanceof NothingPleaseWait);
    }

    @Test
    public void replaceComponentKeepsTheCell() {
        BasicDataEntryForm form = new BasicDataEntryForm();
        JPanel old = form.getPanTop();
        JButton replacement = new JButton("new");
        // The replacement is expected to take the old panel's place in the form at column 1, row
        // 1, and the old panel to lose its parent.
        form.replaceComponent(old, replacement);
        assertSame(form, replacement.getParent());
        assertEquals(null, old.getParent());
        CellConstraints cell = ((FormLayout) form.getLayout()).getConstraints(replacement);
        assertEquals(1, cell.gridX);
        assertEquals(1, cell.gridY);
    }

    @Test
    public void accessDbTestPrintsAUUID() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes sure everything printed reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            AccessDbTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Matches a lowercase UUID in the 8-4-4-4-12 hex form that UUID.toString produces.
        assertTrue(printed.toString().trim().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
    }
}
