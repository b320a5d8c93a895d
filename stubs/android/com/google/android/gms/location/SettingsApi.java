// Stand-in for Google Play services' SettingsApi: SUCCESS when a location provider is enabled,
// else RESOLUTION_REQUIRED with a resolution that opens the location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        Status status = Status.RESULT_SUCCESS;
        // The request is ignored, and any enabled provider passes, unlike Play services, which
        // checks what each request needs.
        if (LocationServices.providers(LocationServices.manager(client)).isEmpty()) {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is turned off", settings);
        }
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
    }
}
