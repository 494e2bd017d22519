package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Mapbox's MapView (a native map renderer that cannot run here): an empty view that
 * hands out its MapboxMap through a posted callback. The lifecycle calls have no renderer to drive.
 */
public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapboxMap mapboxMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mapboxMap == null) {
            mapboxMap = new MapboxMap(handler);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Callbacks still pending (map ready, style loaded) are dropped. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
