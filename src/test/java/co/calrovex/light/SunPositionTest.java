/*
 * Checks Grena3 positions against fixed reference values. It also checks that the result depends
 * on the instant and not on the calendar's zone, that the refracted form changes only a sun above
 * the horizon, and that DeltaT.estimate matches values from different pieces of its table.
 */
package co.calrovex.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Reference values from an independent solar calculator (NOAA's formulas).
 */
public class SunPositionTest {

    private static GregorianCalendar at(String zone, int year, int month, int day, int hour, int minute) {
        GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone(zone));
        // clear() zeroes the seconds and milliseconds the new calendar took from the current time;
        // months are 1-based here and converted to Calendar's 0-based months.
        date.clear();
        date.set(year, month - 1, day, hour, minute);
        return date;
    }

    private static void assertSun(double azimuth, double zenith, AzimuthZenithAngle sun) {
        // Both angles may be off by up to 0.05 degrees.
        assertEquals(azimuth, sun.getAzimuth(), 0.05);
        assertEquals(zenith, sun.getZenithAngle(), 0.05);
    }

    @Test
    public void sunPositionMatchesReferenceInAnyZone() {
        GregorianCalendar milan = at("UTC", 2024, 6, 21, 10, 30);
        assertSun(148.45, 24.70, Grena3.calculateSolarPosition(milan, 45.46, 9.19, DeltaT.estimate(milan)));

        GregorianCalendar newYork = at("UTC", 2022, 1, 15, 20, 0);
        assertSun(222.11, 73.84, Grena3.calculateSolarPosition(newYork, 40.71, -74.00, DeltaT.estimate(newYork)));
        // 15:00 in New York in January is 20:00 UTC, the same instant as above, so it must give
        // the same position.
        GregorianCalendar newYorkLocal = at("America/New_York", 2022, 1, 15, 15, 0);
        assertSun(222.11, 73.84, Grena3.calculateSolarPosition(newYorkLocal, 40.71, -74.00, DeltaT.estimate(newYorkLocal)));
    }

    @Test
    public void refractionLiftsOnlyASunAboveTheHorizon() {
        GregorianCalendar day = at("UTC", 2022, 1, 15, 20, 0);
        double plain = Grena3.calculateSolarPosition(day, 40.71, -74.00, 70).getZenithAngle();
        // The extra arguments 1000 and 20 select the refracted form; refraction raises the sun, so
        // the zenith angle drops.
        double refracted = Grena3.calculateSolarPosition(day, 40.71, -74.00, 70, 1000, 20).getZenithAngle();
        assertTrue(refracted < plain - 0.01);

        // 05:00 UTC is midnight in New York, with the sun below the horizon.
        GregorianCalendar night = at("UTC", 2022, 1, 15, 5, 0);
        double below = Grena3.calculateSolarPosition(night, 40.71, -74.00, 70).getZenithAngle();
        assertTrue(below > 90);
        // A tolerance of 0.0: below the horizon the refracted form must return exactly the plain
        // value.
        assertEquals(below, Grena3.calculateSolarPosition(night, 40.71, -74.00, 70, 1000, 20).getZenithAngle(), 0.0);
    }

    @Test
    public void deltaTFollowsEachPieceOfItsTable() {
        assertEquals(74.14, DeltaT.estimate(at("UTC", 2024, 6, 21, 0, 0)), 0.01);
        assertEquals(29.26, DeltaT.estimate(at("UTC", 1950, 6, 15, 0, 0)), 0.01);
        GregorianCalendar beforeCommonEra = at("UTC", 1000, 6, 15, 0, 0);
        // Setting the era to BC turns this into the year 1000 BC, which reaches another piece of
        // the table.
        beforeCommonEra.set(GregorianCalendar.ERA, GregorianCalendar.BC);
        assertEquals(25419.4, DeltaT.estimate(beforeCommonEra), 0.5);
    }
}
