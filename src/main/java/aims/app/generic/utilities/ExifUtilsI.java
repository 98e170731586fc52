/*
 * Declares the exif access contract and the exiftool tag names used as keys in metadata maps and
 * as "-Tag" arguments.
 */
package aims.app.generic.utilities;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ExifUtilsI {

    public final static String TAG_LATITUDE = "GPSLatitude";
    public final static String TAG_LONGITUDE = "GPSLongitude";
    public final static String TAG_DEPTH = "GPSAltitude";
    /**
     * Not part of the default set built by ExifUtilsETool, unlike most of the other names here.
     */
    public final static String TAG_THUMBNAIL = "ThumbnailImage";
    public final static String TAG_THUMBNAIL_SIZE = "ThumbnailLength";
    public final static String TAG_KEYWORDS = "Keywords";

    public final static String TAG_PHOTOGRAPHER = "By-line";
    public final static String TAG_LOCATION = "City";
    public final static String TAG_COPYRIGHT = "CopyrightNotice";
    public final static String TAG_CAPTION = "Caption-Abstract";

    /**
     * Paired with TAG_LATITUDE and TAG_LONGITUDE, which hold magnitudes; these reference tags hold
     * the hemisphere letter.
     */
    public final static String TAG_LAT_DIR = "GPSLatitudeRef";
    public final static String TAG_LONG_DIR = "GPSLongitudeRef";


    /**
     * The metadata keys are these tag names, and the values are the text to write.
     */
    public void setTagsToFile(File file, Map<String, String> metadata);

    public void setTagsToFiles(List<File> files, Map<String, String> metadata);

    public Map<String, String> getTagsFromFile(File file, Set<String> tags);

    public Map<File, Map<String, String>> getTagsFromFiles(
            List<File> files, Set<String> tags);

    /**
     * Gives the tag names an implementation reads by default, suitable as the tags argument of the
     * getters.
     */
    public Set<String> getTagNames();
}
