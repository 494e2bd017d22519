package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for Mapbox's LocationComponent (the native map renderer cannot run here): once
 * activated it gives the device's last GPS fix; it draws no puck and moves no camera.
 */
public final class LocationComponent {
    private Context context;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        context = options.context;
    }

    public boolean isLocationComponentActivated() {
        return context != null;
    }

    // Showing the puck, following it with the camera and its look are the renderer's part.
    public void setLocationComponentEnabled(boolean enabled) {
    }

    public void setCameraMode(int cameraMode) {
    }

    public void setRenderMode(int renderMode) {
    }

    @SuppressWarnings("MissingPermission")
    public Location getLastKnownLocation() {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
