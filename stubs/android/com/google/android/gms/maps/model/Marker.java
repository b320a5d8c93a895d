// Stand-in for Google Play services' Marker: a marker's position and icon, taken from its options
// when added, and its tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
