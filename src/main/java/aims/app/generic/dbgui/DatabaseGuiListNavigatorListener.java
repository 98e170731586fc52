/*
 * Handles the navigator buttons of an AimsJTable by forwarding each action to a DatabaseGuiList
 * and then setting the table's focus and scroll position. Every action first ends pending cell
 * edits through stopEdits, directly or through save, so typed values reach the model before the
 * list moves or saves. Delete asks for confirmation, disables the table and runs the deletion on a
 * SwingWorker while the global please-wait indicator is shown; done() hides it and re-enables the
 * table. When no DatabaseGuiList is set the list calls are skipped, but parent is still used, so
 * setParent must be called first.
 */
package aims.app.generic.dbgui;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.gui.AimsSwingErrorHandler;
import aims.app.generic.gui.DbNavigatorListener;
import aims.app.generic.logger.LoggerFactory;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

import org.jdesktop.swingx.util.SwingWorker;

public class DatabaseGuiListNavigatorListener implements DbNavigatorListener {
    

    /**
     * Holds value of property databaseGuiList.
     */
    private DatabaseGuiList databaseGuiList=null;
    
    
    /**
     * The table being navigated; every action dereferences it for focus or scrolling.
     */
    private AimsJTable parent=null;
    
    private String deleteMsg = "Are you sure you want to delete this record?";
    
    /**
     * When false, add moves to the last row and scrolls one past the bottom; when true, the
     * selection stays where the list's add put it.
     */
    private boolean addInMiddle = false;
    
    /**
     * When false, actions no longer call requestFocus on the table; resetFocus calls still happen.
     */
    private boolean giveFocusBack=true;
    

    public void setGiveFocusBack(boolean giveFocusBack) {
        this.giveFocusBack = giveFocusBack;
    }
    
    public String getDeleteMsg() {
        return deleteMsg;
    }
    
    public void setDeleteMsg(String deleteMsg) {
        this.deleteMsg = deleteMsg;
    }
    
    /** Creates a new instance of DatabaseGuiListNavigatorListener */
    public DatabaseGuiListNavigatorListener(DatabaseGuiList databaseGuiList) {
        this.databaseGuiList = databaseGuiList;
        
    }
    
      public DatabaseGuiListNavigatorListener() {
    
    }
      
    /**
     * Getter for property databaseGuiList.
     * @return Value of property databaseGuiList.
     */
    public DatabaseGuiList getDatabaseGuiList() {
        return this.databaseGuiList;
    }
    
    /**
     * Setter for property databaseGuiList.
     * @param databaseGuiList New value of property databaseGuiList.
     */
    public void setDatabaseGuiList(DatabaseGuiList databaseGuiList) {
        this.databaseGuiList = databaseGuiList;
    }
    
    
    public void add(){
        this.stopEdits();
        if (databaseGuiList!=null){
            try{
                databaseGuiList.add();
                // resetFocus runs only when add succeeds; a failure is shown in an error dialog
                // over the table instead.
                this.parent.resetFocus();
            }catch(Exception e){
                AimsSwingErrorHandler.ErrorMessage(e, parent);
            }
        }
        if (giveFocusBack) this.parent.requestFocus();
        // Runs whether or not add succeeded.
        if(!addInMiddle){
            this.last();
            this.parent.scrollBottomPlusOne();
        }
        
    }
    
    public void delete(){
        this.stopEdits();
        if (JOptionPane.showConfirmDialog(parent,deleteMsg)==JOptionPane.YES_OPTION){
            if (databaseGuiList!=null){
                // The table stays disabled until the worker's done() re-enables it.
                parent.disable();
                DeleteRecord deleteRecord = new  DeleteRecord();
                GlobalParamaters.getPleaseWait().show();
                deleteRecord.execute();
            }
        }
        // Focus is requested right after the worker starts, not after the deletion finishes.
        if (giveFocusBack) this.parent.requestFocus();
        
    }
    
    
    public void first(){
        this.stopEdits();
        if (databaseGuiList!=null){
            databaseGuiList.first();
        }
        if (giveFocusBack) this.parent.requestFocus();
        this.parent.resetFocus();
        this.parent.scrollTop();
        
    }
    public void last(){
        this.stopEdits();
        if (databaseGuiList!=null){
            databaseGuiList.last();
        }
        if (giveFocusBack) this.parent.requestFocus();
        this.parent.scrollBottom();
    }
    public void next(){
        this.stopEdits();
        
        if (databaseGuiList!=null){
            databaseGuiList.next();
        }
        if (giveFocusBack) this.parent.requestFocus();
        this.parent.scrollDown();
    }
    
    public void nextOrAdd(){
        // save() stores the current row first, then the list either moves down or adds a record.
        this.save(); 
        // Defaults to SCROLLED, so with no list set the table just scrolls down.
        int did=DatabaseGuiList.SCROLLED;
        if (databaseGuiList!=null){
            did = databaseGuiList.nextOrAdd();
        }
        if (giveFocusBack) this.parent.requestFocus();
        this.parent.resetFocus();
        if (did==DatabaseGuiList.ADDED_RECORD)
            this.parent.scrollBottomPlusOne();
        else
            this.parent.scrollDown();
        
    }
    public void prior(){
        this.stopEdits();
        if (databaseGuiList!=null){
            databaseGuiList.prior();
        }
        if (giveFocusBack) this.parent.requestFocus();
        this.parent.scrollUp();
    }
    public void save(){
        this.stopEdits();
        if (databaseGuiList!=null){
            try{
                databaseGuiList.saveCur();
            }catch(Exception e){
                AimsSwingErrorHandler.ErrorMessage(e, parent);
            }
        }
        if (giveFocusBack) this.parent.requestFocus();
    }
    public void cancel(){
        this.stopEdits();
        if (databaseGuiList!=null){
            databaseGuiList.cancel();
        }
        if (giveFocusBack) this.parent.requestFocus();
    }
    
    public AimsJTable getParent() {
        return parent;
    }
    
    public void setParent(AimsJTable parent) {
        this.parent = parent;
    }
    
    
    public void stopEdits(){
        try{
            // Invalidating the component that has keyboard focus helps end its edit; with no focus
            // owner the NullPointerException is caught and logged as severe.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().invalidate();
        }catch(Exception e){
            LoggerFactory.LogSevereException(e);
        }
        // Then the table itself is asked to stop editing, if one is set.
        if (this.parent!=null) parent.stopEdits();
    }
    
    
    
    
    
    /**
     * Deletes the selected row through DatabaseGuiList.delete on a SwingWorker background thread;
     * errors are caught there and shown over the table.
     */
    private class DeleteRecord extends  SwingWorker {
        protected Object doInBackground() throws Exception {
            try{
                databaseGuiList.delete();
            }catch(Exception e){
                if (parent!=null) {
                    AimsSwingErrorHandler.ErrorMessage(e, parent);
                }
            }
            return null;
        }
        
        
        protected void done(){
            GlobalParamaters.getPleaseWait().hide();

            // done() runs on the Swing event thread, where the table is enabled again.
            parent.enable();
        }
       
    }
    
    public boolean isAddInMiddle() {
        return addInMiddle;
    }
    
    public void setAddInMiddle(boolean addInMiddle) {
        this.addInMiddle = addInMiddle;
    }
    
}
