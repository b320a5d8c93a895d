/*
 * Retry handler for the splash error dialog that closes it and requests the shop types again.
 */
package in.belralia.finder;

import android.view.View;

class SplashExitRetryListener implements View.OnClickListener {
    final SplashExitDialogShowListener owner;

    SplashExitRetryListener(SplashExitDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.activity.fetchShopTypes();
    }
}
