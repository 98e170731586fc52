package dk.itu.haas.GPS;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dk.itu.haas GPS library's GPS (not served): a GPS unit that describes itself
 * and sends its waypoints to listeners.
 */
public abstract class GPS {

    protected final List<IWaypointListener> waypointListeners = new ArrayList<IWaypointListener>();

    public void addWaypointListener(IWaypointListener listener) {
        if (listener != null) {
            waypointListeners.add(listener);
        }
    }

    /**
     * The unit's own description, or null while it has not answered.
     */
    public abstract String getDescription();

    public abstract void requestWaypoints();

    public abstract void shutdown(boolean waitForDevice);
}
