/*
 * Immutable pair of angles that solar-position code returns; the constructor stores both values as
 * given, with no range check, and the getters return them unchanged.
 */
package co.calrovex.light;

/**
 * The sun's position in the sky as Grena3 gives it: azimuth and zenith angle, both in degrees.
 */
public class AzimuthZenithAngle {
    private final double azimuth;
    private final double zenithAngle;

    public AzimuthZenithAngle(double azimuth, double zenithAngle) {
        this.azimuth = azimuth;
        this.zenithAngle = zenithAngle;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public double getZenithAngle() {
        return zenithAngle;
    }
}
