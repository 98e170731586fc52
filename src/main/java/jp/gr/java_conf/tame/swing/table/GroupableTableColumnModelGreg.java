/*
 * Wraps an existing TableColumnModel and adds a list of ColumnGroup objects for grouped table
 * headers. Every standard TableColumnModel method forwards directly to the wrapped model, so
 * columns, widths, selection and listeners all live there. This class keeps only the groups.
 * getColumnGroups asks each top-level group in the order added for the chain of groups that
 * contains a given column, and returns the first chain found. Groups are not updated when columns
 * are added, removed or moved through the forwarding methods.
 */
package jp.gr.java_conf.tame.swing.table;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableColumnModelGreg implements TableColumnModel{

    /**
     * The wrapped model that holds all column state; it must not be null, because every forwarding
     * call uses it.
     */
    TableColumnModel base;
    public GroupableTableColumnModelGreg(TableColumnModel base){
        this.base = base;
    }

    /**
     * Top-level groups in the order added, with no check for duplicates.
     */
    protected ArrayList columnGroups = new ArrayList();

    public void addColumnGroup(ColumnGroup columnGroup) {
        columnGroups.add(columnGroup);
    }

    public Iterator columnGroupIterator() {
        return columnGroups.iterator();
    }

    /**
     * An index outside the list returns null instead of throwing.
     */
    public ColumnGroup getColumnGroup(int index) {
        if (index >= 0 && index < columnGroups.size()) {
            return (ColumnGroup) columnGroups.get(index);
        }
        return null;
    }

    /**
     * Returns null, not an empty iterator, when there are no groups or no group contains the
     * column, so callers must check for null.
     */
    public Iterator getColumnGroups(TableColumn col) {
        if (columnGroups.isEmpty()) {
            return null;
        }
        Iterator iter = columnGroups.iterator();
        while (iter.hasNext()) {
            ColumnGroup cGroup = (ColumnGroup) iter.next();
            // Each group gets a fresh Vector to collect into; a null result means that group does
            // not contain the column.
            Vector v_ret = cGroup.getColumnGroups(col, new Vector());
            if (v_ret != null) {
                return v_ret.iterator();
            }
        }
        return null;
    }

    /**
     * The new column goes into the wrapped model only and joins no group.
     */
    public void addColumn(TableColumn aColumn) {
        base.addColumn(aColumn);
    }
    public void removeColumn(TableColumn column) {
        base.removeColumn(column);
    }
    public void moveColumn(int columnIndex, int newIndex) {
        base.moveColumn(columnIndex, newIndex);
    }
    public void setColumnMargin(int newMargin) {
        base.setColumnMargin(newMargin);
    }
    public int getColumnCount() {
        return base.getColumnCount();
    }
    public Enumeration<TableColumn> getColumns() {
        return base.getColumns();
    }
    public int getColumnIndex(Object columnIdentifier) {
        return base.getColumnIndex(columnIdentifier);
    }
    public TableColumn getColumn(int columnIndex) {
        return base.getColumn(columnIndex);
    }
    public int getColumnMargin() {
        return base.getColumnMargin();
    }
    public int getColumnIndexAtX(int xPosition) {
        return base.getColumnIndexAtX(xPosition);
    }
    public int getTotalColumnWidth() {
        return base.getTotalColumnWidth();
    }
    public void setColumnSelectionAllowed(boolean flag) {
        base.setColumnSelectionAllowed(flag);
    }
    public boolean getColumnSelectionAllowed() {
        return base.getColumnSelectionAllowed();
    }
    public int[] getSelectedColumns() {
        return base.getSelectedColumns();
    }
    public int getSelectedColumnCount() {
        return base.getSelectedColumnCount();
    }
    public void setSelectionModel(ListSelectionModel newModel) {
        base.setSelectionModel(newModel);
    }
    public ListSelectionModel getSelectionModel() {
        return base.getSelectionModel();
    }
    public void addColumnModelListener(TableColumnModelListener x) {
        base.addColumnModelListener(x);
    }
    public void removeColumnModelListener(TableColumnModelListener x) {
        base.removeColumnModelListener(x);
    }

}
