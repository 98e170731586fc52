/*
 * Empty package-private class with no members or behaviour.
 */
package aims.app.generic.gui;

class ImprovedAbstractApp$1 {}
