/*
 * Signals that no GPS answered on an opened port.
 */
package aims.app.generic.gps;

public class GpsNotFoundException extends Exception
{
}
