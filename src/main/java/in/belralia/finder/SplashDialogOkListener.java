/*
 * Positive handler for the splash dialog: it closes the dialog and opens the app's settings
 * screen.
 */
package in.belralia.finder;

import android.view.View;

class SplashDialogOkListener implements View.OnClickListener {
    final SplashDialogShowListener owner;

    SplashDialogOkListener(SplashDialogShowListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.activity.openAppSettings();
    }
}
