/*
 * Longitude whose west values are negative and which defaults to east.
 */
package aims.app.generic.gps;

public class LongitudeDegreesMinutes extends PositionDegreesMinutes
{

	public LongitudeDegreesMinutes()
	{
		this.positiveDir = "E";
		this.negativeDir = "W";
		this.defaultDir = "E";
	}
}
