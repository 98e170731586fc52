/*
 * Provides the single shared exif access point for the application. It fixes the set of tags read
 * by default, puts the bundled exiftool executable at c:/aims on first use, and passes every read
 * and write to an ExifToolWrapperGreg over that executable. Before a write, double quotes in the
 * values are turned into single quotes; reads pass straight through. Any exception during setup is
 * only printed, which leaves exifTool null.
 */
package aims.app.generic.utilities;

import aims.app.generic.logger.LoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExifUtilsETool implements ExifUtilsI{

    /**
     * Created eagerly, so the constructor, including the executable extraction, runs once when the
     * class is first initialised.
     */
    private static ExifUtilsETool ourInstance = new ExifUtilsETool();

    public static ExifUtilsETool getInstance(){return ourInstance;}

    /**
     * Replaces double quotes in attribute values with single quotes.
     */
    private static void fixExifValues(Map<String, String> metadata){

        // change " ... " to ' '
        for (Map.Entry<String, String> mapEntry : metadata.entrySet()){
            String val = mapEntry.getValue();
            if (val!=null && val.contains("\"")){
                String newVal = val.replace("\"", "'");
                String key = mapEntry.getKey();
                metadata.put(key, newVal);
            }
        }

    }

    /**
     * The default tag list for reads. getTagNames returns this same set, so changes a caller makes
     * to it affect every later user.
     */
    private Set<String> tagNames = new HashSet<String>();
    private ExifToolWrapperGreg exifTool;

    private ExifUtilsETool() {


        tagNames.add(ExifUtilsI.TAG_LATITUDE);
        tagNames.add(ExifUtilsI.TAG_LONGITUDE);

        tagNames.add(ExifUtilsI.TAG_LAT_DIR);
        tagNames.add(ExifUtilsI.TAG_LONG_DIR);

        tagNames.add(ExifUtilsI.TAG_THUMBNAIL_SIZE);
        tagNames.add(ExifUtilsI.TAG_KEYWORDS);
        tagNames.add(ExifUtilsI.TAG_DEPTH);
        tagNames.add(ExifUtilsI.TAG_PHOTOGRAPHER);
        tagNames.add(ExifUtilsI.TAG_LOCATION);
        tagNames.add(ExifUtilsI.TAG_CAPTION);
        tagNames.add(ExifUtilsI.TAG_COPYRIGHT);

        try {
            LoggerFactory.LogInfo("ExifUtilsETool");
            File dir = new File("c:/aims");
            if (!dir.exists()) {
                LoggerFactory.LogInfo("ExifUtilsETool make dir");
                dir.mkdirs();
            }
            File localFile = new File("c:/aims/exiftool.exe");
            // The resource is copied only when the file is absent; an executable already at that
            // path is reused as it is.
            if (!localFile.exists()) {
                LoggerFactory.LogInfo("ExifUtilsETool make file");
                InputStream is = getClass().getResourceAsStream("/exiftool(-k).exe");
                LoggerFactory.LogInfo("ExifUtilsETool filesize " + is.available());
                Utils.copyFile(is, localFile);
            }
            exifTool = new ExifToolWrapperGreg(new File("c:/aims/exiftool.exe"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setTagsToFile(File file, Map<String, String> metadata){
        fixExifValues(metadata);
        exifTool.setTagsToFile(file, metadata);
    }

    /**
     * All files are written in one exiftool run, after the values in metadata have been changed.
     */
    public void setTagsToFiles(List<File> files, Map<String, String> metadata){
        fixExifValues(metadata);
        exifTool.setTagsToFiles(files, metadata);
    }

    public Map<String, String> getTagsFromFile(File file, Set<String> tags) {
        return exifTool.getTagsFromFile(file, tags);
    }

    /**
     * Returns one map of tag values for each file, keyed by the path exiftool prints.
     */
    public Map<File, Map<String, String>> getTagsFromFiles(List<File> files,
                                                           Set<String> tags) {
        return exifTool.getTagsFromFiles(files, tags);
    }

    public Set<String> getTagNames(){
        return tagNames;
    }

    /**
     * Reads the default tags from three files, then again after adding a fourth, and discards both
     * results.
     */
    public static void main(String[] args){

        Set<String> tags = getInstance().getTagNames();
        File f0 = new File("C:/photos-nobackup/My Pictures/test/damper_gone_wrong.jpg" );
        File f1 = new File("C:/photos-nobackup/My Pictures/test/sunset.jpg" );
        File f2 = new File("C:/photos-nobackup/My Pictures/test/camp_lunch.jpg" );
        File f3 = new File("C:/photos-nobackup/My Pictures/test/view_from_camp.jpg" );

        List<File> files = new ArrayList<File>();
        files.add(f0);
        files.add(f1);
        files.add(f2);

        getInstance().getTagsFromFiles(
                files, tags);

        files.add(f3);

        getInstance().getTagsFromFiles(
                files, tags);

        System.out.println("done");


    }



}
