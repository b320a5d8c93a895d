/*
 * Covers SplashActivity's start-up branches: a first start with permissions granted, a logged-in
 * provider, no network followed by an unreachable server, and a denied permission. The network
 * case sets https.proxyPort to 1 for the retry and restores server.tunnelPort() in finally, so
 * later tests reach the server again. Dialogs are taken from ShadowDialog's latest dialog, and
 * messageOf reads their android.R.id.message text.
 */
package in.belralia.finder;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.DexterActivity;

import in.belralia.finder.fragment.LanguageSelectionFragment;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app. */
public class StartAppTest extends FinderTestBase {

    /**
     * Granting all three permissions up front lets the splash go past its permission check.
     */
    private SplashActivity startGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return open(SplashActivity.class);
    }

    @Test
    public void firstStartStoresShopTypesAndAsksForLanguage() {
        final SplashActivity splash = startGranted();
        // By the time the container holds a fragment, the shop types are expected to be stored, as
        // checked below.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.rl_container) != null);

        Fragment shown = splash.getSupportFragmentManager().findFragmentById(R.id.rl_container);
        assertTrue(shown instanceof LanguageSelectionFragment);
        // Stored as JSON array text; only its first entry (Code 1) and its last entry (Code 30,
        // "Other") are checked.
        String types = PreferenceStore.getString("KEY_SHOP_TYPES", "");
        assertTrue(types, types.startsWith("[{\"Code\":1,"));
        assertTrue(types, types.endsWith("{\"Code\":30,\"Name\":\"Other\"}]"));
    }

    @Test
    public void loggedInProviderGoesToTheDashboard() {
        // A saved language skips the language screen, so the logged-in provider is routed straight
        // on.
        PreferenceStore.putString("KEY_LANGUAGE_CODE", "en");
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        final SplashActivity splash = startGranted();
        waitFor(splash::isFinishing);
        assertEquals(ProviderDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineOrFailingServerShowsRetryDialogs() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline dialog is already showing when the activity is
        // returned, with no idling needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = startGranted();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.alert_message_connection_error), messageOf(offline));

        // Retry with a network, but a server that can't be reached: the fetch fails and says so.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Port 1 makes the connection fail while a network is reported.
        System.setProperty("https.proxyPort", "1");
        try {
            offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits until a new dialog replaces the offline one.
            waitFor(() -> ShadowDialog.getLatestDialog() != offline);
        } finally {
            System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        }
        assertEquals(splash.getString(R.string.msg_issue_while_fetching_shop_types),
                messageOf((AlertDialog) ShadowDialog.getLatestDialog()));
        // A failed fetch saves no shop types.
        assertEquals("", PreferenceStore.getString("KEY_SHOP_TYPES", ""));
    }

    @Test
    public void deniedPermissionAsksToOpenSettings() {
        // No permissions are granted, so the splash starts DexterActivity to ask for them.
        SplashActivity splash = open(SplashActivity.class);
        Intent request = nextStarted();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric only records started activities, so the request screen is built by hand from
        // the recorded intent.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Location is denied and the others are granted; that single denial leads to the settings
        // dialog.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.alert_message_required_permission), messageOf(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the app's settings page for a result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        // cancel instead leaves the app, as it can't work without them
        splash.showPermissionDeniedDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    private static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
