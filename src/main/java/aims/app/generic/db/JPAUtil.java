/*
 * Holds one process-wide EntityManagerFactory chosen by the database location in the connection
 * parameters. getInstance builds it on first use and rebuilds it, closing the previous factory,
 * whenever the location changes. reset closes the factory held in the global parameters and drops
 * both the instance and the global operations object, so the next call starts over. The
 * constructor either uses a factory already carried by the parameters or creates one from a
 * persistence unit, with connection properties adjusted for the location.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.logger.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class JPAUtil {
  private static JPAUtil ourInstance;

  private EntityManagerFactory entityManager;
  String databaseLocation;
  public static JPAUtil getInstance(DatabaseConnectionParams params) {
    // The properties are copied so that the per-location overrides made by the constructor leave
    // the map inside the parameters unchanged.
    Map prop = new HashMap(params.getProp());
    if (ourInstance == null)
      ourInstance = new JPAUtil(params, prop);
    // A change of location replaces the instance and closes the factory it had built.
    if (!params.getDatabaseLocation().equals(ourInstance.databaseLocation)) {
      // When the parameters carry a ready factory, databaseLocation stays null. The close is then
      // skipped, and every later call with a non-null location makes a new instance around that
      // same factory.
      if (ourInstance.databaseLocation != null && ourInstance.entityManager != null)
        ourInstance.entityManager.close();
      ourInstance = new JPAUtil(params, prop);
    }
    return ourInstance;
  }

  public static void reset() {
    try {
      GlobalParamaters.getDATABASE_CONNECTION_PARAMS().
          getEntityManagerFactory().close();
    }
    catch (Exception e) {

    }
    ourInstance = null;
    GlobalParamaters.setDATABASE_OPERATIONS(null);
  }

  private JPAUtil(DatabaseConnectionParams params, Map prop) {
    LoggerFactory.LogInfo("Start JPAUtil");
    // A factory supplied in the parameters is used as is, and the location is not recorded.
    if (params.getEntityManagerFactory() != null) {
      entityManager = params.getEntityManagerFactory();
      return;
    }

    databaseLocation = params.getDatabaseLocation();
    LoggerFactory.LogInfo("Connect to " + databaseLocation);
    // Locations are compared exactly, so at most one branch matches; an unlisted location leaves
    // the factory null.
    if (databaseLocation.equals("SERVER_TOPLINK")) {
      prop.put("toplink.jdbc.password", "<server-password>");
      entityManager = Persistence.createEntityManagerFactory(params.
          getJpaUnit() + "1", prop);
    }

    if (databaseLocation.equals("EXTERNAL SERVER")) {
      entityManager = Persistence.createEntityManagerFactory(params.
          getJpaUnit(), prop);
    }

    if (databaseLocation.equals("SERVER")) {
      String password = (String) prop.get("hibernate.connection.password");
      prop.put("hibernate.connection.password", "<server-password>");
      entityManager = Persistence.createEntityManagerFactory(params.
          getJpaUnit(), prop);
    }

    if (databaseLocation.equals("SERVER_WA")) {
      LoggerFactory.LogInfo("Connecting to wa-server.example");
      prop.put("hibernate.connection.url",
               "jdbc:polite4@wa-server.example:1160:WASERVER_" +
               params.
               getOliteDb());
      prop.put("hibernate.connection.password", "<wa-server-password>");
      entityManager = Persistence.createEntityManagerFactory("REEF-OLITE", prop);
    }

    if (databaseLocation.equals("MICROSOFT ACCESS")) {
      entityManager = Persistence.createEntityManagerFactory("REEF-ACCESS", prop);
    }

    // Both local locations build the URL from the Oracle Lite user name and database joined by an
    // underscore, and use the user name as the password.
    if (databaseLocation.equals("LOCAL") | databaseLocation.equals("LOCAL_WA")) {
      prop.put("hibernate.connection.url", "jdbc:polite:" +
               params.
               getOracleLiteUserName() + "_" + params.getOliteDb());
      prop.put("hibernate.connection.password", params.getOracleLiteUserName());
      LoggerFactory.LogInfo("Oracle Lite Connection: jdbc:polite:" +
               params.
               getOracleLiteUserName() + "_" +  params.getOliteDb());
      entityManager = Persistence.createEntityManagerFactory("REEF-OLITE", prop);
    }

    // Like the local case, but the URL reaches the branch office server's host on port 1160.
    if (databaseLocation.equals("BRANCH OFFICE")) {
      prop.put("hibernate.connection.url", "jdbc:polite@"+ params.getBranchOfficeServer()+
               ":1160:"+
               params.getOracleLiteUserName() +  "_" + params.getOliteDb());
      prop.put("hibernate.connection.password", params.getOracleLiteUserName());
      entityManager = Persistence.createEntityManagerFactory("REEF-OLITE", prop);
    }
    LoggerFactory.LogInfo("Finish JPAUtil");
  }

  public EntityManagerFactory getEntityManager() {
    return entityManager;
  }

}
