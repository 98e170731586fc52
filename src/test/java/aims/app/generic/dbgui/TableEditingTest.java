/*
 * Drives AimsJTable and its binders in three ways. The first tests run the table's own actions and
 * editors directly on a table that is never shown. The scroll test builds its frame on the event
 * thread. The last two tests show a focused table and send real key presses with Robot, reading
 * the outcome through state() on the event thread. closeFrames disposes every frame after each
 * test, so frames built by shown() do not outlive their test.
 */
package aims.app.generic.dbgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aims.app.generic.gui.OptionPanes;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/**
 * AimsJTable's editing aids: combo and text columns, Enter and space, clipboard, row numbers,
 * scrolling, and navigating a SelectionInList.
 */
public class TableEditingTest {

    /**
     * Builds a two-column model whose cells read "site i" and "species i", so each test can check
     * a value by its row number.
     */
    private static AimsJTable table(int rows) {
        AimsJTable table = new AimsJTable();
        DefaultTableModel model = new DefaultTableModel(new String[] {"Site", "Species"}, 0);
        for (int i = 0; i < rows; i++) {
            model.addRow(new Object[] {"site " + i, "species " + i});
        }
        table.setModel(model);
        return table;
    }

    /**
     * Sends Ctrl plus the given key without focus or a display: the action bound to that stroke in
     * the WHEN_FOCUSED input map is looked up and run through SwingUtilities.notifyAction, the
     * same route a real key binding takes.
     */
    private static void key(AimsJTable table, int code) {
        KeyStroke stroke = KeyStroke.getKeyStroke(code, InputEvent.CTRL_DOWN_MASK);
        Action action = table.getActionMap().get(table.getInputMap(JComponent.WHEN_FOCUSED).get(stroke));
        KeyEvent event = new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.notifyAction(action, stroke, event, table, InputEvent.CTRL_DOWN_MASK);
    }

    @Test
    public void comboColumnsCommitTypedTextAndToggleToText() {
        AimsJTable table = table(2);
        SelectionInList species = new SelectionInList(Arrays.asList("Acropora", "Porites"));
        AimsCustomBinders.bindComboBox(table, 1, species, true);
        ComboBoxCellEditor editor = (ComboBoxCellEditor) table.getColumnModel().getColumn(1).getCellEditor();

        // Column 1 is bound as a combo column with the species list, so selecting its cell is
        // expected to start editing with a JComboBox.
        table.changeSelection(0, 1, false, false); // a combo column opens as it is selected
        assertTrue(table.isEditing());
        JComboBox combo = (JComboBox) table.getEditorComponent();
        // Making the combo editable lets setItem place typed text in its editor, which stopEdits
        // is then expected to commit to the model.
        combo.setEditable(true);
        combo.getEditor().setItem("Porites");
        table.stopEdits(); // commits what was typed
        assertEquals("Porites", table.getValueAt(0, 1));

        table.setAutoDropDown(false);
        table.changeSelection(1, 1, false, false); // space with no cell being edited
        // With auto drop-down off and no edit running, this SPACE action is expected to switch
        // column 1 to a text-field editor, as the next assertion checks.
        table.getActionMap().get("SPACE").actionPerformed(new ActionEvent(table, 0, "SPACE"));
        table.editCellAt(1, 1);
        assertTrue(table.getEditorComponent() instanceof JTextField);
        ((JTextField) table.getEditorComponent()).setText("Goniopora");
        editor.stopCellEditing();
        assertEquals("Goniopora", table.getValueAt(1, 1));

        table.toggleTextField(); // back to the combo box on a two-column table
        table.editCellAt(1, 1);
        assertTrue(table.getEditorComponent() instanceof JComboBox);
    }

    @Test
    public void textColumnsAndEnterWalkTheColumns() {
        AimsJTable table = table(2);
        JTextField field = new JTextField();
        ValueHolder bound = new ValueHolder();
        // The given field becomes column 0's editor, and the ValueHolder is expected to follow its
        // text at once, before any commit.
        AimsCustomBinders.bind(table, 0, bound, field);
        table.changeSelection(0, 0, false, false);
        table.editCellAt(0, 0);
        assertSame(field, table.getEditorComponent());
        field.setText("Heron Island");
        assertEquals("Heron Island", bound.getValue());
        // ENTER is what writes the edited text into the table model.
        table.getActionMap().get("ENTER").actionPerformed(new ActionEvent(table, 0, "ENTER"));
        assertEquals("Heron Island", table.getValueAt(0, 0));
    }

    @Test
    public void clipboardCopiesAndPastesCells() throws Exception {
        AimsJTable table = table(3);
        table.changeSelection(1, 0, false, false);
        // The expected clipboard text is the selected cell's value followed by a newline.
        key(table, KeyEvent.VK_C);
        assertEquals("site 1\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        // Three tab-separated lines pasted at row 1 fill rows 1 and 2; the third line falls past
        // the last row, and the row count is expected to stay 3.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("a\tb\nc\td\ne\tf"), null);
        table.changeSelection(1, 0, false, false);
        key(table, KeyEvent.VK_V);
        assertEquals("a", table.getValueAt(1, 0));
        assertEquals("d", table.getValueAt(2, 1));
        assertEquals(3, table.getRowCount());
    }

    @Test
    public void rowNumbersAndScrolling() throws Throwable {
        try {
            // Swing components are built and measured on the event thread; invokeAndWait wraps any
            // failure, so the cause is rethrown to report the original assertion.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rowNumbersAndScrollingOnTheEventThread();
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void rowNumbersAndScrollingOnTheEventThread() {
        AimsJTable table = table(50);
        table.setShowRowNumbers(true);
        // With row numbers on, column 0 of row 7 is expected to render as the label "7".
        Component cell = table.prepareRenderer(table.getCellRenderer(7, 0), 7, 0);
        assertEquals("7", ((JLabel) cell).getText());

        JFrame frame = new JFrame();
        frame.getContentPane().add(new JScrollPane(table));
        frame.pack();
        frame.setSize(300, 200);
        frame.validate();
        JViewport view = (JViewport) table.getParent();
        table.setAutoscrolls(false); // only the scroll calls move the view
        int rowHeight = table.getRowHeight();
        // The largest y the viewport can take, view height minus visible height; scrollBottom is
        // expected to land exactly there.
        int bottom = view.getViewSize().height - view.getExtentSize().height;
        table.scrollBottom();
        assertEquals(bottom, view.getViewPosition().y);
        table.changeSelection(5, 0, false, false);
        // From the bottom with row 5 selected, scrollUp is expected to move up by one row height;
        // from the top with row 30 selected, scrollDown moves down by one.
        table.scrollUp(); // one row towards the selected row
        assertEquals(bottom - rowHeight, view.getViewPosition().y);
        table.scrollTop();
        assertEquals(0, view.getViewPosition().y);
        table.changeSelection(30, 0, false, false);
        table.scrollDown();
        assertEquals(rowHeight, view.getViewPosition().y);
        frame.dispose();
    }

    @Test
    public void selectionInListNavigation() throws Exception {
        List<String> sites = new ArrayList<String>(Arrays.asList("Heron", "Lizard", "One Tree"));
        SelectionInList selection = new SelectionInList(sites);
        AimsJTable table = table(3);
        // The navigator ties the table's selected row to the SelectionInList, so moving one is
        // checked through the other.
        SelectionInListNavigatorListener nav = new SelectionInListNavigatorListener(String.class, selection);
        AimsCustomBinders.bind(table, nav);

        nav.first();
        assertEquals(0, table.getSelectedRow());
        nav.next();
        assertEquals("Lizard", selection.getSelection());
        nav.last();
        assertEquals(2, table.getSelectedRow());
        nav.prior();
        assertEquals(1, selection.getSelectionIndex());

        // Column 1 is the last of two, so ENTER is expected to move the navigator to row 2.
        table.changeSelection(1, 1, false, false); // Enter on the last column moves to the next row
        table.getActionMap().get("ENTER").actionPerformed(new ActionEvent(table, 0, "ENTER"));
        assertEquals(2, selection.getSelectionIndex());

        // The reply is arranged before delete so that the confirmation is answered Yes; get waits
        // until the dialog has been answered.
        FutureTask<String> asked = OptionPanes.answer("Yes");
        nav.delete();
        asked.get();
        // The backing ArrayList itself is expected to lose the selected One Tree, leaving the
        // selection on the new last index, 1.
        assertEquals(Arrays.asList("Heron", "Lizard"), sites);
        assertEquals(1, selection.getSelectionIndex());
    }

    @After
    public void closeFrames() {
        // Disposes every frame, including those left by shown() or a failed assertion, so no
        // window carries over to the next test.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    /**
     * Runs the call on the event thread and waits for it; the FutureTask holds the result, and get
     * rethrows any failure wrapped in an ExecutionException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** A table over three rows, Enter walking its columns through a navigator, shown with the focus in it. */
    private static AimsJTable shown(final SelectionInList rows, final String... columns) throws Exception {
        return onEdt(new Callable<AimsJTable>() {
            public AimsJTable call() {
                AimsJTable table = new AimsJTable();
                DefaultTableModel model = new DefaultTableModel(columns, 0);
                for (int i = 0; i < 3; i++) {
                    // Each row supplies three values, one for each of the three column names the
                    // callers pass.
                    model.addRow(new Object[] {"site " + i, "Acropora", "Acropora"});
                }
                table.setModel(model);
                AimsCustomBinders.bind(table, new SelectionInListNavigatorListener(String.class, rows));
                JFrame frame = new JFrame();
                frame.getContentPane().add(new JScrollPane(table));
                frame.pack();
                frame.setVisible(true);
                return table;
            }
        });
    }

    /** Selects a cell, and gives the table the focus unless the cell opens a combo box. */
    private static void select(final AimsJTable table, final int row, final int column) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Focus is asked for before the selection so that the key presses that follow
                // reach the table or its editor.
                table.requestFocus();
                table.changeSelection(row, column, false, false);
                return null;
            }
        });
        // Waits until the queued focus and selection events have been handled before any key is
        // pressed.
        new Robot().waitForIdle();
    }

    /** The selected row and column, the column being edited (-1 for none) and the row's value in a column. */
    private static String state(final AimsJTable table, final int column) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                int row = table.getSelectedRow();
                // Gives "row column editingColumn value"; for example, "0 1 1 Acropora" means row
                // 0, column 1 selected and being edited, with Acropora in the checked column.
                return row + " " + table.getColumnModel().getSelectionModel().getMinSelectionIndex() + " "
                        + table.getEditingColumn() + " " + table.getValueAt(row, column);
            }
        });
    }

    /**
     * Each key is pressed, released and then allowed to settle with waitForIdle, so one key's
     * handling finishes before the next key arrives.
     */
    private static void press(int... keys) throws Exception {
        Robot robot = new Robot();
        for (int key : keys) {
            robot.keyPress(key);
            robot.keyRelease(key);
            robot.waitForIdle();
        }
    }

    @Test
    public void enterStopsOnAComboColumnAndCommitsIt() throws Exception {
        AimsJTable table = shown(new SelectionInList(Arrays.asList("a", "b", "c")), "Site", "Species", "Count");
        AimsCustomBinders.bindComboBox(table, 1, new SelectionInList(Arrays.asList("Acropora", "Porites")), true);
        // Repeated twelve times so that an outcome depending on event timing shows up; the message
        // names the failing try.
        for (int i = 0; i < 12; i++) {
            select(table, 0, 0);
            // ENTER from column 0 moves to column 1, which is expected to open its combo editor,
            // still showing Acropora.
            press(KeyEvent.VK_ENTER); // the combo box opens, and the same Enter does not close it
            assertEquals("try " + i, "0 1 1 Acropora", state(table, 1));
            press(KeyEvent.VK_ENTER);
            // A second ENTER is expected to commit the value and move to column 2, with no edit
            // left running.
            assertEquals("try " + i, "0 2 -1 Acropora", state(table, 1));
        }
        select(table, 1, 1);
        // The keys in the open popup are expected to pick Porites and move on to column 2.
        press(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // chosen in the popup
        assertEquals("1 2 -1 Porites", state(table, 1));

        table.toggleTextField();
        select(table, 2, 1);
        ((JTextField) table.getEditorComponent()).setText("Favia");
        press(KeyEvent.VK_ENTER);
        assertEquals("2 1 -1 Favia", state(table, 1));
    }

    @Test
    public void enterInComboColumnsCommitsTypedTextAndReachesTheNavigator() throws Exception {
        SelectionInList rows = new SelectionInList(Arrays.asList("a", "b", "c"));
        AimsJTable table = shown(rows, "Site", "Species", "Genus");
        JComboBox editable = new JComboBox(new String[] {"Acropora", "Porites"});
        editable.setEditable(true);
        // Column 1 gets the editable combo and its text-field alternative, and column 2 gets a
        // plain combo box.
        table.setColumnComboTextFieldBox(1, editable, new JTextField());
        table.setColumnComboBox(2, new JComboBox(new String[] {"Acropora", "Porites"}));

        select(table, 0, 1);
        // Text typed into the editable combo's editor is expected to be committed by ENTER, with
        // the selection staying on column 1.
        editable.getEditor().setItem("Goniopora");
        press(KeyEvent.VK_ENTER);
        assertEquals("0 1 -1 Goniopora", state(table, 1));

        select(table, 0, 2);
        press(KeyEvent.VK_ENTER); // on the last column Enter moves to the next row
        assertEquals(1, rows.getSelectionIndex());
    }
}
