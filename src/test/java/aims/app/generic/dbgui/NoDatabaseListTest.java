package aims.app.generic.dbgui;

import static org.junit.Assert.assertEquals;

import example.Benthos;
import example.BenthosList;

import org.junit.Test;

/**
 * The no-database list under the simple GUI list: rows live in memory and go to and from XML.
 */
public class NoDatabaseListTest {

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
        assertEquals(-1, list.saveCur());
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
    public void sortAndReturnKeepsTheCurrentRow() {
        BenthosList list = new BenthosList(DatabaseGuiList.DATABASE_NONE, DatabaseGuiList.GUI_SIMPLE);
        list.open();
        add(list, "c", "Heron");
        add(list, "a", "Lizard");
        add(list, "b", "One Tree");
        list.setCurrentIndex(2);
        list.sortAndReturn();
        assertEquals("a", BenthosList.benthos(list.getDatabaseList().getList().get(0)).getId());
        assertEquals(1, list.getCurrentIndex());
        assertEquals("One Tree", BenthosList.benthos(list.getCurrent()).getSite());
    }
}
