/*
 * Holds one survey row as a bean whose site, species and abundance setters report each change with
 * the property name, the old value and the new value. The id field doubles as the primary key
 * through getPrimaryKey and setPrimaryKey. The constructor turns on the parent model's UUID key
 * mode before any field is set.
 */
package example;

import aims.app.generic.models.AimsModel;

import java.io.Serializable;

/**
 * A benthos survey record: what was found at a site and how many. Its key is a UUID made on save.
 */
public class Benthos extends AimsModel {

    private String id;
    private String site;
    private String species;
    private Integer abundance;

    public Benthos() {
        setUUIDPrimaryKey(true);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        String old = this.site;
        this.site = site;
        firePropertyChange("site", old, site);
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        String old = this.species;
        this.species = species;
        firePropertyChange("species", old, species);
    }

    public Integer getAbundance() {
        return abundance;
    }

    public void setAbundance(Integer abundance) {
        Integer old = this.abundance;
        this.abundance = abundance;
        firePropertyChange("abundance", old, abundance);
    }

    public Serializable getPrimaryKey() {
        return id;
    }

    @Override
    public void setPrimaryKey(Serializable primaryKey) {
        // The cast throws ClassCastException for any key that is not a String, so callers must
        // pass the key as text.
        this.id = (String) primaryKey;
    }

    public String toString() {
        // Null fields print as the word null, so a fresh record reads "null null null".
        return site + " " + species + " " + abundance;
    }
}
