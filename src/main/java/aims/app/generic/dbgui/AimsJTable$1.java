/*
 * An empty package-private class with no members or behaviour.
 */
package aims.app.generic.dbgui;

class AimsJTable$1 {}
