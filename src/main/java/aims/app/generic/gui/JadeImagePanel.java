package aims.app.generic.gui;

import aims.app.generic.logger.LoggerFactory;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import jpl.mipl.jade.JadeDisplay;

/**
 * init() must run before any image is loaded, because it creates the display that setUpFilters
 * checks for.
 */
public class JadeImagePanel
    extends Panel {
  protected JadeDisplay jade;
  private CellConstraints cc = new CellConstraints();
  private RenderedOp orig;
  private RenderedOp sized;
  private RenderedOp brightened;
  private String imageName;
  private double brightener;

  public static void main(String[] args) {
    JadeImagePanel j = new JadeImagePanel();
    j.init();
    try {
      j.setImageName("c:\\aptas\\extras\\gannetS1S2 107.jpg");
    }
    catch (Exception e) {
      LoggerFactory.LogSevereException(e);
    }
    JFrame window = new JFrame("JadeDisplay");
    window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    window.getContentPane().add(j);
    window.pack();
    window.setVisible(true);
  }

  public void init() {
    setLayout(new FormLayout("default:grow", "default:grow"));

    //Scroll applies clip to image so that mouse can move thru
    JScrollPane s = new JScrollPane();
    // A 1x1 placeholder image lets the display exist before any file is loaded.
    jade = new JadeDisplay(new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY));
    System.out.println("Deferred");
    jade.setRepaintPolicy(0);

    //Add to display area
    s.setViewportView(jade);
    add(s, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));
    // Zero means no brighten stage: sized is shown directly.
    brightener = 0.0;
  }

  /**
   * Creates the RenderedOps on first call, if Jade is non-null
   */
  public void setUpFilters() {
    // The chain orig -> sized -> brightened is built only once; later loads and zooms just swap
    // parameters. The fit scale uses the panel size at that moment, e.g. panel 400x300 with image
    // 800x400 gives min(0.5, 0.75) = 0.5.
    if (sized == null && jade != null) {
      orig = JAI.create("fileload", imageName);
      sized = JAI.create("scale", getFitPb(), null);
      setUpBrighten();
    }
  }

  /**
   * Make the brighten filtered image
   */
  private void setUpBrighten() {
    // Toggling brightener back to 0 shows sized again but keeps brightened, which is reused with
    // new parameters next time.
    if (brightener != 0) {
      if (brightened == null) {
        brightened = JAI.create("addConst", getBrightenPb(), null);
      }
      else {
        brightened.setParameterBlock(getBrightenPb());
      }
      jade.setImage(brightened);
    }
    else {
      jade.setImage(sized);
    }
  }

  /**
   * @return Factor that orig must be multiplied by to fit visible pane
   */
  private float getFitScale() {
    float xScale = (float) getWidth() / (float) orig.getWidth();
    float yScale = (float) getHeight() / (float) orig.getHeight();
    return Math.min(xScale, yScale);
  }

  /**
   * Gets params for brighten filter (an add const)
   */
  private ParameterBlock getBrightenPb() {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(sized);
    // The same value is added to each of the three constants, one per band.
    double[] constants = new double[3];
    constants[0] = brightener;
    constants[1] = brightener;
    constants[2] = brightener;
    pb.add(constants);
    return pb;
  }

  public void setBrightener(double brightener) {
    this.brightener = brightener;
    setUpBrighten();
  }

  /**
   * @return Params for scaling filter that fits image to visible area
   */
  private ParameterBlock getFitPb() {
    // The parameter order is x scale, y scale, x translate, y translate, then interpolation;
    // nearest-neighbour avoids smoothing.
    float scale = getFitScale();
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(orig);
    pb.add(scale);
    pb.add(scale);
    pb.add(0f);
    pb.add(0f);
    pb.add(new InterpolationNearest());
    return pb;
  }

  /**
   * @return Params for scaling filter that makes image full size
   */
  private ParameterBlock getFullPb() {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(orig);
    pb.add(1f);
    pb.add(1f);
    pb.add(0f);
    pb.add(0f);
    pb.add(new InterpolationNearest());
    return pb;
  }

  /**
   * @param zoom The percentage as a factor e.g. 1.17f
   * @return Params for scaling image by the percentage specified
   */
  private ParameterBlock getZoomToPb(float zoom) {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(orig);
    pb.add(zoom);
    pb.add(zoom);
    pb.add(0f);
    pb.add(0f);
    pb.add(new InterpolationNearest());
    return pb;
  }

  /**
   * Scale image to fit AWT window (or panel)
   */
  public void fitSize() {
    //Resize scaled image
    sized.setParameterBlock(getFitPb());
  }

  /**
   * Scale image to 1:1 size
   */
  public void fullSize() {
    // fitSize, fullSize and zoomTo all require sized to exist, i.e. an image already loaded.
    sized.setParameterBlock(getFullPb());
  }

  /**
   * @param perc The percentage desired
   */
  public void zoomTo(int perc) {
    //Calc a float from percentage.  1.00 is 100%
    float prop = perc / 100f;
    // The division is by a float, so 50 gives 0.5f rather than 0, and 117 gives 1.17f.
    sized.setParameterBlock(getZoomToPb(prop));
  }

  /**
   * Set the file name, so that it can be loaded in
   * @param fileName
   * @throws Exception
   */
  public void setImageName(String fileName) throws Exception {
    // The name is tried as given, then with ".jpg" appended, e.g. "scan" becomes "scan.jpg". If
    // neither exists, an exception is thrown.
    try {
      if (checkFile(fileName)) {
        imageName = fileName;
      }
      else {
        if (checkFile(fileName + ".jpg")) {
          imageName = fileName + ".jpg";
        }
        else {
          throw new Exception("File not found " + fileName);
        }
      }

      //Check filters are initialised and load a new file
      setUpFilters();
      // This swaps the file in the existing chain. The fit scale stays the one computed at first
      // load; call fitSize() to refit a new image.
      orig.setParameter(imageName, 0);
    }
    catch (NullPointerException e) {
      e.printStackTrace();
      jade.setImage(null);
    }
  }

  /**
   * Check a file for existence
   * @param fileName
   * @return true if it exists
   */
  private static boolean checkFile(String fileName) {
    File f = new File(fileName);
    return f.exists();
  }

  /**
   * Set the image name, logging any failure.
   * Has no thread control yet so just sets name
   * Notes that the image may not have been changed though...
   * @param fileName
   */
  public void setImageNameInBackground(String fileName) {
    try {
      setImageName(fileName);
    }
    catch (Exception e) {
      LoggerFactory.LogSevereException(e);
    }

  }

  /**
   * Centre the image on the specified proportion (0..1)
   * @param xProp The decimal proportion of an axis
   * @param yProp
   */
  public void centreProp(double xProp, double yProp) {
    // Proportions apply to the displayed (scaled) image. For example, a 1000x800 image in a
    // 410x310 panel at 0.5, 0.5 gives a 400x300 rectangle at (300, 250); the 10 px keeps a margin.
    int fullWidth = jade.getImage().getWidth();
    int fullHeight = jade.getImage().getHeight();
    int viewWidth = this.getWidth();
    int viewHeight = this.getHeight();

    int x = (int) Math.floor(fullWidth * xProp);
    int y = (int) Math.floor(fullHeight * yProp);
    jade.scrollRectToVisible(new Rectangle(x - (viewWidth - 10) / 2,
                                           y - (viewHeight - 10) / 2,
                                           viewWidth - 10, viewHeight - 10));
    repaint();
  }
}
