package co.calrovex.light;

import java.util.GregorianCalendar;

/**
 * Calculates the position of the sun in the sky for a given date and position on earth.
 */
public final class Grena3 {
    private Grena3() {
    }

    /**
     * Calculates the angle to the sun for the given date and position on earth.
     *
     * @param date      The time at which to determine the sun position (in local time).
     * @param latitude  The latitude of the position on earth (from -90 to 90, north positive).
     * @param longitude The longitude of the position on earth (from -180 to 180, east positive).
     * @param deltaT    the time difference between terrestrial time and UT1; it may be approximated using DeltaT.estimate().
     * @return the azimuth and zenith angle of the sun in the sky.
     */
    public static AzimuthZenithAngle calculateSolarPosition(GregorianCalendar date,
                                                            double latitude,
                                                            double longitude,
                                                            double deltaT) {
        // Double.MIN_VALUE is the smallest positive double, so both values pass the range check,
        // but the pressure factor makes refraction effectively zero.
        return calculateSolarPosition(date, latitude, longitude, deltaT, Double.MIN_VALUE, Double.MIN_VALUE);
    }

    /**
     * Calculates the angle to the sun for the given date and position on earth.
     *
     * @param date        The time at which to determine the sun position (in local time).
     * @param latitude    The latitude of the position on earth (from -90 to 90, north positive).
     * @param longitude   The longitude of the position on earth (from -180 to 180, east positive).
     * @param deltaT      the time difference between terrestrial time and UT1; it may be approximated using DeltaT.estimate().
     * @param pressure    the location pressure in millibars; refraction is only applied between 0 and 3000
     * @param temperature the location temperature in C; refraction is only applied between -273 and 273
     * @return the azimuth and zenith angle of the sun in the sky.
     */
    public static AzimuthZenithAngle calculateSolarPosition(GregorianCalendar date,
                                                            double latitude,
                                                            double longitude,
                                                            double deltaT,
                                                            double pressure,
                                                            double temperature) {
        double Declination, Right_Ascension, sin_elevation;
        double Zenith_Sun, AZIMUTH_Sun, H;
        double Ecliptic_Longitude, Ecliptic_Inclination;

        double t;

        // t is a day count derived from the UTC fields of the date.
        t = calcT(date); //calculates T from the date

        // 1.1574e-5 is about 1/86400, turning seconds into days; 70 s adds about 0.00081 days.
        double tE = t + 1.1574e-5 * deltaT; // time corrected by deltaT (seconds to days)
        double v = 0.0172019715 * tE;

        Ecliptic_Longitude = -1.388803 + 0.01720279216 * tE
                + 0.033366 * Math.sin(v - 0.06172)
                + 0.000353 * Math.sin(2 * v - 0.11630);
        Ecliptic_Inclination = 0.4089567 - 6.19e-9 * tE;
        double sin_ecl = Math.sin(Ecliptic_Longitude);
        double cos_ecl = Math.cos(Ecliptic_Longitude);
        double sin_eps = Math.sin(Ecliptic_Inclination);
        // The square root gives a non-negative cosine, which holds because the inclination stays a
        // small positive angle.
        double cos_eps = Math.sqrt(1 - sin_eps * sin_eps);

        Right_Ascension = Math.atan2(sin_ecl * cos_eps, cos_ecl);
        // A negative atan2 result gets 2*pi added, so Right_Ascension always ends up in 0..2*pi.
        if (Right_Ascension < 0) Right_Ascension += 2 * Math.PI;//adjusts to the range 0 to 2*pi
        Declination = Math.asin(sin_ecl * sin_eps);

        // hour angle in radians, normalized to -pi..pi
        H = 1.7528311
                + (6.300388099) * t
                + Math.toRadians(longitude)
                - Right_Ascension;
        // Java's % keeps the dividend's sign, so a negative H can land below -pi; the check below
        // adds 2*pi. Example: H = -4 gives -4.0, then about 2.283.
        H = ((H + Math.PI) % (2 * Math.PI)) - Math.PI;
        if (H < -Math.PI) {
            H += 2 * Math.PI;
        }

        double sin_H = Math.sin(H);
        double cos_H = Math.cos(H);
        double sin_phi = Math.sin(Math.toRadians(latitude));
        // Latitude in -90..90 keeps the cosine non-negative, so the square root gives the right
        // sign; the same holds for declination, which comes from asin.
        double cos_phi = Math.sqrt(1 - sin_phi * sin_phi);
        double sin_delta = Math.sin(Declination);
        double cos_delta = Math.sqrt(1 - sin_delta * sin_delta);

        sin_elevation = sin_phi * sin_delta + cos_phi * cos_delta * cos_H;
        // elevation angle, corrected for parallax
        Zenith_Sun = Math.asin(sin_elevation) - 0.0000426 * Math.sqrt(1 - sin_elevation * sin_elevation);
        AZIMUTH_Sun = Math.atan2(sin_H, cos_H * sin_phi - sin_delta * cos_phi / cos_delta);

        // atmospheric refraction, only for plausible pressure/temperature and a sun above the horizon
        double refraction = 0.0;
        // Limits are inclusive. Zenith_Sun still holds elevation in radians here, so refraction is
        // only added while the sun is above the horizon.
        if (!(temperature < -273) && !(temperature > 273) && !(pressure < 0.0) && !(pressure > 3000.0)
                && Zenith_Sun > 0) {
            refraction = 0.08422 * (pressure / 1000.0)
                    / ((273.0 + temperature) * Math.tan(0.003138 / (0.08919 + Zenith_Sun) + Zenith_Sun));
        }

        // From here on Zenith_Sun holds the zenith angle rather than the elevation.
        Zenith_Sun = 0.5 * Math.PI - Zenith_Sun - refraction; //converts elevation to zenith angle
        // Adding pi moves atan2's -pi..pi to 0..2*pi, so the degrees fall in 0..360; the % only
        // maps exactly 360 to 0.
        return new AzimuthZenithAngle(Math.toDegrees(AZIMUTH_Sun + Math.PI) % 360.0, Math.toDegrees(Zenith_Sun));
    }

    /**
     * Returns the time variable in days used by the algorithm, computed from the UTC date.
     */
    private static double calcT(GregorianCalendar date) {
        int m;
        int y;
        int d;
        double h;
        // Fields are read from the UTC copy, so the calendar's own time zone does not shift t.
        GregorianCalendar utc = JulianDate.createUtcCalendar(date);//convert to UTC
        m = utc.get(GregorianCalendar.MONTH) + 1;
        y = utc.get(GregorianCalendar.YEAR);
        d = utc.get(GregorianCalendar.DAY_OF_MONTH);
        h = utc.get(GregorianCalendar.HOUR_OF_DAY) + utc.get(GregorianCalendar.MINUTE) / 60.0 + utc.get(GregorianCalendar.SECOND) / 3600.0;

        // January and February count as months 13 and 14 of the previous year, so a leap day falls
        // at the end of the counted year.
        if (m <= 2) {
            m += 12;
            y--;
        }
        // 0.0416667 is about 1/24 and turns hours into a fraction of a day.
        return (int) (365.25 * (y - 2000)) + (int) (30.6001 * (m + 1)) - (int) (0.01 * y) + d + 0.0416667 * h - 21958.0;
    }
}
