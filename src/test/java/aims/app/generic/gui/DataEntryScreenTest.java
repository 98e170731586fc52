/*
 * Starts the example application and drives its data-entry form on the event thread. Input arrives
 * through navigation-bar commands, cell edits committed by the ENTER action, and Robot key
 * presses. Results are checked both in the screen's list and in a fresh Hibernate-backed
 * BenthosList that reads what was stored. The app and table fields are set once the main frame
 * shows and are shared by every helper. Dialogs are answered ahead of time with
 * OptionPanes.answer, whose future gives back the message shown.
 */
package aims.app.generic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.dbgui.AimsJTable;
import aims.app.generic.dbgui.DatabaseGuiList;

import example.Benthos;
import example.BenthosApp;
import example.BenthosList;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The example's data-entry screen, used as a person would: insert and type rows, walk with Enter,
 * navigate, edit, cancel, save, delete, print and close.
 */
public class DataEntryScreenTest {

    private BenthosApp app;
    private AimsJTable table;

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Sends a named command to the navigation bar as if its button were pressed, for example
     * insert, first, save or delete.
     */
    private void press(final String command) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                app.getBasicDataEntryForm().getNavBar().actionPerformed(new ActionEvent(this, 0, command));
                return null;
            }
        });
    }

    /**
     * Edits the selected cell, whose editor must be a JTextField, then runs ENTER, which commits
     * the text and moves on.
     */
    private void type(final String text) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                int column = table.getColumnModel().getSelectionModel().getMinSelectionIndex();
                table.editCellAt(table.getSelectedRow(), column);
                ((JTextField) table.getEditorComponent()).setText(text);
                table.getActionMap().get("ENTER").actionPerformed(new ActionEvent(table, 0, "ENTER"));
                return null;
            }
        });
    }

    private void select(final int column) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                table.changeSelection(table.getSelectedRow(), column, false, false);
                return null;
            }
        });
    }

    private Benthos row(final int i) throws Exception {
        return onEdt(new Callable<Benthos>() {
            public Benthos call() {
                return BenthosList.benthos(app.getMainList().getDatabaseList().getList().get(i));
            }
        });
    }

    /**
     * Opens a new list over the database so the answer shows what was saved, not the screen's
     * rows; returns null when the key is not found.
     */
    private static Benthos stored(String id) {
        BenthosList fresh = new BenthosList(DatabaseGuiList.DATABASE_HIBERNATE, DatabaseGuiList.GUI_SWING);
        fresh.open();
        return fresh.goTo(id) ? BenthosList.benthos(fresh.getGuiList().getCurrent()) : null;
    }

    private int count() throws Exception {
        return onEdt(new Callable<Integer>() {
            public Integer call() {
                return app.getMainList().getCount();
            }
        });
    }

    private int current() throws Exception {
        return onEdt(new Callable<Integer>() {
            public Integer call() {
                return app.getMainList().getCurrentIndex();
            }
        });
    }

    /**
     * Checks the condition on the event thread every 50 ms and fails after 20 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void aFailedOpenIsShownAndNotFollowedUp() throws Exception {
        // A one-element array lets the anonymous subclass record whether afterOpenDB ran.
        final boolean[] followed = {false};
        FutureTask<String> asked = OptionPanes.answer("OK");
        AbstractApp failing = onEdt(new Callable<AbstractApp>() {
            public AbstractApp call() {
                AbstractApp failing = new AbstractApp(null) {
                    protected void openDB() {
                        throw new IllegalStateException("The database cannot be reached");
                    }

                    protected void afterOpenDB() {
                        followed[0] = true;
                    }
                };
                failing.openDBInNewThread();
                return failing;
            }
        });
        // The exception's message is expected to reach a dialog, and afterOpenDB is expected not
        // to run after the failed open.
        assertEquals("The database cannot be reached", asked.get());
        assertFalse(followed[0]);
        failing.dispose();
        GlobalParamaters.setTopWindow(null);
    }

    @Test
    public void aPersonEntersAndEditsRecords() throws Exception {
        BenthosApp.main(new String[0]);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Frame f : Frame.getFrames()) {
                    // A frame counts only once it is showing and has its main list.
                    if (f instanceof BenthosApp && f.isShowing() && ((BenthosApp) f).getMainList() != null) {
                        app = (BenthosApp) f;
                    }
                }
                return app != null;
            }
        });
        table = app.getMainTable();
        final int before = count();
        // A random site stops rows left by earlier runs from matching.
        String site = "screen-" + UUID.randomUUID();

        press("insert");
        for (int i = 0; i < 3; i++) {
            type(site); // Enter walks the columns; on the last it saves and adds a row
            type("Species " + i);
            type(String.valueOf(i));
        }
        // Three typed rows plus the blank row added after the last ENTER give four more rows, with
        // the blank one current at index before + 3.
        assertEquals(before + 4, count());
        assertEquals(before + 3, current());
        press("cancelThis"); // the new blank row goes
        assertEquals(before + 3, count());
        assertEquals(site, stored(row(before + 2).getId()).getSite());

        press("first");
        assertEquals(0, current());
        Robot robot = new Robot();
        // Alt+End through Robot is expected to move to the last saved row, index before + 2.
        robot.keyPress(KeyEvent.VK_ALT);
        robot.keyPress(KeyEvent.VK_END);
        robot.keyRelease(KeyEvent.VK_END);
        robot.keyRelease(KeyEvent.VK_ALT);
        robot.waitForIdle();
        assertEquals(before + 2, current());
        press("prior");
        assertEquals(before + 1, current());

        select(0);
        type("Renamed"); // then off the row
        press("next");
        // Leaving the row with next is expected to have stored the rename.
        assertEquals("Renamed", stored(row(before + 1).getId()).getSite());

        select(0);
        type("Unsaved");
        press("cancelThis");
        // cancelThis is expected to bring back the site the row had before the unsaved edit.
        assertEquals(site, row(before + 2).getSite());
        select(0);
        type("Saved");
        press("save");
        assertEquals("Saved", stored(row(before + 2).getId()).getSite());

        FutureTask<String> asked = OptionPanes.answer("No");
        press("delete");
        // Answering No leaves the count unchanged; the future gives back the confirmation text.
        assertEquals("Are you sure you want to delete this record?", asked.get());
        assertEquals(before + 3, count());
        final String deleted = row(before + 2).getId();
        asked = OptionPanes.answer("Yes");
        press("delete");
        asked.get();
        // The delete completes later, so this waits until the count has dropped and the table is
        // enabled again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getMainList().getCount() == before + 2 && table.isEnabled();
            }
        });
        assertEquals(null, stored(deleted));

        onEdt(new Callable<Object>() {
            public Object call() {
                table.requestFocus();
                table.changeSelection(0, 2, false, false);
                return null;
            }
        });
        asked = OptionPanes.answer("OK");
        // The keys go to the focused table at column 2; "abc" there is expected to fail to parse
        // as a number.
        for (int key : new int[] {KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_ENTER}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        assertEquals("For input string: \"abc\"", asked.get()); // the error reaches the dialog

        onEdt(new Callable<Object>() {
            public Object call() {
                app.getBasicDataEntryForm().getBtnPrint().doClick();
                return null;
            }
        });
        Frame preview = null;
        // The print button is expected to open a visible frame titled Print Preview.
        for (Frame f : Frame.getFrames()) {
            if ("Print Preview".equals(f.getTitle()) && f.isShowing()) preview = f;
        }
        assertNotNull(preview);
        preview.dispose();

        press("first");
        select(0);
        type("Closing");
        final String closed = row(0).getId();
        onEdt(new Callable<Object>() {
            public Object call() {
                table.editCellAt(0, 1);
                ((JTextField) table.getEditorComponent()).setText("Typed before closing");
                // Closing the window with an edit still open is expected to store both the pending
                // text and the row's earlier change, as the checks below confirm.
                app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
                return null;
            }
        });
        assertFalse(app.isDisplayable());
        assertEquals("Typed before closing", stored(closed).getSpecies());
        assertEquals("Closing", stored(closed).getSite());
        // Clears the global top window so that later tests start without it.
        GlobalParamaters.setTopWindow(null);
    }
}
