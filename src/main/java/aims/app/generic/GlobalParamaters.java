/*
 * Holds process-wide static settings: the current connection parameters, a lazily created
 * DatabaseOperations, a progress indicator and the top-level window. getDATABASE_OPERATIONS
 * chooses its implementation from the database kind in the connection parameters and caches the
 * result. setDATABASE and setDATABASE_CONNECTION_PARAMS clear that cache, so the next call builds
 * an implementation that matches the new settings. When the parameters report EJB mode, the cache
 * is skipped and the server's operations object is returned instead.
 */
package aims.app.generic;

import aims.app.generic.db.DatabaseConnectionParams;
import aims.app.generic.db.DatabaseOperations;
import aims.app.generic.db.DbGuiEJBServer;
import aims.app.generic.db.HibernateDatabaseOperations;
import aims.app.generic.db.HibernateUtil;
import aims.app.generic.db.JPADatabaseOperations;
import aims.app.generic.dbgui.DatabaseGuiList;
import aims.app.generic.gui.NothingPleaseWait;

import javax.swing.JFrame;

public class GlobalParamaters {
	
	static private DatabaseOperations DATABASE_OPERATIONS = null;
	static private DatabaseConnectionParams DATABASE_CONNECTION_PARAMS = new DatabaseConnectionParams();
	static private PleaseWait pleaseWait;
	static private JFrame topWindow;

	

	/**
	 * @return the pleaseWait
	 */
	public static PleaseWait getPleaseWait() {
		 // The default is created once and kept, so callers always get a non-null object to call
		 // setMessage, show or hide on.
		 if(pleaseWait == null){
			 pleaseWait = new NothingPleaseWait();
		 }
		return pleaseWait;
	}

	/**
	 * @param pleaseWait the pleaseWait to set
	 */
	public static void setPleaseWait(PleaseWait pleaseWait) {
		GlobalParamaters.pleaseWait = pleaseWait;
	}


	/**
	 * @return the topWindow
	 */
	public static JFrame getTopWindow() {
		return topWindow;
	}

	/**
	 * @param topWindow the topWindow to set
	 */
	public static void setTopWindow(JFrame topWindow) {
		GlobalParamaters.topWindow = topWindow;
	}

	
	/**
	 * @return the dATABASE_CONNECTION_PARAMS
	 */
	public static DatabaseConnectionParams getDATABASE_CONNECTION_PARAMS() {
		return DATABASE_CONNECTION_PARAMS;
	}

	/**
	 * @param params the dATABASE_CONNECTION_PARAMS to set
	 */
	public static void setDATABASE_CONNECTION_PARAMS(
			DatabaseConnectionParams params) {
			DATABASE_CONNECTION_PARAMS = params;
			// Clearing the cached operations forces getDATABASE_OPERATIONS to rebuild them against
			// the new parameters.
			DATABASE_OPERATIONS = null;
	}

	/**
	 * @return the dATABASE
	 */
	public static int getDATABASE() {
		return DATABASE_CONNECTION_PARAMS.getDATABASE();
	}

	/**
	 * @param database the dATABASE to set
	 */
	public static void setDATABASE(int database) {
		DATABASE_CONNECTION_PARAMS.setDATABASE(database);
		DATABASE_OPERATIONS = null;
	}

	public static DatabaseOperations getDATABASE_OPERATIONS() {
		// EJB mode is checked before the cache, so a cached or explicitly set instance is ignored
		// while isEJB is true.
		if(isEJB()){
			return DbGuiEJBServer.getInstance().getDatabaseOperations();
		}
		
		if (DATABASE_OPERATIONS == null){
			// Hibernate also gets the current connection parameters. A database kind that matches
			// none of the three cases leaves the field null, and null is returned.
			switch (getDATABASE()){
			case DatabaseGuiList.DATABASE_HIBERNATE: DATABASE_OPERATIONS = new HibernateDatabaseOperations(); HibernateUtil.setDatabaseConnectionParams(getDATABASE_CONNECTION_PARAMS()); break;
			case DatabaseGuiList.DATABASE_TIERED_JPA: DATABASE_OPERATIONS = new JPADatabaseOperations(); break; 
			case DatabaseGuiList.DATABASE_EJB: DATABASE_OPERATIONS = new JPADatabaseOperations(); break; 
			}
		}
		return DATABASE_OPERATIONS;
	}

	/**
	 * @param database_operations the dATABASE_OPERATIONS to set
	 */
	public static void setDATABASE_OPERATIONS(
			DatabaseOperations database_operations) {
		// The instance set here stays in use until setDATABASE or setDATABASE_CONNECTION_PARAMS
		// clears it.
		DATABASE_OPERATIONS = database_operations;
	}
	
	public static boolean isEJB(){
		return DATABASE_CONNECTION_PARAMS.isEJB();
	}

}
