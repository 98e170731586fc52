/*
 * Checks three small utilities. LatitudeCoordinate and LongitudeCoordinate split a signed decimal
 * string into a magnitude and a hemisphere letter. CaseInsensitiveString gives equality and
 * hashing that ignore case and accept null. GroupableTableColumnModelGreg finds the chain of
 * nested ColumnGroups that holds a column, and it also looks groups up by the order they were
 * added.
 */
package aims.app.generic.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import jp.gr.java_conf.tame.swing.table.ColumnGroup;
import jp.gr.java_conf.tame.swing.table.GroupableTableColumnModelGreg;

import org.junit.Test;

/**
 * Coordinates, case-insensitive strings and grouped table headers.
 */
public class SmallUtilitiesTest {

    @Test
    public void coordinatesSplitMagnitudeAndDirection() {
        // "-23.44" splits into magnitude 23.44 and direction S; the sign lives only in the letter.
        LatitudeCoordinate lat = new LatitudeCoordinate("-23.44");
        assertEquals(23.44, lat.getValue(), 1e-9);
        assertEquals("S", lat.getDirectionString());
        assertEquals("23.44", lat.getValueString());
        // Text that is not a number is read as 0, and 0 counts as north.
        assertEquals("N", new LatitudeCoordinate("not a number").getDirectionString());
        assertEquals(0.0, new LatitudeCoordinate("not a number").getValue(), 0);
        assertEquals("W", new LongitudeCoordinate("-151.9").getDirectionString());
        assertEquals("E", new LongitudeCoordinate("151.9").getDirectionString());
    }

    @Test
    public void caseInsensitiveStringsAreOneInASet() {
        Set<CaseInsensitiveString> set = new HashSet<CaseInsensitiveString>();
        set.add(new CaseInsensitiveString("Heron"));
        set.add(new CaseInsensitiveString("HERON"));
        set.add(new CaseInsensitiveString(null));
        // Three adds give two elements: the two spellings of Heron collapse into one, and null is
        // kept as its own element.
        assertEquals(2, set.size());
        assertTrue(set.contains(new CaseInsensitiveString("heron")));
        assertTrue(set.contains(new CaseInsensitiveString(null)));
        assertFalse(set.contains(new CaseInsensitiveString("Lizard")));
    }

    @Test
    public void columnGroupsGiveThePathToAColumn() {
        DefaultTableColumnModel base = new DefaultTableColumnModel();
        GroupableTableColumnModelGreg model = new GroupableTableColumnModelGreg(base);
        TableColumn site = new TableColumn(0);
        TableColumn lat = new TableColumn(1);
        TableColumn lon = new TableColumn(2);
        model.addColumn(site);
        model.addColumn(lat);
        model.addColumn(lon);
        // With no groups added, the lookup gives null rather than an empty iterator.
        assertNull(model.getColumnGroups(lat));

        ColumnGroup where = new ColumnGroup("Where");
        ColumnGroup position = new ColumnGroup("Position");
        position.add(lat);
        position.add(lon);
        where.add(site);
        where.add(position);
        // An empty group is added first so that the search has to pass over it.
        model.addColumnGroup(new ColumnGroup("Empty"));
        model.addColumnGroup(where);

        // The path runs from the outermost group to the innermost one holding the column.
        Iterator path = model.getColumnGroups(lon);
        assertEquals(where, path.next());
        assertEquals(position, path.next());
        assertFalse(path.hasNext());
        path = model.getColumnGroups(site);
        assertEquals(where, path.next());
        assertFalse(path.hasNext());
        assertNull(model.getColumnGroups(new TableColumn(3)));
        // Groups do not change the column count.
        assertEquals(3, model.getColumnCount());
        // The index counts added groups, not columns: "Empty" is 0 and "Where" is 1, and 2 is past
        // the end, giving null.
        assertEquals(where, model.getColumnGroup(1));
        assertNull(model.getColumnGroup(2));
    }
}
