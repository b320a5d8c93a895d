/*
 * Attaches a dismiss handler to the authentication dialog once it is shown; only the positive
 * button is wired.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class AuthDialogShowListener implements DialogInterface.OnShowListener{
    final AuthenticationActivity activity;
    final AlertDialog dialog;

    AuthDialogShowListener(AuthenticationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The positive button is the one that closes the dialog, whatever the local variable is
        // called.
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        cancelButton.setOnClickListener(new AuthDialogCancelListener(this));
    }
}
