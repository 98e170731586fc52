/*
 * Latitude whose hemisphere is "S" when the value is negative, otherwise "N" (zero included).
 */
package aims.app.generic.utilities;

public class LatitudeCoordinate extends coordinate{

    public LatitudeCoordinate(String value) {
        super(value);
    }

    public String getDirectionString() {
        if (getDirection() < 0) return "S";
        else return "N";
    }
}
