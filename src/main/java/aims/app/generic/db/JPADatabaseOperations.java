/*
 * Gives the program's database layer over JPA. Each instance opens its own EntityManager from the
 * shared factory that JPAUtil keeps for the global connection parameters, and all work goes
 * through it. The plain methods (insert, update, queries, exec) run inside whatever transaction
 * the caller began with startTransaction, which must then be ended by commit or rollback. Both of
 * those clear the EntityManager, so every entity is detached afterwards. Query parameters come
 * either as a Vector bound by position or as a bean whose readable properties are bound by name.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.logger.LoggerFactory;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.hibernate.Session;

public class JPADatabaseOperations implements DatabaseOperations {
  
  /**
   * Set once in the constructor through initEntityManager; subclasses reach it via getEm.
   */
  private EntityManager em;
  protected EntityManager getEm() {
    return em;
  }

  public JPADatabaseOperations() {
    LoggerFactory.LogInfo("before initEntityManager");
    initEntityManager();
    LoggerFactory.LogInfo("after EntityManager");
  }

  /**
   * Asks JPAUtil for the factory matching the current global connection parameters, which may
   * replace and close a factory built for another location, then opens a new EntityManager from
   * it.
   */
  protected void initEntityManager() {
    LoggerFactory.LogInfo("start initEntityManager");
    em = JPAUtil.getInstance(GlobalParamaters.getDATABASE_CONNECTION_PARAMS()).
        getEntityManager().createEntityManager();
    LoggerFactory.LogInfo(em.toString());
  }

  public void startTransaction() {
    getEm().getTransaction().begin();
  }

  public void commit() {
    try {
      LoggerFactory.getInstance().getLogger().
          info("Before commit");
      getEm().getTransaction().commit();
      LoggerFactory.getInstance().getLogger().
          info("After commit");
    }
    catch (PersistenceException e) {
      e.printStackTrace();
      // Rollback's own failure is ignored so that the commit error is the one reported, as when
      // the failed commit has already ended the transaction.
      try {
        getEm().getTransaction().rollback();
      }
      catch (Exception e1) {
      }
      LoggerFactory.LogSevereException(e);
      // Any PersistenceException reaching here is rethrown as a plain RuntimeException carrying
      // only the cause's message (or its own), after the transaction has been rolled back.
      throw getShortException(e);
    }
    finally {
      // Clearing runs on success and failure alike, detaching all entities so the next transaction
      // starts with an empty persistence context.
      getEm().clear();
    }
  }

  /**
   * Keeps only the cause's message, or the exception's own when it has no cause; the original
   * exception and its stack are dropped from what the caller sees.
   */
  public static RuntimeException getShortException(RuntimeException e) {
    return new RuntimeException((e.getCause() != null ? e.getCause() : e).getMessage());
  }

  public void rollback() {
    try {
      getEm().getTransaction().rollback();
    }
    finally {
      getEm().clear();
    }
  }

  public void insert(Object o) {
    getEm().persist(o);
  }

  public void insertOrUpdate(Object o) {
    getEm().merge(o);
  }

  public void delete(Object o) {
    // remove accepts only managed entities, so a detached object is first merged and its managed
    // copy is removed.
    Object managed = getEm().merge(o);
    getEm().remove(managed);
  }

  /**
   * An entity managed by this EntityManager is refreshed; a detached one, as every entity is after
   * commit or rollback, is filled with the stored row of key PK.
   */
  public void load(Object o, Serializable PK) {
    try {
      if (getEm().contains(o))
        getEm().refresh(o);
      else
        ((Session) getEm().getDelegate()).load(o, PK);
    }
    catch (Exception e) {
      LoggerFactory.LogSevereException(e);
      throw new RuntimeException(e);
    }
  }

  public <T>  T loadByPrimaryKey(Class<T> c, Serializable PK) {
    // Returns null when no row has that key.
    return getEm().find(c, PK);
  }

  /**
   * The "Immediate" variants wrap one operation in its own begin/commit, so they cannot be called
   * while a transaction is already active on this EntityManager; a failed operation is rolled back.
   */
  public void loadImmediate(Object o, Serializable PK) {
    startTransaction();
    try {
      load(o, PK);
      commit();
    }
    finally {
      // After a successful commit the transaction is inactive and this is skipped. It rolls back
      // when load itself threw, since commit's handler covers only failures inside commit.
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  /**
   * Runs sql as native SQL, mapped to entity class c when given or to raw rows when c is null; a
   * maxRows of zero or less leaves the result unlimited.
   */
  public List loadListByNamedQuery(String sql, Class c, Object params,
                                   int maxRows) {
    Query q;
    if (c == null)
      q = getEm().createNativeQuery(sql);
    else
      q = getEm().createNativeQuery(sql, c);
    if (maxRows > 0)
      q.setMaxResults(maxRows);
    setParams(q, params);
    return q.getResultList();
  }

  public List loadListByQuery(String sql, Object params, int maxRows) {
    Query q = getEm().createQuery(sql);
    if (maxRows > 0)
      q.setMaxResults(maxRows);
    setParams(q, params);
    return q.getResultList();
  }

  public Object loadByQuery(String sql, Object params) {
    Query q = getEm().createQuery(sql);

    setParams(q, params);
    // getSingleResult requires exactly one row; none or several make the JPA provider throw.
    return q.getSingleResult();
  }

  /**
   * A null params binds nothing, since null is not a Vector and the bean path returns on null.
   */
  private void setParams(Query q, Object o) {
    if (o instanceof Vector)
      setParamsByVector(q, (Vector) o);
    else
      setParamsByBean(q, o);
  }

  private void setParamsByVector(Query q, Vector v) {
    // JPA positional parameters are numbered from 1, so Vector element 0 fills ?1, element 1 fills
    // ?2, and so on.
    int i = 1;
    for (Object o : v) {
      q.setParameter(i, o);
      i++;
    }
  }

  private void setParamsByBean(Query q, Object o) {
    if (o == null)
      return;
    try {
      PropertyDescriptor[] props = Introspector.getBeanInfo(o.getClass()).
          getPropertyDescriptors();
      for (PropertyDescriptor p : props) {
        // Each property is bound on its own, and a failure is printed and skipped so the remaining
        // properties are still bound; such a failure can be a property with no matching named
        // parameter in the query, or one without a getter.
        try {
          // Every bean has the read-only property "class" from getClass, which is skipped so it is
          // never bound.
          if (!p.getName().equals("class")) {
            LoggerFactory.getInstance().getLogger().info("Property "+ p.getName());
            Object val = p.getReadMethod().invoke(o);
            String name = p.getName();
            q.setParameter(name, val);
            LoggerFactory.LogInfo("Name: " + name + " Value: " + val);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (IntrospectionException e) {
      // On an introspection failure it is logged, and the query runs with no parameters bound.
      LoggerFactory.LogSevereException(e);
    }
  }

  /**
   * Like loadByQuery, but sql is native SQL rather than JPQL.
   */
  public Object loadByNamedQuery(String sql, Object params) {
    Query q = getEm().createNativeQuery(sql);
    setParams(q, params);
    return q.getSingleResult();
  }

  public Object loadByQueryImmediate(String sql, Object params) {
    startTransaction();
    try {
      Object o = loadByQuery(sql, params);
      commit();
      return o;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }


  public Object loadByNamedQueryImmediate(String sql, Object params) {
    startTransaction();
    try {
      Object o = loadByNamedQuery(sql, params);
      commit();
      return o;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }


  public List loadListByQueryImmediate(String sql, Object params, int maxRows) {
    startTransaction();
    try {
      List l = loadListByQuery(sql, params, maxRows);
      commit();
      return l;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  public Object loadListByNamedQueryImmediate(String sql, Class c,
                                              Object params, int maxRows) {
    startTransaction();
    try {
      Object o = loadListByNamedQuery(sql, c, params, maxRows);
      commit();
      return o;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  /**
   * Same as insertOrUpdate: merge copies the object's state onto a managed instance, inserting
   * when no row exists. The managed copy is not returned.
   */
  public void update(Object o) {
    getEm().merge(o);
  }

  public void insertImmediate(Object o) {
    startTransaction();
    try {
      insert(o);
      commit();
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  public void insertOrUpdateImmediate(Object o) {
    startTransaction();
    try {
      insertOrUpdate(o);
      commit();
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  public void updateImmediate(Object o) {
    startTransaction();
    try {
      update(o);
      commit();
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  /**
   * sql is a JPQL bulk update or delete; returns the number of rows affected and needs an active
   * transaction.
   */
  public int execSQL(String sql, Object params) {
    Query q = getEm().createQuery(sql);
    setParams(q, params);
    return q.executeUpdate();
  }

  public int execNativeSQL(String sql, Object params) {
    Query q = getEm().createNativeQuery(sql);
    setParams(q, params);
    return q.executeUpdate();
  }

  public int execNativeSQLImmediate(String sql, Object params) {
    startTransaction();
    try {
      int i = execNativeSQL(sql, params);
      commit();
      return i;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  public int execSQLImmediate(String sql, Object params) {
    startTransaction();
    try {
      int i = execSQL(sql, params);
      commit();
      return i;
    }
    finally {
      if (getEm().getTransaction().isActive())
        rollback();
    }
  }

  public void clear() {
    getEm().clear();
  }

  /**
   * Looks up a public no-argument method named methodName on the caller's class and invokes it;
   * lookup or invocation failures are logged and rethrown wrapped in a RuntimeException.
   */
  public Object runRemote(Object caller, String methodName) {
    try {
      Method method = caller.getClass().getMethod(methodName);
      return method.invoke(caller);
    }
    catch (Exception e) {
      LoggerFactory.LogSevereException(e);
      throw new RuntimeException(e);
    }
  }
  /**
   * Constructing one instance is enough to build the factory and EntityManager from the global
   * connection parameters.
   */
  public static void main(String[] args) {
    new JPADatabaseOperations();
  }

}
