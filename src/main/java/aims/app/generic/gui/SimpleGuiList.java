package aims.app.generic.gui;

import aims.app.generic.logger.LoggerFactory;

import java.util.List;

/**
 * A very basic GuiList over a plain List.
 * Adding and removing records are not supported.
 */
public class SimpleGuiList implements GuiList {

  private int cur;
  private List list;

  /**
   * Must be called before any other method; until then list is null and most methods throw.
   */
  public void init(List list) {
    this.list = list;
    cur = 0;
  }

  public void handleException(Exception e) {
    LoggerFactory.LogSevereException(e);
  }

  public void addRecord() {
  }

  public void addRecord(int i)  {
  }

  public void refresh() {
  }

  /**
   * An out-of-range cur is clamped here: with size 3, cur 5 returns element 2 and cur -1 returns
   * element 0. An empty list returns null.
   */
  public Object getCurrent() {
    if (list.size() > 0) {
      int c = cur;
      if (c < 0) c = 0;
      if (c >= list.size()) c = list.size() - 1;
      return list.get(c);
    }
    else {
      return null;
    }
  }

	/**
	 * ad must be non-negative; indexes past the end return null.
	 */
	public Object getThis(int ad){
		if (list.size() > ad){
			return list.get(ad);
		}else{
			return null;
		}
	}


  /**
   * Return the current index within this list
   */
  public int getCurrentIndex() {
    return cur;
  }

  /**
   * Set the current index within this list. Is usually
   * called by a paired navigator so that they stay in sync
   */
  public void setCurrentIndex(int currentIndex) {
    // No range check is done here; getCurrent clamps on read.
    this.cur = currentIndex;
  }

  public void remove(int cur) {
  }

  public boolean first() {
    cur = 0;
    return list.size() > 0;
  }

  /**
   * On an empty list cur becomes -1, so both isBof and isEof report true.
   */
  public boolean last() {
    cur = list.size() - 1;
    return list.size() > 0;
  }

  public boolean next() {
    if (cur < list.size() - 1) {
      cur++;
      return true;
    }
    else {
      return false;
    }
  }

  public boolean prior() {
    if (cur > 0) {
      cur--;
      return true;
    }
    else {
      return false;
    }
  }

  public GuiListListener getGuiListListener() {
    return null;
  }

  public void setGuiListListener(GuiListListener guiListListener) {
  }

  public boolean isEof() {
    return cur >= list.size() - 1;
  }

  public boolean isBof() {
    return cur <= 0;
  }

}
