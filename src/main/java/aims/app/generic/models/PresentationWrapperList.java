package aims.app.generic.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A presentation Wrapper List works a bit like a java.util.List 
 * but each element is an TieredPresentationModel object which wraps around an underlying 
 * business model object.
 * Adding an element to the list will add the
 * corresponding businessModel to the corresponding
 * business list. For example adding an element to the following presentation list
 * 
 * PersentationList[1] .add(TieredPresentationModelElement)
 * 
 * results in state change: 
 * BusinessList[i] .add(TieredPresentationModelElement.getBusinessModel());
 * 
 */
public class PresentationWrapperList extends ArrayList<TieredPresentationModel> {
    
    /**
     * Only add(TieredPresentationModel) writes through to this list; other changes affect only the
     * wrapper.
     */
    List businessList;
    
    public PresentationWrapperList(Collection<? extends TieredPresentationModel> c, java.util.List businessList) {
        super(c);
        this.businessList=businessList;
    }
    
    public boolean add(TieredPresentationModel o) {
        boolean b=super.add(o);
        // The business object goes to the backing list as well, so the two lists grow together.
        b |=businessList.add(o.getBusinessModel());
        return b;
    }
      
}
