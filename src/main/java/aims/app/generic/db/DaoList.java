/*
 * List whose persistence goes through the AimsDao passed to each call, with no transaction
 * handling of its own. Elements are business objects themselves. Status chooses between insert and
 * update, and failures are logged and rethrown as RuntimeException carrying only the message.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;

public class DaoList extends AbstractDatabaseList{

	public DaoList() {
	}

	public void openDB(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath, AimsDao dao ,  int maxRows) {
		try {
			list = dao.getList(sql, pars);
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);  
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Delegates to openDB with the same query string and row limit; businessModelClass is not
	 * passed on.
	 */
	public void openDBNamedQuery(String sql, Object pars,
			DatabaseConnectionParams databaseConnectionParams, String dbPath,
			AimsDao dao, Class businessModelClass,  int maxRows) {
		openDB(sql, pars, databaseConnectionParams, dbPath, dao, maxRows);
	}


	public int saveThis(int cur, AimsDao dao) {
		try {
			// Anything not new, whether clean, dirty or unsure, is updated.
			if (getStatus(cur) == AimsModelI.STATUS_NEW) { //not in the database yet
				dao.insert(list.get(cur));
			} else {
				dao.update(list.get(cur));
			}
			setStatus(cur, AimsModelI.STATUS_CLEAN);
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);  
			throw new RuntimeException(e.getMessage());
		}

		return RESULT_UNKNOWN;
	}

	public void deleteThis(int cur, AimsDao dao) {
		try {
			dao.remove(list.get(cur));
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e); 
			throw new RuntimeException(e.getMessage());
		}

		// Reached only if remove succeeded, so a failed delete keeps the element in the list.
		list.remove(cur);

	}
	
	public int cancelThis(int cur, AimsDao dao) {
		return DID_NOTHING;
	}

	public void deleteAll(AimsDao dao) {
		try {
			// A failure stops the loop with earlier removes already done and skips the clear.
			for (int i = 0; i < list.size(); i++) {
				if (getStatus(i) != AimsModelI.STATUS_NEW) { //already in the database
					dao.remove(list.get(i));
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

}
