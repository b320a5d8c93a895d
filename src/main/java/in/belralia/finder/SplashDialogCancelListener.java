package in.belralia.finder;

import android.view.View;

/**
 * Closes the dialog and finishes the splash activity, as the permissions the app needs were
 * refused.
 */
class SplashDialogCancelListener implements View.OnClickListener {
    final SplashDialogShowListener owner;

    SplashDialogCancelListener(SplashDialogShowListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.activity.finish();
    }
}
