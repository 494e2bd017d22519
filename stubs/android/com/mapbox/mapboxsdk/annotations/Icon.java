package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/** Stand-in for Mapbox's Icon (the native map renderer cannot run here): a marker's bitmap. */
public class Icon {
    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
