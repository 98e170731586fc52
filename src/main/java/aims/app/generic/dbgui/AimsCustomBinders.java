/*
 * Connects JGoodies Binding models to an AimsJTable. Row binding wraps a SelectionInList's
 * selection index holder in a SingleListSelectionAdapter and installs it as the table's row
 * selection model, so a row chosen in the table and the list's selection index change together.
 * Column binders bind a new or caller-supplied JTextField or JComboBox to a ValueModel or
 * SelectionInList and pass it to the table's per-column editor setters. Those setters look the
 * column up in the table's column model, so the column must already exist.
 */
package aims.app.generic.dbgui;

import aims.app.generic.gui.SwingList;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class AimsCustomBinders {

	public static void bind(AimsJTable jTable,
			DatabaseGuiList databaseGuiList, DatabaseGuiListNavigatorListener databaseGuiListNavigatorListener) {

		// The cast requires getGuiList to return a SwingList, otherwise a ClassCastException is
		// thrown.
		SwingList swingList = (SwingList) databaseGuiList.getGuiList();
		ListSelectionModel lsm = new SingleListSelectionAdapter(swingList
				.getSelectionInList().getSelectionIndexHolder());
		// The list's selection handler hears row changes made in the table through the shared
		// adapter.
		lsm.addListSelectionListener(swingList.getSelectionHandler());
		jTable.setSelectionModel(lsm);
		swingList.setParent(jTable);
		if (databaseGuiListNavigatorListener != null) {
			databaseGuiListNavigatorListener.setDatabaseGuiList(databaseGuiList);
			databaseGuiListNavigatorListener.setParent(jTable);
		}
		// A null listener is stored as well, and then Enter in the table only commits the current
		// edit.
		jTable.setAimsListNavigatorListener(databaseGuiListNavigatorListener);
	}
	
	/**
	 * Shares the list's selection index with the table rows and installs the navigator listener on
	 * the table, so Enter on the last column reaches its nextOrAdd.
	 */
	public static void bind(AimsJTable jTable, SelectionInListNavigatorListener selectionInListNavigatorListener){
		ListSelectionModel lsm = new SingleListSelectionAdapter(
				selectionInListNavigatorListener.getSelectionInList().getSelectionIndexHolder());
		jTable.setSelectionModel(lsm);
		selectionInListNavigatorListener.setParent(jTable);
		jTable.setAimsListNavigatorListener(selectionInListNavigatorListener);
	}

	public static void bind(AimsJTable jTable, int column,
			ValueModel valueModel) {
		// Each call creates its own text field, so every column gets a separate editor component.
		JTextField textField = new JTextField();
		Bindings.bind(textField, valueModel);
		jTable.setColumnTextField(column, textField);
	}

	public static void bindComboBox(AimsJTable jTable, int column,
			SelectionInList selectionInList, boolean editable) {
		JComboBox comboBox = new JComboBox();
		Bindings.bind(comboBox, selectionInList);
		// When editable, a second field bound to the selection holder lets typed text set the
		// selected value directly; Space in the table switches the cell between the two
		// components.
		if (editable) {
			JTextField tf = new JTextField();
			Bindings
					.bind(tf, selectionInList.getSelectionHolder());
			jTable.setColumnComboTextFieldBox(column, comboBox, tf);
		}
		else{
			jTable.setColumnComboBox(column, comboBox);
		}
	}

	public static void bindComboBox(AimsJTable jTable, int column,
			SelectionInList selectionInList) {
		bindComboBox(jTable, column, selectionInList, false);
	}

	public static void bind(AimsJTable jTable, int column,
			ValueModel valueModel, JTextField textField) {
		// The caller supplies the field, so it can be preconfigured before binding.
		Bindings.bind(textField, valueModel);
		jTable.setColumnTextField(column, textField);
	}

}
