package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Stand-in for Mapbox's CameraUpdate (the native map renderer cannot run here): a camera move. */
public interface CameraUpdate {

    /** The position the move leads to from the map's current one. */
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
