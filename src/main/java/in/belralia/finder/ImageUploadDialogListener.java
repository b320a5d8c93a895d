package in.belralia.finder;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Binds OK in onShow, since getButton works only after show.
 */
class ImageUploadDialogListener implements DialogInterface.OnShowListener {
    final ImageUploadReceiver receiver;
    final AlertDialog dialog;
    final int syncImageCount;

    ImageUploadDialogListener(ImageUploadReceiver receiver, AlertDialog dialog, int syncImageCount) {
        this.receiver = receiver;
        this.dialog = dialog;
        this.syncImageCount = syncImageCount;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogDismissClickListener(this));
    }
}
