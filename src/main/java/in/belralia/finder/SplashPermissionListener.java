package in.belralia.finder;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Shop types load only once every permission is granted; any denial shows the go-to-settings dialog.
 */
class SplashPermissionListener implements MultiplePermissionsListener {
    final SplashActivity activity;

    SplashPermissionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            activity.fetchShopTypes();
        } else {
            activity.showPermissionDeniedDialog();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
