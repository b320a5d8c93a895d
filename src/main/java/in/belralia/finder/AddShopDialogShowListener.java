/*
 * Wires the add-shop confirmation dialog's buttons once it appears: the positive button submits
 * the shop through an upload task, and the negative one dismisses the dialog. It keeps the
 * activity, dialog and input model so both button handlers can reach them.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import in.belralia.finder.model.UploadShopDetailInputModel;

class AddShopDialogShowListener implements DialogInterface.OnShowListener {
    final AddShopActivity activity;
    final AlertDialog dialog;
    final UploadShopDetailInputModel model;

    AddShopDialogShowListener(AddShopActivity activity, AlertDialog dialog,
                              UploadShopDetailInputModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons are looked up here because an AlertDialog creates them only when shown, and
        // setting a listener directly replaces its auto-dismiss behaviour.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        okButton.setOnClickListener(new AddShopSubmitClickListener(this));

        cancelButton.setOnClickListener(new AddShopCancelClickListener(this));
    }
}
