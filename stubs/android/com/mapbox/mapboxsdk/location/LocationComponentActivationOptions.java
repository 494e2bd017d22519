package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * Stand-in for Mapbox's LocationComponentActivationOptions (the native map renderer cannot run
 * here): the context the location component reads locations through.
 */
public class LocationComponentActivationOptions {
    final Context context;

    private LocationComponentActivationOptions(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(context);
        }
    }
}
