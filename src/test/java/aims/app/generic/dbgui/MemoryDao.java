package aims.app.generic.dbgui;

import aims.app.generic.db.AimsDao;

import example.Benthos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller's AimsDao keeping Benthos records in memory; getList gives copies of the records of the
 * site named by its SiteParam, as a DAO over a database would.
 */
public class MemoryDao implements AimsDao {
    final Map<String, Benthos> stored = new LinkedHashMap<String, Benthos>();

    public Object findById(int id) {
        return null;
    }

    public void insert(Object obj) {
        Benthos b = (Benthos) obj;
        // The key is generated before the put, so the record is stored under the id it carries
        // after the call.
        b.generateUUIDPrimaryKey();
        stored.put(b.getId(), b);
    }

    /** As an SQL update, it changes only a stored record. */
    public void update(Object obj) {
        Benthos b = (Benthos) obj;
        if (stored.containsKey(b.getId())) {
            stored.put(b.getId(), b);
        }
    }

    public void remove(Object obj) {
        stored.remove(((Benthos) obj).getId());
    }

    public List getList(String hql, Object pars) {
        List<Benthos> list = new ArrayList<Benthos>();
        for (Benthos b : stored.values()) {
            // pars must be a SiteParam. A stored record whose site is null throws here.
            if (b.getSite().equals(((SiteParam) pars).getSite())) {
                // Rows are fresh copies holding only id, site and species, so changing a returned
                // row leaves the stored one alone until update is called.
                Benthos copy = new Benthos();
                copy.setId(b.getId());
                copy.setSite(b.getSite());
                copy.setSpecies(b.getSpecies());
                list.add(copy);
            }
        }
        return list;
    }
}
