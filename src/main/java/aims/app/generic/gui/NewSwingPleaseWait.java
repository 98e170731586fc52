/*
 * Lays out a panel with a one-line message label above a wrapping text area in a scroll pane. Both
 * are exposed through getters so a caller can fill in the message and detail text; the panel holds
 * no other state.
 */
package aims.app.generic.gui;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NewSwingPleaseWait extends JPanel {


    public NewSwingPleaseWait() {
        initComponents();
    }

    public JLabel getLbMessage() {
        return lbMessage;
    }

    public JTextArea getTaDetail() {
        return taDetail;
    }

    /**
     * A single column grows with the width. Row 1 holds the label, row 2 is a line gap, and row 3
     * fills all remaining height with the scroll pane.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        lbMessage = new JLabel();
        scrollPane1 = new JScrollPane();
        taDetail = new JTextArea();
        CellConstraints cc = new CellConstraints();
        
        //======== this ========
        this.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
            }));

        //---- lbMessage ----
        lbMessage.setText("text");
        this.add(lbMessage, cc.xy(1, 1));
        
        //---- taDetail ----
        taDetail.setRows(3);
        taDetail.setLineWrap(true);
        scrollPane1.setViewportView(taDetail);
        this.add(scrollPane1, cc.xy(1, 3));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel lbMessage;
    private JScrollPane scrollPane1;
    private JTextArea taDetail;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
