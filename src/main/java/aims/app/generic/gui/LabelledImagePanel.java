package aims.app.generic.gui;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An image panel that also shows the file name as a label above it.
 */
public class LabelledImagePanel extends JPanel {
    public LabelledImagePanel() {
        this.initComponents();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        label = new JLabel();
        // The label occupies row 1 and the image row 3, after a line gap; only row 3 grows.
        simpleImagePanel = new SimpleImagePanel();
        CellConstraints cc = new CellConstraints();
        
        //======== this ========
        this.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0)
            }));
        this.add(label, cc.xy(1, 1));
        this.add(simpleImagePanel, cc.xywh(1, 3, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    public void setImage(Image image) {
        simpleImagePanel.setImage(image);
    }
    
    /**
     * The label shows the name as passed, even if the image then fails to load.
     */
    public void setImageName(String fileName) {
        label.setText(fileName);
        simpleImagePanel.setImageName(fileName);
    }
    
    public void setImageNameInBackground(String fileName) {
        label.setText(fileName);
        simpleImagePanel.setImageNameInBackground(fileName);
    }


    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel label;
    private SimpleImagePanel simpleImagePanel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
