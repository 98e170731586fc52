/*
 * Needs each listed database to be reachable through HibernateUtil and JPAUtil, using
 * DatabaseConnectionParams that the params helper builds for each location. The Hibernate tests
 * count rows at each location, check that unchanged params give the same factory, and check that
 * mutating the registered params object yields a different factory. The JPA tests count rows at
 * each location, then insert, load and delete a row at three locations through
 * JPADatabaseOperations reading the global params. The last test runs two main methods and
 * captures the printed output of one.
 */
package aims.app.generic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aims.app.generic.GlobalParamaters;

import example.Benthos;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * Each database location reaches its database through HibernateUtil and JPAUtil; changing the
 * connection's user, password or database gives a new factory.
 */
public class DatabaseLocationsTest {

    /**
     * Gives the same XE database, user and branch office host for every location, so only the
     * location differs between cases.
     */
    private static DatabaseConnectionParams params(String location) {
        DatabaseConnectionParams params = new DatabaseConnectionParams();
        params.setDatabaseLocation(location);
        params.setDb(ServerHibernate.XE);
        params.setOracleLiteUserName("tester");
        params.setBranchOfficeServer("localhost");
        return params;
    }

    private static long count(SessionFactory factory) {
        Session session = factory.openSession();
        try {
            // count(*) comes back as some Number subtype, hence the Number cast before longValue.
            return ((Number) session.createQuery("select count(*) from Benthos").uniqueResult()).longValue();
        } finally {
            session.close();
        }
    }

    @Test
    public void hibernateReachesEachLocation() {
        String[] locations = {DatabaseConnectionParams.LOCAL, DatabaseConnectionParams.LOCAL_WA,
                DatabaseConnectionParams.BRANCHOFFICE, DatabaseConnectionParams.MSACCESS,
                DatabaseConnectionParams.SERVER};
        for (String location : locations) {
            HibernateUtil.setDatabaseConnectionParams(params(location));
            // Passing needs only that the query returns, since any count is at least zero; the
            // location string labels a failing case.
            assertTrue(location, count(HibernateUtil.getSessionFactory()) >= 0);
        }
        HibernateUtil.setDatabaseConnectionParams(params(DatabaseConnectionParams.MSACCESS));
        // With the params unchanged, two calls must give the very same factory instance.
        assertSame(HibernateUtil.getSessionFactory(), HibernateUtil.getSessionFactory());
    }

    @Test
    public void aChangedConnectionGivesANewFactory() {
        DatabaseConnectionParams params = params(DatabaseConnectionParams.SERVER);
        HibernateUtil.setDatabaseConnectionParams(params);
        SessionFactory server = HibernateUtil.getSessionFactory();
        // The params object is changed after it was registered, and assertNotSame shows that
        // HibernateUtil notices this without a new set call.
        params.setUserName("ANOTHER_USER");
        assertNotSame(server, HibernateUtil.getSessionFactory());
        // Takes the new factory as the baseline, so the password change is checked on its own.
        server = HibernateUtil.getSessionFactory();
        params.setPassword("another");
        assertNotSame(server, HibernateUtil.getSessionFactory());

        params.setDatabaseLocation(DatabaseConnectionParams.LOCAL);
        SessionFactory local = HibernateUtil.getSessionFactory();
        // A changed database name at the LOCAL location must give another factory, which still has
        // to run the count.
        params.setOliteDb("other_db");
        SessionFactory other = HibernateUtil.getSessionFactory();
        assertNotSame(local, other);
        assertTrue(count(other) >= 0);
        HibernateUtil.invalidateServer();
        HibernateUtil.invalidateLocal();
    }

    @Test
    public void jpaReachesEachLocation() {
        String[] locations = {DatabaseConnectionParams.SERVER, DatabaseConnectionParams.EXTERNAL,
                DatabaseConnectionParams.SERVER_TOPLINK, DatabaseConnectionParams.SERVER_WA,
                DatabaseConnectionParams.MSACCESS, DatabaseConnectionParams.LOCAL,
                DatabaseConnectionParams.LOCAL_WA, DatabaseConnectionParams.BRANCHOFFICE};
        for (String location : locations) {
            // Creates a new EntityManager for each location and closes it after its count.
            EntityManager em = JPAUtil.getInstance(params(location)).getEntityManager().createEntityManager();
            Number n = (Number) em.createQuery("select count(o) from Benthos o").getSingleResult();
            assertTrue(location, n.longValue() >= 0);
            em.close();
        }
    }

    @Test
    public void jpaFollowsAChangeOfLocation() {
        DatabaseConnectionParams params = params(DatabaseConnectionParams.LOCAL);
        // Each JPADatabaseOperations is built after the location change and is relied on to read
        // this global params object, so changing params moves the next instance to the new
        // location.
        GlobalParamaters.setDATABASE_CONNECTION_PARAMS(params);
        String[] locations = {DatabaseConnectionParams.LOCAL, DatabaseConnectionParams.SERVER,
                DatabaseConnectionParams.MSACCESS};
        List<String> ids = new ArrayList<String>();
        for (String location : locations) {
            params.setDatabaseLocation(location);
            JPADatabaseOperations operations = new JPADatabaseOperations();
            Benthos row = new Benthos();
            row.generateUUIDPrimaryKey();
            row.setSite(location);
            operations.insertImmediate(row);
            assertEquals(location, operations.loadByPrimaryKey(Benthos.class, row.getId()).getSite());
            // Rows inserted at earlier locations must not load here, which shows each location is
            // a separate store. On the third pass, the LOCAL and SERVER ids must both load as
            // null.
            for (String other : ids) {
                assertNull(location, operations.loadByPrimaryKey(Benthos.class, other));
            }
            ids.add(row.getId());
            // The delete runs inside an explicit transaction, unlike the immediate insert.
            operations.startTransaction();
            operations.delete(row);
            operations.commit();
        }
    }

    @Test
    public void mainsRun() {
        GlobalParamaters.setDATABASE_CONNECTION_PARAMS(params(DatabaseConnectionParams.SERVER));
        JPADatabaseOperations.main(new String[0]);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An autoflushing stream captures what EJBList.main prints, and finally restores
        // System.out even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            EJBList.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // After trimming, the output must be a single run of digits.
        assertTrue(printed.toString().trim().matches("\\d+"));
    }
}
