/*
 * Declares an empty package-private class with no members or behavior.
 */
package aims.app.generic.models;

class AimsModel$1 {
}
