/*
 * Binds Ctrl+C and Ctrl+V on one JTable, while it has focus, to a single listener that tells the
 * two keys apart by action command. Copy walks the selected rows and, within each row, the
 * selected columns. Paste splits the clipboard text into lines and tab-separated cells and writes
 * each cell through setValueAt, cut off at the table's last row and last column.
 */
package aims.app.generic.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Ctrl+C copies a table's selected cells to the system clipboard as tab separated rows; Ctrl+V
 * pastes tab separated rows from the clipboard into the table, starting at the selected cell.
 */
public class ExcelAdapter implements ActionListener {

	private static final String COPY = "Copy";
	private static final String PASTE = "Paste";

	private JTable table;

	public ExcelAdapter(JTable table) {
		this.table = table;
		table.registerKeyboardAction(this, COPY,
				KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, PASTE,
				KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (COPY.equals(e.getActionCommand())) {
			StringBuilder sb = new StringBuilder();
			// Every row ends with a newline, so two rows of three columns give
			// "a\tb\tc\nd\te\tf\n".
			for (int row : table.getSelectedRows()) {
				int[] cols = table.getSelectedColumns();
				for (int j = 0; j < cols.length; j++) {
					Object value = table.getValueAt(row, cols[j]);
					// A tab goes between cells and never before the first cell, and a null value
					// is copied as empty text.
					if (j > 0) sb.append('\t');
					sb.append(value == null ? "" : value.toString());
				}
				sb.append('\n');
			}
			StringSelection selection = new StringSelection(sb.toString());
			// The selection is passed as its own clipboard owner.
			clipboard.setContents(selection, selection);
		}
		if (PASTE.equals(e.getActionCommand())) {
			int startRow = table.getSelectedRow();
			int startCol = table.getSelectedColumn();
			// With no selected cell there is nothing to anchor the paste to, so it returns without
			// a message.
			if (startRow < 0 || startCol < 0) return;
			try {
				String text = (String) clipboard.getData(DataFlavor.stringFlavor);
				// Accepts both CRLF and LF line ends. split drops trailing empty strings, so a
				// final line end adds no blank row.
				String[] lines = text.split("\r?\n");
				for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
					// The limit of -1 keeps trailing empty cells, so "a\t\t" gives three cells and
					// blanks the last two target cells.
					String[] cells = lines[i].split("\t", -1);
					for (int j = 0; j < cells.length && startCol + j < table.getColumnCount(); j++) {
						table.setValueAt(cells[j], startRow + i, startCol + j);
					}
				}
			} catch (Exception ex) {
				// Clipboard content that is not text, or a value the model rejects, ends up here.
				// Cells written before the failure keep their new values.
				AimsSwingErrorHandler.ErrorMessage(ex, table);
			}
		}
	}
}
