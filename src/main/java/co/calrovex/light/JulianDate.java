/*
 * Holds only static calendar helpers; the private constructor keeps the class from being
 * instantiated.
 */
package co.calrovex.light;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar helpers for the solar position code.
 */
public final class JulianDate {
    private JulianDate() {
    }

    /**
     * Returns a new calendar in the UTC zone for the same instant as the given one.
     */
    public static GregorianCalendar createUtcCalendar(GregorianCalendar fromCalendar) {
        GregorianCalendar utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Copying the milliseconds keeps the instant, so fields now read in UTC: 15:00 in New York
        // in January reads as 20:00.
        utcCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
        return utcCalendar;
    }
}
