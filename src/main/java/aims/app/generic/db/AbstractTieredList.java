package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;
import aims.app.generic.models.ModelUtils;
import aims.app.generic.models.TieredPresentationModel;

import java.util.List;

public abstract class AbstractTieredList extends AbstractDatabaseList{
	Class tieredPresentationModelClass;
	
	abstract protected DatabaseOperations getDatabaseOperations();
	
	public AbstractTieredList(Class tieredPresentationModelClassParam) {
		super();
		this.tieredPresentationModelClass = tieredPresentationModelClassParam;

	}

	private TieredPresentationModel getPresentationModel(int cur){
		TieredPresentationModel pm;
				pm = (TieredPresentationModel)list.get(cur);
		return pm;
	}
	
	private Object getBusinessModel(int cur){
		return getPresentationModel(cur).getBusinessModel();
	}
	
	public int cancelThis(int cur, AimsDao dao){
		//to cancel an edit reload the object from the database
		//to cancel an add just remove from list
		int status = getStatus(cur);
		if (status != 2){
			try {
				getDatabaseOperations().startTransaction();
				getDatabaseOperations().load(getBusinessModel(cur),getPresentationModel(cur).getPrimaryKey());
				getDatabaseOperations().commit();
				return 1;
			} catch (Exception e) {
				LoggerFactory.LogSevereException(e); 
				getDatabaseOperations().rollback(); 
				throw new RuntimeException(e.getMessage());
			}
		}

		list.remove(cur);
		return 0;
	}	


	/**
	 * This method deletes all records in the database represented by the List of Objects.
	 */
	public void deleteAll(AimsDao dao) {
		try {
			getDatabaseOperations().startTransaction();
			for (int i = 0; i < list.size(); i++) {
				int status = getStatus(i);
				if(status != 2){ //already in the database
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
		if (status != 2){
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

	public int saveThis(int cur, AimsDao dao){
		int val = -1;
		if(!isEmpty()){	
			int status = getStatus(cur);
			if (status != 0){

				AimsModelI mdl = null;

				try {
					mdl = (AimsModelI)list.get(cur);
					mdl.beforeSave();
				} catch (ClassCastException e) {
					LoggerFactory.LogWarning("Not an AimsModel. May have trouble with one-to-many's");
					//not an AimsModel. Maybe a primitive
				}
				
				try {
					getDatabaseOperations().startTransaction();
					System.out.println("status " + status);
					switch(status){
					case 1:
						
						getDatabaseOperations().update(getBusinessModel(cur));
						val = 2;
						break;
					case 2:
						System.out.println(getBusinessModel(cur));
						getDatabaseOperations().insert(getBusinessModel(cur));
						val = 3;
						break;
	
					case 3:
						getDatabaseOperations().insertOrUpdate(getBusinessModel(cur)); 
						val = -2;
						break;
					}
					getDatabaseOperations().commit();
					 //point it as unchanged
					this.setStatus(cur,0);

				} catch (Exception e) {
					LoggerFactory.LogSevereException(e); 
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


	protected List<TieredPresentationModel> businessListToPresentationList(List list){
		return ModelUtils.businessListToPresentationList(list, tieredPresentationModelClass);
	}

	public void openDBList(List listObj){
		this.list = businessListToPresentationList(listObj);
	}


}
