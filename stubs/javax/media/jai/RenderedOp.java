/*
 * Renders lazily in getAsBufferedImage, and any parameter change drops the image and tells
 * listeners and sinks, so a fileload, scale, addConst chain re-renders from the changed step;
 * every image here is a single tile at origin 0,0.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Stand-in for JAI's RenderedOp (JAI's jar is not served): an image computed from its operation,
 * sources and parameters. A change of parameters recomputes it, and the operations built on it,
 * and tells their listeners.
 */
public class RenderedOp implements RenderedImage {

    private final String operation;
    private ParameterBlock parameters;
    private BufferedImage rendering;
    private final List<RenderedOp> sinks = new ArrayList<RenderedOp>();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    RenderedOp(String operation, ParameterBlock parameters) {
        this.operation = operation;
        setParameterBlock(parameters);
    }

    public void setParameterBlock(ParameterBlock parameters) {
        if (this.parameters != null) {
            for (Object source : this.parameters.getSources()) {
                if (source instanceof RenderedOp) ((RenderedOp) source).sinks.remove(this);
            }
        }
        this.parameters = parameters;
        for (Object source : parameters.getSources()) {
            if (source instanceof RenderedOp) ((RenderedOp) source).sinks.add(this);
        }
        changed();
    }

    public void setParameter(Object value, int index) {
        parameters.set(value, index);
        changed();
    }

    private void changed() {
        rendering = null;
        listeners.firePropertyChange(new PropertyChangeEvent(this, "Rendering", null, null));
        for (RenderedOp sink : new ArrayList<RenderedOp>(sinks)) {
            sink.changed();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }

    public synchronized BufferedImage getAsBufferedImage() {
        if (rendering == null) {
            rendering = render();
        }
        return rendering;
    }

    /**
     * The image of the operation this one is built on; the callers build only on RenderedOps.
     */
    private BufferedImage source() {
        return ((RenderedOp) parameters.getRenderedSource(0)).getAsBufferedImage();
    }

    private BufferedImage render() {
        if (operation.equalsIgnoreCase("fileload")) {
            String name = (String) parameters.getObjectParameter(0);
            try {
                BufferedImage image = ImageIO.read(new File(name));
                if (image == null) throw new IllegalArgumentException("Not an image: " + name);
                return image;
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read " + name, e);
            }
        }
        BufferedImage src = source();
        if (operation.equalsIgnoreCase("scale")) {
            float xScale = parameters.getFloatParameter(0);
            float yScale = parameters.getFloatParameter(1);
            int xTrans = Math.round(parameters.getFloatParameter(2));
            int yTrans = Math.round(parameters.getFloatParameter(3));
            int w = Math.max(1, Math.round(src.getWidth() * xScale));
            int h = Math.max(1, Math.round(src.getHeight() * yScale));
            // Here the translation widens the image by xTrans and yTrans and leaves that margin
            // blank at origin 0,0, whereas JAI keeps the scaled size and moves the image's bounds
            // by the translation.
            BufferedImage out = new BufferedImage(w + xTrans, h + yTrans,
                    src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            // Only InterpolationNearest samples nearest-neighbour here, and any other object,
            // bicubic included, is drawn bilinear, whereas JAI applies the interpolation it is
            // given.
            Object interpolation = parameters.getObjectParameter(4) instanceof InterpolationNearest
                    ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
                    : RenderingHints.VALUE_INTERPOLATION_BILINEAR;
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
            g.drawImage(src, xTrans, yTrans, w, h, null);
            g.dispose();
            return out;
        }
        // addConst: each band's constant is added to its samples, clamped to the sample range
        double[] constants = (double[]) parameters.getObjectParameter(0);
        WritableRaster raster = src.copyData(null);
        int w = raster.getWidth();
        int bands = raster.getNumBands();
        for (int b = 0; b < bands; b++) {
            // Bands past the last constant reuse that constant here, so constants {10, 20} on
            // three bands add 10, 20, 20; JAI, given fewer constants than bands, adds entry 0 to
            // every band: 10, 10, 10.
            double add = constants[Math.min(b, constants.length - 1)];
            int max = (1 << raster.getSampleModel().getSampleSize(b)) - 1;
            int[] samples = new int[w];
            for (int y = 0; y < raster.getHeight(); y++) {
                raster.getSamples(0, y, w, 1, b, samples);
                for (int x = 0; x < w; x++) {
                    samples[x] = (int) Math.max(0, Math.min(max, Math.round(samples[x] + add)));
                }
                raster.setSamples(0, y, w, 1, b, samples);
            }
        }
        return new BufferedImage(src.getColorModel(), raster, src.isAlphaPremultiplied(), null);
    }

    public Vector<RenderedImage> getSources() {
        Vector<RenderedImage> sources = new Vector<RenderedImage>();
        for (Object source : parameters.getSources()) {
            sources.add((RenderedImage) source);
        }
        return sources;
    }

    public Object getProperty(String name) {
        return Image.UndefinedProperty;
    }

    public String[] getPropertyNames() {
        return null;
    }

    public ColorModel getColorModel() {
        return getAsBufferedImage().getColorModel();
    }

    public SampleModel getSampleModel() {
        return getAsBufferedImage().getSampleModel();
    }

    public int getWidth() {
        return getAsBufferedImage().getWidth();
    }

    public int getHeight() {
        return getAsBufferedImage().getHeight();
    }

    public int getMinX() {
        return 0;
    }

    public int getMinY() {
        return 0;
    }

    public int getNumXTiles() {
        return 1;
    }

    public int getNumYTiles() {
        return 1;
    }

    public int getMinTileX() {
        return 0;
    }

    public int getMinTileY() {
        return 0;
    }

    public int getTileWidth() {
        return getWidth();
    }

    public int getTileHeight() {
        return getHeight();
    }

    public int getTileGridXOffset() {
        return 0;
    }

    public int getTileGridYOffset() {
        return 0;
    }

    public Raster getTile(int tileX, int tileY) {
        return getAsBufferedImage().getRaster();
    }

    public Raster getData() {
        return getAsBufferedImage().getData();
    }

    public Raster getData(Rectangle rect) {
        return getAsBufferedImage().getData(rect);
    }

    public WritableRaster copyData(WritableRaster raster) {
        return getAsBufferedImage().copyData(raster);
    }
}
