/*
 * Adapts a java.util.List to a JGoodies SelectionInList and offers cursor-style navigation (first,
 * last, next, prior, bof, eof) over the selection index. The caller changes the list itself and
 * then calls addRecord, remove or refresh to fire the matching list event. init must run before
 * any other method, because the list and selection holder are null until then. The inner handler
 * passes settled selection changes on to the GuiListListener.
 */
package aims.app.generic.gui;

import aims.app.generic.logger.LoggerFactory;

import com.jgoodies.binding.list.SelectionInList;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingList implements GuiList {
    private SelectionInList selectionInList;
    private GuiListListener guiListListener;
    private ThisSelectionHandler selectionHandler;
    private JComponent parent;
    private List list;
    
    public SwingList() {
    }
    
    public void init(List list) {
        this.list=list;
        selectionInList=new SelectionInList(list);
        selectionHandler=new ThisSelectionHandler();
        // Selects row 0 when the list has rows, so navigation starts at the top.
        first();
    }
    public boolean isEof() {
        // Uses the non-short-circuit |, so the index is read even for an empty list. It is true at
        // the last row, for example index 2 of 3.
        return list.isEmpty()|getCurrentIndex()>=list.size()-1;
    }
    public boolean isBof() {
        // Also true for any negative index, which SelectionInList uses for no selection.
        return list.isEmpty()|getCurrentIndex()<=0;
    }
    public void handleException(Exception e) {
        AimsSwingErrorHandler.ErrorMessage(e,parent);
    }
    /**
     * Fires the add event at the last index, so call this after the element is already in the list.
     */
    public void addRecord() {
        int size=list.size();
        selectionInList.fireIntervalAdded(size-1,size-1);
    }
    /**
     * Call after the element is inserted at i.
     */
    public void addRecord(int i) {
        selectionInList.fireIntervalAdded(i,i);        
    }
    public void refresh() {
        try {
            // Fires over the whole range, which is 0..-1 for an empty list; any exception is
            // logged and not rethrown.
            selectionInList.fireContentsChanged(0,list.size()-1);
        }
        catch (Exception e) {
            LoggerFactory.LogSevereException(e);
        }
    }
    public Object getCurrent() {
        return selectionInList.getValue();
    }
    public Object getThis(int i) {
        try {
            return selectionInList.getElementAt(i);
        }
        catch (Exception e) {
            LoggerFactory.LogSevereException(e);
            // Returns null for an index the list cannot supply, after logging.
            return null;
        }        
    }    
    public int getCurrentIndex() {
        return selectionInList.getSelectionIndex();
    }
    public void setCurrentIndex(int index) {
        selectionInList.setSelectionIndex(index);
    }
    /**
     * The element must already be gone from the list. Selection moves to the row before it, or to
     * row 0 when the first row was removed.
     */
    public void remove(int cur) {
        selectionInList.fireIntervalRemoved(cur,cur);
        if (cur>0) {
            selectionInList.setSelectionIndex(cur-1);
        }
        else {
            selectionInList.setSelectionIndex(0);
        }
    }
    // Get to First row in the list
    public boolean first() {
        if (list.size()>0) {
            selectionInList.setSelectionIndex(0);
            return selectionInList.getSize()>0;
        }
        else {
            return false;
        }
    }
    // Get to Last row in the list
    public boolean last() {
        // On an empty list pos is -1, the selection is left alone, and false is returned.
        int pos=selectionInList.getSize()-1;
        if (pos>-1) {
            selectionInList.setSelectionIndex(pos);
        }
        return selectionInList.getSize()>0;
    }
    // Get to Next row in the list
    public boolean next() {
        int cur=selectionInList.getSelectionIndex();
        // At the last row it returns false without moving. With no selection (-1) on a non-empty
        // list, it moves to row 0.
        if (cur<selectionInList.getSize()-1) {
            selectionInList.setSelectionIndex(cur+1);
            return true;
        }
        else {
            return false;
        }
    }
    public boolean prior() {
        int cur=selectionInList.getSelectionIndex();
        if (cur>0) {
            selectionInList.setSelectionIndex(cur-1);
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Not registered anywhere here; the caller attaches it to a selection model and must set the
     * GuiListListener first, since the handler does not check for null.
     */
    public ListSelectionListener getSelectionHandler() {
        return selectionHandler;
    }
    
    private final class ThisSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (list.size()==0) return;
            if (e.getValueIsAdjusting()) return;
            // Both ends of the changed range are reported, so the listener is called twice,
            // possibly with the same index.
            guiListListener.valueChanged(e.getFirstIndex());
            guiListListener.valueChanged(e.getLastIndex());
        }
    }
    public SelectionInList getSelectionInList() {
        return selectionInList;
    }
    
    public JComponent getParent() {
        return parent;
    }
    
    public void setParent(JComponent parent) {
        this.parent = parent;
    }
    
    public GuiListListener getGuiListListener() {
        return guiListListener;
    }
    
    public void setGuiListListener(GuiListListener val) {
        guiListListener=val;
    }
    
}
