/*
 * Keeps one static Hibernate SessionFactory for a Microsoft Access file at a fixed path. It is
 * built on the first getSessionFactory call from hibernate.cfg.xml, with an Access dialect, driver
 * and URL added. invalidate closes it so that the next call builds a fresh one.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.exception.NestableRuntimeException;

public class MsAccessHibernate {

  private static SessionFactory sessionFactory = null;

  public static final int REEF = 0;
  public static final int XE = 1;

  private static void initSessionFactory() {
    GlobalParamaters.getPleaseWait().setMessage("Initialising database");

    try {
      // Create the SessionFactory from hibernate.cfg.xml
      Properties properties = new Properties();

      properties.setProperty("hibernate.dialect",
                             "com.hxtt.support.hibernate.HxttAccessDialect");

      properties.setProperty("hibernate.connection.driver_class",
                             "com.hxtt.sql.access.AccessDriver");
      String filename = "c:/aims/reef.mdb";
      properties.setProperty("hibernate.connection.url",
                             "jdbc:access:///" + filename);

      sessionFactory = new Configuration().configure().addProperties(properties).
          buildSessionFactory();

    }
     catch (NestableRuntimeException ex) {
      // Make sure you log the exception, as it might be swallowed
      System.err.println("Initial SusseionFactory creation failed." +
                         ex.getMessage());
      // getMessages gives the message of each exception in the nested chain, printed one per line
      // before the stack trace.
      String[] ms = ex.getMessages();
      for(int i=0; i<ms.length; ++i)
        System.err.println(ms[i]);
      ex.printStackTrace();
      // Only NestableRuntimeException is caught and rethrown as ExceptionInInitializerError; other
      // failures propagate unchanged.
      throw new ExceptionInInitializerError(ex);
    }
  }

  public static SessionFactory getSessionFactory() {

    // Built once; later calls return the same factory until invalidate.
    if (sessionFactory == null) {
      initSessionFactory();
    }
    return sessionFactory;

  }

  public static void invalidate() {
    if (sessionFactory != null) {
      sessionFactory.close();
      sessionFactory = null;
    }
  }

}
