/*
 * Negative-button handler for the add-shop confirmation dialog; it only dismisses the dialog held
 * by its owning show listener.
 */
package in.belralia.finder;

import android.view.View;

class AddShopCancelClickListener implements View.OnClickListener {
    final AddShopDialogShowListener holder;

    AddShopCancelClickListener(AddShopDialogShowListener holder) { this.holder = holder; }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}
