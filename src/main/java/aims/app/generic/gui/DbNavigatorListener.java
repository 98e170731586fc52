/*
 * Callbacks for record navigation and editing; DbNavigationBar calls each of them except
 * nextOrAdd, one per button.
 */
package aims.app.generic.gui;

public interface DbNavigatorListener {
        public void add();
        public void delete();
        public void first();
        public void last();
        public void next();
        public void nextOrAdd();
        public void prior();
        public void save();
        public void cancel();
}
