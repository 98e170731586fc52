/*
 * Implements PleaseWait with every method empty, so callers can show, hide and set messages with
 * no visible effect.
 */
package aims.app.generic.gui;

import aims.app.generic.PleaseWait;

/**
 * A NullObject implementation
 */
public class NothingPleaseWait implements PleaseWait {
    
    public void setMessage(String message) {
    }

    public void setMessage(String message, String detail) {
    }
    
    public void show() {
    }
    
    public void hide() {
    }
}
