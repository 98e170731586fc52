/*
 * Data access contract used by the DAO-backed lists: lookup by id, insert, update, remove and a
 * query string with parameters; every method may throw.
 */
package aims.app.generic.db;

import java.util.List;

public interface AimsDao {
	public Object findById(int  id)throws Exception;
	public void insert(Object obj)  throws Exception ;
	public void update(Object obj)  throws Exception ;

	public void remove(Object obj)  throws Exception ;
	public List getList(String hql,Object pars)  throws Exception ;
}
