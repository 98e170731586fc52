/*
 * Declares an empty public class with no fields or methods.
 */
package aims.app.generic.utilities;

public class ExifUtilsSans
{
}
