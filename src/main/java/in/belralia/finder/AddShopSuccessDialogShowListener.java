/*
 * Wires the add-shop success dialog's buttons once shown: the positive button closes the dialog,
 * deletes temporary files and finishes the activity, while the negative button only closes the
 * dialog.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class AddShopSuccessDialogShowListener implements DialogInterface.OnShowListener {
    final AddShopActivity activity;
    final AlertDialog dialog;

    AddShopSuccessDialogShowListener(AddShopActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Fetched here because an AlertDialog's buttons are created only when it is shown.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        okButton.setOnClickListener(new AddShopSuccessOkListener(this));
        cancelButton.setOnClickListener(new AddShopSuccessCancelListener(this));
    }
}
