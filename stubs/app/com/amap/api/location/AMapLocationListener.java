package com.amap.api.location;

/** Stand-in for the AMap location SDK (an outside service): hears a fix or its failure. */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
