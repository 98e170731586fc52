package jp.gr.java_conf.tame.swing.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A header group: a titled set of TableColumns and further groups.
 */
public class ColumnGroup {

    protected String text;
    /**
     * Holds TableColumns and ColumnGroups mixed together.
     */
    protected Vector members = new Vector();

    public ColumnGroup(String text) {
        this.text = text;
    }

    /**
     * Adds a TableColumn or a ColumnGroup to this group.
     */
    public void add(Object member) {
        members.add(member);
    }

    /**
     * Gives path with this group and the groups below it that lead down to col, or null where this
     * group does not hold col.
     */
    public Vector getColumnGroups(TableColumn col, Vector path) {
        // path is changed in place. This group is appended even when the search then returns null.
        path.add(this);
        if (members.contains(col)) {
            return path;
        }
        for (Object member : members) {
            if (member instanceof ColumnGroup) {
                // Each branch searches a copy, so groups from a branch that fails do not stay in
                // the result. Top group A holding B, which holds col, gives [A, B].
                Vector found = ((ColumnGroup) member).getColumnGroups(col, new Vector(path));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
