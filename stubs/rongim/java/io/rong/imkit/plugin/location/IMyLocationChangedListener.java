package io.rong.imkit.plugin.location;

/**
 * Stand-in for the RongCloud IM SDK's IMyLocationChangedListener: hears the device's place.
 */
public interface IMyLocationChangedListener {
    void onMyLocationChanged(AMapLocationInfo locationInfo);
}
