package in.belralia.finder.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Yes closes the activity; No only dismisses.
 */
class ExitDialogShowListener extends AlertDialogShowListener {
    final Activity activity;

    ExitDialogShowListener(AlertDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isPositive(v)) {
            activity.finish();
        }
    }
}
