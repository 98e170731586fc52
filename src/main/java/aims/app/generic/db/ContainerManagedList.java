/*
 * List backed by a remote EJBDatabaseOperationsI obtained by a JNDI lookup in the constructor.
 * Queries, saves, deletes and batch updates go straight to that remote object, with no local
 * transactions or status checks. If the lookup fails, construction throws a RuntimeException.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.reefmon.ejb.interfaces.EJBDatabaseOperationsI;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ContainerManagedList extends AbstractDatabaseList{
	
	private EJBDatabaseOperationsI databaseOperations;

	public ContainerManagedList() {
		Context context = null;
		try {
			context = new InitialContext();
			databaseOperations = (EJBDatabaseOperationsI)context.lookup("EJBDatabaseOperations/remote");
			context.close();
		} catch (NamingException e) {
			LoggerFactory.LogSevereException(e);  
			throw new RuntimeException(e);
		}
	}
	
	public EJBDatabaseOperationsI getDatabaseOperations(){
		return databaseOperations; 
	}
	
	public void openDB(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath,
			AimsDao dao,  int maxRows) {
		// The query result replaces the whole list.
		list = getDatabaseOperations().loadListByQuery(sql, pars, maxRows);
	}

	public void openDBNamedQuery(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath,
			AimsDao dao, Class businessModelClass,  int maxRows) {
		list = getDatabaseOperations().loadListByNamedQuery(sql, businessModelClass, pars, maxRows);
	}



	/**
	 * Every save goes through insertOrUpdate, so status is neither read nor reset, and the result
	 * is always RESULT_UNKNOWN.
	 */
	public int saveThis(int cur, AimsDao dao) {
		getDatabaseOperations().insertOrUpdate(list.get(cur));
		return RESULT_UNKNOWN;
	}

	public void deleteThis(int cur, AimsDao dao)  {
		getDatabaseOperations().delete(list.get(cur));		
		list.remove(cur);
	}

	/**
	 * Nothing is reloaded or removed, so edits stay in the list.
	 */
	public int cancelThis(int cur, AimsDao dao) {
		return DID_NOTHING;
	}

	/**
	 * Deletes every element, including ones never stored, then clears the list; if a delete fails
	 * partway, earlier deletes stay done and the list is not cleared.
	 */
	public void deleteAll(AimsDao dao) {
		for (Object obj : list) {
			getDatabaseOperations().delete(obj);
		}
		list.clear();
	}

	public int batchUpdate(String sql, Object pars) {
		return getDatabaseOperations().execSQL(sql, pars);
	}

}
