/*
 * Dialog handler that, after closing the dialog, asks the system for the fine location permission.
 */
package in.belralia.finder;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class FinderLocationPermissionListener implements DialogInterface.OnClickListener {
    final FinderCurrentLocationFetchingActivity activity;

    FinderLocationPermissionListener(FinderCurrentLocationFetchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The outcome reaches the activity's permission-result callback tagged with request code
        // 15.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                15);
    }
}
