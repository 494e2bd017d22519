package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Mapbox's SymbolManager (the native map renderer cannot run here): keeps the
 * symbols on its map and the click listeners; click(Symbol) is what a tap on a symbol does.
 */
public class SymbolManager {
    private final List<Symbol> symbols = new ArrayList<>();
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        mapboxMap.getSymbolManagers().add(this);
    }

    // Overlap and placement of the icons are the renderer's part.
    public void setIconAllowOverlap(Boolean value) {
    }

    public void setIconIgnorePlacement(Boolean value) {
    }

    public List<Symbol> create(List<SymbolOptions> optionsList) {
        List<Symbol> novos = new ArrayList<>();
        for (SymbolOptions options : optionsList) {
            novos.add(new Symbol(options));
        }
        symbols.addAll(novos);
        return novos;
    }

    public void deleteAll() {
        symbols.clear();
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public List<Symbol> getSymbols() {
        return new ArrayList<>(symbols);
    }

    /** A tap on a symbol of this manager: the listeners in order until one handles it. */
    public boolean click(Symbol symbol) {
        if (!symbols.contains(symbol)) {
            return false;
        }
        for (OnSymbolClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onAnnotationClick(symbol)) {
                return true;
            }
        }
        return false;
    }
}
