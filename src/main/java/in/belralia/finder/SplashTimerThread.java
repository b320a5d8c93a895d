/*
 * Background thread that waits about two seconds on the splash screen and then routes the user: to
 * language selection when no language is saved, otherwise to a dashboard or to user-type
 * selection.
 */
package in.belralia.finder;

import android.content.Intent;

import in.belralia.finder.utils.PreferenceStore;

class SplashTimerThread extends Thread {
    final SplashActivity activity;

    SplashTimerThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // wait needs this object's monitor, and the timed wait ends after 2000 ms unless the
            // thread is notified or interrupted.
            synchronized (this) {
                wait(2000);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } finally {
            // The routing runs in finally, so an interrupt cuts the wait short but does not skip
            // navigation.
            if(PreferenceStore.getString("KEY_LANGUAGE_CODE","").trim().length() == 0){
                activity.runOnUiThread(new SplashShowFragmentRunnable(this));
            }
            else {
                Intent intent;
                if(PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false)) {
                    // Only a logged-in user whose type is exactly "ServiceProvider" goes straight
                    // to the dashboard; everyone else picks a user type.
                    if(PreferenceStore.getString("KEY_USER_TYPE", "").equals("ServiceProvider")){
                        intent = new Intent(activity, ProviderDashboardActivity.class);
                    }
                    else {
                        intent = new Intent(activity, UserTypeSelectionActivity.class);
                    }
                }
                else {
                    intent = new Intent(activity, UserTypeSelectionActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
