/*
 * Longitude whose hemisphere is "W" when the value is negative, otherwise "E" (zero included).
 */
package aims.app.generic.utilities;

public class LongitudeCoordinate extends coordinate {

    public LongitudeCoordinate(String value) {
        super(value);
    }

    @Override
    public String getDirectionString() {
        if (getDirection() < 0) return "W";
        else return "E";
    }
}
