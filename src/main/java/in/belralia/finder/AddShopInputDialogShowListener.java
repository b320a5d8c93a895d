/*
 * Wires the add-shop input dialog's buttons after it is shown: the positive button adds the text
 * field's value to the activity's list, and the negative one closes the dialog and hides the
 * keyboard.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class AddShopInputDialogShowListener implements DialogInterface.OnShowListener {
    final AddShopActivity activity;
    final AlertDialog dialog;
    final EditText editText;

    AddShopInputDialogShowListener(AddShopActivity activity, AlertDialog dialog,
                                   EditText editText) {
        this.activity = activity;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons exist only once the dialog is shown; replacing their click listeners keeps
        // the positive button from closing the dialog on its own.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        okButton.setOnClickListener(new AddShopInputConfirmListener(this));

        cancelButton.setOnClickListener(new AddShopInputCancelListener(this));
    }
}
