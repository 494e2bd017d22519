package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Mapbox's Style (the native map renderer cannot run here): the loaded style and
 * the images registered under names for symbols to use.
 */
public class Style {
    private final Map<String, Bitmap> images = new HashMap<>();

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }
}
