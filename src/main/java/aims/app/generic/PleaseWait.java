package aims.app.generic;

public interface PleaseWait {

	public abstract void setMessage(String msg);
	public abstract void setMessage(String msg1,String msg2);
	public abstract void show();
	public abstract void hide();

}
