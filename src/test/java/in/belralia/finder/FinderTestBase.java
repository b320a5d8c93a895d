package in.belralia.finder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;

import in.belralia.finder.stub.FinderServer;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in REST server per test class and points the app at it by the proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public abstract class FinderTestBase {

    protected static FinderServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FinderServer.start(0);
        System.getProperties().putAll(server.proxyProperties());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** PreferenceStore keeps its SharedPreferences in a static field; each test starts from empty ones. */
    @Before
    public void freshPreferences() throws Exception {
        java.lang.reflect.Field field = PreferenceStore.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(null, null);
        PreferenceStore.initPreferences();
    }

    @After
    public void resetStatics() {
        AppUtils.progressDialog = null;
        RecordingJobScheduler.work.clear();
        Glide.tearDown();
    }

    /** Idles the main looper until the condition holds, as the app's network callbacks end there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and resumes the activity that the given intent starts. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Posts a JSON request to the stand-in server as the app would, and answers the parsed reply. */
    protected static com.google.gson.JsonObject call(String endpoint, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/RestService.svc/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8"))
                .getAsJsonObject();
    }
}
