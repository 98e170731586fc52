package aims.app.generic.gui;

import aims.app.generic.logger.LoggerFactory;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Logs an error and shows its message to the user, first dropping any open cell editor so the bad
 * edit is not left in place.
 */
public class AimsSwingErrorHandler
{

	public static void ErrorMessage(Throwable e, Component parent)
	{
		try
		{
			LoggerFactory.LogInfo("Error Message Parent Component" + parent);
			LoggerFactory.LogSevereException(e);
			if (parent instanceof AbstractApp)
			{
				LoggerFactory.LogInfo("Error Message: AbstractApp");
				try
				{
					((AbstractApp) parent).getMainTable().removeEditor();
				}
				catch (Exception e1)
				{
					// Removing the editor is best effort; the main table may not be set.
				}
			}
			if (parent instanceof JTable)
			{
				LoggerFactory.LogInfo("Error Message: JTable");
				try
				{
					((JTable) parent).removeEditor();
				}
				catch (Exception e1)
				{
					// Removing the editor is best effort.
				}
			}
			if (parent != null)
			{
				String m = e.getMessage();
				if (m == null)
				{
					m = "";
				}
				// Strips the prefix that wrapping a cause adds to the message; 28 is the prefix
				// length.
				if (m.startsWith("java.lang.RuntimeException: "))
				{
					m = m.substring(28);
				}
				// A null parent means only logging happens, with no dialog shown.
				JOptionPane.showMessageDialog(parent, m);
			}
		}
		catch (Throwable e1)
		{
			// There is nothing further that we can do here as the problem might be getting the record or "removeEditor()" failed
		}
	}

	public static void ErrorMessage(String s, Component parent)
	{
		try
		{
			System.out.println(s);
			JOptionPane.showMessageDialog(parent, s);
		}
		catch (Throwable e1)
		{
			// Nothing further can be done if showing the message fails
		}
	}
}
