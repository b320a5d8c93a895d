package in.belralia.finder.utils;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Binds the dialog's buttons in onShow, since getButton works only after show. Each button
 * dismisses the dialog; subclasses add what the positive one does.
 */
class AlertDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    final AlertDialog dialog;

    AlertDialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    boolean isPositive(View v) {
        return v == dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }
}
