/*
 * Drives a JGoodies SelectionInList from the navigator buttons: first, last, next and prior set
 * its selection index and return focus to the parent table. Delete removes the selected element
 * from the list held by the SelectionInList after confirmation, fires a removal event and moves
 * the selection back by one. add, save and cancel have empty bodies, so nextOrAdd at the last row
 * only resets focus. Most actions dereference parent, so setParent must be called before they are
 * used.
 */
package aims.app.generic.dbgui;

import aims.app.generic.gui.AimsSwingErrorHandler;
import aims.app.generic.gui.DbNavigatorListener;

import com.jgoodies.binding.list.SelectionInList;

import java.util.List;

import javax.swing.JOptionPane;

public class SelectionInListNavigatorListener   implements DbNavigatorListener {
    

    /**
     * The table these actions return focus to.
     */
    private AimsJTable parent=null;
    
    private String deleteMsg = "Are you sure you want to delete this record?";

    Class klass;
    Class businessModelClass=null;
    
    SelectionInList selectionInList;
    
    
    public SelectionInList getSelectionInList() {
        return selectionInList;
    }
    
    public void setSelectionInList(SelectionInList selectionInList) {
        this.selectionInList = selectionInList;
    }

   public SelectionInListNavigatorListener(Class klass, SelectionInList selectionInList) {
        this.klass = klass;
        this.selectionInList= selectionInList;
        
    }
   
     public SelectionInListNavigatorListener(Class klass,Class businessModelClass,  SelectionInList selectionInList) {
        this.klass = klass;
        this.businessModelClass = businessModelClass;
        this.selectionInList= selectionInList;
        
    }
     
     public String getDeleteMsg() {
         return deleteMsg;
     }
     
     public void setDeleteMsg(String deleteMsg) {
         this.deleteMsg = deleteMsg;
     }
     
     public Class getKlass() {
         return this.klass;
     }
     
     public void setKlass(Class klass) {
         this.klass = klass;
     }
    
     public SelectionInListNavigatorListener() {
     
     }
    
    
    public void add(){
       
    }
    
    public void delete(){

        System.out.println("Deleting");
        if (JOptionPane.showConfirmDialog(parent,deleteMsg)==JOptionPane.YES_OPTION){
            if (selectionInList!=null){
                try{
                     // With no selection cur is -1, list.remove throws, and the error is shown
                     // over the table if one is set.
                     int cur = selectionInList.getSelectionIndex();
                    List list = (List) selectionInList.getListHolder().getValue();
                    list.remove(cur);
                    // Listeners are told about the single removed index because the underlying
                    // list was changed directly.
                    selectionInList.fireIntervalRemoved(cur, cur);
                    // The selection moves to the previous row: deleting index 3 selects 2, and
                    // deleting index 0 keeps 0.
                    if (cur>0){
                        selectionInList.setSelectionIndex(cur-1);
                    } else {
                        selectionInList.setSelectionIndex(0);
                    }
                }catch(Exception e){
                    if (parent!=null)
                        AimsSwingErrorHandler.ErrorMessage(e, parent);
               
                }
            }
        }
        // Runs whether or not the deletion was confirmed.
        this.parent.grabFocus();
        
    }
    
    public void first(){
        System.out.println("first");
        List list = (List) selectionInList.getListHolder().getValue();
        // Only a missing list is guarded; an empty list still gets index 0.
        if (list!=null)
            selectionInList.setSelectionIndex(0);
        this.parent.requestFocus();
        this.parent.resetFocus();
        
    }
    public void last(){
        System.out.println("last");
        
        List list = (List) selectionInList.getListHolder().getValue();
        if (list!=null)
            selectionInList.setSelectionIndex(selectionInList.getSize()-1);
        this.parent.requestFocus();
    }
    
    public void next(){
        System.out.println("next");
        List list = (List) selectionInList.getListHolder().getValue();
        if (list!=null)
            selectionInList.setSelectionIndex(selectionInList.getSelectionIndex()+1);
        this.parent.requestFocus();
    }
    
    public void nextOrAdd(){
        // An index at or past the last element takes the add branch; an empty list gives size 0,
        // so -1 >= -1 also takes it.
        if (selectionInList.getSelectionIndex()>=selectionInList.getSize()-1){
            add();
        }else{
            next();
        }
        this.parent.resetFocus();
    }
    public void prior(){
        System.out.println("prior");
        List list = (List) selectionInList.getListHolder().getValue();
        if (list!=null)
            selectionInList.setSelectionIndex(selectionInList.getSelectionIndex()-1);
        this.parent.requestFocus();
    }
    public void save(){

    }
    public void cancel(){
    
    }
    
    public AimsJTable getParent() {
        return parent;
    }
    
    public void setParent(AimsJTable parent) {
        this.parent = parent;
    }
    
    

}
