package in.belralia.finder;

import android.view.View;

/**
 * Only closes the dialog; the splash activity is left as it is.
 */
class SplashDialogCancelListener implements View.OnClickListener {
    final SplashDialogShowListener owner;

    SplashDialogCancelListener(SplashDialogShowListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
