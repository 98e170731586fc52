package aims.app.generic.db;

/**
 * Adds nothing to JPADatabaseOperations.
 */
public class EJBDatabaseOperationsBase extends JPADatabaseOperations {
    
}
