/*
 * Dialog button handler that only dismisses its dialog; the map fragment uses it as the rationale
 * dialog's cancel button.
 */
package in.belralia.finder.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final FindShopMapFragment owner;

    DismissDialogListener(FindShopMapFragment findShopMapFragment) {
        this.owner = findShopMapFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
