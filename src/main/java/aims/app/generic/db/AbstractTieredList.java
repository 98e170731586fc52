/*
 * Database-backed list whose elements are TieredPresentationModel wrappers around business
 * objects; each persistence call unwraps the business model and passes it to the
 * DatabaseOperations a subclass supplies. Save, delete, cancel and batch update each run in their
 * own transaction: start, operate, commit, and on failure roll back, log and rethrow as
 * RuntimeException. openDBList wraps incoming business objects in presentation models of the class
 * given to the constructor. An element's status decides whether its record is treated as already
 * stored.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;
import aims.app.generic.models.ModelUtils;
import aims.app.generic.models.TieredPresentationModel;

import java.util.List;

public abstract class AbstractTieredList extends AbstractDatabaseList{
	/**
	 * The constructor sets this field, and businessListToPresentationList reads it to choose the
	 * wrapper class.
	 */
	Class tieredPresentationModelClass;
	
	abstract protected DatabaseOperations getDatabaseOperations();
	
	public AbstractTieredList(Class tieredPresentationModelClassParam) {
		super();
		this.tieredPresentationModelClass = tieredPresentationModelClassParam;

	}

	private TieredPresentationModel getPresentationModel(int cur){
		return (TieredPresentationModel)list.get(cur);
	}
	
	private Object getBusinessModel(int cur){
		return getPresentationModel(cur).getBusinessModel();
	}
	
	/**
	 * Returns CANCEL_UPDATED_RECORD after reloading a stored record by primary key, or
	 * CANCEL_REMOVED_RECORD when the record was new; a failed reload is rolled back and rethrown
	 * carrying only the message.
	 */
	public int cancelThis(int cur, AimsDao dao){
		//to cancel an edit reload the object from the database
		//to cancel an add just remove from list
		int status = getStatus(cur);
		if (status != AimsModelI.STATUS_NEW){
			try {
				getDatabaseOperations().startTransaction();
				getDatabaseOperations().load(getBusinessModel(cur),getPresentationModel(cur).getPrimaryKey());
				getDatabaseOperations().commit();
				return CANCEL_UPDATED_RECORD;
			} catch (Exception e) {
				LoggerFactory.LogSevereException(e); 
				getDatabaseOperations().rollback(); 
				throw new RuntimeException(e.getMessage());
			}
		}

		list.remove(cur);
		return CANCEL_REMOVED_RECORD;
	}	


	/**
	 * This method deletes all records in the database represented by the List of Objects.
	 */
	public void deleteAll(AimsDao dao) {
		try {
			getDatabaseOperations().startTransaction();
			// All deletes share one transaction, so one failure rolls back every earlier delete in
			// this call and leaves the list intact; the list is cleared only after commit.
			for (int i = 0; i < list.size(); i++) {
				int status = getStatus(i);
				if(status != AimsModelI.STATUS_NEW){ //already in the database
					getDatabaseOperations().delete(getBusinessModel(i));
				}
			}
			getDatabaseOperations().commit();
			list.clear();
		} catch (Exception e) {
			getDatabaseOperations().rollback();
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Runs the given statement in a transaction of its own and returns the count from execSQL.
	 */
	public int batchUpdate(String sql, Object pars) {
		int ret = 0;
		try {
			getDatabaseOperations().startTransaction();
			ret = getDatabaseOperations().execSQL(sql, pars);
			getDatabaseOperations().commit();
		} catch (Exception e) {
			getDatabaseOperations().rollback(); 

			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e.getMessage());
		}
		return ret;
	}


	public void deleteThis(int cur, AimsDao dao){
		int status = getStatus(cur);
		// New records have no row, so only the list entry is removed; for stored records, the
		// throw skips list removal when the delete fails.
		if (status != AimsModelI.STATUS_NEW){
			try {
				getDatabaseOperations().startTransaction();
				getDatabaseOperations().delete(getBusinessModel(cur));
				getDatabaseOperations().commit();
			} catch (Exception e) {
				LoggerFactory.LogSevereException(e); 
				getDatabaseOperations().rollback();
				throw new RuntimeException(e); 
			} 

		}
		list.remove(cur);
	}

	/**
	 * An empty list or a clean record returns DID_NOTHING without touching the database. Dirty
	 * maps to update, new to insert and unsure to insertOrUpdate, and the element is marked clean
	 * after commit; for example, a new record returns SAVE_ADDED_RECORD, and saving it again
	 * returns DID_NOTHING.
	 */
	public int saveThis(int cur, AimsDao dao){
		int val = DID_NOTHING;
		if(!isEmpty()){	
			int status = getStatus(cur);
			if (status != AimsModelI.STATUS_CLEAN){

				AimsModelI mdl = null;

				try {
					mdl = (AimsModelI)list.get(cur);
					// beforeSave runs before the transaction opens; elements that are not
					// AimsModelI skip it with a warning.
					mdl.beforeSave();
				} catch (ClassCastException e) {
					LoggerFactory.LogWarning("Not an AimsModel. May have trouble with one-to-many's");
					//not an AimsModel. Maybe a primitive
				}
				
				try {
					getDatabaseOperations().startTransaction();
					System.out.println("status " + status);
					switch(status){
					case AimsModelI.STATUS_DIRTY:
						
						getDatabaseOperations().update(getBusinessModel(cur));
						val = SAVE_UPDATED_RECORD;
						break;
					case AimsModelI.STATUS_NEW:
						System.out.println(getBusinessModel(cur));
						getDatabaseOperations().insert(getBusinessModel(cur));
						val = SAVE_ADDED_RECORD;
						break;
	
					case AimsModelI.STATUS_UNSURE:
						getDatabaseOperations().insertOrUpdate(getBusinessModel(cur)); 
						val = RESULT_UNKNOWN;
						break;
					}
					getDatabaseOperations().commit();
					 //point it as unchanged
					this.setStatus(cur,AimsModelI.STATUS_CLEAN);

				} catch (Exception e) {
					LoggerFactory.LogSevereException(e); 
					// Rollback errors are logged and swallowed so that, after saveFailed is called
					// on the presentation model, the original failure is the one rethrown.
					try {
						getDatabaseOperations().rollback();
					} catch (Exception e1) {
						LoggerFactory.LogSevereException(e1); 
					}
					getPresentationModel(cur).saveFailed();
					throw new RuntimeException(e); 			
				} 
			}
		}
		return val;
	}


	/**
	 * Wraps each business object in this list's tieredPresentationModelClass.
	 */
	protected List<TieredPresentationModel> businessListToPresentationList(List list){
		return ModelUtils.businessListToPresentationList(list, tieredPresentationModelClass);
	}

	public void openDBList(List listObj){
		this.list = businessListToPresentationList(listObj);
	}


}
