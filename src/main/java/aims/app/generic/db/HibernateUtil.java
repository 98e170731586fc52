/*
 * Picks the Hibernate session factory for the connection params last stored by
 * setDatabaseConnectionParams. The params sit in one static field, so every caller in the process
 * shares the most recent setting.
 */
package aims.app.generic.db;

import org.hibernate.SessionFactory;

public class HibernateUtil
{

    private static DatabaseConnectionParams databaseConnectionParams;

    public static DatabaseConnectionParams getDatabaseConnectionParams()
    {
        return databaseConnectionParams;
    }

    public static void setDatabaseConnectionParams(DatabaseConnectionParams d)
    {
        databaseConnectionParams = d;
    }

    public static void invalidateLocal()
    {
        LocalHibernate.invalidate();
    }

    public static void invalidateServer()
    {
        ServerHibernate.invalidate();
    }

    public static SessionFactory getSessionFactory()
    {
        // The location decides the factory. LOCAL and LOCAL_WA use LocalHibernate, BRANCH OFFICE
        // also passes the branch server, and the fourth case uses MsAccessHibernate with no
        // parameters. Any other string, such as SERVER or EXTERNAL SERVER, uses ServerHibernate
        // with user name, password and database. Params must be set first; while they are null
        // this throws NullPointerException.
        if (databaseConnectionParams.getDatabaseLocation().equals("LOCAL") |
            databaseConnectionParams.getDatabaseLocation().equals("LOCAL_WA") )
        {
            return LocalHibernate.getSessionFactory(
                    databaseConnectionParams.getOracleLiteUserName(),
                    databaseConnectionParams.getOliteDb());
        }
        else if (databaseConnectionParams.getDatabaseLocation().equals("BRANCH OFFICE"))
        {
            return BranchOfficeHibernate.getSessionFactory(
                    databaseConnectionParams.getOracleLiteUserName(),
                    databaseConnectionParams.getOliteDb(),
                    databaseConnectionParams.getBranchOfficeServer()
                    );
        }
        else if (databaseConnectionParams.getDatabaseLocation().equals("MICROSOFT ACCESS"))
        {
            return MsAccessHibernate.getSessionFactory();
        }
        else
        {
            return ServerHibernate.getSessionFactory(
                    databaseConnectionParams.getUserName(),
                    databaseConnectionParams.getPassword(),
                    databaseConnectionParams.getDb());
        }

    }

}
