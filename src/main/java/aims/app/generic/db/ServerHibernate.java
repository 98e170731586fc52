/*
 * Keeps one static Hibernate SessionFactory for an Oracle server. It is built on the first
 * getSessionFactory call from hibernate.cfg.xml plus the thin driver, a URL and the given user
 * name and password. Until invalidate closes and clears it, later calls return the same factory
 * and their arguments are ignored.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.exception.NestableRuntimeException;

public class ServerHibernate {

  private static SessionFactory sessionFactory = null;

  /**
   * Values for the db argument of getSessionFactory.
   */
  public static final int REEF = 0;
  public static final int XE = 1;

  private static void initSessionFactory(String username, String password,
                                         int db) {
    GlobalParamaters.getPleaseWait().setMessage("Initialising database");

    try {
      // Create the SessionFactory from hibernate.cfg.xml
      Properties properties = new Properties();
      properties.setProperty("hibernate.connection.driver_class",
                             "oracle.jdbc.driver.OracleDriver");
      // A db equal to XE selects a local XE instance on port 1521; any other value, REEF included,
      // selects the fixed remote reef database.
      if (db == ServerHibernate.XE)
        properties.setProperty("hibernate.connection.url",
                               "jdbc:oracle:thin:@localhost:1521:xe");
      else
        properties.setProperty("hibernate.connection.url",
                               "jdbc:oracle:thin:@203.0.113.25:1521:reef");
      properties.setProperty("hibernate.connection.username", username);
      properties.setProperty("hibernate.connection.password", password);
      sessionFactory = new Configuration().configure().addProperties(properties).
          buildSessionFactory();

    }
    catch (NestableRuntimeException ex) {
      // Make sure you log the exception, as it might be swallowed
      System.err.println("Initial SusseionFactory creation failed." +
                         ex.getMessage());
      // getMessages gives the message of each nested exception, printed one per line before the
      // stack trace.
      String[] ms = ex.getMessages();
      for(int i=0; i<ms.length; ++i)
        System.err.println(ms[i]);
      ex.printStackTrace();
      // Only NestableRuntimeException is caught and turned into ExceptionInInitializerError; other
      // failures reach the caller unchanged.
      throw new ExceptionInInitializerError(ex);
    }
  }

  public static SessionFactory getSessionFactory(String username, String password,
                                                 int db) {
    if (sessionFactory == null)
      initSessionFactory(username, password, db);
    return sessionFactory;
  }

  public static void invalidate() {
    if (sessionFactory != null) {
      sessionFactory.close();
      sessionFactory = null;
    }
  }

}
