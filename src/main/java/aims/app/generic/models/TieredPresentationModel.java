package aims.app.generic.models;

import java.util.UUID;

/**
 * A TieredPresentationModel is a model of a record 
 * that exists somewhere closer to the database than the point of
 * presentation. 
 * 
 */
public abstract class TieredPresentationModel extends AimsModel {

    public static final int BLANK = 0;
    
    /** Create a new TieredPresentationModel with no primary key. */
    public TieredPresentationModel() {
        super();
        // Starts clean so a freshly wrapped record does not count as unsaved.
        setStatus(AimsModelI.STATUS_CLEAN);
    }
    
  
    public abstract Object getBusinessModel();
    
    public abstract void setBusinessModel(Object businessModel);
    
    public Long getTimeFromUUID() {
        // Needs a String UUID key of version 1; timestamp throws for other UUID versions.
        UUID juuid = UUID.fromString((String)getPrimaryKey());
        return juuid.timestamp();
    }    

}
