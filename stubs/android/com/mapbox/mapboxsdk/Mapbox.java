package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for Mapbox's Mapbox (the native map renderer cannot run here): the map's single
 * instance; the access token is not used.
 */
public final class Mapbox {
    private static Mapbox instance;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
