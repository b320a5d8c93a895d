/*
 * Handles a failed Dexter permission request from the splash screen by showing a generic error
 * toast through the activity's application context, and does nothing else with the error.
 */
package in.belralia.finder;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import in.belralia.finder.utils.AppUtils;

class PermissionErrorListener implements PermissionRequestErrorListener {
    final SplashActivity activity;

    PermissionErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(DexterError error) {
        AppUtils.showToast(activity.getApplicationContext(), "Error occurred!");
    }
}
