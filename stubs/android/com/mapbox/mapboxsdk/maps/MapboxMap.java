package com.mapbox.mapboxsdk.maps;

import android.os.Handler;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Mapbox's MapboxMap (a native map renderer that cannot run here): keeps the
 * polylines, symbol managers and camera that the app sets, and loads the style (its address is not read) as a posted callback.
 */
public final class MapboxMap {
    private final Handler handler;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<SymbolManager> symbolManagers = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0);
    private Style style;

    MapboxMap(Handler handler) {
        this.handler = handler;
    }

    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style novo = new Style();
        handler.post(new Runnable() {
            @Override
            public void run() {
                style = novo;
                callback.onStyleLoaded(novo);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** A copy, so callers may remove lines while walking it. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The symbol managers made on this map (each adds itself); tests read the symbols here. */
    public List<SymbolManager> getSymbolManagers() {
        return symbolManagers;
    }

    /** The camera moves at once; the duration of the animation is not played. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition(this);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
