/*
 * Wires the splash dialog's buttons once shown: the positive button closes it and opens the app's
 * settings, and the negative button closes it and finishes the splash activity.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class SplashDialogShowListener implements DialogInterface.OnShowListener {
    final SplashActivity activity;
    final AlertDialog dialog;

    SplashDialogShowListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Fetched in onShow because the dialog's buttons exist only after it is shown.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        okButton.setOnClickListener(new SplashDialogOkListener(this));
        cancelButton.setOnClickListener(new SplashDialogCancelListener(this));
    }
}
