/*
 * Builds a generic data-entry panel stacked in one column: a top panel, the scrolling main table,
 * a navigation bar, then a row holding a Print button and a bottom panel. The getters expose these
 * parts so an app can add its own controls to the top and bottom panels and wire the table, bar
 * and button. initialise does nothing, so showing the form leaves it unchanged.
 */
package aims.app.generic.gui;

import aims.app.generic.dbgui.AimsJTable;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BasicDataEntryForm extends AimsGui
{

	public BasicDataEntryForm()
	{
		initComponents();
	}

	public AimsJTable getTblMain()
	{
		return tblMain;
	}

	public DbNavigationBar getNavBar()
	{
		return navBar;
	}

	public JButton getBtnPrint()
	{
		return btnPrint;
	}

	public JPanel getPanTop()
	{
		return panTop;
	}

	public JPanel getPanBottom()
	{
		return panBottom;
	}

	private void initComponents()
	{
		panTop = new JPanel();
		scrollPane1 = new JScrollPane();
		tblMain = new AimsJTable();
		navBar = new DbNavigationBar();
		panel1 = new JPanel();
		btnPrint = new JButton();
		panBottom = new JPanel();
		CellConstraints cc = new CellConstraints();
		// Components sit in rows 1, 3, 5 and 7. The even rows are line gaps between them.
		setLayout(new FormLayout(ColumnSpec.decodeSpecs("default"),
				new RowSpec[]
				{
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC
				}));
		panTop.setLayout(new FormLayout(
				"default",
				"fill:default"));
		add(panTop, cc.xy(1, 1));
		//---- tblMain ----
		tblMain.setPreferredScrollableViewportSize(new Dimension(10000, 1000));
		scrollPane1.setViewportView(tblMain);
		add(scrollPane1, cc.xy(1, 3));
		add(navBar, cc.xy(1, 5));
		// The third column fills and has grow weight 1, so the bottom panel takes the width left
		// beside the button.
		panel1.setLayout(new FormLayout(
				new ColumnSpec[]
				{
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
				},
				RowSpec.decodeSpecs("default")));
		//---- btnPrint ----
		btnPrint.setText("Print");
		panel1.add(btnPrint, cc.xy(1, 1));
		panBottom.setLayout(new FormLayout(
				"default:grow",
				"default"));
		panel1.add(panBottom, cc.xy(3, 1));
		add(panel1, cc.xy(1, 7));

	}

	/**
	 * Nothing needs refreshing when the owning frame is shown.
	 */
	public void initialise()
	{
	}

	private JPanel panTop;
	private JScrollPane scrollPane1;
	private AimsJTable tblMain;
	private DbNavigationBar navBar;
	private JPanel panel1;
	private JButton btnPrint;
	private JPanel panBottom;
}
