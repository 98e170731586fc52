/*
 * Wraps a Benthos for the tiered lists: the wrapped record is handed out as the business model,
 * and primary key reads and writes pass through to it.
 */
package example;

import aims.app.generic.models.TieredPresentationModel;

import java.io.Serializable;

/**
 * The tiered lists' row: wraps the Benthos record that the database holds.
 */
public class BenthosPresentationModel extends TieredPresentationModel {

    private Benthos benthos;

    /**
     * Leaves benthos null until setBusinessModel runs, so the primary key methods throw
     * NullPointerException before then.
     */
    public BenthosPresentationModel() {
    }

    public BenthosPresentationModel(Benthos benthos) {
        this.benthos = benthos;
    }

    public Object getBusinessModel() {
        return benthos;
    }

    public void setBusinessModel(Object businessModel) {
        // Anything other than a Benthos makes this cast throw ClassCastException.
        benthos = (Benthos) businessModel;
    }

    public Serializable getPrimaryKey() {
        return benthos.getPrimaryKey();
    }

    @Override
    public void setPrimaryKey(Serializable primaryKey) {
        benthos.setPrimaryKey(primaryKey);
    }
}
