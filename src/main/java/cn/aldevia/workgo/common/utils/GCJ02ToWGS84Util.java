/*
 * GCJ-02 is only defined forward, from WGS-84 in toGcj, so transform inverts it numerically: it
 * starts from the GCJ point, maps the guess forward and subtracts the error. transformLat and
 * transformLng give the raw offsets, and toGcj scales them by latitude.
 */
package cn.aldevia.workgo.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 火星坐标（GCJ-02，国内地图与定位所用）转 WGS-84。Points outside China are not offset and come
 * back unchanged.
 */
public class GCJ02ToWGS84Util {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private GCJ02ToWGS84Util() {
    }

    /**
     * Note the argument order: longitude first. Returns {"lat": wgsLatitude, "lon": wgsLongitude}.
     * The inverse is refined iteratively, to well under a metre.
     */
    public static Map<String, Double> transform(double lng, double lat) {
        double wgsLat = lat;
        double wgsLng = lng;
        // Outside the rectangle the loop is skipped and the input is returned as it is.
        if (!outOfChina(lng, lat)) {
            // At most 10 rounds; it stops as soon as both errors fall below 1e-9 degrees.
            for (int i = 0; i < 10; i++) {
                double[] gcj = toGcj(wgsLng, wgsLat);
                double dLat = gcj[1] - lat;
                double dLng = gcj[0] - lng;
                wgsLat -= dLat;
                wgsLng -= dLng;
                if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                    break;
                }
            }
        }
        Map<String, Double> result = new HashMap<>();
        result.put("lat", wgsLat);
        result.put("lon", wgsLng);
        return result;
    }

    /**
     * A coarse latitude and longitude rectangle, not a border test.
     */
    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** WGS-84 to GCJ-02, as {lng, lat}. */
    private static double[] toGcj(double lng, double lat) {
        // Both polynomials take their arguments relative to longitude 105 and latitude 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the raw offsets into degrees with factors built from A and EE at this latitude;
        // the longitude factor also includes cos(latitude).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
