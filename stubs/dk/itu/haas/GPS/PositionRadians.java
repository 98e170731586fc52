package dk.itu.haas.GPS;

/**
 * Stand-in for the dk.itu.haas GPS library's PositionRadians (not served): an angle read as whole
 * degrees and minutes of its size.
 */
public class PositionRadians {

    private final double radians;

    public PositionRadians(double radians) {
        this.radians = radians;
    }

    public int getDegrees() {
        return (int) Math.floor(Math.abs(Math.toDegrees(radians)));
    }

    public double getMinutes() {
        return (Math.abs(Math.toDegrees(radians)) - getDegrees()) * 60;
    }
}
