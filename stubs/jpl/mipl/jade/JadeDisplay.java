/*
 * Paints the whole image at 1:1 on each paint, in the painting thread, and revalidates and
 * repaints all of it on any change of a RenderedOp it shows, ignoring what the event says.
 */
package jpl.mipl.jade;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.media.jai.RenderedOp;
import javax.swing.JComponent;

/**
 * Stand-in for JADE's JadeDisplay (not served): a component that paints its image at 1:1 and
 * repaints when a RenderedOp it shows is recomputed.
 */
public class JadeDisplay extends JComponent implements PropertyChangeListener {

    private RenderedImage image;

    public JadeDisplay(RenderedImage image) {
        setImage(image);
    }

    /**
     * One policy here: every change repaints the whole image.
     */
    public void setRepaintPolicy(int repaintPolicy) {
    }

    public RenderedImage getImage() {
        return image;
    }

    public void setImage(RenderedImage image) {
        if (this.image instanceof RenderedOp) {
            ((RenderedOp) this.image).removePropertyChangeListener(this);
        }
        this.image = image;
        if (image instanceof RenderedOp) {
            ((RenderedOp) image).addPropertyChangeListener(this);
        }
        propertyChange(null);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (image == null) {
            return new Dimension(0, 0);
        }
        return new Dimension(image.getWidth(), image.getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            ((Graphics2D) g).drawRenderedImage(image, new AffineTransform());
        }
    }
}
