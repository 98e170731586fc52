/*
 * Callback that takes a list of files and a Point location.
 */
package aims.app.generic.gui;

import java.awt.Point;
import java.util.List;

public interface DropFileListener {
	void acceptFileList(List files, Point location);
}
