package aims.app.generic.gui;

import java.awt.Image;

/**
 * An interface for something that can display an image
 */
public interface ImagePanel {
    
    public void setImage(Image image);
    
    public void setImageName(String fileName);
    
    /**
     * JadeImagePanel's method of this name loads synchronously and only logs failures.
     */
    public void setImageNameInBackground(String fileName);

}
