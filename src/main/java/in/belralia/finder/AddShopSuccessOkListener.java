/*
 * Positive-button handler of the add-shop success dialog.
 */
package in.belralia.finder;

import android.view.View;

class AddShopSuccessOkListener implements View.OnClickListener {
    final AddShopSuccessDialogShowListener owner;

    AddShopSuccessOkListener(AddShopSuccessDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so its window is not left attached
        // to a finishing activity.
        owner.dialog.dismiss();
        owner.activity.deleteTempFiles();
        owner.activity.finish();
    }
}
