/*
 * Runs editsReachTheDatabase and cancelReloadsAStoredRow once for each type and location pair in
 * types. setUp sets the global params and type, then builds a BenthosList whose getDao returns
 * this test's MemoryDao. Each test uses its own random site and opens only that site's rows.
 * cancels and isDao choose which steps a type runs: container-managed and DAO lists skip cancel,
 * and DAO lists also ignore the row limit and skip batchUpdate.
 */
package aims.app.generic.dbgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.db.AimsDao;
import aims.app.generic.db.DatabaseConnectionParams;
import aims.app.generic.db.ServerHibernate;

import example.Benthos;
import example.BenthosList;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Each list type, through a DatabaseGuiList as a caller drives it: open by query and by named
 * query, maxRows, add, save (insert and update), cancel, refresh, delete, batchUpdate, deleteAll.
 */
@RunWith(Parameterized.class)
public class ListTypesTest {

    /**
     * Bound through SiteParam to the test's random site.
     */
    static final String BY_SITE = "select o from Benthos o where o.site = :site";
    /**
     * Matches nothing in these tests, since no row gets a negative abundance, yet it still takes a
     * site parameter.
     */
    static final String NONE_OF_SITE = "select o from Benthos o where o.site = :site and o.abundance < 0";

    @Parameters(name = "{0} {1}")
    public static Collection<Object[]> types() {
        return Arrays.asList(new Object[][] {
                {DatabaseGuiList.DATABASE_HIBERNATE, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_TIERED_HIBERNATE, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_TIERED_JPA, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_EJB, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_EJB, DatabaseConnectionParams.LOCAL},
                {DatabaseGuiList.DATABASE_CONTAINER_MANAGED, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_DAO, DatabaseConnectionParams.SERVER},
                {DatabaseGuiList.DATABASE_TIERED_DAO, DatabaseConnectionParams.SERVER},
        });
    }

    private final int type;
    private final String location;
    /**
     * JUnit makes a new instance for each test method, so each test gets its own site and its own
     * MemoryDao.
     */
    private final String site = "site-" + UUID.randomUUID();
    private final MemoryDao dao = new MemoryDao();
    private DatabaseConnectionParams params;
    private BenthosList list;

    public ListTypesTest(int type, String location) {
        this.type = type;
        this.location = location;
    }

    @Before
    public void setUp() {
        params = new DatabaseConnectionParams();
        params.setDb(ServerHibernate.XE);
        params.setOracleLiteUserName("tester");
        params.setDatabaseLocation(location);
        GlobalParamaters.setDATABASE_CONNECTION_PARAMS(params);
        GlobalParamaters.setDATABASE(type);
        // The anonymous subclass replaces getDao, so any type that asks for a DAO gets the
        // in-memory one.
        list = new BenthosList(type, DatabaseGuiList.GUI_SWING) {
            public AimsDao getDao() {
                return dao;
            }
        };
    }

    private boolean cancels() {
        return type != DatabaseGuiList.DATABASE_CONTAINER_MANAGED && !isDao();
    }

    private boolean isDao() {
        return type == DatabaseGuiList.DATABASE_DAO || type == DatabaseGuiList.DATABASE_TIERED_DAO;
    }

    private Benthos current() {
        return BenthosList.benthos(list.getCurrent());
    }

    private void addRow(String species) {
        // Relies on add making the new row current, so current() fills in that new row.
        list.add();
        current().setSite(site);
        current().setSpecies(species);
    }

    private void openBySite() {
        list.openDB(BY_SITE, new SiteParam(site), params);
    }

    @Test
    public void editsReachTheDatabase() {
        openBySite();
        // Starts empty because the site is new.
        assertEquals(0, list.getCount());
        addRow("Acropora");
        addRow("Porites"); // adding saves the row before
        list.saveCur();
        openBySite();
        assertEquals(2, list.getCount());

        list.first();
        String id = current().getId();
        current().setSpecies("Favia");
        list.saveCur();
        openBySite();
        // Reopening can change row order, so the edited row is found again by its id.
        list.goTo(id);
        assertEquals("Favia", current().getSpecies());

        if (cancels()) {
            list.add();
            assertEquals(3, list.getCount());
            list.cancel(); // a new row goes
            assertEquals(2, list.getCount());
        }

        list.openDB(BY_SITE, new SiteParam(site), params, 1);
        assertEquals(isDao() ? 2 : 1, list.getCount()); // an AimsDao takes no row limit

        list.openDB(NONE_OF_SITE, new SiteParam("nowhere"), params);
        assertEquals(0, list.getCount());
        list.openDBNamedQuery(namedQuery(), new SiteParam(site), params, Benthos.class);
        assertEquals(2, list.getCount());
        list.refresh(); // runs the named query again
        assertEquals(2, list.getCount());

        list.first();
        list.delete();
        openBySite();
        assertEquals(1, list.getCount());

        if (!isDao()) {
            try {
                // nosuch is not a mapped property, so the statement must throw rather than report
                // zero rows.
                list.getDatabaseList().batchUpdate("update Benthos set nosuch = 5 where site = :site", new SiteParam(site));
                fail("a bad statement updates nothing");
            } catch (RuntimeException expected) {
            }
            assertEquals(1, list.getDatabaseList().batchUpdate(
                    "update Benthos set abundance = 5 where site = :site", new SiteParam(site)));
            // A separate list without the DAO override reads the row back, so the bulk update must
            // be stored and not only held in list's copy.
            BenthosList fresh = new BenthosList(type, DatabaseGuiList.GUI_SWING);
            fresh.openDB(BY_SITE, new SiteParam(site), params);
            assertEquals(Integer.valueOf(5), BenthosList.benthos(fresh.getCurrent()).getAbundance());
            // Reopens list so its rows reflect the bulk update before deleteAll.
            openBySite();
        }

        list.deleteAll();
        assertEquals(0, list.getCount());
        openBySite();
        assertEquals(0, list.getCount());
    }

    private String namedQuery() {
        if (type == DatabaseGuiList.DATABASE_HIBERNATE || type == DatabaseGuiList.DATABASE_TIERED_HIBERNATE) {
            return "benthosBySite";
        }
        return "select * from BENTHOS where SITE = :site"; // the JPA lists take native SQL
    }

    @Test
    public void cancelReloadsAStoredRow() {
        // Types without cancel pass without any checks.
        if (!cancels()) {
            return;
        }
        openBySite();
        addRow("Acropora");
        list.saveCur();
        openBySite();
        // Blanks species on a stored row, and cancel must restore it from storage.
        current().setSpecies(null);
        list.cancel();
        assertEquals("Acropora", current().getSpecies());

        String id = current().getId();
        current().setSpecies("Favia");
        list.saveCur(); // the JPA lists' rows are detached after a save
        current().setSpecies(null);
        list.cancel();
        assertEquals("Favia", current().getSpecies());
        current().setSpecies("Porites");
        addRow("Montipora"); // moving off the row saves it
        openBySite();
        list.goTo(id);
        assertEquals("Porites", current().getSpecies());
        list.deleteAll();
        openBySite();
        assertEquals(0, list.getCount());
        // After the last delete, the GUI list has no current row.
        assertNull(list.getGuiList().getCurrent());
    }
}
