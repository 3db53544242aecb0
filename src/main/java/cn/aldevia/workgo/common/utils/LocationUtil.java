package cn.aldevia.workgo.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.aldevia.workgo.common.interfaces.OnResultCallback;

/**
 * Location on Android's LocationManager (GPS and network providers). initPermission asks for the
 * location permission when needed, opens the location settings when no provider is on, then
 * reports the last known fix at once and every later fix until detachView().
 */
public class LocationUtil {

    /** Request codes, kept in the lower 16 bits as support fragments require. */
    public static final int REQUEST_LOCATION_PERMISSION = 0x1F01;
    public static final int REQUEST_LOCATION_SETTINGS = 0x1F02;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final long MIN_TIME_MS = 2000;
    private static final float MIN_DISTANCE_M = 10;

    private static LocationUtil instance;

    private LocationManager locationManager;
    private ILocationUtil callback;

    public interface ILocationUtil {
        void onLocationChanged(double latitude, double longitude);
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtil() {
    }

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    /** From a support fragment: the permission and settings results come back to that fragment. */
    public void initPermission(Fragment fragment, ILocationUtil listener) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        callback = listener;
        if (!hasPermission(context)) {
            fragment.requestPermissions(PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        } else if (!isProviderEnabled(manager(context))) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
        } else {
            startLocation();
        }
    }

    /** From an activity: the permission and settings results come back to that activity. */
    public void initPermission(Activity activity, ILocationUtil listener) {
        if (activity == null) {
            return;
        }
        callback = listener;
        if (!hasPermission(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        } else if (!isProviderEnabled(manager(activity))) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
        } else {
            startLocation();
        }
    }

    /** Reports true when the location permission was granted; other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           OnResultCallback<Boolean> resultCallback) {
        if (requestCode != REQUEST_LOCATION_PERMISSION || resultCallback == null) {
            return;
        }
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        resultCallback.onResult(granted);
    }

    /** Back from the location settings: reports whether a provider is on now. */
    public void handleChooseOnResult(int requestCode, int resultCode, Intent data,
                                     OnResultCallback<Boolean> resultCallback) {
        if (requestCode != REQUEST_LOCATION_SETTINGS || resultCallback == null) {
            return;
        }
        resultCallback.onResult(isProviderEnabled(locationManager));
    }

    /** Stops the updates and drops the listener. */
    public void detachView() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        callback = null;
    }

    /**
     * Ray casting: a point is inside when a ray to its right crosses the edges an odd number of
     * times. x is the longitude and y the latitude; fewer than three vertices contain nothing.
     */
    public static boolean isPolygonContainsPoint(PointF[] points, PointF point) {
        if (points == null || points.length < 3 || point == null) {
            return false;
        }
        int crossings = 0;
        for (int i = 0; i < points.length; i++) {
            PointF p1 = points[i];
            PointF p2 = points[(i + 1) % points.length];
            if (p1.y == p2.y || point.y < Math.min(p1.y, p2.y) || point.y >= Math.max(p1.y, p2.y)) {
                continue;
            }
            double x = (double) (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            if (x > point.x) {
                crossings++;
            }
        }
        return crossings % 2 == 1;
    }

    private static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private LocationManager manager(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    private static boolean isProviderEnabled(LocationManager manager) {
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Reports the newest last known fix, then asks every enabled provider for updates. */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        locationManager.removeUpdates(locationListener);
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.e("LocationUtil", "location " + provider + ": " + e.getMessage());
            }
        }
        if (last != null) {
            deliver(last);
        }
    }

    private void deliver(Location location) {
        if (callback != null && location != null) {
            callback.onLocationChanged(location.getLatitude(), location.getLongitude());
        }
    }
}
