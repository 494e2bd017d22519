package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for Mapbox's SymbolOptions (the native map renderer cannot run here): the position,
 * image name and offset of a symbol to create.
 */
public class SymbolOptions {
    LatLng latLng;
    String iconImage;
    Float[] iconOffset;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public SymbolOptions withIconOffset(Float[] iconOffset) {
        this.iconOffset = iconOffset;
        return this;
    }
}
