package aims.app.reefmon.ejb.interfaces;

import aims.app.generic.db.DatabaseOperations;

import java.util.List;

/**
 * The remote bean's operations: every DatabaseOperations call, plus loading whole lists.
 */
public interface EJBDatabaseOperationsI extends DatabaseOperations {

    /**
     * Returns the query's rows, at most maxRows of them.
     */
    List loadListByQuery(String sql, Object params, int maxRows);

    List loadListByNamedQuery(String sql, Class c, Object params, int maxRows);

}
