/*
 * Connects to a GPS unit over a named serial port and tracks a waypoint download from it. The
 * constructor opens the port, wraps its streams in buffers and builds a Garmin driver on them. It
 * then waits briefly and fails with GpsNotFoundException if the device gave no description.
 * transferWaypoints requests the waypoints and spins until the volatile finished flag is set from
 * another thread, either by setFinished or by wpRecieved once the count passes maxWaypoints.
 */
package aims.app.generic.gps;

import aims.app.generic.logger.LoggerFactory;

import dk.itu.haas.GPS.GPS;
import dk.itu.haas.GPS.Garmin.GarminGPS;
import dk.itu.haas.GPS.IWaypointListener;
import dk.itu.haas.GPS.PositionRadians;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class GpsInterface
{

	// Waypoint transfer progress
	private volatile Boolean finished;
	private int waypointTotal;
	private int waypointsSoFar;
	private int maxWaypoints = 1000000; // This is used in case the gps goes nuts and starts sending an infinite number of waypoints

	private String gpsBrand = "GARMIN";
	private String portName;

	private GPS gps;
	private CommPort port;
	private BufferedInputStream input;
	private BufferedOutputStream output;

	public GpsInterface(String portName, IWaypointListener iWaypointListener) throws NoSuchPortException, PortInUseException, IOException, GpsNotFoundException
	{

		this.portName = portName;

		String applicationName;
		try
		{
			applicationName = System.getProperty("ApplicationName", "Reefmon Java Interface");
		}
		catch (Exception e)
		{
			applicationName = "Reefmon Java Interface";
		}

		// The returned enumeration is discarded; the call is made only for its effect before the
		// port is looked up by name.
		CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(portName);

		// The system property, or the fixed name if reading it fails, is the owner name. The open
		// waits up to 3000 ms and throws PortInUseException if the port stays held.
		port = portIdentifier.open(applicationName, 3000);

		input = new BufferedInputStream(port.getInputStream());
		output = new BufferedOutputStream(port.getOutputStream());

		// gpsBrand is fixed to GARMIN, so only the Garmin driver is built.
		if (gpsBrand.equals("GARMIN"))
		{
			gps = new GarminGPS(input, output);
		}

		try
		{
			// Gives the device 1500 ms to answer before its description is checked; an
			// interruption only cuts the wait short.
			Thread.sleep(1500);
		} catch (InterruptedException ex)
		{
		}

		// A null description means no device replied in time, so the port is closed and
		// construction fails rather than returning an unusable interface.
		if (gps.getDescription() == null)
		{
			shutdown();
			throw new GpsNotFoundException();
		}
		else
		{
			System.out.println("Connected to GPS:");
			System.out.println(gps.getDescription());
		}

		// The listener is registered only once a device has answered.
		gps.addWaypointListener(iWaypointListener);

	}

	public void shutdown()
	{
		// The driver is stopped before the port is closed. Any exception is logged, not rethrown.
		try
		{
			gps.shutdown(false);
			port.close();
		}
		catch (Exception e)
		{
			LoggerFactory.LogSevereException(e);
		}
	}

	public void transferWaypoints()
	{
		finished = false;
		waypointsSoFar = 0;
		gps.requestWaypoints();
		// Busy-waits on the calling thread, so only another thread can end the loop.
		while (!finished)
		{
		}
	}

	public void start(int waypointTotal)
	{
		// Only stored for getWaypointTotal; the loop does not stop on reaching it.
		this.waypointTotal = waypointTotal;
	}

	public Boolean wpRecieved()
	{
		waypointsSoFar++;
		// The flag is never cleared here. With the default limit, the 1000001st call sets it, and
		// from then on false is returned.
		finished = finished | (waypointsSoFar>maxWaypoints);
		return !finished;
	}

	public Boolean isFinished()
	{
		return finished;
	}

	public int getWaypointTotal()
	{
		return waypointTotal;
	}

	public int getWaypointsSoFar()
	{
		return waypointsSoFar;
	}


	public void setFinished()
	{
		finished = true;
	}

	public int getMaxWaypoints()
	{
		return maxWaypoints;
	}

	public void setMaxWaypoints(int maxWaypoints)
	{
		this.maxWaypoints = maxWaypoints;
	}

	public static double decimalDegrees(PositionRadians p)
	{
		// Adds the minutes as a fraction of a degree, so 10 degrees and 30 minutes gives 10.5.
		return p.getDegrees() + p.getMinutes() / 60;
	}

	private static int sign(int i)
	{
		if (i > 0)
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
		try
		{
			// Tries COM1 with no listener. Each checked failure is logged and rethrown unchecked.
			new GpsInterface("COM1", null);
		}
		catch (NoSuchPortException e)
		{
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e);
		}
		catch (PortInUseException e)
		{
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e);
		}
		catch (IOException e)
		{
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e);
		}
		catch (GpsNotFoundException e)
		{
			LoggerFactory.LogSevereException(e);
			throw new RuntimeException(e);
		}
	}
}
