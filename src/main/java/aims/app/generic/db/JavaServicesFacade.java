/*
 * Declares entity operations (merge, persist, delete, refresh and bulk delete), each returning an
 * Integer result.
 */
package aims.app.generic.db;

import java.util.List;

public interface JavaServicesFacade {

  public Integer mergeEntity(Object entity);

  public Integer persistEntity(Object entity);

  public Integer deleteEntity(Object entity);

  public Integer refreshEntity(Object entity);

  public Integer deleteAll(List entities);
}
