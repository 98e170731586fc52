/*
 * Latitude whose south values are negative and which reads as south when no direction is set.
 */
package aims.app.generic.gps;

/**
 * Very similar to LongitudeDegreesMinutes
 */
public class LatitudeDegreesMinutes extends PositionDegreesMinutes
{

	public LatitudeDegreesMinutes()
	{
		this.positiveDir = "N";
		this.negativeDir = "S";
		this.defaultDir = "S";
	}

}
