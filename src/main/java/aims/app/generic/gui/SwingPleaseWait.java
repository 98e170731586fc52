/*
 * A frame that shows a waiting message with an optional detail text area. It starts hidden;
 * setMessage fills the embedded form and brings the frame to the front.
 */
package aims.app.generic.gui;

import aims.app.generic.PleaseWait;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class SwingPleaseWait extends JFrame implements PleaseWait {
    NewSwingPleaseWait form = new NewSwingPleaseWait();
    CellConstraints cc = new CellConstraints();

    /** Creates a new instance of SwingPleaseWait */
    public SwingPleaseWait() throws HeadlessException {
        super("Please Wait");
        initComponents();
        // Left hidden, so the caller must show it.
        hide();
    }
    
    public void setMessage(String message) {
        form.getLbMessage().setText(message);
        // The one-argument form clears and hides any earlier detail text.
        form.getTaDetail().setText("");
        form.getTaDetail().setVisible(false);
        this.toFront();
        form.repaint();
    }
    
    public void setMessage(String message, String detail) {
        form.getLbMessage().setText(message);
        form.getTaDetail().setText(detail);
        form.getTaDetail().setVisible(true);
        this.toFront();
        form.repaint();
    }
    
    public void initComponents() {
    		setBounds(0,0,500,120);
        add(form);
    }
    /**
     * Demo entry point that shows the frame with a sample message.
     */
    public static void main (String[] args) {
        SwingPleaseWait s=new SwingPleaseWait();
        s.show();
        s.setMessage("sam was here");
    }
}
