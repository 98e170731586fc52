/*
 * Copies an Oracle Lite database directory into a timestamped folder under the backup drive, after
 * first deleting backup folders older than 60 days. BACKUP_OLITE_DB uses the network-share copy
 * for the SERVER_WA location. Otherwise it searches the Path environment variable for the local
 * Oracle Lite installation. It returns whether a copy succeeded.
 */
package aims.app.generic.db;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.utilities.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OliteBackup {
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * Prefixed by the backup drive, so a drive letter such as D gives D:\OLTE_BACKUP\ on Windows.
   */
  public static final String BACKUP_DIR = ":" + File.separator + "OLTE_BACKUP" + File.separator;

  /**
   * The L suffix makes the product long: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms, which is
   * beyond the int range.
   */
  public static final long DELETE_AGE = 60L * 24 * 60 * 60 * 1000; // 60 days

  private boolean doBackup(DatabaseConnectionParams params, String qualifier) {
    String backupDir = params.getBackupDrive()+BACKUP_DIR;
    Map env = System.getenv();
    String path = (String) env.get("Path");
    System.out.println(path);
    // Entries are split on semicolons, the Windows path separator.
    String[] pathList = path.split(";");
    boolean ok = false;
    // Stops at the first candidate whose copy succeeds; a failed copy moves on to the next entry.
    for (int i = 0; i < pathList.length && !ok; ++i) {
      String p = pathList[i];
      System.out.println(p);
      if (p.endsWith("bin")) {
        // Removing the last 4 characters strips the separator and "bin", e.g. C:\olite\bin becomes
        // C:\olite, under which oldb40/<user name> is looked for.
        p = p.substring(0, p.length() - 4);
        p = p+"/oldb40/"+ params.getOracleLiteUserName();
        File f = new File(p);
        if (f.exists()) {
          ok = Utils.copyDirectory(f, backupDir + params.getOracleLiteUserName()+qualifier);
          System.out.println("copying " + p +" to "+backupDir + params.getOracleLiteUserName()+qualifier);
        }
      }
    }
    return ok;
  }

  private boolean doWaServerBackup(DatabaseConnectionParams params, String qualifier) {
    String p = "\\\\wa-server.example\\OLITE\\WASERVER";
    File f = new File(p);
    String backupDir = params.getBackupDrive()+BACKUP_DIR;
    boolean ok = false;
    if (f.exists()) {
      ok = Utils.copyDirectory(f, backupDir + "WASERVER"+qualifier);
      System.out.println("copying " + p +" to "+backupDir+ "WASERVER"+qualifier);
    }
    return ok;
  }


  private void deleteOldArchives(DatabaseConnectionParams params) {
    Date now = new Date();
    Long nowL = now.getTime();
    File backupDir = new File(params.getBackupDrive()+BACKUP_DIR);
    if (backupDir.isDirectory()) {
      File[] files = backupDir.listFiles();
      for (int i=0; i<files.length; ++i) {
        File file = files[i];
        long age = nowL - file.lastModified();
        // Only directories are removed, and age comes from the last-modified time, so a folder is
        // kept until 60 days after it was last written.
        if (file.isDirectory() && age > DELETE_AGE) {
          System.out.println("deleting "+ file.getAbsolutePath());
          Utils.deleteDirectory(file);
        }
      }
    }
  }

  /**
   * Gives 14 digits running from year to second, so the folder names sort by time.
   */
  private String getQualifier() {
    Date now = new Date();
    return dateFormat.format(now);
  }


  public static boolean BACKUP_OLITE_DB(DatabaseConnectionParams params) {
    OliteBackup b = new OliteBackup();
    b.deleteOldArchives(params);
    if (params.getDatabaseLocation().equals("SERVER_WA"))
    return b.doWaServerBackup(params, b.getQualifier());
    else
      return b.doBackup(params, b.getQualifier());
  }

  public static void main(String[] args) {
    BACKUP_OLITE_DB(GlobalParamaters.getDATABASE_CONNECTION_PARAMS());
  }

}
