// Stand-in for Google Play services' FusedLocationProviderApi: last known location and updates
// from the enabled providers of Android's LocationManager, delivered on the main thread.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = LocationServices.manager(client);
        Location last = null;
        for (String provider : LocationServices.providers(manager)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        return last;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = LocationServices.manager(client);
        android.location.LocationListener relay = listener::onLocationChanged;
        listeners.put(listener, relay);
        for (String provider : LocationServices.providers(manager)) {
            // Only the request's interval is used, with no minimum distance. Its priority and
            // fastest interval are ignored, unlike Play services, which uses them to choose the
            // source and rate of fixes.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, relay, Looper.getMainLooper());
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = listeners.remove(listener);
        if (relay != null) LocationServices.manager(client).removeUpdates(relay);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
