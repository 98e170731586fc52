/*
 * Implements the database list with no database behind it. Opening yields an empty in-memory list,
 * and saving and cancelling report DID_NOTHING. Deleting one row removes it from memory only,
 * while bulk operations change nothing.
 */
package aims.app.generic.db;

import java.util.ArrayList;

public class NoDatabaseList extends AbstractDatabaseList {

  public NoDatabaseList() {
    super();
  }

  public void openDB(String sql, Object params,
                     DatabaseConnectionParams databaseConnectionParams,
                     String name,
                     AimsDao dao, int maxRows) {
    list = new ArrayList();
  }

  /**
   * Leaves list untouched.
   */
  public void openDBNamedQuery(String namedQuery, Object params,
                               DatabaseConnectionParams databaseConnectionParams,
                               String name,
                               AimsDao dao, Class businessModelClass,
                               int maxRows) {

  }

  public int saveThis(int cur, AimsDao dao) {
    return DID_NOTHING;
  }

  public void deleteThis(int cur, AimsDao dao) {
    // Removes the row at index cur from memory only; nothing is written.
    list.remove(cur);
  }

  public int cancelThis(int cur, AimsDao dao) {
    return DID_NOTHING;
  }

  public void deleteAll(AimsDao dao) {
  }

  public int batchUpdate(String sql, Object params) {
    return 0;
  }

}
