/*
 * Runs the exiftool program as a child process to write tags to, or read tags from, many image
 * files in a single run. Both public methods build an argument list made of the tool path, fixed
 * options, one argument per tag and then every file path. They start the process with error text
 * merged into its output and read that output line by line. The writer returns the raw output
 * text. The reader parses "========" file headers and "Tag: value" lines into a map of the
 * requested tags for each file. I/O failures are logged and rethrown unchecked.
 */
package aims.app.generic.utilities;

import aims.app.generic.logger.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.homeunix.thecave.moss.util.Log;
import org.homeunix.thecave.moss.util.image.ExifToolWrapper;

public class ExifToolWrapperGreg extends ExifToolWrapper {

    private File myExifTool;
    /**
     * In a multi-file run, exiftool prints this marker followed by the file name before that
     * file's tags; the reader uses it to switch the current file.
     */
    private final String EXIFTOOL_FILE_HEADER = "========";


	public ExifToolWrapperGreg(File exifTool) throws FileNotFoundException {
		super(exifTool);
		this.myExifTool = exifTool;
	}

    /**
     * Writes every tag in one exiftool run over all images, replacing the originals in place, and
     * returns the tool's output, errors included, joined with newlines.
     */
    public String setTagsToFiles(Collection<File> images, Map<String, String> tags){
        StringBuffer strbuf = new StringBuffer();
        List<String> command = new LinkedList<String>();
        command.add(myExifTool.getAbsolutePath());
        // -overwrite_original replaces each image without keeping a backup copy, and -n writes
        // numeric values as given rather than through print conversion.
        command.add("-overwrite_original");
        command.add("-n");
        for (String tagName : tags.keySet()) {
            // Keywords takes several values, so its value is split into one argument per keyword
            // (see keywordCommand); every other tag is passed as a single "-Tag=value" argument.
            if (tagName.equals("Keywords")){
                command.addAll(keywordCommand(tagName, tags.get(tagName)));
            }
            else{

                command.add("-" + tagName + "=" + tags.get(tagName));
            }
        }
        // File paths come after all tag arguments, so one process applies every tag to every file.
        for (File image : images)
            command.add(image.getAbsolutePath());
        try {
            LoggerFactory.LogInfo(command.toString());
            // Each argument is its own list element, so paths with spaces need no quoting. Error
            // text is merged into standard output, so a full error pipe cannot stall the tool.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    new BufferedInputStream(p.getInputStream())));
            String line;
            // The loop ends when the process closes its output stream, which happens as it exits.
            while ((line = br.readLine()) != null) {
                LoggerFactory.LogInfo(line);
                strbuf.append(line).append("\n");
            }
            br.close();


        } catch (IOException ioe) {
            org.homeunix.thecave.moss.util.Log
                    .error(ioe);
            throw new RuntimeException(ioe);
        }
        return strbuf.toString();
    }

    /**
     * Get tag values for a collection of files.
     *
     * @return A Map of File to Map of tag values.
     */
    public Map<File, Map<String, String>> getTagsFromFiles(Collection<File> images,
                                                           Set<String> tagNames) {
        LoggerFactory.LogInfo("one");
        Map<File, Map<String, String>> fileToTagValues = new HashMap<File, Map<String, String>>();
        // An empty collection returns an empty map without starting a process.
        if (images.size() == 0) {
            Log
                    .warning("ExifToolWrapper: No files to read.  Returning empty Map.");
            return fileToTagValues;
        }
        List<String> command = new LinkedList<String>();
        command.add(myExifTool.getAbsolutePath());
        // -S makes exiftool print short "TagName: value" lines, which the parsing below depends
        // on; -n gives raw numbers, e.g. "-16.5" rather than a degrees string.
        command.add("-S");
        command.add("-n");

        for (String tagName : tagNames) {
            command.add("-" + tagName);
        }
        for (File image : images)
            command.add(image.getAbsolutePath());
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            processBuilder.redirectErrorStream(true);

            Process p = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    new BufferedInputStream(p.getInputStream())));

            File currentFile = null;
            // With a single file exiftool prints no "========" header, so the map entry for that
            // file is created here, before any output is read.
            if (images.size() == 1) {
                // We only process one file
                for (File f : images.toArray(new File[] {})) {
                    currentFile = f;
                    break;
                }
                String value = null;
                fileToTagValues.put(currentFile, new HashMap<String, String>());
            }
            String line;
            while ((line = br.readLine()) != null) {
                String value;

                // Example: "======== C:/pics/a.jpg" makes currentFile C:/pics/a.jpg. The key is
                // built from the printed path, so a caller's File finds it only if the two paths
                // compare equal.
                if (line.matches(EXIFTOOL_FILE_HEADER + ".*")) {
                    // New File name.
                    currentFile = new File(line.replaceAll(EXIFTOOL_FILE_HEADER,
                            "").trim());
                    value = null;
                    fileToTagValues.put(currentFile, new HashMap<String, String>());
                } else {
                    // The pattern needs at least one character after the colon, so
                    // "Caption-Abstract:" with nothing after it stores null. replaceFirst strips
                    // only up to the first colon, so a value such as "12:30:00" keeps its own
                    // colons.
                    if (line.matches("[^:]+:.+")) {
                        // Value is present; trim off the tag name and the colon
                        value = line.replaceFirst("[^:]+:", "").trim();
                    }
                    else {
                        value = null;
                    }
                }

                //name-value pairs.
                String[] split = line.split(":");
                String tag = split[0].trim();

                // Output lines that arrive before any file is known, in a multi-file run, are
                // dropped. Lines whose tag was not requested are also ignored.
                if (currentFile!=null && fileToTagValues.get(currentFile) != null) {
                    if (tagNames.contains(tag)) {
                        fileToTagValues.get(currentFile).put(
                                tag,
                                value);
                    }
                }
            }
            br.close();

        } catch (IOException ioe) {
            org.homeunix.thecave.moss.util.Log
                    .error(ioe);
            throw new RuntimeException(ioe);
        }
        return fileToTagValues;
    }


    /**
     * Example: "reef::coral" gives "-Keywords=reef" and "-Keywords=coral". Text with no "::"
     * yields a single argument.
     */
    private List<String> keywordCommand(String tagName, String keywords){
        String[] kwList = keywords.split("::");
        List<String> command = new LinkedList<String>();
        for (String keyword: kwList){
            command.add("-" + tagName + "=" + keyword);
        }
        return command;
    }
}
