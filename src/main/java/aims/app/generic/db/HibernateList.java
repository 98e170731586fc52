/*
 * Keeps model rows in list with a status per row and writes them through Hibernate, each operation
 * on a fresh session from HibernateUtil. The open methods store the given connection params in
 * HibernateUtil, which the later save, delete, cancel and batch calls reuse, then run the query.
 * saveThis, deleteThis, deleteAll and cancelThis choose what to do from a row's status, where
 * STATUS_NEW rows exist only in memory. Database failures are logged and rethrown as
 * RuntimeException with the failure's message.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;

import org.hibernate.HibernateException;
import org.hibernate.JDBCException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.TransactionException;

/**
 * List loaded through Hibernate; each row carries a status code set to STATUS_CLEAN after loading or
 * saving.
 */
public class HibernateList extends AbstractDatabaseList
{

    public void openDBNamedQuery(String namedQuery, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao, Class businessModelClass, int maxRows)
    {

        // The params are stored globally before the factory is fetched, so this call and every
        // later one in the process use them.
        HibernateUtil.setDatabaseConnectionParams(databaseConnectionParams);
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            // The wait message shows the text after the last dot of name, so a.b.Benthos gives
            // Opening Benthos; with no dot the whole name is shown, and a null name ends in the
            // generic catch.
            GlobalParamaters.getPleaseWait().setMessage("Opening "+ name.substring(name.lastIndexOf('.')+1));
            session.beginTransaction();
            Query q = session.getNamedQuery(namedQuery);
            if (params != null) {
                q.setProperties(params);
            }
            // A maxRows of zero or less leaves the result unlimited.
            if (maxRows > 0)
                q.setMaxResults(maxRows);
            // The old list object is emptied before the field is pointed at the new result.
            if (list != null)
                list.clear();
            list = q.list();
            // Debug output of the row count and the first row.
            System.out.println("Size: "+list.size());
            if (list.size() > 0) {
                System.out.println("zero: "+list.get(0));
            }
            session.getTransaction().commit();
            // Here rows are marked clean only after the commit, while openDB marks them before
            // committing.
            for (int i = 0; i < list.size(); i++)
            {
                setStatus(i,AimsModelI.STATUS_CLEAN);
            }
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        catch (Exception e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getMessage());
        }
        finally {
            session.close();
        }
    }

    public void openDB(String sql, Object params, DatabaseConnectionParams databaseConnectionParams,
        String name, AimsDao dao,  int maxRows) {
        HibernateUtil.setDatabaseConnectionParams(databaseConnectionParams);
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            GlobalParamaters.getPleaseWait().setMessage("Opening "+ name.substring(name.lastIndexOf('.')+1));
            session.beginTransaction();
            Query q = session.createQuery(sql);
            if (params != null) {
                q.setProperties(params);
            }
            if (maxRows > 0)
                q.setMaxResults(maxRows);
            if (list != null)
                list.clear();
            list = q.list();
            for (int i = 0; i < list.size(); i++)
            {
                setStatus(i,AimsModelI.STATUS_CLEAN);
            }
            session.getTransaction().commit();
        }
        catch (JDBCException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getSQLException().getMessage());
        }
        catch (Exception e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getMessage());
        }
        finally {
            session.close();
        }
    }

    /**
     * The status decides the write: STATUS_DIRTY updates and reports SAVE_UPDATED_RECORD,
     * STATUS_NEW inserts and reports SAVE_ADDED_RECORD, and STATUS_UNSURE saves or updates and
     * reports RESULT_UNKNOWN. Any other status commits nothing and still resets the status to
     * STATUS_CLEAN.
     */
    public int saveThis(int cur, AimsDao dao) {
        int result = DID_NOTHING;
        if (!isEmpty())
        {
            // getStatus runs only for a non-empty list; cur must still be a valid index.
            int status = getStatus(cur);
            if (status != AimsModelI.STATUS_CLEAN) {
                Session session = HibernateUtil.getSessionFactory().openSession();
                System.out.println("status "+status);
                AimsModelI m = null;
                try {
                    // beforeSave runs before the transaction opens; rows that are not AimsModelI
                    // skip it with a warning and get no saveFailed call later.
                    m = (AimsModelI)list.get(cur);
                    m.beforeSave();
                }
                catch (ClassCastException e) {
                    LoggerFactory.LogWarning("Not an AimsModel. May have trouble with one-to-many's");
                }
                try {

                    session.beginTransaction();
                    switch (status) {
                        case AimsModelI.STATUS_DIRTY:
                            session.update(list.get(cur));
                            result = SAVE_UPDATED_RECORD;
                            break;
                        case AimsModelI.STATUS_NEW:
                            session.save(list.get(cur));
                            result = SAVE_ADDED_RECORD;
                            break;
                        case AimsModelI.STATUS_UNSURE:
                            session.saveOrUpdate(list.get(cur));
                            result = RESULT_UNKNOWN;
                            break;
                    }

                    // Example: a row with STATUS_NEW is inserted, committed and marked clean, and
                    // the method returns SAVE_ADDED_RECORD (3).
                    session.getTransaction().commit();
                    setStatus(cur, AimsModelI.STATUS_CLEAN);
                    return result;
                }
                catch (JDBCException e) {
                    // Only a JDBC failure rolls back here. In both handlers the model is told
                    // through saveFailed, and the row keeps its old status since setStatus is
                    // skipped.
                    session.getTransaction().rollback();
                    if (m != null) m.saveFailed();
                    LoggerFactory.LogSevereException(e);
                    throw new RuntimeException(e.getSQLException().getMessage());
                }
                catch (TransactionException e) {
                    if (m != null) m.saveFailed();
                    LoggerFactory.LogSevereException(e);
                    // The cause's message is preferred when one exists.
                    throw new RuntimeException((e.getCause() != null ? e.getCause() : e).getMessage());
                }
                finally
                {
                    session.close();
                }
            }
        }
        return result;

    }

    @Override
    public void deleteThis(int cur, AimsDao dao)
    {
        // The database delete happens first, and the row leaves the list only if that delete
        // succeeded, so a failed delete keeps it in place.
        int status = getStatus(cur);
        // STATUS_NEW marks a record that is not in the database yet
        if (status != AimsModelI.STATUS_NEW) {
            Session session = HibernateUtil.getSessionFactory().openSession();
            try {
                session.beginTransaction();
                session.delete(list.get(cur));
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
        list.remove(cur);
    }

    /**
     * Deletes all stored rows in one transaction and clears the list once it is committed.
     */
    @Override
    public void deleteAll(AimsDao dao)
    {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            session.beginTransaction();
            // Rows marked STATUS_NEW have no stored copy and are skipped, yet they are cleared
            // from the list with the rest.
            for (int i = 0; i < list.size(); i++) {
                int status = getStatus(i);
                if (status != AimsModelI.STATUS_NEW) {
                    session.delete(list.get(i));
                }
            }
            session.getTransaction().commit();
            // Clearing only after commit leaves the list unchanged when any delete or the commit
            // fails.
            list.clear();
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
     *
     * @param sql
     * @param params
     * @return updated rows
     */
    public int batchUpdate(String sql, Object params)
    {
        // Runs the HQL update or delete in its own session and transaction, apart from the list's
        // rows; an update matching 5 rows returns 5.
        Session session = HibernateUtil.getSessionFactory().openSession();
        int r = 0;
        try {
            session.beginTransaction();
            Query q = session.createQuery(sql);
            if (params != null) {
                q.setProperties(params);
            }
            r = q.executeUpdate();
            session.getTransaction().commit();
        }
        catch (HibernateException e) {
            session.getTransaction().rollback();
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e.getMessage());
        }
        finally {
            session.close();
        }
        return r;
    }

    @Override
    public int cancelThis(int cur, AimsDao dao)
    {
        int status = getStatus(cur);
        if (status != AimsModelI.STATUS_NEW)
        {
            // reload to cancel changes
            Session session = HibernateUtil.getSessionFactory().openSession();
            try {
                session.beginTransaction();
                // Rows must be AimsModelI here, since the primary key comes from getPrimaryKey.
                AimsModelI a = (AimsModelI)list.get(cur);
                // Session.load copies the stored state over the same object, discarding unsaved
                // edits in place.
                session.load(a,a.getPrimaryKey());
                session.getTransaction().commit();
            }
            catch (JDBCException e) {
                LoggerFactory.LogSevereException(e);
                throw new RuntimeException(e.getSQLException().getMessage());
            }
            finally {
                session.close();
            }
            // The reloaded row stays at cur; the caller tells a reload from a removal by the
            // return value.
            return CANCEL_UPDATED_RECORD;
        }
        else
        {
            // is a new record, remove the record.
            list.remove(cur);
            return CANCEL_REMOVED_RECORD;
        }

    }
}
