/*
 * Builds one 400 x 200 JPEG for the class and checks three panels against it. SimpleImagePanel is
 * painted off screen and sampled pixel by pixel to test fitting, a missing file, and background
 * loads that finish out of order. LabelledImagePanel is reached through OptionPanes.find to check
 * its label and its inner panel. JadeImagePanel runs in a real frame, where its fit, zoom,
 * brightening and scrolling are read back from the inner JadeDisplay and JScrollPane. Waits on
 * background work go through waitFor.
 */
package aims.app.generic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import jpl.mipl.jade.JadeDisplay;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image panels load an image and show it scaled to fit; Jade's panel also zooms and brightens.
 */
public class ImagePanelsTest {

    private static File image;

    /** A 400 x 200 picture: red on the left half, blue on the right. */
    @BeforeClass
    public static void makeImage() throws Exception {
        // The split falls at x = 200, so a scaled sample point lands in a known colour. JPEG is
        // lossy, so the assertions compare against thresholds rather than exact values.
        BufferedImage picture = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(200, 0, 0));
        g.fillRect(0, 0, 200, 200);
        g.setColor(new Color(0, 0, 200));
        g.fillRect(200, 0, 200, 200);
        g.dispose();
        image = new File("reef.jpg").getAbsoluteFile();
        ImageIO.write(picture, "jpg", image);
    }

    /**
     * Polls every 50 ms and fails the test once 10000 ms pass without the condition turning true.
     * An exception from the condition ends the wait at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Paints without a window: the panel is sized to 100 x 100 and drawn into an off-screen image
     * of the same size, so its pixels can be read back.
     */
    private static BufferedImage painted(SimpleImagePanel panel) {
        panel.setSize(100, 100);
        BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shown.createGraphics();
        panel.paint(g);
        g.dispose();
        return shown;
    }

    @Test
    public void simplePanelsShowTheImageScaledDownToFit() throws Exception {
        SimpleImagePanel panel = new SimpleImagePanel();
        panel.setImageName(image.getPath());
        BufferedImage shown = painted(panel);
        // The scale is min(100/400, 100/200) = 0.25. Sample x = 20 lies under the red half and x =
        // 80 under the blue half, while y = 75 is outside the drawn rows and must show the
        // background.
        assertTrue(new Color(shown.getRGB(20, 25)).getRed() > 150);
        assertTrue(new Color(shown.getRGB(80, 25)).getBlue() > 150);
        assertEquals(panel.getBackground().getRGB(), shown.getRGB(50, 75)); // 400 x 200 drawn 100 x 50

        // A file that cannot be loaded leaves no image, not the one loaded before.
        panel.setImageName("missing.jpg");
        assertNull(panel.getImage());
        final SimpleImagePanel background = new SimpleImagePanel();
        background.setImageNameInBackground(image.getPath());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return background.getImage() != null;
            }
        });

        File slow = new File("slow.jpg").getAbsoluteFile(); // a pipe: its load waits for a writer
        slow.delete();
        // Needs a system with mkfifo; a nonzero exit fails the test here.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        final SimpleImagePanel twice = new SimpleImagePanel();
        // The first load blocks on the pipe while the second, started later, reads the real
        // picture.
        twice.setImageNameInBackground(slow.getPath());
        twice.setImageNameInBackground(image.getPath());
        Thread.sleep(1000);
        // Opening and closing the pipe gives the blocked read an empty file, so the older load
        // ends after the newer one.
        new RandomAccessFile(slow, "rw").close(); // the older load ends, last
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return twice.getImage() != null;
            }
        });
        // Gives the older, failing load time to finish; the image must survive it, so a stale load
        // may not clear a newer result.
        Thread.sleep(500);
        assertNotNull(twice.getImage());
        slow.delete();

        LabelledImagePanel labelled = new LabelledImagePanel();
        labelled.setImageNameInBackground(image.getPath());
        // The label shows the name as soon as the background load starts, before the image
        // arrives.
        assertEquals(image.getPath(), OptionPanes.find(labelled, JLabel.class, null).getText());
        final SimpleImagePanel inside = OptionPanes.find(labelled, SimpleImagePanel.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return inside.getImage() != null;
            }
        });
        // A name that does not load still updates the label and clears the inner panel's image.
        labelled.setImageName("other.jpg");
        assertEquals("other.jpg", OptionPanes.find(labelled, JLabel.class, null).getText());
        assertNull(inside.getImage());
    }

    @Test
    public void jadePanelFitsZoomsBrightensAndCentres() throws Exception {
        final JadeImagePanel panel = new JadeImagePanel();
        panel.init();
        final JFrame frame = new JFrame("Jade");
        frame.getContentPane().add(panel);
        frame.setSize(300, 300);
        frame.setVisible(true);
        // The panel needs its real on-screen size before loading, because the fit below is
        // computed from getWidth and getHeight.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return frame.isShowing();
            }
        });
        try {
            panel.setImageName("nothing here");
            throw new AssertionError("loaded a missing file");
        } catch (Exception expected) {
            // A missing file throws, and the message carries the name exactly as given.
            assertEquals("File not found nothing here", expected.getMessage());
        }
        String name = image.getPath();
        panel.setImageName(name.substring(0, name.length() - 4)); // ".jpg" is added
        JadeDisplay jade = OptionPanes.find(panel, JadeDisplay.class, null);
        // Example: a 280 x 260 panel gives min(0.7, 1.3) = 0.7, so the display is 280 pixels wide.
        float fit = Math.min(panel.getWidth() / 400f, panel.getHeight() / 200f);
        assertEquals(Math.round(400 * fit), jade.getImage().getWidth());

        panel.fullSize();
        assertEquals(400, jade.getImage().getWidth());
        // The argument is a percentage: 50 halves 400 x 200 to 200 x 100.
        panel.zoomTo(50);
        assertEquals(200, jade.getImage().getWidth());
        assertEquals(100, jade.getImage().getHeight());
        panel.fitSize();
        assertEquals(Math.round(400 * fit), jade.getImage().getWidth());

        // At (10, 10), in the red half, red stays above 200 while a near-zero green rises into
        // 30..59. Brightening therefore raises low bands by about the amount given rather than
        // scaling them.
        panel.setBrightener(40);
        RenderedImage bright = jade.getImage();
        int red = bright.getData().getSample(10, 10, 0);
        int green = bright.getData().getSample(10, 10, 1);
        assertTrue(red > 200 && green >= 30 && green < 60);
        // Restores the original levels before the scrolling check.
        panel.setBrightener(0);

        // At full size the 400-pixel image is wider than the 300-pixel frame, so the viewport can
        // scroll.
        panel.fullSize();
        final JScrollPane scroll = OptionPanes.find(panel, JScrollPane.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Layout may not have settled yet, so each poll revalidates and centres again.
                // Centring on the right edge (1.0) pushes the view as far right as it goes, where
                // its right side reaches x = 399.
                frame.validate();
                panel.centreProp(1.0, 0.5);
                Rectangle visible = scroll.getViewport().getViewRect();
                return visible.x + visible.width >= 399;
            }
        });
        assertNotNull(jade.getImage());
        frame.dispose();
    }
}
