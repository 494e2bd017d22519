package com.mapbox.mapboxsdk.location.modes;

/** Stand-in for Mapbox's RenderMode (the native map renderer cannot run here). */
public final class RenderMode {
    public static final int COMPASS = 1;

    private RenderMode() {
    }
}
