/*
 * Converts between lists of business objects and lists of presentation wrappers. Wrappers are made
 * by reflection from a given class, and unwrapping reads each wrapper's business model back. A
 * null input list gives an empty list in both directions.
 */
package aims.app.generic.models;

import aims.app.generic.logger.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ModelUtils {

    
    /**
     * klass must be a TieredPresentationModel subclass with an accessible no-argument constructor.
     * A list of three objects gives three wrappers in the same order.
     */
    public static List<TieredPresentationModel> businessListToPresentationList(
        List list,Class klass) {
 
        int initialCapacity;
        if (list==null) {
            initialCapacity=0;
        }
        else {
            initialCapacity=list.size();
        }
        List<TieredPresentationModel> outList = new ArrayList<TieredPresentationModel>(initialCapacity);

        if (list != null) {
            for (Object businessModel : list) {
                try {
                    TieredPresentationModel tpm
                        = (TieredPresentationModel) klass.newInstance();
                    tpm.setBusinessModel(businessModel);
                    outList.add(tpm);
                } catch (InstantiationException e) {
                    LoggerFactory.LogSevereException(e);
                    // Any failure aborts the whole conversion; the partly built list is dropped.
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    LoggerFactory.LogSevereException(e);
                    throw new RuntimeException(e);
                }
            }
        }
        return outList;

   }
    
    /**
     * Order is kept, and a null element throws NullPointerException.
     */
    public static List presentationListToBusinessList(List<TieredPresentationModel> list) {
        int initialCapacity;
        if (list==null) {
            initialCapacity=0;
        }
        else {
            initialCapacity=list.size();
        }        
        List outList=new ArrayList(initialCapacity);
        if (list!=null) {
            for (TieredPresentationModel pModel : list) {
                outList.add(pModel.getBusinessModel());
            }
        }
        return outList;
    }
}
