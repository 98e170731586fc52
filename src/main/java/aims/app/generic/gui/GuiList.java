package aims.app.generic.gui;

import java.util.List;

/**
 * This class encapsulates lists that are either browsing
 * a file or a database.
 * It gives basic functionality for accessing and 
 * manipulating records and triggering notification
 * when the current record changes.
 */
public interface GuiList {

	/**
	 * Init/Reinit the list to the objects in the collection
	 */
	public void init(List list);

	/**
	 * Handle an exception
	 */
	public void handleException(Exception e);

	/**
	 * Add a record at current position
	 * 
	 */
	public void addRecord(int insertPosn);
	/**
	 * SimpleGuiList implements both addRecord forms and remove as no-ops.
	 */
	public void addRecord();

	public void refresh();

	public Object getCurrent();

	/**
	 * In SimpleGuiList an index past the end returns null rather than throwing.
	 */
	public Object getThis(int ad);

	/**
	 * Return the current index within this list
	 */
	public int getCurrentIndex();
	
	/**
	 * Set the current index within this list. Is usually
	 * called by a paired navigator so that they stay in sync
	 */
	public void setCurrentIndex(int currentIndex);

	/**
	 * Removes the indexed element from the collection
	 */
	public void remove(int cur);

	/**
	 * SimpleGuiList's first and last return whether the list is non-empty; next and prior return
	 * whether the index actually moved.
	 */
	public boolean first();

	public boolean last();

	public boolean next();

	public boolean prior();

	public GuiListListener getGuiListListener();

	public void setGuiListListener(GuiListListener guiListListener);

	/**
	 * In SimpleGuiList isEof is already true on the last element, not only past it.
	 */
	boolean isEof();
	boolean isBof();

}
