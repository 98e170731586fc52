/*
 * Callback notified with an int location when a value changes.
 */
package aims.app.generic.gui;

public interface GuiListListener {
    public void valueChanged(int locn);
}
