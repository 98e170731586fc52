package dk.itu.haas.GPS.Garmin;

import dk.itu.haas.GPS.GPS;
import dk.itu.haas.GPS.IWaypointListener;
import dk.itu.haas.GPS.PositionRadians;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Stand-in for the dk.itu.haas GPS library's Garmin driver (not served; no GPS device here). It
 * talks a plain line protocol with the device stand-in stubs/gps-device.sh, each line ending in \n:
 * <pre>
 * to the device        PRODUCT                    WAYPOINTS
 * from the device      PRODUCT description        COUNT n, then n lines WAYPOINT name,latitude,longitude
 * </pre>
 * with latitude and longitude in decimal degrees. The product request is sent at once; a reading
 * thread hands the answers to the waypoint listeners.
 */
public class GarminGPS extends GPS {

    private final BufferedInputStream input;
    private final BufferedOutputStream output;
    private volatile String description;
    private volatile boolean running = true;
    private int waypointsToCome;

    public GarminGPS(BufferedInputStream input, BufferedOutputStream output) {
        this.input = input;
        this.output = output;
        Thread reader = new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "GarminGPS reader");
        reader.setDaemon(true);
        reader.start();
        send("PRODUCT");
    }

    public String getDescription() {
        return description;
    }

    public void requestWaypoints() {
        send("WAYPOINTS");
    }

    public void shutdown(boolean waitForDevice) {
        running = false;
    }

    private void send(String request) {
        try {
            output.write((request + "\n").getBytes("US-ASCII"));
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void read() {
        StringBuilder line = new StringBuilder();
        try {
            while (running) {
                // reads only what has come, so that the port can close between reads
                int c = input.available() > 0 ? input.read() : -1;
                if (c < 0) {
                    Thread.sleep(20);
                } else if (c == '\n') {
                    answer(line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
        } catch (Exception e) {
            running = false;
        }
    }

    private void answer(String line) {
        if (line.startsWith("PRODUCT ")) {
            description = line.substring(8);
        } else if (line.startsWith("COUNT ")) {
            waypointsToCome = Integer.parseInt(line.substring(6).trim());
            for (IWaypointListener l : waypointListeners) l.transferStarted(waypointsToCome);
            if (waypointsToCome == 0) finish();
        } else if (line.startsWith("WAYPOINT ") && waypointsToCome > 0) {
            String[] fields = line.substring(9).split(",");
            PositionRadians latitude = new PositionRadians(Math.toRadians(Double.parseDouble(fields[1].trim())));
            PositionRadians longitude = new PositionRadians(Math.toRadians(Double.parseDouble(fields[2].trim())));
            for (IWaypointListener l : waypointListeners) l.waypointReceived(fields[0].trim(), latitude, longitude);
            if (--waypointsToCome == 0) finish();
        }
    }

    private void finish() {
        for (IWaypointListener l : waypointListeners) l.transferComplete();
    }
}
