/*
 * Fills a tiered presentation list from JPA queries. The constructor opens a dedicated
 * JPADatabaseOperations, and each open method runs its query through it and stores the converted
 * rows in the inherited list field.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;

import java.util.List;

public class JPAList extends AbstractTieredList {
  private JPADatabaseOperations databaseOperations;
  public JPADatabaseOperations getDatabaseOperations() {
    return databaseOperations;
  }

  public JPAList(Class tieredPresentationModelClass) {
    super(tieredPresentationModelClass);
    LoggerFactory.LogInfo("before new jpadatabaseops");
    databaseOperations = new JPADatabaseOperations();
    LoggerFactory.LogInfo("after new jpadatabaseops");
  }

  /**
   * Only sql, params and maxRows are used; the connection parameters, name and dao are ignored,
   * and no transaction is started around the read.
   */
  public void openDB(String sql, Object params,
                     DatabaseConnectionParams databaseConnectionParams,
                     String name, AimsDao dao, int maxRows) {
    List l = getDatabaseOperations().loadListByQuery(sql, params, maxRows);
    list = businessListToPresentationList(l);
  }

  /**
   * namedQuery is executed as native SQL, with rows mapped to businessModelClass.
   */
  public void openDBNamedQuery(String namedQuery, Object params,
                               DatabaseConnectionParams databaseConnectionParams,
                               String name, AimsDao dao,
                               Class businessModelClass, int maxRows) {
    List l = getDatabaseOperations().
        loadListByNamedQuery(namedQuery, businessModelClass, params, maxRows);
    list = businessListToPresentationList(l);
  }

}
