/*
 * pfllight-lib: the native part of co.calrovex.light.LightDetector.
 *
 * Estimates the direction of the light in a frame from its bright pixels: those whose luminance
 * (0..1) is at least thresh times the frame's brightest. Their centroid, weighted by luminance and
 * measured from the frame's centre with y pointing up, gives
 *   [0] confidence: 1 - mean luminance of the frame / mean luminance of the bright pixels, 0..1;
 *   [1] azimuth: the centroid's direction in degrees, 0 toward the top edge, 90 toward the right;
 *   [2] zenith: 90 times the centroid's distance from the centre over the half-diagonal.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

/* Luminance of one ARGB pixel, 0..1. */
static double argb_luminance(jint pixel) {
    int r = (pixel >> 16) & 0xff;
    int g = (pixel >> 8) & 0xff;
    int b = pixel & 0xff;
    return (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
}

/* Takes ownership of lum (w*h values) and returns the estimate as a Java double[3]. */
static jdoubleArray estimate(JNIEnv *env, double *lum, jint w, jint h, jfloat thresh) {
    long n = (long) w * h;
    double max = 0.0, total = 0.0;
    for (long i = 0; i < n; i++) {
        total += lum[i];
        if (lum[i] > max) max = lum[i];
    }
    double out[3] = {0.0, 0.0, 0.0};
    if (max > 0.0) {
        double limit = thresh * max, sum = 0.0, sx = 0.0, sy = 0.0;
        long count = 0;
        for (jint y = 0; y < h; y++) {
            for (jint x = 0; x < w; x++) {
                double l = lum[(long) y * w + x];
                if (l >= limit) {
                    sum += l;
                    sx += l * (x + 0.5 - w / 2.0);
                    sy += l * (h / 2.0 - (y + 0.5));
                    count++;
                }
            }
        }
        double cx = sx / sum, cy = sy / sum;
        double confidence = 1.0 - (total / n) / (sum / count);
        out[0] = confidence < 0.0 ? 0.0 : confidence;
        double azimuth = (cx == 0.0 && cy == 0.0) ? 0.0 : atan2(cx, cy) * 180.0 / M_PI;
        out[1] = azimuth < 0.0 ? azimuth + 360.0 : azimuth;
        out[2] = 90.0 * sqrt(cx * cx + cy * cy) / (0.5 * sqrt((double) w * w + (double) h * h));
    }
    free(lum);
    jdoubleArray result = (*env)->NewDoubleArray(env, 3);
    if (result != NULL) {
        (*env)->SetDoubleArrayRegion(env, result, 0, 3, out);
    }
    return result;
}

/* Null when the frame is null, a side is not positive, or the frame holds fewer than w*h values. */
static int frame_invalid(JNIEnv *env, jarray frame, jint w, jint h) {
    return frame == NULL || w <= 0 || h <= 0
           || (*env)->GetArrayLength(env, frame) < (long) w * h;
}

JNIEXPORT void JNICALL
Java_co_calrovex_light_LightDetector_initSDK(JNIEnv *env, jobject thiz) {
    /* The estimates keep no state: nothing to set up. */
}

JNIEXPORT jdoubleArray JNICALL
Java_co_calrovex_light_LightDetector_estimateFrameLightByte(JNIEnv *env, jobject thiz, jbyteArray frame,
                                                            jint w, jint h, jfloat thresh) {
    if (frame_invalid(env, frame, w, h)) return NULL;
    long n = (long) w * h;
    double *lum = malloc(n * sizeof(double));
    jbyte *grey = (*env)->GetByteArrayElements(env, frame, NULL);
    for (long i = 0; i < n; i++) {
        lum[i] = (unsigned char) grey[i] / 255.0;
    }
    (*env)->ReleaseByteArrayElements(env, frame, grey, JNI_ABORT);
    return estimate(env, lum, w, h, thresh);
}

JNIEXPORT jdoubleArray JNICALL
Java_co_calrovex_light_LightDetector_estimateFrameLightInt(JNIEnv *env, jobject thiz, jintArray frame,
                                                           jint w, jint h, jfloat thresh) {
    if (frame_invalid(env, frame, w, h)) return NULL;
    long n = (long) w * h;
    double *lum = malloc(n * sizeof(double));
    jint *argb = (*env)->GetIntArrayElements(env, frame, NULL);
    for (long i = 0; i < n; i++) {
        lum[i] = argb_luminance(argb[i]);
    }
    (*env)->ReleaseIntArrayElements(env, frame, argb, JNI_ABORT);
    return estimate(env, lum, w, h, thresh);
}
