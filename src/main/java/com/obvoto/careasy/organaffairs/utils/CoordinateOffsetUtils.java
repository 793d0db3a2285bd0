/*
 * Converts a latitude/longitude pair by shifting it with fixed offsets, then nudging its polar
 * radius and angle with small sine and cosine terms before turning it back into coordinates.
 */
package com.obvoto.careasy.organaffairs.utils;

/**
 * 坐标偏移的工具
 */
public class CoordinateOffsetUtils {
    public static double PI = 3.14159265358979324;
    public static double X_PI = 52.35987755982988;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.006693421622965943;

    public static double[] transformOffset(double wgLat, double wgLon) {
        double deltaLon = wgLon - 0.0065;
        double deltaLat = wgLat - 0.0060;
        double theta= Math.sqrt(deltaLon * deltaLon + deltaLat * deltaLat) - 0.00002 * Math.sin(deltaLat * X_PI);
        double z = Math.atan2(deltaLat, deltaLon)- 0.000003 * Math.cos( deltaLon* X_PI) ;

        double newLon = theta* Math.cos(z);
        double newLat = theta * Math.sin(z);
        // Latitude comes first in the returned array, then longitude.
        return new double[] { newLat, newLon};
    }
}
