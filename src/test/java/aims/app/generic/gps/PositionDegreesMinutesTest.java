/*
 * Checks that setting decimal degrees fills in the direction, whole degrees and minutes, that
 * setting those parts gives decimal degrees back, and how unparsable text and nulls are handled.
 */
package aims.app.generic.gps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Decimal degrees to degrees, minutes and a direction, and back.
 */
public class PositionDegreesMinutesTest {

    @Test
    public void decimalDegreesRoundTrip() {
        LatitudeDegreesMinutes lat = new LatitudeDegreesMinutes();
        lat.setDecimalDegrees(-23.5);
        assertEquals("S", lat.getDirection());
        assertEquals(23, lat.getDegrees());
        // -23.5 splits into S, 23 degrees and 0.5 × 60 = 30 minutes; likewise 14.25 gives 15
        // minutes.
        assertEquals(30.0, lat.getMinutes(), 1e-9);
        assertEquals(-23.5, lat.getDecimalDegrees(), 1e-9);

        lat.setDecimalDegrees("14.25");
        assertEquals("N", lat.getDirection());
        assertEquals(15.0, lat.getMinutes(), 1e-9);
        lat.setDecimalDegrees("fourteen");
        // The unparsable text is expected to leave the previous 14.25 in place.
        assertEquals(14.25, lat.getDecimalDegrees(), 1e-9);

        LongitudeDegreesMinutes lon = new LongitudeDegreesMinutes();
        lon.setDegrees(151L);
        lon.setMinutes(54.9);
        assertEquals("E", lon.getDirection());
        // 151 + 54.9 / 60 = 151.915; setting W makes the result negative.
        assertEquals(151.915, lon.getDecimalDegrees(), 1e-9);
        lon.setDirection("W");
        assertEquals(-151.915, lon.getDecimalDegrees(), 1e-9);
        lon.setDirection(null);
        lon.setDegrees(null);
        lon.setMinutes(null);
        assertEquals("E", lon.getDirection());
        assertEquals(0.0, lon.getDecimalDegrees(), 0);
        assertEquals("S", new LatitudeDegreesMinutes().getDirection());
    }
}
