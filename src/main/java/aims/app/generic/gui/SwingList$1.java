/*
 * Declares an empty package-private class with no members or behavior.
 */
package aims.app.generic.gui;

class SwingList$1 {
}
