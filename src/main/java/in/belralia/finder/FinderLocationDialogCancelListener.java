/*
 * Negative handler for a dialog on the location-fetching screen; it only dismisses the dialog and
 * requests nothing.
 */
package in.belralia.finder;

import android.content.DialogInterface;

class FinderLocationDialogCancelListener implements DialogInterface.OnClickListener {
    final FinderCurrentLocationFetchingActivity activity;

    FinderLocationDialogCancelListener(FinderCurrentLocationFetchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
