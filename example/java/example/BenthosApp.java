/*
 * Starts a Swing screen that edits Benthos records in a table. main stores the list type and
 * connection parameters globally, then builds the app on the event thread. initList opens a
 * BenthosList into the inherited list field. initTableModel wraps a ListModel in a three-column
 * adapter that reads and writes each row's record through BenthosList.benthos, so plain rows and
 * tiered rows are handled the same way.
 */
package example;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.db.DatabaseConnectionParams;
import aims.app.generic.db.ServerHibernate;
import aims.app.generic.dbgui.DatabaseGuiList;
import aims.app.generic.gui.AimsSwingExceptionHandler;
import aims.app.generic.gui.ImprovedAbstractApp;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * The example caller: a data-entry screen over Benthos records.
 * Arguments: the list type (default 10, the Hibernate list) and the database location (default
 * SERVER, with db XE: this machine).
 */
public class BenthosApp extends ImprovedAbstractApp {

    /**
     * The order fixes the column index used by getValueAt and setValueAt: 0 is site, 1 is species,
     * and any other index is abundance.
     */
    private static final String[] COLUMNS = {"Site", "Species", "Abundance"};

    private final int listType;

    public BenthosApp(int listType) {
        super(null, false);
        this.listType = listType;
        setTitle("Benthos");
        pack(); // displayable from now on, so the program runs on while the list opens
        reload();
    }

    protected void initList() {
        BenthosList benthosList = new BenthosList(listType, DatabaseGuiList.GUI_SWING);
        benthosList.open();
        list = benthosList;
    }

    protected void initTableModel(ListModel listModel) {
        tableModel = new AbstractTableAdapter(listModel, COLUMNS) {
            public Object getValueAt(int row, int column) {
                Benthos b = BenthosList.benthos(getRow(row));
                switch (column) {
                    case 0: return b.getSite();
                    case 1: return b.getSpecies();
                    // The default branch covers column 2 and any higher index.
                    default: return b.getAbundance();
                }
            }

            public boolean isCellEditable(int row, int column) {
                return true;
            }

            public void setValueAt(Object value, int row, int column) {
                Benthos b = BenthosList.benthos(getRow(row));
                // Null becomes the empty string and whitespace is trimmed, so " 12 " is stored as
                // 12.
                String text = value == null ? "" : value.toString().trim();
                switch (column) {
                    case 0: b.setSite(text); break;
                    case 1: b.setSpecies(text); break;
                    // Empty text clears abundance to null. Text such as "abc" makes
                    // Integer.valueOf throw NumberFormatException before anything is set, and the
                    // cell-updated event is then not fired.
                    default: b.setAbundance(text.length() == 0 ? null : Integer.valueOf(text));
                }
                // Tells the table that only this one cell changed.
                fireTableCellUpdated(row, column);
            }
        };
    }

    public static void main(String[] args) {
        // A first argument that does not parse as an int makes parseInt throw, and then no screen
        // starts.
        final int listType = args.length > 0 ? Integer.parseInt(args[0]) : DatabaseGuiList.DATABASE_HIBERNATE;
        DatabaseConnectionParams params = GlobalParamaters.getDATABASE_CONNECTION_PARAMS();
        // The global list type and connection params are set before invokeLater, so the app built
        // on the event thread reads them already filled in.
        GlobalParamaters.setDATABASE(listType);
        params.setDatabaseLocation(args.length > 1 ? args[1] : DatabaseConnectionParams.SERVER);
        params.setDb(ServerHibernate.XE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Errors that reach the event thread show in the library's error dialog.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread thread, Throwable thrown) {
                        try {
                            new AimsSwingExceptionHandler().handle(thrown);
                        } catch (Throwable ignored) {
                        }
                    }
                });
                new BenthosApp(listType);
            }
        });
    }
}
