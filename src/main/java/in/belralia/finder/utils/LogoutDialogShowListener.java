package in.belralia.finder.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.belralia.finder.UserTypeSelectionActivity;

/**
 * Yes reports the user offline, clears the preferences but the kept keys and opens the user type
 * selection as a new task; No only dismisses.
 */
class LogoutDialogShowListener extends AlertDialogShowListener {
    final Activity activity;

    LogoutDialogShowListener(AlertDialog dialog, Activity activity) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isPositive(v)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_USER_ID", PreferenceStore.getString("KEY_USER_ID", ""));
            bundle.putString("KEY_USER_TYPE", PreferenceStore.getString("KEY_USER_TYPE", ""));
            bundle.putBoolean("KEY_IS_USER_ONLINE", false);
            AppUtils.startUserStatusService(activity, bundle);

            PreferenceStore.rewritePreferences();

            Intent intent = new Intent(activity, UserTypeSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
