/*
 * Declares a single no-argument operation for reading one-to-many lists.
 */
package aims.app.generic.models;

public interface EntityWithOneToManys {
    public void readAllOneToManyLists();
}
