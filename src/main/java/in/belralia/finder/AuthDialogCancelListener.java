/*
 * Button handler for the authentication dialog that only dismisses it.
 */
package in.belralia.finder;

import android.view.View;

class AuthDialogCancelListener implements View.OnClickListener {
    final AuthDialogShowListener owner;

    AuthDialogCancelListener(AuthDialogShowListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
