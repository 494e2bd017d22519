package com.mapbox.mapboxsdk.location.modes;

/** Stand-in for Mapbox's CameraMode (the native map renderer cannot run here). */
public final class CameraMode {
    public static final int TRACKING = 1;

    private CameraMode() {
    }
}
