/*
 * Base frame for a data-entry window that stands in for the frame that opened it. Showing it hides
 * the caller, and disposing it shows the caller again. Subclasses set the main form, table and
 * list before showing it, and the list position is kept across hide and show. Closing the window
 * saves the current record first. openDBInNewThread runs the subclass's openDB on a worker thread
 * and then afterOpenDB, with a please-wait dialog shown meanwhile.
 */
package aims.app.generic.gui;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.dbgui.AimsJTable;
import aims.app.generic.dbgui.DatabaseGuiList;
import aims.app.generic.logger.LoggerFactory;

import java.awt.HeadlessException;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import net.sf.fjreport.tableprint.PageTablePrint;

import org.jdesktop.swingx.util.SwingWorker;

public abstract class AbstractApp extends JFrame
{

	protected AimsGui mainForm;
	private AimsJTable mainTable;
	private DatabaseGuiList mainList;
	private int printOrientation = PageFormat.PORTRAIT;
	private JFrame calledBy;
	private int selectedIndex = -1;

	protected AbstractApp(JFrame calledBy) throws HeadlessException
	{
		this.calledBy = calledBy;
		// Registers the new frame as the global top window while it is still being built.
		GlobalParamaters.setTopWindow(this);
	}

	public JFrame getCalledBy()
	{
		return calledBy;
	}

	public void setCalledBy(JFrame calledBy)
	{
		this.calledBy = calledBy;
	}

	public void save()
	{
		// An empty list skips saving. An open cell edit is stopped first so the typed value
		// reaches the row before saveCur.
		if (!mainList.isEmpty())
		{
			try
			{
				if (mainTable.isEditing())
				{
					mainTable.getCellEditor().stopCellEditing();
				}
			}
			catch (Exception e)
			{
				LoggerFactory.LogSevereException(e);
			}
			mainList.saveCur();
		}
	}

	@Override
	public void show()
	{
		super.show();
		// After the frame and caller swap, the form is initialised and the table focused. The list
		// goes to its first record on the first show, or to the index that hide stored.
		if (calledBy != null)
		{
			calledBy.hide();
		}
		if (mainForm != null)
		{
			mainForm.initialise();
		}
		if (mainTable != null)
		{
			mainTable.requestFocus();
			mainTable.resetFocus();
		}
		if (mainList != null && !mainList.isEmpty())
		{
			if (selectedIndex == -1)
			{
				mainList.first();
			}
			else
			{
				mainList.setCurrentIndex(selectedIndex);
			}
		}
	}

	@Override
	public void hide()
	{
		if (mainList != null && !mainList.isEmpty())
		{
			// Stores the position so the next show returns to it.
			selectedIndex = mainList.getCurrentIndex();
		}
		super.hide();
	}

	protected void customDispose()
	{
		dispose();
		if (calledBy != null)
		{
			calledBy.show();
		}
	}

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// Only closing is handled here, routed to beforeClose. The superclass handler is not
		// called, so the frame's default close operation does not apply.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			beforeClose();
		}
	}

	protected void beforeClose()
	{
		try
		{
			save();
			customDispose();
		}
		catch (Exception e1)
		{
			// If saving or disposing threw, the error is shown. A yes answer closes the window
			// without the save.
			AimsSwingErrorHandler.ErrorMessage(e1, this);
			if (JOptionPane.showConfirmDialog(this, "Do you want to quit anyway.") == JOptionPane.YES_OPTION)
			{
				customDispose();
			}
		}
	}

	protected void print()
	{
		PageFormat pf = new PageFormat();
		Paper pp = new Paper();
		pp.setSize(522, 841);
		// The printable area starts 20 points in from the left and top of the 522 by 841 point
		// paper.
		pp.setImageableArea(20, 20, 500, 820);
		pf.setPaper(pp);
		pf.setOrientation(printOrientation);
		PageTablePrint printer = new PageTablePrint();
		printer.setSize(522, 841);
		printer.packTable(mainForm, "", mainTable, pf);
		printer.preview();
	}

	protected void setMainForm(AimsGui mainForm)
	{
		this.mainForm = mainForm;
	}

	protected void setMainTable(AimsJTable mainTable)
	{
		this.mainTable = mainTable;
	}

	protected void setPrintOrientation(int printOrientation)
	{
		this.printOrientation = printOrientation;
	}

	public void setMainList(DatabaseGuiList mainList)
	{
		this.mainList = mainList;
	}

	public void closeDb()
	{
		// The table gets an empty model before the list closes its database.
		getMainTable().setModel(new DefaultTableModel());
		getMainList().closeDB();
	}

	public void openDBInNewThread()
	{
		// The dialog is hidden in done whether or not openDB succeeded.
		GlobalParamaters.getPleaseWait().show();
		SetupDb setupDb = new SetupDb();
		setupDb.execute();
	}

	protected void resetFocus()
	{
		mainTable.grabFocus();
		mainTable.resetFocus();
	}

	protected abstract void openDB();

	protected abstract void afterOpenDB();

	private class SetupDb extends SwingWorker
	{

		@Override
		protected Object doInBackground()
				throws Exception
		{
			openDB();
			return null;
		}

		@Override
		protected void done()
		{
			// get rethrows a failure from doInBackground wrapped in ExecutionException.
			try
			{
				get();
				afterOpenDB();
			}
			catch (ExecutionException e)
			{
				// openDB failed on the worker thread: its error is shown and afterOpenDB is not run.
				AimsSwingErrorHandler.ErrorMessage(e.getCause(), AbstractApp.this);
			}
			catch (InterruptedException e)
			{
				AimsSwingErrorHandler.ErrorMessage(e, AbstractApp.this);
			}
			GlobalParamaters.getPleaseWait().hide();
		}
	}

	public AimsGui getMainForm()
	{
		return mainForm;
	}

	public AimsJTable getMainTable()
	{
		return mainTable;
	}

	public DatabaseGuiList getMainList()
	{
		return mainList;
	}

	public int getPrintOrientation()
	{
		return printOrientation;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}
}
