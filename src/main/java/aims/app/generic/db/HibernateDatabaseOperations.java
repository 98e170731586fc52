/*
 * Runs Hibernate work for model objects against whichever session factory HibernateUtil currently
 * selects. startTransaction opens a session into the shared session field and begins a
 * transaction. The plain methods then act on that session, and commit or rollback ends the work
 * and closes it. Each Immediate method wraps one plain call in that cycle, while insertImmediate,
 * updateImmediate and deleteImmediate open a local session and leave the field alone. JDBC
 * failures are logged and rethrown as RuntimeException carrying only the SQL exception's message.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.JDBCException;
import org.hibernate.Query;
import org.hibernate.Session;

public class HibernateDatabaseOperations implements DatabaseOperations
{

    /**
     * Set by startTransaction and replaced on each call; every plain method needs startTransaction
     * to have run first.
     */
    Session session;

    /**
     * Looks the key up in the open session; null when no row has it.
     */
    public <T> T loadByPrimaryKey(Class<T> c, Serializable PK)
    {
      return c.cast(session.get(c, PK));
    }

    @Override
    public void startTransaction()
    {
        // Each startTransaction must be matched by commit or rollback, since a second call
        // replaces the session held in the field.
        session = HibernateUtil.getSessionFactory().openSession();
        session.beginTransaction();
    }

    @Override
    public void commit()
    {
        try {
            // Whether or not the commit succeeds, the finally block closes the session, which is
            // how the Immediate methods later tell success from failure.
            session.getTransaction().commit();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        finally {
            session.close();
        }
    }

    @Override
    public void rollback()
    {
        // Errors from the rollback, or Hibernate errors from the close, are logged rather than
        // thrown.
        try {
            session.getTransaction().rollback();
        }
        catch (Exception e) {
            LoggerFactory.LogSevereException(e);
        }
        finally {
            try {
                session.close();
            }
            catch (HibernateException e) {
                LoggerFactory.LogSevereException(e);
            }
        }
    }

    @Override
    public void insert(Object o)
    {
        try {
            // Other Hibernate exceptions pass through unchanged; only JDBCException is converted.
            session.save(o);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
    }

    public void insertOrUpdate(Object o)
    {
        try {
            session.saveOrUpdate(o);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }

    }

    @Override
    public void update(Object o)
    {
        try {
            session.update(o);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }

    }

    @Override
    public void load(Object o, Serializable primaryKey)
    {
        try {
            // Session.load copies the stored state of the row with this key into o.
            session.load(o,primaryKey);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }

    }

    @Override
    public Object loadByQuery(String sql, Object params)
    {
        try {
            Query q = session.createQuery(sql);
            if (params != null) {
                q.setProperties(params);
            }
            List l = q.list();
            // Only the first row of the result is returned, and an empty result gives null; params
            // binds named parameters from the properties of the given object.
            if (l.isEmpty())
                return null;
            return l.get(0);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        
    }

    @Override
    public Object loadByNamedQuery(String query, Object params)
    {
        try {
            Query q = session.getNamedQuery(query);
            if (params != null) {
                q.setProperties(params);
            }
            List l = q.list();
            if (l.isEmpty())
                return null;
            return l.get(0);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
    }

    /**
     * Runs the query in its own transaction and closes the session afterwards, rolling back when
     * the query fails.
     */
    public Object loadByQueryImmediate(String sql, Object params)
    {
        startTransaction();
        try {
            Object o = loadByQuery(sql, params);
            commit();
            return o;
        }
        finally {
            // If the query throws, commit never ran and the session is still open, so it is rolled
            // back; if commit itself failed, it has already closed the session and nothing more
            // happens.
            if (session.isOpen())
                rollback();
        }
    }


    public Object loadByNamedQueryImmediate(String sql, Object params)
    {
        startTransaction();
        try {
            Object o = loadByNamedQuery(sql, params);
            commit();
            return o;
        }
        finally {
            if (session.isOpen())
                rollback();
        }
    }

    public void loadImmediate(Object o, Serializable primaryKey)
    {
        startTransaction();
        try {
            load(o, primaryKey);
            commit();
        }
        finally {
            if (session.isOpen())
                rollback();
        }
    }

    @Override
    public void delete(Object o)
    {
        try {
            session.delete(o);
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
    }

    public void insertImmediate(Object o)
    {
        // A local session shadows the field, so this write is separate from any transaction
        // started with startTransaction.
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            session.beginTransaction();
            session.save(o);
            session.getTransaction().commit();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        finally {
            session.close();
        }

    }

    public void updateImmediate(Object o)
    {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            session.beginTransaction();
            session.update(o);
            session.getTransaction().commit();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        finally {
            session.close();
        }

    }

    public void deleteImmediate(Object o)
    {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            session.beginTransaction();
            session.delete(o);
            session.getTransaction().commit();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        finally {
            session.close();
        }

    }

    /**
     *
     * @param sql NB Must be a correct HQL statement,
     * use loadByQuery to test
     *
     * @param params can be null
     *
     * @return num rows updated
     */

    public int execSQL(String sql, Object params)
    {
        try {
            Query q = session.createQuery(sql);
            if (params != null) {
                q.setProperties(params);
            }
            // Returns the count executeUpdate reports for the HQL update or delete.
            return q.executeUpdate();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            // rollback closes the session, so execSQLImmediate finds it closed in its finally
            // block and does not roll back twice.
            rollback();
            throw new RuntimeException(e.getSQLException().getMessage());
        }

    }

    /**
     * Runs the SQL as it is, binding named parameters as execSQL does.
     *
     * @return num rows updated
     */
    public int execNativeSQL(String sql, Object params)
    {
        try {
            Query q = session.createSQLQuery(sql);
            if (params != null) {
                q.setProperties(params);
            }
            return q.executeUpdate();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            rollback();
            throw new RuntimeException(e.getSQLException().getMessage());
        }
    }


    /**
     * Example: an HQL update touching 3 rows commits and returns 3; if it fails, execSQL has
     * already rolled back and closed the session.
     */
    public int execSQLImmediate(String sql, Object params)
    {
        startTransaction();
        try {
            int i = execSQL(sql, params);
            commit();
            return i;
        }
        finally {
            if (session.isOpen())
                rollback();
        }
    }

    /**
     * Does nothing; the session is not touched.
     */
    public void clear()
    {
        
    }


    public Object runRemote(Object caller, String methodName)
    {
        try {
            // Finds only a public method taking no arguments, declared or inherited, and calls it
            // on caller in this process. Any lookup or invocation failure, including one thrown by
            // the method itself, is wrapped in RuntimeException.
            Method m = caller.getClass().getMethod(methodName);
            return m.invoke(caller);
        }
        catch (Exception e)
        {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e);
        }

    }


    public int execNativeSQLImmediate(String sql, Object params)
    {
        startTransaction();
        try {
            int i = execNativeSQL(sql, params);
            commit();
            return i;
        }
        finally {
            if (session.isOpen())
                rollback();
        }
    }

    public void insertOrUpdateImmediate(Object o)
    {
        // This follows the same cycle as the other Immediate methods; saveOrUpdate decides between
        // insert and update from the object's identifier.
        startTransaction();
        try {
            insertOrUpdate(o);
            commit();
        }
        finally {
            if (session.isOpen())
                rollback();
        }
    }
}
