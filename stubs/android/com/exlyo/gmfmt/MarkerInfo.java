// Stand-in for the floating-marker-titles library's MarkerInfo: a title, its colour and its point.
package com.exlyo.gmfmt;

import com.google.android.gms.maps.model.LatLng;

public class MarkerInfo {
    private final LatLng coordinates;
    private final String title;
    private final int color;

    public MarkerInfo(LatLng coordinates, String title, int color) {
        this.coordinates = coordinates;
        this.title = title;
        this.color = color;
    }

    public LatLng getCoordinates() {
        return coordinates;
    }
}
