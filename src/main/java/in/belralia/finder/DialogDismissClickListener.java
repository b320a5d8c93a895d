/*
 * Click handler that closes the holder's dialog and, when at least one image was synced, asks the
 * dashboard to fetch its shop list again.
 */
package in.belralia.finder;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final ImageUploadDialogListener holder;

    DialogDismissClickListener(ImageUploadDialogListener holder){
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
        if (holder.syncImageCount > 0){
            holder.receiver.dashboard.fetchShopList();
        }
    }
}
