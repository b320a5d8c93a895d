/*
 * Drives the app's first-run screens under Robolectric. SplashActivity, started with location,
 * storage and camera permissions already granted, shows a fragment in rl_container whose buttons
 * pick a language. UserTypeSelectionActivity then routes by the chosen user type and by
 * KEY_IS_LOGGED_IN. Assertions read back PreferenceStore keys, the activity's locale and the next
 * started intent. The language loop resets KEY_LANGUAGE_CODE before each pass, since the previous
 * pass saved one.
 */
package in.belralia.finder;

import android.Manifest;
import android.view.View;

import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the language, then the user type. */
public class LanguageAndUserTypeTest extends FinderTestBase {

    /**
     * Idles the main looper until the container holds a fragment, then returns that fragment's
     * view; the language buttons live in it, not in the activity layout.
     */
    private static View languageScreen(SplashActivity splash) {
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.rl_container) != null);
        return splash.getSupportFragmentManager().findFragmentById(R.id.rl_container).getView();
    }

    /**
     * Permissions are granted before the activity is built, so the splash screen goes past its
     * permission check instead of starting the request screen.
     */
    private static SplashActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return open(SplashActivity.class);
    }

    @Test
    public void choosingALanguageSavesItSetsTheLocaleAndOpensUserTypeSelection() {
        // Each row pairs the value expected under KEY_LANGUAGE with the code expected under
        // KEY_LANGUAGE_CODE and as the locale's language, for the button at the same index in
        // buttons.
        String[][] choices = {{"GUJARATI", "gu"}, {"ENGLISH", "en"}};
        int[] buttons = {R.id.btn_gujarati, R.id.btn_english};
        for (int i = 0; i < 2; i++) {
            PreferenceStore.putString("KEY_LANGUAGE_CODE", ""); // no language yet
            SplashActivity splash = startGranted();
            View view = languageScreen(splash);

            // A language button only marks the choice; the select button is what saves it and
            // moves on.
            view.findViewById(buttons[i]).performClick();
            view.findViewById(R.id.btn_select_language).performClick();

            assertEquals(choices[i][0], PreferenceStore.getString("KEY_LANGUAGE", ""));
            assertEquals(choices[i][1], PreferenceStore.getString("KEY_LANGUAGE_CODE", ""));
            assertEquals(choices[i][1], splash.getResources().getConfiguration().locale.getLanguage());
            assertTrue(splash.isFinishing());
            // The splash finishes and hands over to user type selection.
            assertEquals(UserTypeSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** A screen that draws no text refuses every language. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void languageTheDeviceCannotRenderIsRefusedAndNothingSaved() {
        // Confirms without pressing any language button; the refusal is read from the alert, and
        // nothing is saved while the splash keeps running.
        SplashActivity splash = startGranted();
        languageScreen(splash).findViewById(R.id.btn_select_language).performClick();

        assertEquals("This language is not supported", AuthenticationTest.alertMessage());
        assertEquals("", PreferenceStore.getString("KEY_LANGUAGE_CODE", ""));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void providerGoesToSignInOrDashboardAndFinderToLocationPicking() {
        // Opened directly, without the splash; the routing here depends only on preferences.
        UserTypeSelectionActivity screen = open(UserTypeSelectionActivity.class);

        screen.findViewById(R.id.rl_service_provider).performClick();
        assertEquals("ServiceProvider", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(AuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Choosing finder starts location picking but leaves this screen open, so the same
        // activity can be clicked again below.
        screen.findViewById(R.id.rl_service_finder).performClick();
        assertEquals("ServiceFinder", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(FinderCurrentLocationFetchingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // Once logged in, the provider choice goes straight to the dashboard and this screen
        // finishes.
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        screen.findViewById(R.id.rl_service_provider).performClick();
        assertEquals("ServiceProvider", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(ProviderDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
