/*
 * Runs one scenario for each list type from types, using the DatabaseOperations that
 * GlobalParamaters returns for that type. The one row inserted carries a random site, so every
 * by-site query and update touches exactly that row. The row is then loaded, updated, bulk-updated
 * and deleted, and runRemote is called last. Hibernate differs from the other two types in its
 * named query form, in not being expected to throw on an empty result, and in how a reload is
 * checked.
 */
package aims.app.generic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.dbgui.DatabaseGuiList;
import aims.app.generic.dbgui.SiteParam;

import example.Benthos;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * GlobalParamaters.getDATABASE_OPERATIONS for Hibernate, JPA and the EJB bean, and every
 * DatabaseOperations call on it.
 */
@RunWith(Parameterized.class)
public class DatabaseOperationsTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> types() {
        // The name pattern labels each case with its int type.
        return Arrays.asList(new Object[][] {
                {DatabaseGuiList.DATABASE_HIBERNATE},
                {DatabaseGuiList.DATABASE_TIERED_JPA},
                {DatabaseGuiList.DATABASE_EJB},
        });
    }

    private final int type;

    public DatabaseOperationsTest(int type) {
        this.type = type;
    }

    @Test
    public void everyOperation() {
        DatabaseConnectionParams params = new DatabaseConnectionParams();
        params.setDb(ServerHibernate.XE);
        GlobalParamaters.setDATABASE_CONNECTION_PARAMS(params);
        GlobalParamaters.setDATABASE(type);
        DatabaseOperations ops = GlobalParamaters.getDATABASE_OPERATIONS();
        boolean hibernate = type == DatabaseGuiList.DATABASE_HIBERNATE;

        // A fresh UUID site keeps rows from other runs out of the by-site queries and makes each
        // update count exactly 1.
        String site = "ops-" + UUID.randomUUID();
        SiteParam bySite = new SiteParam(site);
        Benthos b = new Benthos();
        b.generateUUIDPrimaryKey();
        b.setSite(site);
        b.setSpecies("Acropora");
        ops.insertImmediate(b);

        // Only the non-Hibernate operations are expected to throw when no row matches.
        if (!hibernate) {
            try {
                ops.loadByQueryImmediate("select o from Benthos o where o.site = :site", new SiteParam("nowhere"));
                fail("no row is found");
            } catch (RuntimeException expected) { // and the next call begins afresh
            }
        }
        Benthos found = (Benthos) ops.loadByQueryImmediate("select o from Benthos o where o.site = :site", bySite);
        assertEquals("Acropora", found.getSpecies());
        // Hibernate takes a mapped query name and returns a Benthos; the other types take native
        // SQL and return the SPECIES value itself.
        Object named = ops.loadByNamedQueryImmediate(hibernate ? "benthosBySite"
                : "select SPECIES from BENTHOS where SITE = :site", bySite);
        assertEquals("Acropora", hibernate ? ((Benthos) named).getSpecies() : named);

        b.setSpecies("Porites");
        ops.updateImmediate(b);
        b.setAbundance(4);
        // The row already exists, so insertOrUpdate must update it; the abundance of 4 is checked
        // by key just after.
        ops.insertOrUpdateImmediate(b);
        ops.startTransaction();
        Benthos byKey = ops.loadByPrimaryKey(Benthos.class, b.getId());
        assertEquals("Porites", byKey.getSpecies());
        assertEquals(Integer.valueOf(4), byKey.getAbundance());
        // Hibernate commits and then loads into a new object by id. The other types overwrite an
        // unsaved change on the loaded object with load, then roll back.
        if (hibernate) {
            ops.commit();
            Benthos into = new Benthos();
            ops.loadImmediate(into, b.getId());
            assertEquals(site, into.getSite());
        } else {
            byKey.setSpecies("unsaved");
            ops.load(byKey, b.getId());
            assertEquals("Porites", byKey.getSpecies());
            ops.rollback();
        }

        // Both statements must change exactly the one row of this site: the first uses entity and
        // property names, the second uses table and column names.
        assertEquals(1, ops.execSQLImmediate("update Benthos set abundance = 7 where site = :site", bySite));
        assertEquals(1, ops.execNativeSQLImmediate("update BENTHOS set SPECIES = 'Favia' where SITE = :site", bySite));
        found = (Benthos) ops.loadByQueryImmediate("select o from Benthos o where o.site = :site", bySite);
        assertEquals("Favia", found.getSpecies());
        assertEquals(Integer.valueOf(7), found.getAbundance());

        ops.startTransaction();
        ops.delete(found);
        ops.commit();
        ops.startTransaction();
        assertNull(ops.loadByPrimaryKey(Benthos.class, b.getId()));
        ops.rollback();
        // After the row is deleted and the operations cleared, runRemote with "getSite" must still
        // return b's site.
        ops.clear();
        assertEquals(site, ops.runRemote(b, "getSite"));
    }
}
