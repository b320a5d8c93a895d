/*
 * Submits a new shop from the confirmation dialog.
 */
package in.belralia.finder;

import android.view.View;

import in.belralia.finder.task.ShopImageUploadTask;

class AddShopSubmitClickListener implements View.OnClickListener {
    final AddShopDialogShowListener holder;

    AddShopSubmitClickListener(AddShopDialogShowListener holder) { this.holder = holder; }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, then an upload task receives the input model and the
        // activity's shop and keeper image URI lists.
        holder.dialog.dismiss();
        new ShopImageUploadTask(holder.activity, holder.model, holder.activity.shopImageUris, holder.activity.keeperImageUris).execute();
    }
}
