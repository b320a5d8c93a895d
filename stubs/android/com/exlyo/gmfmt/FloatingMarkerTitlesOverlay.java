// Stand-in for the floating-marker-titles library's overlay View: keeps the titles by id for its
// map, draws nothing (there is no rendered map to float them over).
package com.exlyo.gmfmt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.LinkedHashMap;
import java.util.Map;

public class FloatingMarkerTitlesOverlay extends View {
    private final Map<Long, MarkerInfo> markers = new LinkedHashMap<>();
    private GoogleMap source;

    public FloatingMarkerTitlesOverlay(Context context) {
        super(context);
    }

    public FloatingMarkerTitlesOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(GoogleMap googleMap) {
        source = googleMap;
    }

    public void addMarker(long id, MarkerInfo markerInfo) {
        markers.put(id, markerInfo);
    }

    public void clearMarkers() {
        markers.clear();
    }
}
