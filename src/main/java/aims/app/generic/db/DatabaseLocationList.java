/*
 * Preloads the seven database location strings, the same strings HibernateUtil.getSessionFactory
 * compares when choosing a session factory.
 */
package aims.app.generic.db;

import java.util.ArrayList;

public class DatabaseLocationList extends ArrayList
{
    public DatabaseLocationList()
    {
        super();
        add("LOCAL");
        add("LOCAL_WA");
        add("SERVER");
        add("SERVER_WA");
        add("BRANCH OFFICE");
        add("MICROSOFT ACCESS");
        add("EXTERNAL SERVER");
    }
}
