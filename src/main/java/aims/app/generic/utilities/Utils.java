package aims.app.generic.utilities;

import aims.app.generic.logger.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * File helpers for backups and bundled files.
 */
public class Utils {

    /**
     * Copies the folder tree source to the folder target, creating it; false when the copy failed.
     */
    public static boolean copyDirectory(File source, String target) {
        Path from = source.toPath();
        Path to = new File(target).toPath();
        try (Stream<Path> walk = Files.walk(from)) {
            // The walk is read in full before copying, so nothing created under the target during
            // the copy is walked.
            for (Path p : walk.collect(Collectors.toList())) {
                // The root relativizes to "", so its destination is the target itself. toString
                // lets paths from different file systems resolve.
                Path dest = to.resolve(from.relativize(p).toString());
                // The walk lists each folder before its contents, so folders exist before their
                // files are copied.
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
            return true;
        } catch (IOException e) {
            // The first failure stops the copy; whatever was already copied stays.
            LoggerFactory.LogSevereException(e);
            return false;
        }
    }

    /**
     * Deletes the folder and everything below it.
     */
    public static void deleteDirectory(File dir) {
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            // Reverse order puts "a/b" before "a", so each folder is already empty when it is
            // deleted.
            List<Path> paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            for (Path p : paths) {
                Files.delete(p);
            }
        } catch (IOException e) {
            // The first failure stops the deletion, including NoSuchFileException when the folder
            // is absent.
            LoggerFactory.LogSevereException(e);
        }
    }

    /**
     * Writes the stream to the file, replacing it, and closes the stream.
     */
    public static void copyFile(InputStream in, File file) throws IOException {
        // The stream is closed even when the copy throws.
        try (InputStream is = in) {
            Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
