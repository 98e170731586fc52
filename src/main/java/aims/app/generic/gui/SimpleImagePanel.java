/*
 * Shows one image scaled down to fit the panel, keeping its aspect ratio and anchored at the
 * top-left corner. Images are loaded either at once on the calling thread or by a SwingWorker in
 * the background. Background loads share the loading lock and the latestOpenFile field, so only
 * the newest request reads its file, and the worker's done step repaints on the event thread.
 */
package aims.app.generic.gui;

import aims.app.generic.logger.LoggerFactory;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jdesktop.swingx.util.SwingWorker;

public class SimpleImagePanel extends JPanel {

    /**
     * Shared by the painting thread and loader threads; null means nothing is drawn.
     */
    private Image image=null;
    private final Object loading=new Object();
    /**
     * The most recent background request; older workers compare themselves against it and skip
     * their load.
     */
    private volatile OpenFile latestOpenFile;
    public void paint(Graphics g)
    {
        super.paint(g);
        // Starting at 1 means the image is only ever shrunk, never enlarged. For an 800x400 image
        // in a 400x400 panel, the width ratio is 0.5 and the height ratio 1.0, so prop is 0.5 and
        // the image is drawn at 400x200.
        double prop=1;
        if (image!=null) {
            prop=Math.min(prop,new Double(getWidth()).doubleValue()/new Double(image.getWidth(this)).doubleValue());
            prop=Math.min(prop,new Double(getHeight()).doubleValue()/new Double(image.getHeight(this)).doubleValue());
            int w=new Double(Math.floor(image.getWidth(this)*prop)).intValue();
            int h=new Double(Math.floor(image.getHeight(this)*prop)).intValue();            
            g.drawImage(image,0,0,w,h,this);
        }
    }        
    public Image getImage() {
        return image;
    }
    public void setImage(Image image) {
        this.image=image;
        repaint();
    }
    
    /**
     * Does not repaint, so callers must repaint themselves, as setImageName does.
     */
    public void loadImageName(String fileName) {
        File f=new File(fileName);
        Image img=null;
        try
        {
            img=ImageIO.read(f);
        }        
        catch (IOException e) {
            System.out.println ("Error reading image");
            e.printStackTrace();
            LoggerFactory.LogSevereException(e);
        }
        // Assigned even when the read failed, so a bad file clears the previous image.
        this.image=img;
    }        
    public void setImageName(String fileName) {
        loadImageName(fileName);
        repaint();
    }
    
    public void setImageNameInBackground(String fileName) {
        OpenFile openFile=new OpenFile(fileName);
        // Set before execute so that any earlier, still queued worker finds itself superseded.
        latestOpenFile=openFile;
        openFile.execute();
    }        
    
    private class OpenFile extends SwingWorker {
        String fileName;
        
        public OpenFile(String fileName) {
            this.fileName=fileName;
        }
        
        protected Object doInBackground() throws Exception {
            // One load at a time, and none once a later one is asked for, so an older load that
            // ends last cannot replace the newer image.
            synchronized (loading) {
                if (latestOpenFile==this) loadImageName(fileName);
            }
            return null;
        }
        
        protected void done() {
            repaint();
        }
        
    }

}
