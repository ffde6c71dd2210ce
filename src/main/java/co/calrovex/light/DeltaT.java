/*
 * Estimates Delta T in seconds for a calendar date. estimate first turns the date into a
 * fractional year with decimalYear, then evaluates the one polynomial whose year range holds that
 * value. The class keeps no state and cannot be instantiated, so both methods depend only on the
 * calendar fields.
 */
package co.calrovex.light;

import java.util.GregorianCalendar;

/**
 * DeltaT.java
 * Calculates estimate for Delta T, the difference between Terrestrial Time (TT,
 * formerly Ephemeris Time (ET)) and Universal Time (UT).
 */
public final class DeltaT {

    /**
     * Private so the class is used only through its static methods.
     */
    private DeltaT() {
    }

    /**
     * Estimate Delta T for a date, using a piecewise polynomial over the decimal year.
     *
     * @param forDate date for which to compute estimate of forDate
     * @return the estimate in seconds
     */
    public static double estimate(GregorianCalendar forDate) {
        double yr;
        double u;
        double u1, u2;
        double t, y;// in seconds

        // For June 2000, decimalYear gives about 2000.458, which lands in the yr < 2005 branch
        // with t ≈ 0.458, so y ≈ 64.0 seconds.
        yr = decimalYear(forDate);
        // The else-if chain tests only upper bounds because each earlier branch has already
        // removed the smaller years, so reordering the branches would change which polynomial
        // applies.
        if (yr < -500) {
            // Before year -500, and again from 2150 on, the same quadratic in centuries from 1820
            // is used; for yr = -1000, u = -28.2 and y = -20 + 32 × 795.24 ≈ 25427.7.
            u = (yr - 1820.0) / 100;
            y = -20.0 + 32 * Math.pow(u, 2);
        } else if (yr < 500) {
            u1 = yr / 100;
            y = 10583.6 - 1014.41 * u1;
            y += 33.78311 * Math.pow(u1, 2);
            y -= 5.952053 * Math.pow(u1, 3);
            y -= 0.1798452 * Math.pow(u1, 4);
            y += 0.022174192 * Math.pow(u1, 5);
            y += 0.0090316521 * Math.pow(u1, 6);
        } else if (yr < 1600) {
            u2 = (yr - 1000) / 100;
            y = 1574.2 - 556.01 * u2;
            y += 71.23472 * Math.pow(u2, 2);
            y += 0.319781 * Math.pow(u2, 3);
            y -= 0.8503463 * Math.pow(u2, 4);
            y -= 0.005050998 * Math.pow(u2, 5);
            y += 0.0083572073 * Math.pow(u2, 6);
        } else if (yr < 1700) {
            t = yr - 1600;
            y = 120 - 0.9808 * t - 0.01532 * Math.pow(t, 2) + Math.pow(t, 3) / 7129.0;
        } else if (yr < 1800) {
            t = (yr - 1700);
            y = 8.83 + 0.1603 * t - 0.0059285 * Math.pow(t, 2)
                    + 0.00013336 * Math.pow(t, 3) - Math.pow(t, 4) / 1174000;
        } else if (yr < 1860) {
            t = (yr - 1800);
            y = 13.72 - 0.332447 * t + 0.0068612 * Math.pow(t, 2);
            y += 0.0041116 * Math.pow(t, 3);
            y -= 0.00037436 * Math.pow(t, 4);
            y += 0.0000121272 * Math.pow(t, 5);
            y -= 0.0000001699 * Math.pow(t, 6);
            y += 0.000000000875 * Math.pow(t, 7);
        } else if (yr < 1900) {
            t = yr - 1860;
            y = 7.62 + 0.5737 * t;
            y -= 0.251754 * Math.pow(t, 2);
            y += 0.01680668 * Math.pow(t, 3);
            y -= 0.0004473624 * Math.pow(t, 4);
            y += Math.pow(t, 5) / 233174;
        } else if (yr < 1920) {
            t = yr - 1900;
            y = -2.79 + 1.494119 * t;
            y -= 0.0598939 * Math.pow(t, 2);
            y += 0.0061966 * Math.pow(t, 3);
            y -= 0.000197 * Math.pow(t, 4);
        } else if (yr < 1941) {
            t = yr - 1920;
            y = 21.20 + 0.84493 * t - 0.07610 * Math.pow(t, 2) + 0.0020936 * Math.pow(t, 3);
        } else if (yr < 1961) {
            t = yr - 1950;
            y = 29.07 + 0.407 * t - Math.pow(t, 2) / 233 + Math.pow(t, 3) / 2547;
        } else if (yr < 1986) {
            t = yr - 1975;
            y = 45.45 + 1.067 * t - Math.pow(t, 2) / 260 - Math.pow(t, 3) / 718;
        } else if (yr < 2005) {
            t = yr - 2000;
            y = 63.86 + 0.3345 * t - 0.060374 * Math.pow(t, 2) + 0.0017275 * Math.pow(t, 3) + 0.000651814 * Math.pow(t, 4) + 0.00002373599 * Math.pow(t, 5);
        } else if (yr < 2050) {
            t = yr - 2000;
            y = 62.92 + 0.32217 * t + 0.005589 * Math.pow(t, 2);
        } else if (yr < 2150) {
            // The subtracted term shrinks to zero at 2150, so this branch meets the final formula
            // there without a jump.
            y = -20.0 + 32 * Math.pow((yr - 1820) / 100, 2) - 0.5628 * (2150 - yr);
        } else {
            y = -20.0 + 32 * Math.pow((yr - 1820) / 100, 2);
        }
        return y;
    }

    /**
     * Ignores the day of the month and the time of day, so every date in a month maps to the same
     * value.
     */
    private static double decimalYear(GregorianCalendar forDate) {
        double decimalYear;// approximate solution to the year expressed as a real number

        decimalYear = forDate.get(GregorianCalendar.YEAR);
        // BC years become negative, so 1 BC maps to -1 and this numbering has no year zero.
        if (forDate.get(GregorianCalendar.ERA) == GregorianCalendar.BC) {// years before the common era are negative
            decimalYear = -decimalYear;
        }
        // MONTH is zero-based, so adding one and subtracting half places the value at mid-month;
        // January adds 0.5/12 ≈ 0.042.
        decimalYear += ((forDate.get(GregorianCalendar.MONTH) + 1) - 0.5) / 12.0;//middle of month
        return decimalYear;
    }
}
