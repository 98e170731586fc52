package dk.itu.haas.GPS;

/**
 * Stand-in for the dk.itu.haas GPS library's waypoint listener (not served): told the count, each
 * waypoint and the end of a transfer.
 */
public interface IWaypointListener {

    void transferStarted(int number);

    void waypointReceived(String name, PositionRadians latitude, PositionRadians longitude);

    void transferComplete();
}
