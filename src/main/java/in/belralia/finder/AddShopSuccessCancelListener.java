/*
 * Negative-button handler for the add-shop success dialog; it closes the dialog and leaves the
 * activity open.
 */
package in.belralia.finder;

import android.view.View;

class AddShopSuccessCancelListener implements View.OnClickListener {
    final AddShopSuccessDialogShowListener owner;

    AddShopSuccessCancelListener(AddShopSuccessDialogShowListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
