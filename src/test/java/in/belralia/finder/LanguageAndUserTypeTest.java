package in.belralia.finder;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: choose the language, then the user type. Legacy graphics: drawn text leaves no pixels. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LanguageAndUserTypeTest extends FinderTestBase {

    /** Legacy graphics only record drawn text; as a real screen would, this one also inks a pixel. */
    @Implements(Canvas.class)
    public static class InkingCanvas extends ShadowLegacyCanvas {
        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
            if (target != null && !text.isEmpty()) {
                target.setPixel(0, 0, paint.getColor());
            }
        }
    }

    private static View languageScreen(SplashActivity splash) {
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.rl_container) != null);
        return splash.getSupportFragmentManager().findFragmentById(R.id.rl_container).getView();
    }

    private static SplashActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return open(SplashActivity.class);
    }

    @Test
    @Config(shadows = InkingCanvas.class)
    public void choosingGujaratiSavesItSetsTheLocaleAndOpensUserTypeSelection() {
        SplashActivity splash = startGranted();
        View view = languageScreen(splash);

        view.findViewById(R.id.btn_gujarati).performClick();
        view.findViewById(R.id.btn_select_language).performClick();

        assertEquals("GUJARATI", PreferenceStore.getString("KEY_LANGUAGE", ""));
        assertEquals("gu", PreferenceStore.getString("KEY_LANGUAGE_CODE", ""));
        assertEquals("gu", splash.getResources().getConfiguration().locale.getLanguage());
        assertTrue(splash.isFinishing());
        assertEquals(UserTypeSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void languageTheDeviceCannotRenderIsRefusedAndNothingSaved() {
        SplashActivity splash = startGranted();
        languageScreen(splash).findViewById(R.id.btn_select_language).performClick();

        assertEquals("This language is not supported", AuthenticationTest.alertMessage());
        assertEquals("", PreferenceStore.getString("KEY_LANGUAGE_CODE", ""));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void providerGoesToSignInOrDashboardAndFinderToLocationPicking() {
        UserTypeSelectionActivity screen = open(UserTypeSelectionActivity.class);

        screen.findViewById(R.id.rl_service_provider).performClick();
        assertEquals("ServiceProvider", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(AuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());

        screen.findViewById(R.id.rl_service_finder).performClick();
        assertEquals("ServiceFinder", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(FinderCurrentLocationFetchingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        screen.findViewById(R.id.rl_service_provider).performClick();
        assertEquals("ServiceProvider", PreferenceStore.getString("KEY_USER_TYPE", ""));
        assertEquals(ProviderDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
