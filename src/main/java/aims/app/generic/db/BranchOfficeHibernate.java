/*
 * Keeps one lazily built Hibernate SessionFactory for a branch-office database. It is configured
 * from a fixed configuration resource plus connection properties built from the username, database
 * name and server passed in. The factory is built on the first getSessionFactory call and then
 * reused whatever the later arguments, until invalidate closes it. Building it also updates the
 * shared please-wait message.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class BranchOfficeHibernate {
    private static SessionFactory  sessionFactory;
    static {sessionFactory=null;}

    private static void initSessionFactory(String username,String db,String server){
    	GlobalParamaters.getPleaseWait().setMessage("Initialising database");

    	try {

    	  Properties props = new Properties();

    	  props.setProperty("hibernate.connection.driver_class", "oracle.lite.poljdbc.POLJDBCDriver");
    	  props.setProperty("hibernate.connection.url", "jdbc:polite@"+server+":1160:"+username+"_"+db);
    	  props.setProperty("hibernate.connection.username", "system");
    	  props.setProperty("hibernate.connection.password", username);

    	  sessionFactory = new Configuration().configure("hibernate.olite.cfg.xml")
    	        .addProperties(props)
    	        .buildSessionFactory();
    	} catch (Throwable ex) {

    	            // We have to catch Throwable, otherwise we will miss
    	            // NoClassDefFoundError and other subclasses of Error
    	            System.err.println("Initial SusseionFactory creation failed." + ex);
    	            // Any Throwable becomes ExceptionInInitializerError, so callers receive an
    	            // Error, not a checked exception.
    	            throw new ExceptionInInitializerError(ex);
    	}
    }

    public static void invalidate(){
	    if(sessionFactory != null){
	    	sessionFactory.close();
	    	sessionFactory = null;
	    }	    	
    }
    
    public static SessionFactory getSessionFactory(String username,String db,String server) {
       // The arguments matter only when no factory exists; call invalidate first to connect with
       // different ones.
       if(sessionFactory==null)  {initSessionFactory(username,db,server);}
       return sessionFactory;
    }
}
