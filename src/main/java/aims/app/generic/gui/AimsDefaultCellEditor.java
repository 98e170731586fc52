/*
 * A text-field table cell editor that, by default, selects the whole cell text when editing
 * starts, so typing replaces the value. setSelectTextOnEdit turns this off.
 */
package aims.app.generic.gui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AimsDefaultCellEditor extends DefaultCellEditor
{

	private boolean selectTextOnEdit = true;

	public void setSelectTextOnEdit(boolean selectTextOnEdit)
	{
		this.selectTextOnEdit = selectTextOnEdit;
	}

	public AimsDefaultCellEditor()
	{
		super(new JTextField());
	}

	public AimsDefaultCellEditor(JTextField jTextField)
	{
		super(jTextField);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
System.out.println("Get Table Cell");		
		Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cast holds because both constructors give the editor a JTextField.
		if (selectTextOnEdit)
		{
			((JTextField) comp).selectAll();
		}
		return comp;
	}
}
