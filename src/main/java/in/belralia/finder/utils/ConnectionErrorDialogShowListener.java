package in.belralia.finder.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The connection error dialog has only OK, which dismisses it.
 */
class ConnectionErrorDialogShowListener extends AlertDialogShowListener {

    ConnectionErrorDialogShowListener(AlertDialog dialog, Activity activity) {
        super(dialog);
    }
}
