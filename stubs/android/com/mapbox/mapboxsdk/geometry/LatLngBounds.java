package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for Mapbox's LatLngBounds (the native map renderer cannot run here): the box around
 * the points given to its Builder.
 */
public class LatLngBounds {
    private final double latitudeNorth;
    private final double latitudeSouth;
    private final double longitudeEast;
    private final double longitudeWest;

    private LatLngBounds(double north, double south, double east, double west) {
        latitudeNorth = north;
        latitudeSouth = south;
        longitudeEast = east;
        longitudeWest = west;
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public static final class Builder {
        private double north = -90;
        private double south = 90;
        private double east = -180;
        private double west = 180;

        public Builder include(LatLng latLng) {
            north = Math.max(north, latLng.getLatitude());
            south = Math.min(south, latLng.getLatitude());
            east = Math.max(east, latLng.getLongitude());
            west = Math.min(west, latLng.getLongitude());
            return this;
        }

        /**
         * Unlike Mapbox, which throws InvalidLatLngBoundsException for fewer than two points, this
         * builds from any; with none, getCenter gives (0, 0).
         */
        public LatLngBounds build() {
            return new LatLngBounds(north, south, east, west);
        }
    }
}
