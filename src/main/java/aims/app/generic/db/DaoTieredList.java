/*
 * Tiered list whose records go through an AimsDao, not DatabaseOperations. It loads business
 * objects with a DaoList, wraps them as TieredPresentationModel and unwraps them on save and
 * delete. When opened from an existing list, it keeps that list so objects added later are also
 * appended there in business form. Status chooses update, insert, or update again for unsure
 * records, with no transaction calls.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;
import aims.app.generic.models.TieredPresentationModel;

import java.util.List;

public class DaoTieredList extends AbstractTieredList {
	Class tieredPresentationModelClass;
	/**
	 * Set only by openDBList; the query-based opens reset it to null, so later additions no longer
	 * reach an outside list.
	 */
	private List originalList = null;
	
	public DaoTieredList(Class tieredPresentationModelClassParam) {
		super(tieredPresentationModelClassParam);
		this.tieredPresentationModelClass = tieredPresentationModelClassParam;

	}

	public void openDB(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath, AimsDao dao ,  int maxRows) {
		DaoList dblist = new DaoList();
		
		dblist.openDB(sql, pars,databaseConnectionParams, dbPath, dao,maxRows);
		list = businessListToPresentationList(dblist.getList());
		originalList = null;
	}
	
	public void openDBNamedQuery(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath,
			AimsDao dao, Class businessModelClass,  int maxRows) {
		DaoList dblist = new DaoList();
		
		dblist.openDBNamedQuery(sql, pars, databaseConnectionParams, dbPath, dao,businessModelClass,maxRows);
		list = businessListToPresentationList(dblist.getList());
		originalList = null;
	}

	public void openDBList(List listObj){
		DaoList dblist = new DaoList();
		
		dblist.openDBList(listObj);
		list = businessListToPresentationList(dblist.getList());
		// Keeps the caller's list so addObject can mirror additions into it.
		originalList = listObj;
	}

	public int saveThis(int cur, AimsDao dao) {
 	int val = DID_NOTHING;
	if(!isEmpty()){	
		int status = getStatus(cur);
		System.out.println("status " + status);
		if (status != AimsModelI.STATUS_CLEAN){
			TieredPresentationModel pm = getPresentationModel(cur);
			// The element must be a TieredPresentationModel, since the cast in
			// getPresentationModel is not guarded, and beforeSave runs before any dao call.
			pm.beforeSave();
			try {
				switch(status){
				case AimsModelI.STATUS_DIRTY:
					dao.update(pm.getBusinessModel());
					val = SAVE_UPDATED_RECORD;
					break;
				case AimsModelI.STATUS_NEW:
					System.out.println(pm.getBusinessModel());
					dao.insert(pm.getBusinessModel());
					val = SAVE_ADDED_RECORD;
					break;

				case AimsModelI.STATUS_UNSURE:
					// Unsure records are updated, not inserted.
					dao.update(pm.getBusinessModel());
					val = RESULT_UNKNOWN;
					break;
				}
				// Reached only if the dao call did not throw; on failure, saveFailed is called and
				// the exception rethrown.
				this.setStatus(cur,AimsModelI.STATUS_CLEAN);

		}catch (Exception e) {
			LoggerFactory.LogSevereException(e); 
			pm.saveFailed();
			throw new RuntimeException(e); 			
		} 
		}
	}
	return val;
	}

	private TieredPresentationModel getPresentationModel(int cur){
		return (TieredPresentationModel)list.get(cur);
	}
	
	private Object getBusinessModel(int cur){
		return getPresentationModel(cur).getBusinessModel();
	}
	

	/**
	 * There is no status check, so the dao remove is called for new records too, and the list
	 * entry is dropped only if that succeeds.
	 */
	public void deleteThis(int cur, AimsDao dao) {
		try {
			dao.remove(this.getBusinessModel(cur));
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);  
			throw new RuntimeException(e.getMessage());
		}

		list.remove(cur);

	}
	
	public int cancelThis(int cur, AimsDao dao) {
		return DID_NOTHING;
	}

	public void deleteAll(AimsDao dao) {
		try {
			for (int i = 0; i < list.size(); i++) {
				if (getStatus(i) != AimsModelI.STATUS_NEW) { //already in the database
					dao.remove(getBusinessModel(i));
				}
			}
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e.getMessage());
		}
		list.clear();
	}
	public int batchUpdate(String sql, Object pars) {
		return 0;
	}


	/**
	 * Returns null; saveThis, deleteThis, cancelThis, deleteAll and batchUpdate are all overridden
	 * here to use the dao instead.
	 */
	protected DatabaseOperations getDatabaseOperations() {
		return null;
	}

	@Override
	public int addObject(Object obj) {
		// The object must be a TieredPresentationModel; its business model goes into the original
		// list before the wrapper is appended here, which keeps both lists in step after
		// openDBList.
		if(originalList != null){
			TieredPresentationModel pm = (TieredPresentationModel)obj;
			originalList.add(pm.getBusinessModel());
		}
		return super.addObject(obj);
	}


}
