/*
 * Wires the splash error dialog's buttons once shown: the positive button retries loading the shop
 * types, and the negative one closes the dialog and the splash activity.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class SplashExitDialogShowListener implements DialogInterface.OnShowListener {
    final SplashActivity activity;
    final AlertDialog dialog;

    SplashExitDialogShowListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Fetched in onShow because the dialog's buttons exist only after it is shown.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        okButton.setOnClickListener(new SplashExitRetryListener(this));
        cancelButton.setOnClickListener(new SplashExitCloseListener(this));
    }
}
