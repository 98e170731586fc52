package aims.app.generic.dbgui;

import aims.app.generic.logger.LoggerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * 
 * Custom table cell editor wrapping a JComboBox. A switch based on textOn
 * selects between the combobox persona and an optional textfield persona.
 * 
 */
public class ComboBoxCellEditor extends AbstractCellEditor implements
		TableCellEditor, Serializable {

	private JComboBox comboBox;
	private JTextField textField;
	private AimsJTable jtable;
	private int columnNumber;

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	public void setJtable(AimsJTable jtable) {
		this.jtable = jtable;
	}

	public void setComboBox(JComboBox comboBox) {
		this.comboBox = comboBox;
	}

	public void showPopup() {
		LoggerFactory.LogInfo("ce.showPopup Start" + this.textOn);
		// No popup in text mode, since the combo box is not the displayed component.
		if (!this.textOn) {
			this.comboBox.showPopup();
		}
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// Mouse edits need a double click by default; keyboard and programmatic starts are
			// always accepted.
			return ((MouseEvent) anEvent).getClickCount() >= this.clickCountToStart;
		}
		return true;
	}

	public void requestFocus() {
		LoggerFactory.LogInfo("ce.requestFocus Start" + this.textOn);
		if (this.textOn) {
			this.textField.requestFocus();
		} else {
			this.comboBox.requestFocus();
		}
	}

	public void toggleTextField() {
		LoggerFactory.LogInfo("ce.toggleTextField Start " + this.textOn);
		LoggerFactory.LogInfo("ce " + this);
		// Without a text field the editor is locked to combo mode.
		if (this.textField != null) {
			this.textOn = !this.textOn;
		} else {
			this.textOn = false;
		}
		LoggerFactory.LogInfo("ce.toggleTextField End " + this.textOn);
	}

	private boolean textOn = false;

	private int clickCountToStart = 2;

	public ComboBoxCellEditor(JComboBox comboBox, JTextField textField) {
		this(comboBox);
		LoggerFactory.LogInfo("ce Double constructor start ");
		this.textField = textField;
		// Constructor runs this(comboBox) first, so the combo setup applies in both modes; a null
		// text field throws here.
		this.textField.putClientProperty("JTextField.isTableCellEditor",
				Boolean.TRUE);
		this.textField.addActionListener(new EnterAction());
	}

	public ComboBoxCellEditor(JComboBox comboBox) {
		LoggerFactory.LogInfo("ce single constructor start ");
		this.comboBox = comboBox;
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		comboBox.addKeyListener(new ThisKeyListener());
		comboBox.getEditor().addActionListener(new EnterAction());
		((JComponent) comboBox.getEditor().getEditorComponent()).setBorder(null);
	}

	/**
	 * Set the value of this cell.
	 * 
	 * @param value
	 *            the new value of this cell
	 */
	private void setValue(Object value) {
		if (this.textOn) {
			// Cast assumes string cell values in text mode; anything else throws
			// ClassCastException.
			this.textField.setText((String) value);
		} else {
			comboBox.setSelectedItem(value);
		}
	}

	/**
	 * Returns the value of this cell.
	 * 
	 * @return the value of this cell
	 */
	public Object getCellEditorValue() {
		if (this.textOn) {
			return this.textField.getText();
		} else {
			return this.comboBox.getSelectedItem();
		}
	}

	@Override
	public boolean stopCellEditing() {
		if (!this.textOn) {
			// commit any text typed into an editable combobox
			if (comboBox.isEditable()) {
				// Without this, text typed into an editable combo box is lost because the
				// selection is never updated; the combo box takes only its editor's events.
				comboBox.actionPerformed(new ActionEvent(comboBox.getEditor(), 0, ""));
			}
		}
		// The base class fires editing-stopped once the value is committed.
		return super.stopCellEditing();
	}

	/**
	 * Returns the component used for this cell.
	 * <p>
	 * Prepares the component (JComboBox or JTextField) based on information in
	 * the parameters passed in.
	 * 
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		LoggerFactory.LogInfo("ce.getTableCellEditorComponent Start"
				+ this.textOn);
		LoggerFactory.LogInfo("ce " + this);
		setValue(value);
		if (this.textOn) {
			return this.textField;
		} else {
			return this.comboBox;
		}
	}

	class EnterAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}
	}

	class ThisKeyListener implements KeyListener {

		private boolean enterPressed = false;

		public void keyTyped(KeyEvent e) {
			// Enter in the combo box commits and advances, on the last column as the table's Enter
			// does. The Enter whose key press the table took to open the combo box is passed over.
			if (e.getKeyChar() == KeyEvent.VK_ENTER && enterPressed) {
				enterPressed = false;
				stopCellEditing();
				if (jtable != null) {
					if (columnNumber == jtable.getColumnCount() - 1) {
						jtable.hitEnter();
					} else {
						jtable.nextColumn(columnNumber + 1);
					}
				}
			}
		}

		public void keyPressed(KeyEvent e) {
			enterPressed = e.getKeyCode() == KeyEvent.VK_ENTER;
		}

		public void keyReleased(KeyEvent e) {
		}

	}
}
