package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for Mapbox's Symbol (the native map renderer cannot run here): an icon placed on the
 * map by a SymbolManager.
 */
public class Symbol {
    private final LatLng latLng;
    private final String iconImage;

    Symbol(SymbolOptions options) {
        latLng = options.latLng;
        iconImage = options.iconImage;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }
}
