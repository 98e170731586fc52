/*
 * Couples a record store (DatabaseList) with a display list (GuiList) and keeps the two in step,
 * leaving add() to a subclass that knows how to build a new record. The constructor picks one
 * DatabaseList from the database code and one GuiList from the gui code. Opening, adding,
 * deleting, cancelling and clearing change the DatabaseList first, then re-initialise or refresh
 * the GuiList, and most of them wrap the work in disableAutoSave/enableAutoSave so that selection
 * moves made along the way do not trigger saves. The GuiList reports row changes back through
 * valueChanged, which saves that row while auto-save is on. The last query is remembered so that
 * refresh can close the store and run the query again.
 */
package aims.app.generic.dbgui;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.db.AimsDao;
import aims.app.generic.db.ContainerManagedList;
import aims.app.generic.db.DaoList;
import aims.app.generic.db.DaoTieredList;
import aims.app.generic.db.DatabaseConnectionParams;
import aims.app.generic.db.DatabaseList;
import aims.app.generic.db.HibernateList;
import aims.app.generic.db.NoDatabaseList;
import aims.app.generic.gui.GuiList;
import aims.app.generic.gui.GuiListListener;
import aims.app.generic.gui.SimpleGuiList;
import aims.app.generic.gui.SwingList;
import aims.app.generic.logger.LoggerFactory;

import java.util.List;

public abstract class DatabaseGuiList implements GuiListListener{
    
    private DatabaseList databaseList;
    private GuiList guiList;
    /**
     * autoSaveEnabled is the live switch that internal operations turn off and back on;
     * permanentAutoSave is the value that enableAutoSave restores.
     */
    private boolean autoSaveEnabled = true; //if value changed by movement
    /**
     * Only disableAutoSavePermanent writes this field, and it only ever sets it to false.
     */
    private boolean permanentAutoSave = true;
    
    protected int guiType;
    protected int dbType;
    
    /**
     * Return codes of nextOrAdd, which the navigator uses to decide how to scroll the table.
     */
    public static final int SCROLLED = 0;
    public static final int ADDED_RECORD = 1;
    
    /**
     * Codes accepted by the constructor's database argument, each mapped to one DatabaseList
     * class.
     */
    public static final int DATABASE_HIBERNATE=10;
    public static final int DATABASE_NONE=11;
    public static final int DATABASE_DAO=12;
    public static final int DATABASE_TIERED_HIBERNATE = 13;
    public static final int DATABASE_TIERED_DAO = 14;
    public static final int DATABASE_TIERED_JPA = 15;
    public static final int DATABASE_EJB = 16;
    public static final int DATABASE_CONTAINER_MANAGED = 17;
    
    /**
     * Codes accepted by the constructor's gui argument.
     */
    public static final int GUI_SWING=20;
    public static final int GUI_SIMPLE=21;
    /**
     * sql, namedQuery, businessModelClass, params and databaseConnectionParams record the last
     * open so that refresh can repeat it; a non-null namedQuery selects the named-query path.
     */
    private String sql;
    private String namedQuery;
    private Class businessModelClass;
    private Object params;
    private DatabaseConnectionParams databaseConnectionParams;
    
    public DatabaseGuiList(int database, int gui){
        // Passes a null model class, so with DATABASE_TIERED_HIBERNATE or DATABASE_TIERED_DAO this
        // constructor always throws.
        this(database,gui,null);
    }
    
    /** Creates a new instance of DatabaseGuiList */
    public DatabaseGuiList(int database, int gui, Class tieredPresentationModelClass) {
        LoggerFactory.LogInfo("Start new DatabaseGuiList");
        guiType = gui;
        dbType = database;
        // Each code is tested by its own if; a code that matches none of them leaves databaseList
        // null, and the same holds for guiList and the gui code.
        if (database==DATABASE_HIBERNATE){
            databaseList = new HibernateList();
        }
        if (database==DATABASE_NONE) {
            databaseList = new NoDatabaseList();
            // The empty list is opened here with null arguments and zero rows, because it has no
            // source to query later.
            databaseList.openDB(null, null, null,null,null,0);
        }
        if (database==DATABASE_DAO){
            databaseList = new DaoList();
        }
        if (database==DATABASE_EJB){
            // DATABASE_EJB uses EJBList when the global flag reports EJB and JPAList otherwise;
            // neither branch checks the model class for null, unlike the tiered Hibernate and DAO
            // cases below.
            if (GlobalParamaters.isEJB()) {
                databaseList = new aims.app.generic.db.EJBList(tieredPresentationModelClass);
            } else {
                databaseList = new aims.app.generic.db.JPAList(tieredPresentationModelClass);
            }
        }
        if (database==DATABASE_CONTAINER_MANAGED){
            databaseList = new ContainerManagedList();
        }
 
        if (database==DATABASE_TIERED_JPA){
            LoggerFactory.LogInfo("before new jpa list");
            databaseList = new aims.app.generic.db.JPAList(tieredPresentationModelClass);
            LoggerFactory.LogInfo("afyter new jpa list");
        }
        if (database==DATABASE_TIERED_HIBERNATE){
            // Tiered Hibernate and tiered DAO lists need the presentation model class, so a null
            // one fails at once with a RuntimeException.
            if (tieredPresentationModelClass==null) throw new RuntimeException("A Tiered list requires a tiered model");
            databaseList = new aims.app.generic.db.HibernateTieredList(tieredPresentationModelClass);
        }
        if (database==DATABASE_TIERED_DAO){
            if (tieredPresentationModelClass==null) throw new RuntimeException("A Tiered list requires a tiered model");
            databaseList = new DaoTieredList(tieredPresentationModelClass);
        }
        if (gui==GUI_SWING){
            guiList = new SwingList();
        }
        if (gui==GUI_SIMPLE){
            guiList = new SimpleGuiList();
        }
        LoggerFactory.LogInfo("Finish new DatabaseGuiList");
    }
    
    // Features
    
    public void disableAutoSavePermanent(){
        // Clearing permanentAutoSave as well means every later enableAutoSave restores false, so
        // auto-save stays off for the life of this object.
        autoSaveEnabled = false;
        permanentAutoSave = false;
    }
    
    public void disableAutoSave(){
        // Temporary switch-off; the flag is a plain boolean, not a counter, so one enableAutoSave
        // undoes any number of earlier disableAutoSave calls.
        autoSaveEnabled = false;
    }
    
    public void enableAutoSave(){
        // Restores permanentAutoSave rather than true, so a permanent disable is never undone
        // here.
        autoSaveEnabled = permanentAutoSave;
    }
    
    protected boolean isSaveEnabled(){
        // Gates autoSaveThis, valueChanged and the save at the start of the addObject methods;
        // saveCur and saveThis do not check it.
        return autoSaveEnabled;
    }
    
    
    // Proxy GuiList
    
    public boolean isEof(){
        return guiList.isEof();
    }
    
    public boolean isBof(){
        return guiList.isBof();
    }
    
    protected Object getCurrent(){
        return guiList.getCurrent();
    }
    
    protected Object getThis(int i){
        return guiList.getThis(i);
    }
    
    public int getCurrentIndex(){
        return guiList.getCurrentIndex();
    }
    
    public void  setCurrentIndex(int i){
        guiList.setCurrentIndex(i);
    }
    
    public AimsDao getDao(){
        // Returns null here; subclasses can override it to supply the DAO that is passed to
        // openDB, saveThis, deleteThis, cancelThis and deleteAll.
        return null;
    }
    
    // Proxy DatabaseList
    
    protected void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams){
        // Opens with maxRows 0; how 0 is interpreted is up to the DatabaseList.
        openDB(sql,params,databaseConnectionParams,0);
    }
    
    protected void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams,int maxRows){
        this.sql = sql;
        // namedQuery is cleared so that refresh takes the plain SQL path.
        this.namedQuery = null;
        this.params = params;
        this.databaseConnectionParams = databaseConnectionParams;
        // The selected row of the previous contents is saved before they are replaced; saveCur
        // saves even when auto-save is off.
        saveCur();
        // Auto-save stays off from here until the end, so the first() move after the listener is
        // attached does not fire a save through valueChanged.
        disableAutoSave();
        // The concrete subclass name and its DAO are handed to the store together with the query.
        databaseList.openDB(sql, params, databaseConnectionParams,this.getClass().getName(),this.getDao(),maxRows);
        // The GuiList is rebound to the list the store holds after opening, and only then is this
        // object attached as its listener.
        guiList.init(databaseList.getList());
        guiList.setGuiListListener(this);
        first();
        enableAutoSave();
    }

    /**
     * As openDB, the query is kept so that refresh() runs the same named query again.
     */
    protected void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams){
        openDBNamedQuery(namedQuery,params,databaseConnectionParams,null, 0);
    }
    
    protected void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,Class businessModelClass){
        openDBNamedQuery(namedQuery,params,databaseConnectionParams,businessModelClass,0);    
    }
    protected void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,Class businessModelClass, int maxRows){
        // sql is left as it was; refresh prefers the named query because namedQuery is now
        // non-null.
        this.namedQuery = namedQuery;
        this.businessModelClass = businessModelClass;
         this.params = params;
        this.databaseConnectionParams = databaseConnectionParams;
        saveCur();
        disableAutoSave();
        databaseList.openDBNamedQuery(namedQuery, params, databaseConnectionParams,this.getClass().getName(),this.getDao(),businessModelClass,maxRows);
        guiList.init(databaseList.getList());
        guiList.setGuiListListener(this);
        first();
        enableAutoSave();
    }
  
      /**
       * Loads a ready-made list; the remembered query and params are not changed, so a later
       * refresh reruns whatever query was last opened.
       */
      protected void openDbList(java.util.List l, DatabaseConnectionParams databaseConnectionParams){
        this.databaseConnectionParams = databaseConnectionParams;
        saveCur();
        disableAutoSave();
        databaseList.openDBList(l);
        guiList.init(databaseList.getList());
        guiList.setGuiListListener(this);
        first();
        enableAutoSave();
    }
    
    public void refresh(){
        // The store is closed before the query runs again; the rerun uses the overloads without
        // maxRows, so any row limit from the original open becomes 0.
        closeDB();
        if (namedQuery != null) {
            openDBNamedQuery(namedQuery,params,databaseConnectionParams,businessModelClass);
        } else {
            openDB(sql,params,databaseConnectionParams);
        }
    }
    
    public void init(List l){
        // Unlike openDB, this neither saves the current row first nor moves the selection to the
        // first record.
        disableAutoSave();
        databaseList.init(l);
        guiList.init(databaseList.getList());
        guiList.setGuiListListener(this);
        enableAutoSave();
    }
    
    public void clear(){
       LoggerFactory.LogInfo("Clear 1");
        // The current row is saved only when there are records; saveCur repeats the same check.
        if (!databaseList.isEmpty()) saveCur();
       LoggerFactory.LogInfo("Clear 2");
        disableAutoSave();
        databaseList.clear();
       LoggerFactory.LogInfo("Clear 3");
        guiList.refresh();
       LoggerFactory.LogInfo("Clear 4");
        enableAutoSave();
       LoggerFactory.LogInfo("Clear 5");
    }
    
    //Methods
    
    public int saveCur(){
        System.out.println("Save Cur");
        // Result is DID_NOTHING when the list is empty or no row is selected (index -1); otherwise
        // it is the result of saveThis for the selected row.
        int retval = DatabaseList.DID_NOTHING;
        if (!databaseList.isEmpty()) {
            // The display is refreshed before the selected index is read.
            guiList.refresh();
            int cur = guiList.getCurrentIndex();
            if ((!databaseList.isEmpty()) & (cur >-1)) {
                retval = this.saveThis(cur);
            }
        }
        return retval;
    }
    
    public int autoSaveThis(int cur){
        System.out.println("AutoSave");
        // Saves only while auto-save is on; otherwise it reports DID_NOTHING without touching the
        // store.
        if (this.isSaveEnabled()) {
            return this.saveThis(cur);
        } else return DatabaseList.DID_NOTHING;
    }
    
    public int saveThis(int cur){
        
        // cur indexes the store's list, which the GuiList also shows; the subclass DAO is passed
        // through.
        return  databaseList.saveThis(cur, this.getDao());
    }
    
    /**
     * Implemented by subclasses to create a record; nextOrAdd and the navigator's add call it.
     */
    public abstract int add();
    
    protected int addObjectAfterCur(Object o){
        // Any pending row is saved before the new one is inserted, but only while auto-save is on.
        if (isSaveEnabled()) saveCur();
        int i=0;
        disableAutoSave();
        try {
            // Data bound objects get STATUS_NEW; other objects are ignored
            aims.app.generic.models.AimsModelI a = (aims.app.generic.models.AimsModelI) o;
            a.setStatus(aims.app.generic.models.AimsModelI.STATUS_NEW);
        } catch (Exception E) {
        }
        try {
            // Inserts right after the selection: with row 2 selected the object goes to index 3,
            // the GuiList is told about row 3, and next() selects it; with no selection (-1) it
            // goes to index 0.
            int cur = this.getCurrentIndex()+1;
            i = databaseList.addObject(cur,o);
            guiList.addRecord(cur);
            next();
        }catch(Exception e){
            // A failure is reported through the GuiList rather than thrown, auto-save is still
            // restored, and the method then returns 0.
            guiList.handleException(e);
        }
        enableAutoSave();
        return i;
    }
    
       protected int addObject(Object o){
        if (isSaveEnabled()) saveCur();
        int i=0;
        disableAutoSave();
        try {
            // Data bound objects get STATUS_NEW; other objects are ignored
            aims.app.generic.models.AimsModelI a = (aims.app.generic.models.AimsModelI) o;
            a.setStatus(aims.app.generic.models.AimsModelI.STATUS_NEW);
        } catch (Exception E) {
        }
        try {
            // Appends at the end of the store and the display, and last() selects the new row.
            i = databaseList.addObject(o);
            guiList.addRecord();
            last();
        }catch(Exception e){
            guiList.handleException(e);
        }
        enableAutoSave();
        return i;
    }
    
    public void delete(int i){
        try{
            // The store is deleted from first; if that throws, the GuiList row is kept and the
            // error is reported instead of thrown.
            databaseList.deleteThis(i, getDao());
            guiList.remove(i);
        }catch(Exception ex){
            guiList.handleException(ex);
        }
    }
    
    
    
    // Deletes from list but does not delete from db.
    public void deleteFromListOnly(){
    	// Removes the selected row from the store's list and the display without a DAO call.
    	disableAutoSave();
    	try{
    		int i=guiList.getCurrentIndex();
    		databaseList.deleteThisFromListOnly(i);
    		guiList.remove(i);
    	}catch(Exception ex){
    		guiList.handleException(ex);
    	}
    	enableAutoSave();
    }
    
    
    // deletes all records from DB
    public void deleteAll(){
        // Records are deleted from the database through the DAO before auto-save is turned off and
        // the in-memory list is emptied.
        databaseList.deleteAll(getDao());
        disableAutoSave();
        databaseList.clear();
        guiList.refresh();
        enableAutoSave();
    }
    
    // use where for all list types(Dao or Hibernate)
    public void deleteObject(Object o){
        // indexOf compares with equals; an object not in the list gives -1, which is passed on to
        // delete(int) unchanged.
        int i = databaseList.getList().indexOf(o);
        delete(i);
    }
    
    // use where for all list types(Dao or Hibernate)
    public void saveObject(Object o) {
        // As with deleteObject, an object not in the list yields index -1 for saveThis.
        int i = databaseList.getList().indexOf(o);
        saveThis(i);
    } 
    
    public void delete(){
        disableAutoSave();
        // Acts on the selected row, with auto-save held off while it is removed.
        int cur = guiList.getCurrentIndex();
        delete(cur);
        enableAutoSave();
    }
    
    public boolean first(){
        // Results come from the GuiList; goTo relies on next() returning false once it cannot move
        // further.
        return guiList.first();
    }
    
    public boolean last(){
        return guiList.last();
    }
    
    public boolean next(){
        return guiList.next();
    }
    
    public boolean prior(){
        return guiList.prior();
    }
    
    /**
     * Returns the last object without
     * changing the scroll position
     */
    protected Object getLast(){
        return databaseList.getLast();
    }
    
    public int getCount(){
        return databaseList.getCount();
    }
    
    public boolean isEmpty(){
        return databaseList.isEmpty();
    }
    
    public void guiRefresh(){
        guiList.refresh();
    }
    
    /**
     * A cancel result of CANCEL_REMOVED_RECORD removes the row, which treats it as never stored;
     * CANCEL_UPDATED_RECORD refreshes it. Any other value leaves the GUI unchanged.
     */
    public void cancel(){
        disableAutoSave();
        int cur = guiList.getCurrentIndex();
        // Nothing is cancelled when the list is empty or no row is selected.
        if ((!databaseList.isEmpty()) & (cur >-1)) {
            int cancelResult  =  databaseList.cancelThis(cur, this.getDao());
            if (cancelResult==DatabaseList.CANCEL_REMOVED_RECORD)
                guiList.remove(cur);
            if (cancelResult==DatabaseList.CANCEL_UPDATED_RECORD)
                guiList.refresh();
        }
        enableAutoSave();
    }
    
    
    
    public GuiList getGuiList() {
        return guiList;
    }
    
    public void setGuiList(SwingList guiList) {
        // Only replaces the field; the new list is neither bound to the data nor given this object
        // as listener until openDB, init or read runs.
        this.guiList = guiList;
    }
    
    public DatabaseList getDatabaseList(){
        return databaseList;
    }
    
    public void write(String name){
        this.databaseList.write(name);
    }
    
    public void read(String name){
        // After reading the store from the named source, the display is rebound to the loaded
        // list; the selection is not moved and auto-save is not switched off.
        this.databaseList.read(name);
        guiList.init(databaseList.getList());
        guiList.setGuiListListener(this);
    }
    
    public  void sort(){
        databaseList.sort();
    }
    
    public void sortAndReturn(){
        // The selected record must implement AimsModelI; its primary key is kept so that goTo can
        // reselect the same record after sort() reorders the list.
        aims.app.generic.models.AimsModelI cur = (aims.app.generic.models.AimsModelI) getCurrent();
        java.io.Serializable PK  = cur.getPrimaryKey();
        sort();
        goTo(PK);
    }
    
    // Lets the DatabaseList close its session
    public void closeDB(){
        databaseList.close();
    }
    
    /**
     * At end of list a record is added through the subclass and ADDED_RECORD is returned;
     * otherwise the selection moves down and SCROLLED is returned.
     */
    public int nextOrAdd(){
        if (isEof()){
            add();
            return ADDED_RECORD;
        } else {
            next();
            return SCROLLED;
        }
    }
    
    public void valueChanged(int index) {
        
        // Listener callback from the GuiList; a failed save puts the selection back on the given
        // index and shows the error, so the user stays on the row that did not save.
        if (this.isSaveEnabled()) {
            try {
                this.autoSaveThis(index);
            } catch (Exception ex){
                guiList.setCurrentIndex(index);
                guiList.handleException(ex);
            }
        }
        
    }
    
    /**
     * Use to delete objects from lists that are not related to each other
     * (Like Yes/No dropdowns)
     */
    
    public void deleteUnrelatedObject(Object o){
        databaseList.deleteUnrelatedObject(o);
    }

    
    /**
     * Walks the list from the first row, comparing primary keys with equals: with keys 5, 7 and 9
     * and PK 7, first() gives 5, next() gives 7, and it returns true with row 1 selected. When no
     * key matches, the selection is left where the last next() stopped; any exception, such as a
     * null key or a row that is not an AimsModelI, returns false.
     */
    public boolean goTo(java.io.Serializable PK){
        try {
            boolean ok = first();
            boolean found = false;
            aims.app.generic.models.AimsModelI cur=null;
            while (ok & !found) {
                cur = (aims.app.generic.models.AimsModelI) getCurrent();
                found = cur.getPrimaryKey().equals(PK);
                if (!found) ok = next();
            }
            return found;
        }catch (Exception e){
            return false;
        }
    }
}
