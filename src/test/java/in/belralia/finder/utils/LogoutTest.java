/*
 * Checks logout from the provider dashboard menu. After the confirmation, the preferences keep a
 * fixed set of keys and lose the login ones. An offline status job for the user is queued, and
 * UserTypeSelectionActivity starts as a new task over a cleared one. The second test pins down
 * exactly which keys rewritePreferences keeps, and checks that their values and types survive.
 */
package in.belralia.finder.utils;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import in.belralia.finder.FinderTestBase;
import in.belralia.finder.ProviderDashboardActivity;
import in.belralia.finder.R;
import in.belralia.finder.RecordingJobScheduler;
import in.belralia.finder.UserTypeSelectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log out. */
public class LogoutTest extends FinderTestBase {

    /**
     * Reads the raw "service_prefs" file, so a removed key shows as absent rather than as a
     * default value.
     */
    private static Map<String, ?> stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("service_prefs", 0).getAll();
    }

    @Test
    public void yesReportsOfflineKeepsTheKeptKeysAndOpensUserTypeSelection() {
        // A kept key stored beside the login keys shows that the rewrite drops only some keys.
        PreferenceStore.putString("KEY_LANGUAGE_CODE", "gu");
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        PreferenceStore.putString("KEY_USER_ID", "9000000011");
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        ProviderDashboardActivity dashboard = open(ProviderDashboardActivity.class);
        // Waits until the dashboard's progress dialog is gone before the menu is used.
        waitFor(() -> AppUtils.progressDialog == null);

        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        // Runs the posted main-thread work, so the confirmation dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("gu", PreferenceStore.getString("KEY_LANGUAGE_CODE", ""));
        assertFalse(stored().containsKey("KEY_IS_LOGGED_IN"));
        assertFalse(stored().containsKey("KEY_USER_ID"));
        List<Intent> work = RecordingJobScheduler.work;
        // The offline report is the last job queued; jobs queued earlier, such as the dashboard's
        // online report, come before it.
        Intent offline = work.get(work.size() - 1);
        assertEquals("9000000011", offline.getStringExtra("KEY_USER_ID"));
        assertEquals("ServiceProvider", offline.getStringExtra("KEY_USER_TYPE"));
        assertFalse(offline.getBooleanExtra("KEY_IS_USER_ONLINE", true));
        Intent next = nextStarted();
        assertEquals(UserTypeSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Exact flags: the new task replaces the old one, so Back cannot return to the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void rewritePreferencesKeepsOnlyItsKeysWithTheirValues() {
        Map<String, Object> kept = new HashMap<>();
        // Each of these keys is stored with its lower-case name as its value, so a swapped value
        // would show up.
        String[] strings = {"KEY_SHOP_TYPES", "KEY_LANGUAGE", "KEY_LANGUAGE_CODE", "KEY_IMAGES_FOR_UPLOAD",
                "KEY_CURRENT_LOCATION_CITY", "KEY_CURRENT_LOCATION_STATE", "KEY_CURRENT_LOCATION_COUNTRY"};
        for (String key : strings) {
            PreferenceStore.putString(key, key.toLowerCase());
            kept.put(key, key.toLowerCase());
        }
        PreferenceStore.putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", true);
        // The int, float and boolean keys check that types survive, for instance that 21.5f comes
        // back as a Float and not as a Double or a String.
        PreferenceStore.putInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", 7);
        PreferenceStore.putFloat("KEY_LATITUDE", 21.5f);
        PreferenceStore.putFloat("KEY_LONGITUDE", 72.75f);
        PreferenceStore.putInt("KEY_THEME_COLOR", -16738680);
        kept.put("KEY_IS_IMAGE_SYNC_IN_PROGRESS", true);
        kept.put("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", 7);
        kept.put("KEY_LATITUDE", 21.5f);
        kept.put("KEY_LONGITUDE", 72.75f);
        kept.put("KEY_THEME_COLOR", -16738680);
        // These login and user keys are left out of kept, so they must be gone after the rewrite.
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        PreferenceStore.putString("KEY_USER_ID", "9000000011");
        PreferenceStore.putString("KEY_USER_NAME", "Asha");
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");

        PreferenceStore.rewritePreferences();

        // Map equality means no extra key may remain, and each kept key must keep its value and
        // its type.
        assertEquals(kept, stored());
    }
}
