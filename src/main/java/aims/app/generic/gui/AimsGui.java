/*
 * Base panel for an app's main form. initialise is called by AbstractApp.show on each show.
 * replaceComponent swaps one child for another in the same FormLayout cell.
 */
package aims.app.generic.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

public abstract class AimsGui extends JPanel
{

	
	public abstract void initialise();
	
	public void replaceComponent(Component oldC,Component newC)
	{
		Container parent = oldC.getParent();
        // The parent must use FormLayout, or the cast throws ClassCastException.
        CellConstraints c = ((FormLayout)parent.getLayout()).getConstraints(oldC);
        parent.remove(oldC);
        parent.add(newC,c);
	}
}
