/*
 * Exercises a BenthosList that has no database behind it. Rows are added, saved, written under a
 * name and then read back into a second list. A Swing-backed list reports each added row to
 * listeners, and sorting keeps the same record current. Each test calls open() before adding rows,
 * and the read test depends on write() having stored the name that it reads.
 */
package aims.app.generic.dbgui;

import static org.junit.Assert.assertEquals;

import aims.app.generic.db.DatabaseList;
import aims.app.generic.gui.SwingList;

import example.Benthos;
import example.BenthosList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The no-database list under the simple GUI list: rows live in memory and go to and from XML.
 */
public class NoDatabaseListTest {

    /**
     * Appends a blank row, which becomes the last, then sets its key and site on it; the row is
     * returned so a caller could set more.
     */
    private static Benthos add(BenthosList list, String id, String site) {
        list.add();
        Benthos b = BenthosList.benthos(list.getLast());
        b.setId(id);
        b.setSite(site);
        return b;
    }

    @Test
    public void writesAndReadsTheList() {
        BenthosList list = new BenthosList(DatabaseGuiList.DATABASE_NONE, DatabaseGuiList.GUI_SIMPLE);
        list.open();
        add(list, "k1", "Heron");
        add(list, "k2", "Lizard");
        // With no database, saving the current row is expected to report DID_NOTHING rather than a
        // write.
        assertEquals(DatabaseList.DID_NOTHING, list.saveCur());
        list.write("benthos-list");

        BenthosList read = new BenthosList(DatabaseGuiList.DATABASE_NONE, DatabaseGuiList.GUI_SIMPLE);
        read.read("benthos-list");
        assertEquals(2, read.getCount());
        read.last();
        assertEquals("Lizard", BenthosList.benthos(read.getCurrent()).getSite());
        read.delete();
        assertEquals(1, read.getCount());
    }

    @Test
    public void anAddedRowIsAnnouncedAtItsIndex() {
        BenthosList list = new BenthosList(DatabaseGuiList.DATABASE_NONE, DatabaseGuiList.GUI_SWING);
        list.open();
        final List<Integer> added = new ArrayList<Integer>();
        ((SwingList) list.getGuiList()).getSelectionInList().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                added.add(e.getIndex0());
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
        list.add();
        list.add();
        // Two adds are expected to give one intervalAdded event each, at indices 0 and 1, in that
        // order.
        assertEquals(Arrays.asList(0, 1), added);
    }

    @Test
    public void sortAndReturnKeepsTheCurrentRow() {
        BenthosList list = new BenthosList(DatabaseGuiList.DATABASE_NONE, DatabaseGuiList.GUI_SIMPLE);
        list.open();
        add(list, "c", "Heron");
        add(list, "a", "Lizard");
        add(list, "b", "One Tree");
        list.setCurrentIndex(2);
        // The current row has key b at index 2; the expected order puts key a first and the row
        // with key b at index 1, still showing One Tree.
        list.sortAndReturn();
        assertEquals("a", BenthosList.benthos(list.getDatabaseList().getList().get(0)).getId());
        assertEquals(1, list.getCurrentIndex());
        assertEquals("One Tree", BenthosList.benthos(list.getCurrent()).getSite());
    }
}
