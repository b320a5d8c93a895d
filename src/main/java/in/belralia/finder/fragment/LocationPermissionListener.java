/*
 * Positive-button handler for the location permission rationale dialog that closes the dialog and
 * requests fine location again with code 15, the code FindShopMapFragment checks in
 * onRequestPermissionsResult.
 */
package in.belralia.finder.fragment;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class LocationPermissionListener implements DialogInterface.OnClickListener {

    final FindShopMapFragment owner;

    LocationPermissionListener(FindShopMapFragment findShopMapFragment) {
        this.owner = findShopMapFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ActivityCompat.requestPermissions(this.owner.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 15);
    }
}
