/*
 * Declares persistence operations on model objects and on queries. In HibernateDatabaseOperations,
 * the plain methods work inside a transaction opened by startTransaction and ended by commit or
 * rollback. Each Immediate variant runs in a transaction of its own. The query loaders return one
 * object, and the exec methods return the number of rows changed.
 */
package aims.app.generic.db;

import java.io.Serializable;

public interface DatabaseOperations {

    void startTransaction();

    void commit();

    void rollback();

    void insert(Object o);
    
    void insertOrUpdate(Object o);
    
    void insertOrUpdateImmediate(Object o);

    void delete(Object o);

    void load(Object o, Serializable primaryKey);
    
    void loadImmediate(Object o, Serializable primaryKey);
            
    Object loadByQuery(String sql, Object params);
 
    Object loadByNamedQuery(String query, Object params);
    
    Object loadByQueryImmediate(String sql, Object params);
    
    Object loadByNamedQueryImmediate(String sql, Object params);
    
    <T> T  loadByPrimaryKey(Class<T> c, Serializable PK);
    
    void update(Object o);

    void insertImmediate(Object o);

    void updateImmediate(Object o);

    int execSQL(String sql, Object params);

    //** native SQL means passed to the database directly. no query validation etc. etc.
    int execNativeSQL(String sql, Object params);
    
    int execNativeSQLImmediate(String sql, Object params);

    int execSQLImmediate(String sql, Object params);
    
    void clear();
    
    /**
     * HibernateDatabaseOperations calls the named public no-argument method on caller by
     * reflection and returns what it returns.
     */
    Object runRemote(Object caller, String methodName);

}
