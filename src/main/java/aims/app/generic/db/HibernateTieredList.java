/*
 * Tiered list that loads through a throwaway HibernateList, which runs the query on its own
 * session and marks the rows clean. Those business rows are then converted to the presentation
 * rows held in list.
 */
package aims.app.generic.db;

public class HibernateTieredList extends AbstractTieredList
{
    /**
     * Each list gets its own operations object, and with it its own session field.
     */
    private HibernateDatabaseOperations databaseOperations = new HibernateDatabaseOperations();

    @Override
    public HibernateDatabaseOperations getDatabaseOperations()
    {
        return databaseOperations;
    }

    public HibernateTieredList(Class tieredPresentationModelClass) {
        super(tieredPresentationModelClass);
    }

    public void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams,
            String name, AimsDao dao, int maxRows)
    {
        // HibernateList.openDB also stores the connection params in HibernateUtil, which later
        // session factory lookups read.
        HibernateList hibernateList = new HibernateList();
        hibernateList.openDB(sql, params, databaseConnectionParams, name, dao, maxRows);
        list = businessListToPresentationList(hibernateList.getList());
    }

    public void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,
            String name, AimsDao dao, Class businessModelClass, int maxRows)
    {
        HibernateList hibernateList = new HibernateList();
        hibernateList.openDBNamedQuery(namedQuery, params, databaseConnectionParams, name, dao, businessModelClass, maxRows);
        list = businessListToPresentationList(hibernateList.getList());
    }



}
