/*
 * Follows the provider's online flag from the app to the server. RecordingJobScheduler records
 * ChangeUserStatusService work instead of running it, and handle runs each recorded item. The
 * server's shop list is then polled for UserStatus. The dashboard queues an online report and
 * removing the task through ClearFromRecentService queues an offline one, while a refused report
 * or one with a blank id is queued again.
 */
package in.belralia.finder.service;

import android.content.Intent;

import in.belralia.finder.FinderTestBase;
import in.belralia.finder.ProviderDashboardActivity;
import in.belralia.finder.RecordingJobScheduler;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The provider's online/offline status reaches the server. */
public class UserStatusTest extends FinderTestBase {

    private static final String MOBILE = "9123456780";
    /**
     * A static list shared with RecordingJobScheduler; taking out each item once it is handled
     * keeps the counts to what each step queues.
     */
    private final List<Intent> work = RecordingJobScheduler.work;

    /** Runs one recorded work item as JobIntentService would. */
    private static void handle(Intent intent) {
        // Calls onHandleWork directly on a fresh service, with no job queue involved.
        Robolectric.buildService(ChangeUserStatusService.class).create().get().onHandleWork(intent);
    }

    private static Intent status(String id, boolean online) {
        return new Intent().putExtra("KEY_USER_ID", id).putExtra("KEY_USER_TYPE", "ServiceProvider")
                .putExtra("KEY_IS_USER_ONLINE", online);
    }

    @Test
    public void dashboardReportsOnlineAndSwipingTheTaskAwayReportsOffline() throws Exception {
        // Signs the provider up so the server knows the user; the preferences below make the
        // dashboard act as that logged-in provider.
        call("SignUp", "{\"MobileNo\":\"" + MOBILE + "\",\"Password\":\"secret1\",\"UserType\":\"ServiceProvider\"}");
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
        PreferenceStore.putString("KEY_USER_ID", MOBILE);
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");

        open(ProviderDashboardActivity.class);
        waitFor(() -> AppUtils.progressDialog == null); // its shop list came (empty)
        // a shop to read the provider's status back from the server
        call("AddOrUpdateShopRequest", "{\"MobileNo\":\"" + MOBILE + "\",\"ShopId\":0,\"ShopName\":\"S\"}");
        // Opening the dashboard queued exactly one status job, the online report.
        assertEquals(1, work.size());
        handle(work.remove(0));
        // The report reaches the server later, so the server is polled until it shows "1".
        waitFor(() -> is("1"));

        // The dashboard also started ClearFromRecentService, which is built here from that same
        // intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClearFromRecentService.class.getName(), started.getComponent().getClassName());
        // onTaskRemoved stands for swiping the task away and queues the offline report.
        Robolectric.buildService(ClearFromRecentService.class, started).create().startCommand(0, 1).get()
                .onTaskRemoved(new Intent());
        assertEquals(1, work.size());
        handle(work.remove(0));
        waitFor(() -> is("0"));
    }

    @Test
    public void aRefusedUpdateOrABlankIdIsQueuedAgain() {
        handle(status("9000000000", true)); // no such user: the server refuses
        // The refusal comes back later, and only then is the job queued again.
        waitFor(() -> !work.isEmpty());
        assertEquals(1, work.size());
        // The work queued again targets ChangeUserStatusService.
        assertEquals(ChangeUserStatusService.class.getName(), work.remove(0).getComponent().getClassName());

        // A whitespace-only id is queued again without any wait, so it is put back before anything
        // else happens.
        handle(status("  ", true));
        assertEquals(1, work.size());
        assertEquals(ChangeUserStatusService.class.getName(), work.get(0).getComponent().getClassName());
    }

    /** Whether the server shows the provider with this status ("1" online, "0" offline). */
    private static boolean is(String status) {
        try {
            // Reads UserStatus from the first shop listed for MOBILE.
            return status.equals(call("GetServiceProviderShopList", "{\"MobileNo\":\"" + MOBILE + "\"}")
                    .getAsJsonArray("ShopList").get(0).getAsJsonObject().get("UserStatus").getAsString());
        } catch (Exception e) {
            // call throws checked exceptions; wrapping them lets waitFor's condition use this
            // method and fails the test on a server error.
            throw new AssertionError(e);
        }
    }
}
