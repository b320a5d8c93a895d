/*
 * Close handler for the splash error dialog; it dismisses the dialog and finishes the splash
 * activity.
 */
package in.belralia.finder;

import android.view.View;

class SplashExitCloseListener implements View.OnClickListener {
    final SplashExitDialogShowListener owner;

    SplashExitCloseListener(SplashExitDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.activity.finish();
    }
}
