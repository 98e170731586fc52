/*
 * Runs GpsInterface against serial ports made by socat. Each device() call links a pseudo-terminal
 * in a temporary directory to a command: one runs a shell script given the waypoint file's path,
 * and the other only sleeps. The port paths reach RXTX through the gnu.io.rxtx.SerialPorts
 * property before any test opens a port. After the class, every socat process is destroyed and the
 * directory is deleted.
 */
package aims.app.generic.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aims.app.generic.utilities.Utils;

import dk.itu.haas.GPS.IWaypointListener;
import dk.itu.haas.GPS.PositionRadians;

import gnu.io.NoSuchPortException;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A GPS transfer over a serial port, with the device stand-in joined to a pseudo-terminal by socat.
 */
public class GpsInterfaceTest {

    private static File dir;
    private static final List<Process> devices = new ArrayList<Process>();

    private static String device(String name, String command) throws Exception {
        File link = new File(dir, name);
        devices.add(new ProcessBuilder("socat", "PTY,link=" + link + ",raw,echo=0", "EXEC:" + command).start());
        // socat makes the link only once the pseudo-terminal exists, so this polls up to 100 times
        // at 50 ms, about 5 seconds; the path is returned even if the link never appeared.
        for (int i = 0; i < 100 && !link.exists(); i++) {
            Thread.sleep(50);
        }
        return link.getPath();
    }

    @BeforeClass
    public static void startDevices() throws Exception {
        dir = Files.createTempDirectory("gps").toFile();
        File waypoints = new File(dir, "waypoints.csv");
        FileWriter w = new FileWriter(waypoints);
        w.write("Heron Island,-23.4423,151.9148\nLizard Island,-14.6680,145.4636\n");
        w.close();
        // The script is looked up under the basedir property, falling back to ".." when that
        // property is unset.
        String script = new File(System.getProperty("basedir", ".."), "stubs/gps-device.sh").getAbsolutePath();
        String gps = device("ttyGPS", "bash " + script + " " + waypoints);
        String silent = device("ttySilent", "sleep 60");
        System.setProperty("gnu.io.rxtx.SerialPorts", gps + File.pathSeparator + silent);
    }

    @AfterClass
    public static void stopDevices() {
        for (Process p : devices) {
            p.destroy();
        }
        Utils.deleteDirectory(dir);
    }

    /** A caller's listener, handing the transfer's progress to the interface. */
    static class Listener implements IWaypointListener {
        /**
         * Set after construction, because the interface is built with this listener and the
         * listener forwards each event to it.
         */
        GpsInterface gps;
        final List<String> received = new ArrayList<String>();

        public void transferStarted(int number) {
            gps.start(number);
        }

        public void waypointReceived(String name, PositionRadians latitude, PositionRadians longitude) {
            gps.wpRecieved();
            // Scaling by 10000 and rounding lets the test compare whole numbers, for example
            // 151.9148 becomes 1519148.
            received.add(name + " " + Math.round(GpsInterface.decimalDegrees(latitude) * 10000)
                    + " " + Math.round(GpsInterface.decimalDegrees(longitude) * 10000));
        }

        public void transferComplete() {
            gps.setFinished();
        }
    }

    /**
     * The timeout stops a serial read that hangs from stalling the whole run.
     */
    @Test(timeout = 30000)
    public void waypointsReachTheCallersListener() throws Exception {
        Listener listener = new Listener();
        listener.gps = new GpsInterface(new File(dir, "ttyGPS").getPath(), listener);
        listener.gps.transferWaypoints();
        assertTrue(listener.gps.isFinished());
        assertEquals(2, listener.gps.getWaypointTotal());
        assertEquals(2, listener.gps.getWaypointsSoFar());
        assertEquals("Heron Island 234423 1519148", listener.received.get(0));
        assertEquals("Lizard Island 146680 1454636", listener.received.get(1));
        listener.gps.shutdown();
    }

    @Test(timeout = 30000)
    public void noPortOrNoDeviceIsReported() throws Exception {
        try {
            // A path missing from the RXTX port list is expected to raise NoSuchPortException; the
            // AssertionError is reached only if construction succeeds.
            new GpsInterface(new File(dir, "ttyNone").getPath(), new Listener());
            throw new AssertionError("opened a port that does not exist");
        } catch (NoSuchPortException expected) {
        }
        for (int i = 0; i < 2; i++) { // the port is free again for the second try
            try {
                // The silent port exists but never answers, so construction is expected to raise
                // GpsNotFoundException.
                new GpsInterface(new File(dir, "ttySilent").getPath(), new Listener());
                throw new AssertionError("found a device that is silent");
            } catch (GpsNotFoundException expected) {
            }
        }
    }
}
