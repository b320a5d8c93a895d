/*
 * Reacts to a location settings check on the location-fetching screen. When settings already allow
 * location it fetches the current position, and when the user can fix them it opens the system
 * resolution dialog.
 */
package in.belralia.finder;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class FinderLocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    final FinderCurrentLocationFetchingActivity activity;

    FinderLocationSettingsCallback(FinderCurrentLocationFetchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // Status codes other than these two fall through, and nothing further happens.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                activity.fetchCurrentLocation();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The resolution result comes back to the activity with request code 16.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(activity, 16);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }
}
