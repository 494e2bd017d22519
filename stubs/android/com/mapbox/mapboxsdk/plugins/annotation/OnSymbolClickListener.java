package com.mapbox.mapboxsdk.plugins.annotation;

/** Stand-in for Mapbox's OnSymbolClickListener (the native map renderer cannot run here). */
public interface OnSymbolClickListener {

    /** True when the click was handled. */
    boolean onAnnotationClick(Symbol symbol);
}
