/*
 * Progress indicator contract: the caller sets a message, with optional detail, and shows and
 * hides the indicator.
 */
package aims.app.generic;

public interface PleaseWait {

	public abstract void setMessage(String message);
	public abstract void setMessage(String message,String detail);
	public abstract void show();
	public abstract void hide();

}
