package aims.app.generic.gui;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.logger.LoggerFactory;

import com.jgoodies.binding.beans.PropertyAccessException;

public class AimsSwingExceptionHandler
{

	/**
	 * Unwraps a property write failure to show the setter's own exception; any other throwable
	 * fails the casts and is shown as it is.
	 */
	public void handle(Throwable thrown)
			throws Throwable
	{
		try
		{
			LoggerFactory.LogInfo("Uncaught exception handled by AimsSwingExceptionHandler");
			try
			{
				// A mismatch throws ClassCastException, caught below.
				PropertyAccessException e = (PropertyAccessException) thrown;
				AimsSwingErrorHandler.ErrorMessage(e.getCause(), GlobalParamaters.getTopWindow());
			}
			catch (Exception e1)
			{
				AimsSwingErrorHandler.ErrorMessage(thrown, GlobalParamaters.getTopWindow());
			}
		}
		catch (Exception e)
		{		
			// They have managed to throw a exception here, there is nothing further we can do
		}
	}
}
