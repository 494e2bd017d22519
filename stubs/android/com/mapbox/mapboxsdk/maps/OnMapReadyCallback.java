package com.mapbox.mapboxsdk.maps;

/** Stand-in for Mapbox's OnMapReadyCallback (the native map renderer cannot run here). */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
