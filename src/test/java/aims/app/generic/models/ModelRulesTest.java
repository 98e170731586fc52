/*
 * Exercises AimsModel through the Benthos record and its presentation model. The tests cover how
 * getStatus derives clean or dirty from the record's own changes, its related records and its
 * one-to-many lists, and how beforeSave and saveFailed handle keys. They also cover ordering by
 * key, the time held in a UUID key, and converting between business and presentation lists. Survey
 * exposes one related record and one child list through the two overridable hooks, so tests change
 * those fields directly and see the effect in getStatus.
 */
package aims.app.generic.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import example.Benthos;
import example.BenthosPresentationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * AimsModel's status rules, keys and save hooks; presentation models and their list conversions.
 */
public class ModelRulesTest {

    /** A record with a related record and a one-to-many list of children. */
    static class Survey extends Benthos {
        final Benthos related = new Benthos();
        final List<Benthos> children = new ArrayList<Benthos>();

        protected List getRelatedModels() {
            return Arrays.asList(related);
        }

        protected List getOneToManyLists() {
            return Arrays.asList(children);
        }
    }

    @Test
    public void statusFollowsChangesToTheModelAndItsRelations() {
        Survey s = new Survey();
        s.related.setAlwaysDirty(false);
        // A fresh model reports STATUS_FROM_DB until a status is set.
        assertEquals(AimsModelI.STATUS_FROM_DB, s.getStatus());
        s.setStatus(AimsModelI.STATUS_CLEAN);
        assertEquals(AimsModelI.STATUS_DIRTY, s.getStatus()); // always dirty by default
        s.setAlwaysDirty(false);
        assertEquals(AimsModelI.STATUS_CLEAN, s.getStatus());
        // Any property setter marks the record dirty again.
        s.setSite("Heron");
        assertEquals(AimsModelI.STATUS_DIRTY, s.getStatus());

        s.setStatus(AimsModelI.STATUS_CLEAN);
        assertEquals(AimsModelI.STATUS_CLEAN, s.getStatus());
        s.related.setStatus(AimsModelI.STATUS_NEW);
        // A related record in STATUS_NEW makes the parent dirty.
        assertEquals(AimsModelI.STATUS_DIRTY, s.getStatus());

        s.setStatus(AimsModelI.STATUS_CLEAN);
        Benthos child = new Benthos();
        child.setAlwaysDirty(false);
        s.children.add(child);
        // Adding a child dirties the parent even though the child itself is clean, because a
        // change in the list's size counts.
        assertEquals(AimsModelI.STATUS_DIRTY, s.getStatus());
        s.setStatus(AimsModelI.STATUS_CLEAN); // cleans the child and notes the list's size
        assertEquals(AimsModelI.STATUS_CLEAN, s.getStatus());
        // Removing that child makes the list size differ from the one noted at the last clean, so
        // the parent turns dirty.
        s.children.remove(0);
        assertEquals(AimsModelI.STATUS_DIRTY, s.getStatus());
    }

    @Test
    public void beforeSaveMakesAKeyAndSaveFailedResetsNewChildren() {
        Survey s = new Survey();
        Benthos stored = new Benthos();
        stored.setId("kept");
        // Uses 0 as its "no key" value and maps it to a null id, the way a numeric key would.
        Benthos unsaved = new Benthos() {
            public java.io.Serializable getPrimaryKey() {
                return getId() == null ? 0 : getId();
            }

            public void setPrimaryKey(java.io.Serializable key) {
                setId(key.equals(0) ? null : key.toString());
            }
        };
        s.children.add(stored);
        s.children.add(unsaved);
        s.children.add(new Benthos()); // no key yet
        s.beforeSave();
        String key = s.getId();
        // The key is 36 lowercase hex digits and dashes, the text form of a UUID.
        assertTrue(key.matches("[0-9a-f-]{36}"));
        s.beforeSave();
        // A second beforeSave keeps the same String instance, so a key is made only once.
        assertSame(key, s.getId());

        unsaved.setId("given by the database");
        // Expected: the child that had no key when beforeSave ran goes back to its unsaved value
        // 0, while the child that already had a key keeps it.
        s.saveFailed();
        assertEquals(0, unsaved.getPrimaryKey());
        assertEquals("kept", stored.getId());
    }

    @Test
    public void compareToOrdersByKey() {
        Benthos a = new Benthos();
        a.setId("a");
        Benthos b = new Benthos();
        b.setId("b");
        assertTrue(a.compareTo(b) < 0);
        // A record with no key compares equal to one keyed "a".
        assertEquals(0, a.compareTo(new Benthos()));
    }

    @Test
    public void timeFromUUIDIsWhenTheKeyWasMade() {
        Benthos b = new Benthos();
        BenthosPresentationModel pm = new BenthosPresentationModel(b);
        long before = System.currentTimeMillis();
        b.generateUUIDPrimaryKey();
        long uuidTime = pm.getTimeFromUUID();
        // Dividing by 10000 turns 100-ns ticks into milliseconds. Subtracting the offset first
        // moves the count to the Unix epoch, so it can be compared with currentTimeMillis.
        long millis = (uuidTime - 0x01B21DD213814000L) / 10000; // 100 ns since 1582-10-15
        assertTrue(Math.abs(millis - before) < 5000);
        assertEquals(AimsModelI.STATUS_DIRTY, pm.getStatus()); // starts clean, always dirty
    }

    @Test
    public void listsConvertBothWaysAndWriteThrough() {
        List business = new ArrayList(Arrays.asList(new Benthos(), new Benthos()));
        List<TieredPresentationModel> presentation =
                ModelUtils.businessListToPresentationList(business, BenthosPresentationModel.class);
        assertEquals(2, presentation.size());
        assertSame(business.get(1), presentation.get(1).getBusinessModel());
        assertEquals(business, ModelUtils.presentationListToBusinessList(presentation));
        // A null business list gives an empty list, not null.
        assertEquals(0, ModelUtils.businessListToPresentationList(null, BenthosPresentationModel.class).size());

        PresentationWrapperList wrapper = new PresentationWrapperList(presentation, business);
        Benthos added = new Benthos();
        // Adding through the wrapper also appends the wrapped business model to the business list,
        // at the same index.
        wrapper.add(new BenthosPresentationModel(added));
        assertEquals(3, wrapper.size());
        assertSame(added, business.get(2));
        assertNotNull(wrapper.get(2).getBusinessModel());
    }
}
