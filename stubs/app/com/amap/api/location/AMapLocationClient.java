/*
 * Serves location through Android's LocationManager. A start reports the last GPS or network fix
 * at once; otherwise it listens for GPS updates and, after the option's HTTP timeout, reports
 * error 4. The privacy calls do nothing and the constructor never throws, unlike the SDK, which
 * refuses to build a client before the privacy agreement is set.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (an outside service): hands on to Android's
 * LocationManager. A start reports the last known fix of the GPS or network provider at once, or
 * else the next one; once-only options stop after the first. With no fix within the option's timeout
 * it reports a failed location.
 */
public class AMapLocationClient implements LocationListener {

    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** No fix within the option's timeout: a failed location. */
    private final Runnable timeout = () -> {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(LocationManager.GPS_PROVIDER, 4, "定位超时"));
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    if (option.isOnceLocation()) {
                        return;
                    }
                }
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, this, Looper.getMainLooper());
            handler.postDelayed(timeout, option.getHttpTimeOut());
        } catch (SecurityException | IllegalArgumentException e) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(LocationManager.GPS_PROVIDER, 12, e.getMessage()));
            }
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        handler.removeCallbacks(timeout);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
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
}
