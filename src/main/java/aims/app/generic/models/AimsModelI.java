package aims.app.generic.models;

import com.jgoodies.binding.beans.Observable;

import java.io.Serializable;

public interface AimsModelI extends Observable, Serializable, Comparable {
    /**
     * Status codes; getStatus and setStatus use only these values, and the numbers do not follow
     * the order they are listed in.
     */
    static final int STATUS_CLEAN=0;
    static final int STATUS_DIRTY=1;
    static final int STATUS_NEW=2;    
    static final int STATUS_FROM_DB=4;
    static final int STATUS_UNSURE=3;
    
    /** In some applications it may be convenient to create primary keys on the client side
     * UUID is one VERY easy way to do this.
     * If UUIDPrimaryKey is true the key will be a java.lang.String
     * representation of a UUID
     */
    public Boolean getUUIDPrimaryKey();
    /**
     * When true, a String UUID key is generated on save if no key is set yet.
     */
    public void    setUUIDPrimaryKey(Boolean UUIDPrimaryKey);
    
    /* Logic before saving, e.g. check onetomany lists */
    public void beforeSave();
    
    /* A UUID will need to be generated for a primary key if id should be a 128 bit number represented as a java string (a UUID) its generation needs to be called on a client application as closely proximal to the time of object creation (or persisting to a database) as possible */
    public void generateUUIDPrimaryKey();
    
    /* Save has failed, resetting.... */
    public void saveFailed();
    
    public Serializable getPrimaryKey();
    
    public void setPrimaryKey(Serializable primaryKey);
    
    public Boolean getAlwaysDirty();
    public void setAlwaysDirty(Boolean alwaysDirty);
    
    /** Objects have the following status
     * STATUS_CLEAN means an object has been saved or hs not been modified
     * STATUS_DIRTY means an object has not been saved and has been modified
     * STATUS_NEW means an object has not been saved and has not been modified
     * STATUS_FROM_DB  means an object has come from the database
     * STATUS_UNSURE means we don't know whether the object has come from the database
     */
    public int getStatus();
    
    public void setStatus(int status);
    
    public int compareTo(Object o);
    
}
