package org.jdesktop.swingx.util;

/**
 * Stand-in for SwingX's SwingWorker, which no served SwingX version holds: subclasses override
 * doInBackground() and done(), callers call execute(); javax.swing.SwingWorker does the work.
 */
public abstract class SwingWorker extends javax.swing.SwingWorker<Object, Object> {
}
