package aims.app.generic.models;

import com.eaio.uuid.UUID;
import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An AimsModel is used to handle operations associated
 * with a domain model back of a Gui. It can be used to 
 * hold business rules relevant to domain objects including validation.
 * 
 * It can also be used to represent a view model. It matches the structure 
 * and navigation of  with a domain model it is in reality a business model. 
 * 
 */
public abstract class AimsModel extends Model implements AimsModelI {
    /**
     * Defaults to true, so a model counts as dirty even when nothing has changed until this is
     * turned off.
     */
    private Boolean alwaysDirty=true;
    private List newOneToManyRecords;
    private int status;
    /**
     * Sizes of each one-to-many list recorded at the last clean point; a size change marks the
     * model dirty.
     */
    private List oneToManyRecordCounts= new ArrayList();             

    /** In some applications it may be convenient to create primary keys on the client side
     * UUID is one VERY easy way to do this.
     * If UUIDPrimaryKey is true the key will be a java.lang.String
     * representation of a UUID
     */
    private Boolean UUIDPrimaryKey=false;

    /** Creates a new instance of AimsModel */
    public AimsModel() {
        // New models start as from-database, not clean.
        status=STATUS_FROM_DB;
        addPropertyChangeListener(new ThisPropertyChangeListener());              
    }
    
    public Boolean getUUIDPrimaryKey() {
        return UUIDPrimaryKey;
    }
    
    public void setUUIDPrimaryKey(Boolean UUIDPrimaryKey) {
        this.UUIDPrimaryKey = UUIDPrimaryKey;
    }
    
    /**
     * Subclasses override these to expose child lists and related models that count towards
     * dirtiness.
     */
    protected List getOneToManyLists() {
        return new ArrayList();
    }
    protected List getRelatedModels() {
        return new ArrayList();
    }
    
    /**
     * Records children whose key equals 0 as new, so saveFailed can reset their keys after a
     * failed save.
     */
    public void beforeSave() {
        generateUUIDPrimaryKey();
        newOneToManyRecords=new ArrayList(10);
        Iterator i=getOneToManyLists().iterator();
        while (i.hasNext()) {
            List l=(List)i.next();
            Iterator j=l.iterator();
            while (j.hasNext()) {
                AimsModel m=(AimsModel)j.next();
                // A child whose key is null has no key to reset and is passed over.
                if (m.getPrimaryKey() != null && m.getPrimaryKey().equals(0)) {
                    newOneToManyRecords.add(m);
                }
            }
        }
    }
    
    public void generateUUIDPrimaryKey() {
        // Generates a key only when none is set, so calling it again keeps an existing key.
        if (this.getUUIDPrimaryKey() && this.getPrimaryKey()==null) {
            this.setPrimaryKey(new UUID().toString());
        }
    }       
    /**
     * Only valid after beforeSave, because newOneToManyRecords stays null until then.
     */
    public void saveFailed() {
        // Set primary key of new one to many records back to 0;
        Iterator i=newOneToManyRecords.iterator();
        while (i.hasNext()) {
            AimsModelI m=(AimsModelI)i.next();
            m.setPrimaryKey(0);
        }
    }
    /**
     * Does nothing here; subclasses must override it to store the key.
     */
    public void setPrimaryKey(Serializable i) {}
    
    public Boolean getAlwaysDirty() {
        return alwaysDirty;
    }
    
    public void setAlwaysDirty(Boolean alwaysDirty) {
        this.alwaysDirty = alwaysDirty;
    }
    
    private boolean relatedModelsDirty() {
        boolean clean=true;
        List l=getRelatedModels();
        Iterator i=l.iterator();
        while (i.hasNext()) {
            AimsModelI m=(AimsModelI)i.next();
            clean&=(m.getStatus()==STATUS_CLEAN);
        }            
        return !clean;
    }
    private boolean oneToManysDirty() {
        boolean clean=true;
        List l=getOneToManyLists();
        Iterator i=l.iterator();
        int count=0;
        while (i.hasNext()) {
            List lj=(List)i.next();
            try {
                // A missing recorded count (no clean point yet) is skipped, so only item status
                // decides for that list.
                clean&=oneToManyRecordCounts.get(count++).equals(lj.size());
            }
            catch (Exception e) {

            }
            Iterator j=lj.iterator();
            while (j.hasNext()) {
                AimsModelI m=(AimsModelI)j.next();
                clean&=(m.getStatus()==STATUS_CLEAN);
            }            
        }            
        return !clean;        
    }
    
    public int getStatus() {
        int result;
        // A clean model still reports dirty while alwaysDirty is set; otherwise it turns dirty
        // when any related or child model is not clean or a child list changed size.
        if (alwaysDirty & status==STATUS_CLEAN) {
            result=STATUS_DIRTY;
        }
        else {
            result=status;
        }
        if ((result==STATUS_CLEAN)&relatedModelsDirty()) {
            result=STATUS_DIRTY;
        }
        if ((result==STATUS_CLEAN)&oneToManysDirty()) {
            result=STATUS_DIRTY;
        }
        return result;
    }
    
    private void setRelatedModelsClean() {
        List l=getRelatedModels();
        Iterator i=l.iterator();
        while (i.hasNext()) {
            AimsModelI m=(AimsModelI)i.next();
            m.setStatus(STATUS_CLEAN);
        }            
    }
    private void setOneToManysClean() {
        List l=getOneToManyLists();
        Iterator i=l.iterator();
        oneToManyRecordCounts.clear();
        while (i.hasNext()) {
            List lj=(List)i.next();
            oneToManyRecordCounts.add(lj.size());
            Iterator j=lj.iterator();
            while (j.hasNext()) {
                AimsModelI m=(AimsModelI)j.next();
                m.setStatus(STATUS_CLEAN);
            }            
        }                    
    }
    
    /**
     * Marking clean also marks related models and child records clean and takes new list-size
     * snapshots.
     */
    public void setStatus(int status) {
        this.status=status;
        if (status==STATUS_CLEAN) {
            setRelatedModelsClean();
            setOneToManysClean();
        }        
    }       

    private class ThisPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Any property change turns a clean model dirty; new and from-database states are kept
            // as they are.
            if (AimsModel.this.status==STATUS_CLEAN)
                AimsModel.this.status=STATUS_DIRTY;
        }
    }
    
    public int compareTo(Object o) {
        AimsModelI a=(AimsModelI)o;
        Serializable thisPK=getPrimaryKey();
        Serializable oPK=a.getPrimaryKey();
        // Keys that are not both Comparable count as equal, giving 0.
        if (thisPK instanceof Comparable&oPK instanceof Comparable) {
            return ((Comparable)thisPK).compareTo(oPK);
        }
        return 0;
    }
    
}
