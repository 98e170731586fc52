package org.homeunix.thecave.moss.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the moss utilities' Log (not served): hands on to java.util.logging.
 */
public class Log {

    private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

    public static void error(Throwable t) {
        LOGGER.log(Level.SEVERE, t.getMessage(), t);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }
}
