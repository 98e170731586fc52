/*
 * Extends JTable for keyboard-driven data entry: Enter commits the edit and moves the column
 * selection right, and on the last column calls the navigator listener's nextOrAdd; Space switches
 * a combo column between its combo box and text field; letters, digits or Space open the selected
 * combo cell. Columns given a ComboBoxCellEditor are recorded in comboBoxColumns, and editCell,
 * SpaceAction and toggleTextField act only on those columns. When autoDropDown is true, selection
 * changes start editing so a combo cell opens at once. Selection is a single cell, and the scroll
 * helpers cast the parent to JViewport.
 */
package aims.app.generic.dbgui;

import aims.app.generic.gui.AimsDefaultCellEditor;
import aims.app.generic.gui.DbNavigatorListener;
import aims.app.generic.gui.ExcelAdapter;
import aims.app.generic.logger.LoggerFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AimsJTable extends JTable {

	/**
	 * Indexes of columns whose editor is a ComboBoxCellEditor; editCell starts editing only here,
	 * and toggleTextField casts each entry's editor.
	 */
	private Set<Integer> comboBoxColumns = new HashSet<Integer>();

	/**
	 * With null, hitEnter skips all navigation and only commits the edit.
	 */
	protected DbNavigatorListener databaseGuiListNavigatorListener;

	private int initialColumn = 0;

	/**
	 * When true, changeSelection, nextColumn, hitEnter and resetFocus open the newly selected cell
	 * via editCell.
	 */
	protected boolean autoDropDown = true;

	/**
	 * The cast throws ClassCastException if the column already uses another editor type such as
	 * ComboBoxCellEditor; a column with no editor gets a new AimsDefaultCellEditor on a plain text
	 * field.
	 */
	public void setSelectTextOnEdit(int columnNo, boolean selectTextOnEdit) {
		TableColumn column = getColumnModel().getColumn(columnNo);
		AimsDefaultCellEditor ed = (AimsDefaultCellEditor) column
				.getCellEditor();
		if (ed == null) {
			ed = new AimsDefaultCellEditor(new JTextField());
			column.setCellEditor(ed);
		}
		ed.setSelectTextOnEdit(selectTextOnEdit);
	}

	public void setAutoDropDown(boolean autoDropDown) {
		this.autoDropDown = autoDropDown;
	}

	public int getInitialColumn() {
		return initialColumn;
	}

	public void setInitialColumn(int initialColumn) {
		this.initialColumn = initialColumn;
	}

	/**
	 * Selects only the initial column and leaves the row as it is; any exception is logged as a
	 * warning rather than propagated.
	 */
	public void resetFocus() {
		try {
			columnModel.getSelectionModel().setSelectionInterval(initialColumn,
					initialColumn);
			if (this.autoDropDown) {
				dropDown(initialColumn);
			}
		} catch (Exception e) {
			LoggerFactory.LogWarning("cannot reset focus");
		}
	}

	public DbNavigatorListener getAimsListNavigatorListener() {
		return databaseGuiListNavigatorListener;
	}

	public void setAimsListNavigatorListener(
			DbNavigatorListener databaseGuiListNavigatorListener) {
		this.databaseGuiListNavigatorListener = databaseGuiListNavigatorListener;
	}

	public AimsJTable() {
		super();
		// name keystrokes ready for remapping
		InputMap parentMap = super.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.getParent();
		// remove enter binding on jTable so it doesn't override ours
		parentMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		// add our binding
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"ENTER");
		// Bound in the focused-component map, so Enter runs hitEnter instead of JTable's default
		// row move.
		this.getActionMap().put("ENTER", new EnterAction());
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				"SPACE");
		this.getActionMap().put("SPACE", new SpaceAction());

		setDefaultEditor(Object.class, new AimsDefaultCellEditor());
		addKeyListener(new ThisKeyListener());
		new ExcelAdapter(this);
		// Makes the table stop editing when focus leaves it.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// Single row selection plus column selection gives exactly one selected cell.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getColumnModel().setColumnSelectionAllowed(true);
	}

	public void stopEdits() {
		TableCellEditor ed = getCellEditor();
		// stopCellEditing may refuse an invalid value, in which case editing continues.
		if (isEditing() && ed != null) {
			ed.stopCellEditing();
		}
	}

	/**
	 * A bad column index or editor failure is logged and rethrown as a RuntimeException.
	 */
	public void setColumnComboTextFieldBox(int columnNo, JComboBox cb,
			JTextField tf) {
		try {
			LoggerFactory.LogInfo("setColumnComboTextFieldBox Start.");
			TableColumn column = getColumnModel().getColumn(columnNo);
			ComboBoxCellEditor ce = new ComboBoxCellEditor(cb, tf);
			column.setCellEditor(ce);
			ce.setJtable(this);
			ce.setColumnNumber(columnNo);
			// Registration lets editCell and the Space key treat this column as a combo column.
			comboBoxColumns.add(columnNo);
			LoggerFactory.LogInfo("ce " + ce);
			LoggerFactory.LogInfo("column " + column.getCellEditor());
			System.out.println("set Column " + columnNo);
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException("Error initialising table");
		}
	}

	public void setColumnComboBox(int columnNo, JComboBox cb) {
		try {
			TableColumn column = getColumnModel().getColumn(columnNo);
			ComboBoxCellEditor ce = new ComboBoxCellEditor(cb);
			column.setCellEditor(ce);
			ce.setJtable(this);
			ce.setColumnNumber(columnNo);
			comboBoxColumns.add(columnNo);
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException("Error initialising table");
		}
	}

	/**
	 * Keeps the current row; the combo editor calls this after Enter on a column other than the
	 * last.
	 */
	public void nextColumn(int col) {
		columnModel.getSelectionModel().setSelectionInterval(col, col);
		if (this.autoDropDown) {
			editCell(getSelectedRow(), col);
		}
	}

	public void setColumnTextField(int columnNo, JTextField tf) {
		TableColumn column = getColumnModel().getColumn(columnNo);
		column.setCellEditor(new AimsDefaultCellEditor(tf));
	}

	/**
	 * Covers column and row
	 */
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
			boolean extend) {
		// toggle and extend are forced false, so Ctrl- or Shift-clicks still select a single cell.
		super.changeSelection(rowIndex, columnIndex, false, false);
		System.out.println("Selection Changed" + rowIndex + " " + columnIndex
				+ " " + this.getSelectionModel().getMinSelectionIndex() + " "
				+ this.columnModel.getSelectionModel().getMinSelectionIndex());
		if (this.autoDropDown) {
			editCell(rowIndex, columnIndex);
		}
	}

	public void dropDown(int columnIndex) {
		editCell(this.getSelectionModel().getMinSelectionIndex(), columnIndex);
	}

	public void dropDown() {
		// Expects a selected column; with none, indexing the empty array throws before editCell
		// runs.
		editCell(this.getSelectionModel().getMinSelectionIndex(), this
				.getColumnModel().getSelectedColumns()[0]);
	}

	/**
	 * editCellAt opens the column's ComboBoxCellEditor, whose requestFocus focuses the combo box
	 * or text field. If editing does not start, getCellEditor is null and the failure is only
	 * logged.
	 */
	protected void editCell(int rowIndex, int columnIndex) {
		try {
			if (this.comboBoxColumns.contains(columnIndex)) {
				this.editCellAt(rowIndex, columnIndex);
				ComboBoxCellEditor ce = (ComboBoxCellEditor) getCellEditor();
				ce.requestFocus();
			}
		} catch (Exception e) {
			LoggerFactory
					.LogWarning("Can't open combo box. Probably table not yet initialised. Column "
							+ columnIndex + " row " + rowIndex);
		}
	}

	public void updateScrollPane() {
		configureEnclosingScrollPane();
	}

	/**
	 * Example: view height 500 and extent 200 give top 300, which shows the last 200 pixels;
	 * content that fits gives top 0 or less and nothing moves.
	 */
	public void scrollBottom() {
		JViewport jViewport = (JViewport) this.getParent();
		int top = jViewport.getViewSize().height
				- jViewport.getExtentSize().height;
		if (top > 0) {
			jViewport.setViewPosition(new Point(0, top));
		}
	}

	public void scrollBottomPlusOne() {
		JViewport jViewport = (JViewport) this.getParent();
		// One row height past the bottom-aligned position, e.g. 316 with rows of 16 pixels in the
		// example above.
		int top = this.getRowHeight() + jViewport.getViewSize().height
				- jViewport.getExtentSize().height;
		if (top > 0) {
			jViewport.setViewPosition(new Point(0, top));
		}
	}

	public void scrollTop() {
		JViewport jViewport = (JViewport) this.getParent();
		jViewport.setViewPosition(new Point(0, 0));
	}

	public void scrollDown() {
		JViewport jViewport = (JViewport) this.getParent();
		int selectedRow = getSelectedRow();
		int selectedPos = selectedRow * this.getRowHeight();
		int window = jViewport.getExtentSize().height;
		int oneRow = this.getRowHeight();
		// y at which the selected row becomes the last visible row: row 20 at 16 pixels is 320,
		// and a 160-pixel window gives 320 - 144 = 176.
		int idealViewPosition = selectedPos - (window - oneRow);
		Point p = jViewport.getViewPosition();
		// Moves at most one row per call, and only while the view is not already at the bottom.
		if (p.y + jViewport.getExtentSize().height < jViewport.getViewSize().height) {
			if (p.y < idealViewPosition) {
				p.y += getRowHeight();
				jViewport.setViewPosition(p);
			}
		}
	}

	public void scrollUp() {
		JViewport jViewport = (JViewport) this.getParent();
		int selectedRow = getSelectedRow();
		int selectedPos = selectedRow * this.getRowHeight();
		Point p = jViewport.getViewPosition();
		if (p.y > 0) {
			// Example: row 3 at 16 pixels starts at 48; with view y 64 the view moves up to 48.
			if (p.y > selectedPos) {
				p.y -= getRowHeight();
				jViewport.setViewPosition(p);
			}
		}
	}

	public void cancelEdits() {
		if (this.isEditing()) {
			TableCellEditor ed = getCellEditor();
			if (ed != null) {
				ed.cancelCellEditing();
			}
		}
	}

	private class ThisKeyListener implements KeyListener {

		public void keyTyped(KeyEvent e) {
		}

		/**
		 * Non-combo columns are ignored because editCell opens only combo columns.
		 */
		public void keyPressed(KeyEvent e) {
			if (Character.isLetterOrDigit(e.getKeyChar())
					| e.getKeyChar() == KeyEvent.VK_SPACE) {
				dropDown();
			}
		}

		public void keyReleased(KeyEvent e) {
		}

	}

	/**
	 * Commits first so the value is stored before the selection moves; the combo editor calls this
	 * on Enter in the last column.
	 */
	protected void hitEnter() {
		if (isEditing()) {
			TableCellEditor ed = getCellEditor();
			if (ed != null) {
				ed.stopCellEditing();
			}
		}
		if (this.databaseGuiListNavigatorListener != null) {
			int s = this.columnModel.getSelectionModel()
					.getMinSelectionIndex();
			if (s == this.columnModel.getColumnCount() - 1) {
				// nextOrAdd may change rows, so row and column are read again below before
				// scrolling.
				this.databaseGuiListNavigatorListener.nextOrAdd();
			} else {
				columnModel.getSelectionModel().setSelectionInterval(s + 1,
						s + 1);
				if (this.autoDropDown) {
					editCell(this.getSelectedRow(), s + 1);
				}
			}
			int row = selectionModel.getMinSelectionIndex();
			int column = columnModel.getSelectionModel()
					.getMinSelectionIndex();
			scrollRectToVisible(getCellRect(row, column, true));

			LoggerFactory.LogInfo("scrolled to visible");
		}
	}

	/**
	 * An editor built without a text field stays on the combo box. A cell already open keeps its
	 * component until editing restarts, because the editor picks its component when editing
	 * starts.
	 */
	public void toggleTextField() {
		LoggerFactory.LogInfo("toggleTextField Start.");
		for (Integer i : comboBoxColumns) {
			LoggerFactory.LogInfo("toggleTextField Loop.");
			 ComboBoxCellEditor ce = (ComboBoxCellEditor)columnModel.getColumn(i).getCellEditor();
			 LoggerFactory.LogInfo("ce " + ce);
			 ce.toggleTextField();
		}
	}

	class SpaceAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			System.out.println("User hit space");
			int columnIndex = AimsJTable.this.getColumnModel()
					.getSelectedColumns()[0];
			// Columns without a ComboBoxCellEditor ignore Space here.
			if (AimsJTable.this.comboBoxColumns.contains(columnIndex)) {
				// Uses the column's editor, which is also the active one while a cell is being edited.
				ComboBoxCellEditor ce = (ComboBoxCellEditor) getColumnModel().getColumn(columnIndex).getCellEditor();
				ce.toggleTextField();
			}
		}
	}

	class EnterAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			System.out.println("User hit enter");
			AimsJTable.this.hitEnter();
		}
	}
	
	/**
	 * When true, column 0 shows each row's index instead of its value.
	 */
	private boolean showRowNumbers = false;
	
	public boolean isShowRowNumbers(){
		return showRowNumbers;
	}
	
	public void setShowRowNumbers(boolean showRowNumbers){
		this.showRowNumbers = showRowNumbers;
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int col) {
		if (showRowNumbers) {
			if (col == 0) {
				// A new renderer is created for each cell of column 0.
				return new TCRenderer();
			} else {
				return super.getCellRenderer(row, col);
			}
		} else {
			return super.getCellRenderer(row, col);
		}
	}

	/**
	 * Ignores the cell value and renders the view row index passed in.
	 */
	class TCRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Object newValue = null;
			newValue = new Integer(row); // row number 0 based
			return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
		}
	}	
}
