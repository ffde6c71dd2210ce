package co.calrovex.light;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.GregorianCalendar;

/**
 * 光线检测器
 */

public class LightDetector {
    private GPSTracker gps;
    public Context mContext;
    public Activity activity;
    /**
     * Cached sun position, reused until counter passes 1000 calls.
     */
    private AzimuthZenithAngle sunPosition = null;
    private int counter = 0;

    public LightDetector(Activity activity) {
        this.activity = activity;
        this.mContext = activity.getBaseContext();
        gps = new GPSTracker(mContext);
    }

    static {
        // Runs once when the class loads; every native method below needs this library.
        System.loadLibrary("pfllight-lib");
    }

    public native void initSDK();

    private native double[] estimateFrameLightByte(byte[] frame, int w, int h, float thresh);

    private native double[] estimateFrameLightInt(int[] frame, int w, int h, float thresh);

    private native double estimateLuminosityByte(byte[] frame, int w, int h, float thresh);

    private native double estimateLuminosityInt(int[] frame, int w, int h, float thresh);

    /**
     * 获取估计的方向光照矢量，使用位图
     *
     * @param bmp 要处理的输入图像
     * @return 一个包含方向光照数据的双精度数值:
     * [0]: 可信度 (0-1)
     * [1]: 太阳方位角 (反向光方向, 度)
     * [2]: 太阳的天顶角 (反向光方向, 度)
     */
    public double[] getDirectionalLight(Bitmap bmp) {
        double[] estimates = getDirectionalLightFromFrame(bmp);
        return getResultsFromEstimates(estimates);
    }

    /**
     * 获取估计的方向光照矢量，使用原始帧数据
     *
     * @param frame  YUV格式图像的原始数据,比特使用灰度数据
     * @param width  帧的宽度
     * @param height 帧的高度
     * @return 一个包含方向光照数据的双精度数值:
     * [0]: 可信度 (0-1)
     * [1]: 图像太阳方位角 (反向光方向, 度)
     * [2]: 图像的的天顶角 (反向光方向, 度)
     */
    public double[] getDirectionalLight(byte[] frame, int width, int height) {
        double[] estimates = getDirectionalLightFromFrame(frame, width, height);
        return getResultsFromEstimates(estimates);
    }

    /**
     * Returns the estimated directional light vector from the input image,
     * using eventually also the sun position when it can be retrieved from the device
     *
     * @param frame  原始数据RGBA图像
     * @param width  帧长
     * @param height 帧高
     * @return 一个包含方向光数据的双数: [0]: 置信度 (0-1) [1] 图像太阳方位角 (反向光方向, 度) [2]: 图像的太阳天顶角 (反向光方向, 度)
     */
    public double[] getDirectionalLight(int[] frame, int width, int height) {
        double[] estimates = getDirectionalLightFromFrame(frame, width, height);
        return getResultsFromEstimates(estimates);
    }

    /**
     * Returns the estimated directional light vector from the input image.
     *
     * @param frame  原始数据YUV格式图像,位图使用灰度数据
     * @param width  帧长
     * @param height 帧高
     */
    public double[] getDirectionalLightFromFrame(byte[] frame, int width, int height) {
        // All three frame entry points pass the same 0.625f threshold to native code; keep them in
        // step.
        return estimateFrameLightByte(frame, width, height, 0.625f);
    }

    /**
     * Returns the estimated directional light vector from the input image.
     */
    public double[] getDirectionalLightFromFrame(int[] frame, int width, int height) {
        return estimateFrameLightInt(frame, width, height, 0.625f);
    }


    /**
     * Returns the estimated directional light vector from the input image.
     */
    public double[] getDirectionalLightFromFrame(Bitmap bmp) {
        double[] estimates = null;
        if (bmp != null) {
            // Buffer holds width*height ARGB ints, row-major with stride equal to width. A null
            // bitmap gives null estimates.
            int[] bitmapBuffer = new int[bmp.getWidth() * bmp.getHeight()];
            bmp.getPixels(bitmapBuffer, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            estimates = estimateFrameLightInt(bitmapBuffer, bmp.getWidth(), bmp.getHeight(), 0.625f);
        }
        return estimates;
    }


    /**
     * Returns the complete results starting from the image estimates: if the sun position can be computed from the
     * GPS location, it is used for the results, otherwise the estimates provided in input are returned.
     *
     * @param estimates input image estimates from the estimation algorithm
     * @return the results as an array of double values as follows: [0]: confidence (0-1) [1]: estimated illuminance in lux [2]: sun azimuth (in opposite light direction, degrees) [3]: sun zenith angle (in opposite light direction, degrees)
     */
    private double[] getResultsFromEstimates(double[] estimates) {
        // Result length depends on the path: 3 values (image estimates) or 4 (sun position, with
        // illuminance at index 1). Callers must check the length before reading indices.
        double[] results = null;
        double[] location = getGPSLocation();    //GPS position
        if (location == null) {
            if (estimates == null) {
                results = null;
            } else {
                results = new double[3];
                results[0] = estimates[0];//置信度 (0-1)
                results[1] = estimates[1];//图像太阳方位角 (反向光方向, 度)
                results[2] = estimates[2];//图像太阳天顶角 (反向光方向, 度)
            }
        } else {// compute the sun location
            results = new double[4];
            results[0] = 0.0;
            // Nothing in this class sets illuminance, so every 4-element result carries -1 here.
            results[1] = -1.0;//照度LUX
            results[2] = 0.0;//图像太阳方位角
            results[3] = 0.0;//图像太阳天顶角
            double[] sun = computeSunLocation(location);
            // computeSunLocation already limits zenith to 5..175; this narrows it to at most 87,
            // so the sun must be at least 3 degrees above the horizon.
            if (sun == null || sun[1] > 87.0 || sun[1] < -87.0) {// this check should discard cases with low sun
                if (estimates == null) {
                    results = null;
                } else {
                    results = new double[3];
                    results[0] = estimates[0];
                    results[1] = estimates[1];
                    results[2] = estimates[2];
                }
            } else {
                if (estimates == null) {
                    // A confidence of -1 marks that there was no image estimate, while the sun
                    // angles are still filled in.
                    results[0] = -1;
                }
                results[2] = sun[0];
                results[3] = sun[1];
            }
        }
        return results;
    }

    /**
     * Returns a location from the GPS system.
     *
     * @return an array of two double values: [0] latitude, [1] longitude
     */
    private double[] getGPSLocation() {
        double[] location = null;
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Only the exact (0, 0) fix is dropped; any other pair passes, even with one
            // coordinate zero.
            if (latitude != longitude || latitude != 0) {
                location = new double[2];
                location[0] = latitude; //纬度
                location[1] = longitude;//经度
            }
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        return location;
    }

    /**
     * Computes the estimated sun position.
     *
     * @param location input GPS location
     * @return an array of two double values: [0] azimuth in degrees, [1] zenith angle in degrees
     */
    private double[] computeSunLocation(double[] location) {
        double[] sun = null;
        // Counts every call. After about a thousand calls since the last computation, the cache is
        // dropped and recomputed, so between refreshes the position reflects the earlier time.
        if (counter++ > 1000) {
            sunPosition = null;
        }
        if (sunPosition == null) {
            double latitude = location[0];
            double longitude = location[1];
            // Stricter than getGPSLocation: a zero latitude or longitude gives no new position.
            if (latitude != 0 && longitude != 0) {
                // Reset only when a position is computed. The call uses deltaT 70 s, 1000 mbar and
                // 20 °C, so refraction is applied.
                counter = 0;
                //用给定日期和地球上的位置计算太阳的角度
                sunPosition = Grena3.calculateSolarPosition(new GregorianCalendar(),
                        latitude,
                        longitude,
                        70,
                        1000,
                        20);
            }
        }
        // Zenith limits are inclusive; a sun within 5 degrees of zenith or nadir gives null.
        if (sunPosition != null &&
                !(sunPosition.getZenithAngle() < 5.0) && !(sunPosition.getZenithAngle() > 175.0)) {
            sun = new double[2];// azimuth, zenith
            sun[0] = sunPosition.getAzimuth();   //azimuth:方位角 azimuth in degrees,
            sun[1] = sunPosition.getZenithAngle();//zenith angle in degress
        }
        return sun;
    }


}
