/*
 * Serializable bundle of connection settings: database kind, location, credentials, local and
 * branch-office names, JPA unit and extra properties. The setters for user name, password, local
 * user name and local database name compare the new value with the old one. While the kind is
 * Hibernate, a change tells HibernateUtil to drop its server or local session. isEJB combines kind
 * and location to decide whether operations come from the EJB server.
 */
package aims.app.generic.db;

import aims.app.generic.dbgui.DatabaseGuiList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

public class DatabaseConnectionParams implements Serializable{
	/**
	 * These are the possible values for databaseLocation; isEJB compares against SERVER.
	 */
	public static final String LOCAL="LOCAL";
	public static final String LOCAL_WA="LOCAL_WA";
	public static final String SERVER="SERVER";
	public static final String SERVER_WA="SERVER_WA";
	public static final String EXTERNAL="EXTERNAL SERVER";
	public static final String SERVER_TOPLINK="SERVER_TOPLINK";
	public static final String BRANCHOFFICE="BRANCH OFFICE";
	public static final String MSACCESS="MICROSOFT ACCESS";
	
	
	/**
	 * Database kind, one of the DatabaseGuiList constants; GlobalParamaters uses it to choose the
	 * DatabaseOperations implementation.
	 */
	private int DATABASE = DatabaseGuiList.DATABASE_HIBERNATE;

	private String databaseLocation = SERVER;
	private String oracleLiteUserName = "Set same as msync";
	private String userName = "AIMS_JAVA_USER";
	private String password = "PASSWORD_PLACEHOLDER";
	private String oliteDb = "tiles_mdw";	// olite
	private String accessDatabase; 	// MS-Access
	private EntityManagerFactory entityManagerFactory;
	private String jpaUnit = "REEF-ORACLE";
	private String branchOfficeServer;
	private int db=ServerHibernate.REEF;
	private String backupDrive = "C";
	/**
	 * Starts empty with zero initial capacity; setProp replaces the map itself.
	 */
	private Map prop = new HashMap(0);

	public EntityManagerFactory getEntityManagerFactory() {
		return entityManagerFactory;
	}

	public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
		this.entityManagerFactory = entityManagerFactory;
	}
	
	public int getDb() {
		return db;
	}

	public void setDb(int db) {
		this.db = db;
	}

	public DatabaseConnectionParams(){
		super();
	}

	public String getAccessDatabase() {
		return accessDatabase;
	}

	public void setAccessDatabase(String accessDatabase) {
		this.accessDatabase = accessDatabase;
	}

	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		// Both sides of & are evaluated, and a null new value counts as a change; for example,
		// changing "A" to "B" while the kind is Hibernate invalidates the server session, but
		// under any other kind only the value changes.
		boolean invalidate = !this.userName.equals(userName) & DATABASE == DatabaseGuiList.DATABASE_HIBERNATE;
		if(invalidate){HibernateUtil.invalidateServer();}
		this.userName = userName;
	}
	
	public Map getProp() {
		return prop ;
	}

	public void setProp(Map ds) {
		this.prop = ds;
	}

	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		boolean invalidate = !this.password.equals(password) & DATABASE == DatabaseGuiList.DATABASE_HIBERNATE;
		if(invalidate){HibernateUtil.invalidateServer();}
		this.password = password;
	}
	public String getDatabaseLocation() {
		return databaseLocation;
	}
	public void setDatabaseLocation(String databaseLocation) {
		this.databaseLocation = databaseLocation;
	}
	public String getOracleLiteUserName() {
		return oracleLiteUserName;
	}
	public void setOracleLiteUserName(String oracleLiteUserName) {
		// Follows the same rule, but resets the local session rather than the server one.
		if(!this.oracleLiteUserName.equals(oracleLiteUserName)){
			if(DATABASE == DatabaseGuiList.DATABASE_HIBERNATE){
				HibernateUtil.invalidateLocal();
			}
		}
		this.oracleLiteUserName = oracleLiteUserName;
	}
		
	public String getOliteDb() {
		return oliteDb;
	}

	public void setOliteDb(String oliteDb) {
		// A change here also resets only the local session.
		boolean invalidate = !this.oliteDb.equals(oliteDb) & DATABASE == DatabaseGuiList.DATABASE_HIBERNATE;
		if(invalidate){HibernateUtil.invalidateLocal();}
		this.oliteDb = oliteDb;
	}


	public String getBranchOfficeServer() {
		return branchOfficeServer;
	}

	public void setBranchOfficeServer(String branchOfficeServer) {
		this.branchOfficeServer = branchOfficeServer;
	}

	public String getBackupDrive() {
		return backupDrive;
	}

	public void setBackupDrive(String backupDrive) {
		this.backupDrive = backupDrive;
	}

	
	public int getDATABASE() {
		return DATABASE;
	}

	public void setDATABASE(int database) {
		// Changing the kind here does not clear GlobalParamaters' cached operations;
		// GlobalParamaters.setDATABASE does that.
		DATABASE = database;
	}

	public boolean isEJB(){
		// Both conditions are required: kind DATABASE_EJB with location LOCAL returns false, and
		// GlobalParamaters then builds a JPADatabaseOperations.
		return getDATABASE() == DatabaseGuiList.DATABASE_EJB && getDatabaseLocation().equals(SERVER);
	}

	public String getJpaUnit() {
		return jpaUnit;
	}

	public void setJpaUnit(String jpaUnit) {
		this.jpaUnit = jpaUnit;
	}
	
}
