package aims.app.generic.gps;

/**
 * Holds an unsigned degrees and minutes pair plus a compass letter; subclasses supply which
 * letters mean positive, negative and default.
 */
public abstract class PositionDegreesMinutes
{

	private long degrees;
	private double minutes;
	private String direction;
	protected String positiveDir;
	protected String negativeDir;
	protected String defaultDir;

	/**
	 * @return the degrees
	 */
	public long getDegrees()
	{
		return degrees;
	}

	/**
	 * @param degrees the degrees to set
	 */
	public void setDegrees(Long degrees)
	{
		// A null degrees value is stored as 0.
		if (degrees == null)
		{
			this.degrees = 0;
		}
		else
		{
			this.degrees = degrees;
		}
	}

	/**
	 * @return the minutes
	 */
	public double getMinutes()
	{
		return minutes;
	}

	/**
	 * @param minutes the minutes to set
	 */
	public void setMinutes(Double minutes)
	{
		if (minutes == null)
		{
			this.minutes = 0;
		}
		else
		{
			this.minutes = minutes;
		}
	}

	/**
	 * @return the direction
	 */
	public String getDirection()
	{
		if (direction == null)
		{
			return defaultDir;
		}
		else
		{
			return direction;
		}
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(String direction)
	{
		try
		{
			this.direction = direction;
			if (this.direction == null)
			{
				this.direction = this.defaultDir;
			}
		}
		catch (Exception e)
		{
			this.direction = this.defaultDir;
		}
	}

	/**
	 * @return the degrees and minutes in decimalised form
	 */
	public double getDecimalDegrees()
	{
		try
		{
			int s;
			// Only the negative letter flips the sign; any other letter counts as positive.
			if (getDirection().equals(negativeDir))
			{
				s = -1;
			}
			else
			{
				s = 1;
			}
			return s * (degrees + minutes / 60);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Sets the properties of this object to reflect the Decimal Degrees object.
	 */
	public void setDecimalDegrees(double d)
	{
		// Zero counts as positive, so 0.0 takes the positive direction letter.
		if (d < 0)
		{
			setDirection(negativeDir);
		}
		else
		{
			setDirection(positiveDir);
		}
		double absD = Math.abs(d);
		// Example: d = -27.5 gives direction negative, degInt 27 and min 30.0.
		long degInt = Math.round(Math.floor(absD));
		double min = (absD - degInt) * 60;
		setDegrees(degInt);
		setMinutes(min);
	}

	/**
	 * Unparseable text leaves every field unchanged.
	 */
	public void setDecimalDegrees(String s)
	{
		try
		{
			double d = Double.parseDouble(s);
			setDecimalDegrees(d);
		}
		catch (NumberFormatException e)
		{
			System.out.println("invalid Number");
			return;
		}
	}
}
