/*
 * Writes tags into small generated JPEGs through ExifUtilsETool and reads them back. This is done
 * for one file, for a pair of files in one call, and for a batch that is mostly files that are not
 * images. Reading uses the tool's full tag name list.
 */
package aims.app.generic.utilities;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tags written to and read from JPEGs through exiftool, linked where the code runs it.
 */
public class ExifTest {

    /**
     * An 8 x 8 black JPEG in the working directory; any file already there with that name is
     * overwritten.
     */
    private static File photo(String name) throws Exception {
        File f = new File(name).getAbsoluteFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @BeforeClass
    public static void linkExiftool() throws Exception {
        // Off Windows this path has no drive, so Java resolves it against the working directory as
        // folders c: and aims.
        File tool = new File("c:/aims/exiftool.exe");
        if (!tool.exists()) {
            tool.getParentFile().mkdirs();
            Files.createSymbolicLink(tool.toPath(), new File("/usr/bin/exiftool").toPath());
        }
    }

    @Test
    public void tagsOfOnePhoto() throws Exception {
        File photo = photo("one.jpg");
        Map<String, String> tags = new HashMap<String, String>();
        tags.put(ExifUtilsI.TAG_CAPTION, "The \"big\" bommie");
        tags.put(ExifUtilsI.TAG_LATITUDE, "23.4423");
        tags.put(ExifUtilsI.TAG_LAT_DIR, "S");
        ExifUtilsETool.getInstance().setTagsToFile(photo, tags);
        Map<String, String> read = ExifUtilsETool.getInstance().getTagsFromFile(photo,
                ExifUtilsETool.getInstance().getTagNames());
        assertEquals("The 'big' bommie", read.get(ExifUtilsI.TAG_CAPTION));
        assertEquals("-23.4423", read.get(ExifUtilsI.TAG_LATITUDE)); // exiftool signs it by its reference
        assertEquals("S", read.get(ExifUtilsI.TAG_LAT_DIR));
        // Reading a one-element list gives a map keyed by the same File object.
        assertEquals("S", ExifUtilsETool.getInstance().getTagsFromFiles(Arrays.asList(photo),
                ExifUtilsETool.getInstance().getTagNames()).get(photo).get(ExifUtilsI.TAG_LAT_DIR));
    }

    /**
     * Each name is about 205 characters, so the 400 failures make over 80,000 characters of error
     * text. The write must cope with that much output, and the timeout turns a stall into a
     * failure.
     */
    @Test(timeout = 60000)
    public void manyProblemFilesInOneWrite() throws Exception {
        File dir = Files.createTempDirectory("exif").toFile();
        List<File> files = new ArrayList<File>(Arrays.asList(photo("good.jpg")));
        char[] name = new char[200];
        Arrays.fill(name, 'x');
        for (int i = 0; i < 400; i++) { // each gives a line of error text
            File f = new File(dir, new String(name) + i + ".jpg");
            Files.write(f.toPath(), "not a photo".getBytes());
            files.add(f);
        }
        ExifUtilsETool.getInstance().setTagsToFiles(files, Collections.singletonMap(ExifUtilsI.TAG_LOCATION, "Cairns"));
        // The one real photo still gets its tag despite the failures around it in the same write.
        assertEquals("Cairns", ExifUtilsETool.getInstance().getTagsFromFile(files.get(0),
                ExifUtilsETool.getInstance().getTagNames()).get(ExifUtilsI.TAG_LOCATION));
        Utils.deleteDirectory(dir);
    }

    @Test
    public void tagsOfManyPhotosWithKeywords() throws Exception {
        List<File> photos = Arrays.asList(photo("first.jpg"), photo("second.jpg"));
        Map<String, String> tags = new HashMap<String, String>();
        // Keywords are written separated by "::" and read back joined by ", ".
        tags.put(ExifUtilsI.TAG_KEYWORDS, "reef::coral");
        tags.put(ExifUtilsI.TAG_LOCATION, "Townsville");
        ExifUtilsETool.getInstance().setTagsToFiles(photos, tags);
        Map<File, Map<String, String>> read = ExifUtilsETool.getInstance().getTagsFromFiles(photos,
                ExifUtilsETool.getInstance().getTagNames());
        for (File photo : photos) {
            assertEquals("reef, coral", read.get(photo).get(ExifUtilsI.TAG_KEYWORDS));
            assertEquals("Townsville", read.get(photo).get(ExifUtilsI.TAG_LOCATION));
        }
    }
}
