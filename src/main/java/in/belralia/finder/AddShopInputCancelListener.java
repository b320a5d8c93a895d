/*
 * Negative-button handler for the add-shop input dialog: it dismisses the dialog and then hides
 * the soft keyboard the text field may have left open.
 */
package in.belralia.finder;

import android.view.View;

import in.belralia.finder.utils.AppUtils;

class AddShopInputCancelListener implements View.OnClickListener {
    final AddShopInputDialogShowListener holder;

    AddShopInputCancelListener(AddShopInputDialogShowListener holder) { this.holder = holder; }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        AppUtils.hideKeyboard(holder.activity);
    }
}
