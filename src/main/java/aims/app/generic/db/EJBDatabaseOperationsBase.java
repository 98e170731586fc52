package aims.app.generic.db;

import aims.app.reefmon.ejb.interfaces.EJBDatabaseOperationsI;

/**
 * Adds nothing to JPADatabaseOperations; it is the remote bean's base class.
 */
public class EJBDatabaseOperationsBase extends JPADatabaseOperations implements EJBDatabaseOperationsI {
    
}
