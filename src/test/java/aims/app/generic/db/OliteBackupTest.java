/*
 * Exercises OliteBackup in two ways. The first runs it as a separate JVM whose working folder and
 * Path variable point at a fake Oracle Lite install inside a temporary folder. The second calls
 * BACKUP_OLITE_DB for the SERVER_WA location. Both check that the new backup folder holds the data
 * file and carries the expected name prefix. The first also checks that a folder older than sixty
 * days is removed and a newer one is kept.
 */
package aims.app.generic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aims.app.generic.utilities.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Oracle Lite backup copies the database folder to a timestamped folder and removes old ones.
 */
public class OliteBackupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Writer w = new FileWriter(file);
        w.write(text);
        w.close();
    }

    @Test
    public void mainBacksUpTheFolderFoundFromPath() throws Exception {
        File root = tmp.getRoot();
        new File(root, "olite/bin").mkdirs();
        // bin sits beside oldb40 under olite, and the test expects the database folder to be found
        // from the bin entry in Path.
        write(new File(root, "olite/oldb40/Set same as msync/data/reef.odb"), "rows");
        File backups = new File(root, "C:/OLTE_BACKUP");
        File old = new File(backups, "old");
        old.mkdirs();
        // 61 days back is one day past the sixty-day limit, while recent, at 20 days back, stays
        // inside it.
        old.setLastModified(System.currentTimeMillis() - 61L * 24 * 3600 * 1000);
        File recent = new File(backups, "recent");
        recent.mkdirs();
        recent.setLastModified(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);

        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), OliteBackup.class.getName());
        pb.directory(root).inheritIO();
        // The key is "Path" with ; as separator. The first entry leads nowhere, so the search must
        // go on to olite/bin.
        pb.environment().put("Path", "/nowhere/bin;" + new File(root, "olite/bin").getPath());
        // Exit code 0 means the child process finished normally.
        assertEquals(0, pb.start().waitFor());

        assertFalse(old.exists());
        assertTrue(recent.delete()); // kept for sixty days
        File[] made = backups.listFiles();
        assertEquals(1, made.length);
        // The name is the data folder's name followed by fourteen digits.
        assertTrue(made[0].getName().matches("Set same as msync\\d{14}"));
        assertTrue(new File(made[0], "data/reef.odb").isFile());
    }

    @Test
    public void serverWaBacksUpTheServerFolder() throws Exception {
        File server = new File("\\\\wa-server.example\\OLITE\\WASERVER");
        write(new File(server, "reef.odb"), "rows");
        try {
            DatabaseConnectionParams params = new DatabaseConnectionParams();
            params.setDatabaseLocation(DatabaseConnectionParams.SERVER_WA);
            // Points the backup drive into the temporary folder so the copy lands where the test
            // looks for it.
            params.setBackupDrive(new File(tmp.getRoot(), "D").getPath());
            assertTrue(OliteBackup.BACKUP_OLITE_DB(params));
            File[] made = new File(tmp.getRoot(), "D:/OLTE_BACKUP").listFiles();
            assertTrue(made[0].getName().startsWith("WASERVER"));
            assertTrue(new File(made[0], "reef.odb").isFile());
        } finally {
            // Removes the written server folder whether or not the assertions pass.
            Utils.deleteDirectory(server);
        }
    }
}
