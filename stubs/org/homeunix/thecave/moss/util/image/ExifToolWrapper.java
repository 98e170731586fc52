/*
 * Runs exiftool with -n so values stay numeric, and for reads with -S so each line is "Tag:
 * value", with errors merged into the output; when the run fails it is logged and yields no lines,
 * so a read gives an empty map.
 */
package org.homeunix.thecave.moss.util.image;

import org.homeunix.thecave.moss.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the moss utilities' ExifToolWrapper (not served): runs the exiftool program it is
 * given to write and read the tags of one file.
 */
public class ExifToolWrapper {

    private final File exifTool;

    public ExifToolWrapper(File exifTool) throws FileNotFoundException {
        if (!exifTool.exists()) {
            throw new FileNotFoundException(exifTool.getAbsolutePath());
        }
        this.exifTool = exifTool;
    }

    /**
     * Writes each tag as -NAME=VALUE, replacing the file in place.
     */
    public void setTagsToFile(File image, Map<String, String> tags) {
        List<String> command = new ArrayList<String>();
        command.add(exifTool.getAbsolutePath());
        command.add("-overwrite_original");
        command.add("-n");
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            command.add("-" + tag.getKey() + "=" + tag.getValue());
        }
        command.add(image.getAbsolutePath());
        run(command);
    }

    /**
     * Reads the named tags; a tag the file lacks is left out of the map.
     */
    public Map<String, String> getTagsFromFile(File image, Set<String> tagNames) {
        List<String> command = new ArrayList<String>();
        command.add(exifTool.getAbsolutePath());
        command.add("-S");
        command.add("-n");
        for (String name : tagNames) {
            command.add("-" + name);
        }
        command.add(image.getAbsolutePath());
        Map<String, String> values = new HashMap<String, String>();
        for (String line : run(command)) {
            int colon = line.indexOf(':');
            if (colon > 0 && tagNames.contains(line.substring(0, colon).trim())) {
                values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return values;
    }

    private List<String> run(List<String> command) {
        List<String> lines = new ArrayList<String>();
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            Process p = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            p.waitFor();
        } catch (IOException e) {
            Log.error(e);
        } catch (InterruptedException e) {
            Log.error(e);
        }
        return lines;
    }
}
