/*
 * Tiered list whose business rows come from the remote bean. Queries run through the bean with a
 * row limit, and the returned rows are converted to presentation rows that replace list.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.reefmon.ejb.interfaces.EJBDatabaseOperationsI;

import java.util.List;

public class EJBList extends AbstractTieredList {


    @Override
    public EJBDatabaseOperationsI getDatabaseOperations()
    {
        // The bean is looked up again on every call; only the JNDI context is cached.
        return DbGuiEJBServer.getInstance().getDatabaseOperations();
    }

    public EJBList(Class tieredPresentationModelClass) {
        super(tieredPresentationModelClass);
    }

    @Override
    public int saveThis(int cur, AimsDao dao) {
        try {
            return super.saveThis(cur, dao);
        }
        catch (RuntimeException e) {
            LoggerFactory.LogSevereException(e);
            // The failure is logged in full, then rethrown as the exception
            // JPADatabaseOperations.getShortException builds from it.
            throw JPADatabaseOperations.getShortException(e);
        }
    }

    public void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao, int maxRows)
    {
        // The connection params, name and dao are not used here.
        List l = getDatabaseOperations().loadListByQuery(sql, params, maxRows);
        list = businessListToPresentationList(l);
    }

    public void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao, Class businessModelClass, int maxRows)
    {
        List l = getDatabaseOperations().loadListByNamedQuery(namedQuery, businessModelClass, params, maxRows);
        list = businessListToPresentationList(l);
    }

    public static void main(String [] args) {

        // Manual check: loads at most 20 rows and prints how many came back.
        EJBDatabaseOperationsI db = DbGuiEJBServer.getInstance().getDatabaseOperations();
        List l = db.loadListByQuery("select o from Benthos o", null, 20);

        System.out.println(l.size());
    }

}
