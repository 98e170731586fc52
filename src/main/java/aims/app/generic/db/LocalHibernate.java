/*
 * Lazily builds a single static Hibernate SessionFactory for a local Oracle Lite database. It is
 * configured from hibernate.olite.cfg.xml plus a URL formed as username_db and a password equal to
 * username. getSessionFactory builds the factory only while none exists, so later arguments are
 * ignored until invalidate closes and clears it.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class LocalHibernate {

  private static SessionFactory sessionFactory = null;

  private static void initSessionFactory(String username, String db) {
    // Updates the shared wait message before the factory build starts.
    GlobalParamaters.getPleaseWait().setMessage("Initialising database");

    try {
      // Create the SessionFactory from hibernate.olite.cfg.xml
      Properties properties = new Properties();
      properties.setProperty("hibernate.connection.driver_class",
                             "oracle.lite.poljdbc.POLJDBCDriver");
      properties.setProperty("hibernate.connection.url",
                             "jdbc:polite:" + username + "_" + db);
      properties.setProperty("hibernate.connection.username", "system");
      properties.setProperty("hibernate.connection.password", username);

      sessionFactory = new Configuration().configure("hibernate.olite.cfg.xml").
          addProperties(properties).buildSessionFactory();

    }
    catch (Throwable ex) {
      // Make sure you log the exception, as it might be swallowed
      System.err.println("Initial SusseionFactory creation failed." + ex);
      // Any failure, checked or not, reaches the caller as an ExceptionInInitializerError wrapping
      // it.
      throw new ExceptionInInitializerError(ex);
    }
  }

  public static void invalidate() {
    if (sessionFactory != null) {
      sessionFactory.close();
      sessionFactory = null;
    }
  }

  public static SessionFactory getSessionFactory(String username, String db) {
    if (sessionFactory == null)
      initSessionFactory(username, db);
    return sessionFactory;
  }
}
