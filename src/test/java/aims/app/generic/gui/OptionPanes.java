/*
 * Swing helpers for tests. answer starts its own thread, which looks for a showing JDialog that
 * holds a JOptionPane and a button with the given text, then clicks that button and hands back the
 * pane's message through a FutureTask. find walks a container's component tree depth first. The
 * caller starts answer and then calls get on the task to receive the message.
 */
package aims.app.generic.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next option pane that shows, as a user would: gives its message and presses the
 * named button.
 */
public class OptionPanes {

    public static FutureTask<String> answer(final String button) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            public String call() throws Exception {
                // Gives up after 20 seconds with IllegalStateException, which get then throws
                // wrapped in an ExecutionException.
                long end = System.currentTimeMillis() + 20000;
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            JOptionPane pane = find((JDialog) w, JOptionPane.class, null);
                            final AbstractButton b = find((JDialog) w, AbstractButton.class, button);
                            if (pane != null && b != null) {
                                // The click is queued on the event thread, and the message is
                                // returned without waiting for the click to run.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        b.doClick();
                                    }
                                });
                                // String.valueOf turns a null message into the text "null".
                                return String.valueOf(pane.getMessage());
                            }
                        }
                    }
                    Thread.sleep(50);
                }
                throw new IllegalStateException("No option pane showed");
            }
        });
        new Thread(task).start();
        return task;
    }

    /**
     * The first component of the type, with that text where text is given.
     */
    public static <T> T find(Container c, Class<T> type, String text) {
        // Pre-order search: a matching component is returned before its own children are searched.
        // When text is given, the match is read through AbstractButton.getText.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, including for an empty container.
        return null;
    }
}
