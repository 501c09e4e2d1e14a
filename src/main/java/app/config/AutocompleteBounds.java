package app.config;

import com.google.android.gms.maps.model.LatLng;

/**
 * Rectangle (south-west and north-east corners) that limits the place autocomplete results.
 */
public final class AutocompleteBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    public AutocompleteBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public final LatLng getSouthwest() {
        return southwest;
    }

    public final LatLng getNortheast() {
        return northeast;
    }
}
