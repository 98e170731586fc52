package aims.app.generic.db;

import java.util.List;

/**
 * Contract for an in-memory list of records backed by a database, where each row carries an
 * AimsModelI status code, save, cancel and delete act on the row at index cur, and save and cancel
 * report with the constants below.
 */
public interface DatabaseList
{
    public static final int CANCEL_REMOVED_RECORD = 0;
    public static final int CANCEL_UPDATED_RECORD = 1;
    public static final int SAVE_UPDATED_RECORD = 2;
    public static final int SAVE_ADDED_RECORD = 3;

    /**
     * Returned by saveThis when the list is empty or the row's status is STATUS_CLEAN, so nothing
     * was written.
     */
    public static final int DID_NOTHING = -1;
    public static final int RESULT_UNKNOWN = -2;


    void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao, int maxRows);

    void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao, Class businessModelClass, int maxRows);

    void openDBList(List list);

    List getList();

    int  getCount();

    boolean  isEmpty();

    Object getLast();

    int saveThis(int cur, AimsDao dao);

    int addObject(int index, Object bean);

    int addObject(Object bean);

    void deleteThis(int cur, AimsDao dao);

    void deleteThisFromListOnly(int cur);

    void clear();

    int cancelThis(int cur, AimsDao dao);

    void write(String fn);

    void read(String fn);

    void sort();

    void close();

    void deleteAll(AimsDao dao);

    void deleteUnrelatedObject(Object obj);

    void init(List vec);
    
    int batchUpdate(String sql, Object params);

}
