package in.belralia.finder.fragment;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Handles the location settings check that startLocationUpdates starts.
 */
class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {

    final FindShopMapFragment owner;

    LocationSettingsCallback(FindShopMapFragment findShopMapFragment) {
        this.owner = findShopMapFragment;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        // SUCCESS means the settings already allow the request, so location is enabled at once.
        // Any other code except RESOLUTION_REQUIRED is dropped without notice.
        if (statusCode != LocationSettingsStatusCodes.SUCCESS) {
            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                // settings can be fixed by the user; result comes back with request code 16
                try {
                    // Request code 16 must match the check in
                    // FindShopMapFragment.onActivityResult.
                    status.startResolutionForResult(this.owner.getActivity(), 16);
                } catch (IntentSender.SendIntentException ignored) {
                }
            }
        } else {
            this.owner.enableMyLocation();
        }
    }
}
