package in.belralia.finder;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;

import in.belralia.finder.fragment.LanguageSelectionFragment;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: start the app. */
public class StartAppTest extends FinderTestBase {

    private SplashActivity startGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return open(SplashActivity.class);
    }

    @Test
    public void firstStartStoresShopTypesAndAsksForLanguage() {
        final SplashActivity splash = startGranted();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.rl_container) != null);

        Fragment shown = splash.getSupportFragmentManager().findFragmentById(R.id.rl_container);
        assertTrue(shown instanceof LanguageSelectionFragment);
        String types = PreferenceStore.getString("KEY_SHOP_TYPES", "");
        assertTrue(types, types.startsWith("[{\"Code\":1,"));
        assertTrue(types, types.endsWith("{\"Code\":30,\"Name\":\"Other\"}]"));
    }

    @Test
    public void loggedInProviderGoesToTheDashboard() {
        PreferenceStore.putString("KEY_LANGUAGE_CODE", "en");
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        final SplashActivity splash = startGranted();
        waitFor(splash::isFinishing);
        assertEquals(ProviderDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
