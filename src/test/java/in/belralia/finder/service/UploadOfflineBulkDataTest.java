/*
 * Drives UploadOfflineBulkData against the server that call reaches. Each test makes a shop,
 * queues its images as JSON under KEY_IMAGES_FOR_UPLOAD, starts the service and waits until it has
 * stopped itself and sent SHOP_IMAGE_UPLOADED_SUCCESSFULLY. The checks then read the server's
 * image list, the counts in the broadcast, what is left in the queue and any retry alarm.
 */
package in.belralia.finder.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import in.belralia.finder.FinderTestBase;
import in.belralia.finder.model.ProviderShopImageForUploadModel;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Upload the queued shop images. */
public class UploadOfflineBulkDataTest extends FinderTestBase {

    /**
     * Static, so each queue call in the run gets a new number (9876543210, then 9876543211, and so
     * on) and with it a shop that has no images yet.
     */
    private static int shops;
    private String mobile;
    private int shopId;
    /**
     * Set by the receiver registered in start; run and the last test wait until it is non-null.
     */
    private Intent broadcast;

    /** A shop on the server and its images queued under KEY_IMAGES_FOR_UPLOAD as ShopImageUploadTask queues them. */
    private void queue(String... contents) throws Exception {
        mobile = "98765432" + (10 + shops++);
        // The reply's ShopId is the shop that the queued images name.
        shopId = call("AddOrUpdateShopRequest", "{\"MobileNo\":\"" + mobile + "\",\"ShopId\":0,\"ShopName\":\"S\"}")
                .get("ShopId").getAsInt();
        // append parses the stored value as an array, so the queue must hold valid JSON; "[]"
        // stands for nothing queued.
        PreferenceStore.putString("KEY_IMAGES_FOR_UPLOAD", "[]");
        append(contents);
    }

    /** Appends images of the shop to the queue, as ShopImageUploadTask does. */
    private void append(String... contents) throws Exception {
        // Copied into an ArrayList because the list returned by Arrays.asList cannot grow.
        List<ProviderShopImageForUploadModel> list = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", ""), ProviderShopImageForUploadModel[].class)));
        for (String c : contents) {
            ProviderShopImageForUploadModel m = new ProviderShopImageForUploadModel();
            // Flag 0 is Base64.DEFAULT, and the checks decode with the same flag; empty content
            // encodes to an empty string, which is the image the server refuses in the second
            // test.
            m.setBase64(Base64.encodeToString(c.getBytes("UTF-8"), 0));
            m.setImageFor("SHOP");
            m.setMobileNo(mobile);
            m.setShopId(shopId);
            list.add(m);
        }
        // The whole queue is written back as one JSON array.
        PreferenceStore.putString("KEY_IMAGES_FOR_UPLOAD", new Gson().toJson(list));
    }

    /** Starts the service as AddShopActivity does and waits until its run stops it. */
    private AlarmManager run() throws Exception {
        UploadOfflineBulkData service = start();
        // Stopping alone is not enough, because the count checks also need the broadcast.
        waitFor(() -> shadowOf(service).isStoppedBySelf() && broadcast != null);
        // The caller inspects retry alarms through this service.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private UploadOfflineBulkData start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // mInstance is the library's private static singleton; the test fails here if that field
        // name changes.
        java.lang.reflect.Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null); // a fresh manager: none of the receivers earlier tests left
        // Registered before the service starts, so the end-of-run broadcast cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast = intent;
            }
        }, new IntentFilter("SHOP_IMAGE_UPLOADED_SUCCESSFULLY"));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1; the run then ends on
        // its own, which is why callers wait for stopSelf.
        return Robolectric.buildService(UploadOfflineBulkData.class).create().startCommand(0, 1).get();
    }

    private JsonArray serverImages() throws Exception {
        // Takes the first shop of this mobile number, the one made by queue.
        return call("GetServiceProviderShopList", "{\"MobileNo\":\"" + mobile + "\"}")
                .getAsJsonArray("ShopList").get(0).getAsJsonObject().getAsJsonArray("ShopImageList");
    }

    @Test
    public void queuedImagesAreUploadedAndTheQueueEmptied() throws Exception {
        queue("front", "keeper");
        AlarmManager alarms = run();

        // Both images reached the server. TotalImages counts what was queued and TotalSyncImages
        // what was uploaded, here 2 of 2.
        assertEquals(2, serverImages().size());
        assertEquals(2, broadcast.getIntExtra("TotalImages", -1));
        assertEquals(2, broadcast.getIntExtra("TotalSyncImages", -1));
        // A fully uploaded queue is stored as an empty string rather than "[]", and no retry alarm
        // is left behind.
        assertEquals("", PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", null));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void stopsAtTheFirstFailedImageAndKeepsTheRestQueued() throws Exception {
        queue("one", "", "three"); // the server refuses the empty second image
        AlarmManager alarms = run();

        // Only "one" got through: of 3 queued, 1 synced. The run stopped at the refused image
        // rather than skipping ahead to "three".
        assertEquals(1, serverImages().size());
        assertEquals(3, broadcast.getIntExtra("TotalImages", -1));
        assertEquals(1, broadcast.getIntExtra("TotalSyncImages", -1));
        ProviderShopImageForUploadModel[] left = new Gson().fromJson(
                PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", ""), ProviderShopImageForUploadModel[].class);
        // The failed image stays first and the untried one follows it, so a later run retries them
        // in the same order.
        assertEquals(2, left.length);
        assertEquals("", left[0].getBase64());
        assertEquals("three", new String(Base64.decode(left[1].getBase64(), 0), "UTF-8"));
        // With a default of true, the flag must be stored as false, not merely absent.
        assertFalse(PreferenceStore.getBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", true));
        // rescheduled in ten minutes, once
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // 600000 ms ahead on the elapsed-realtime clock, with 5000 ms of slack for the time the
        // run itself took.
        assertEquals(SystemClock.elapsedRealtime() + 600000, scheduled.get(0).getTriggerAtMs(), 5000);
        // The alarm's PendingIntent targets this same service.
        assertEquals(UploadOfflineBulkData.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
        // Robolectric reports true here when the PendingIntent was made with getForegroundService.
        assertTrue("may start from the background", shadowOf(scheduled.get(0).operation).isForegroundServiceIntent());
    }

    @Test
    public void imagesQueuedDuringARunStayQueued() throws Exception {
        queue("one");
        // Declared outside the lock so the wait after the block can reach it.
        final UploadOfflineBulkData service;
        synchronized (server) { // the server holds the run's upload until more images are queued
            service = start();
            // Waits for the in-progress flag, so "two" is appended while the run is under way, not
            // before it starts.
            waitFor(() -> PreferenceStore.getBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false));
            append("two");
        }
        // Leaving the synchronized block lets the held upload finish, after which the run stops.
        waitFor(() -> shadowOf(service).isStoppedBySelf() && broadcast != null);

        // Only "one" was uploaded; "two", queued during the run, is kept rather than lost when the
        // run writes the queue back.
        assertEquals(1, serverImages().size());
        ProviderShopImageForUploadModel[] left = new Gson().fromJson(
                PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", ""), ProviderShopImageForUploadModel[].class);
        assertEquals(1, left.length);
        assertEquals("two", new String(Base64.decode(left[0].getBase64(), 0), "UTF-8"));
    }
}
