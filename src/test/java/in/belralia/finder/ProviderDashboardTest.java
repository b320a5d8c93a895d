/*
 * Seeds FinderServer with shops through AddOrUpdateShopRequest calls, logs a provider in through
 * preferences, and exercises ProviderDashboardActivity. It checks the list the dashboard loads,
 * the online-status work item it enqueues, the screens that a row and the add button start, and
 * the reload after an upload broadcast. Rows are read by forcing a measure and layout of the
 * RecyclerView, since waitFor only idles the looper and draws no frames. The test ends by handing
 * ShopListAdapter.setShops the same list the adapter was built with.
 */
package in.belralia.finder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import in.belralia.finder.adapter.ShopListAdapter;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.service.ChangeUserStatusService;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The provider's shops. */
public class ProviderDashboardTest extends FinderTestBase {

    /**
     * Used both as the shop owner on the server and as KEY_USER_ID, so the dashboard's request
     * matches only the shops added under this number.
     */
    private static final String MOBILE = "9000000014";

    /** Adds a shop open 10 AM to 7 PM every day, as AddShopActivity sends it. */
    private static void addShop(String name) throws Exception {
        // Builds seven entries, MONDAY to SUNDAY in DayOfWeek order, joined by commas, with each
        // day written by its enum name, for example {Day:'MONDAY',OpenTime:'10:00
        // AM',CloseTime:'07:00 PM'}.
        StringBuilder week = new StringBuilder();
        for (DayOfWeek day : DayOfWeek.values()) {
            week.append(week.length() == 0 ? "" : ",").append("{Day:'").append(day).append("',OpenTime:'10:00 AM',CloseTime:'07:00 PM'}");
        }
        call("AddOrUpdateShopRequest", "{MobileNo:'" + MOBILE + "',ShopName:'" + name
                + "',ShopTypeCode:1,ShopTimeList:[" + week + "],ShopForList:[]}");
    }

    /** The shop names the list shows, laid out first (no frame comes by itself while a test idles the looper). */
    private static List<String> shown(RecyclerView list) {
        // Measures exactly at the list's current size, so the layout pass creates child views for
        // the rows in view without changing the bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children carrying a tv_shop_name view are counted.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_shop_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void listsOpensAndAddsShopsReportsOnlineAndRefreshesAfterAnUpload() throws Exception {
        addShop("RAM STORES");
        addShop("SITA MEDICALS");
        // A shop under another number, which must not appear in the two-shop list asserted below.
        call("AddOrUpdateShopRequest", "{MobileNo:'9000000099',ShopName:'OTHER OWNER',ShopTypeCode:1}");
        PreferenceStore.putString("KEY_USER_ID", MOBILE);
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);

        final ProviderDashboardActivity dashboard = open(ProviderDashboardActivity.class);
        final RecyclerView list = dashboard.findViewById(R.id.rv_provider_shops);
        waitFor(() -> dashboard.shopAdapter.getItemCount() == 2);
        // Both shops show, in the order they were added.
        assertEquals("[RAM STORES, SITA MEDICALS]", shown(list).toString());

        // Index 0 works because FinderTestBase clears RecordingJobScheduler.work after each test,
        // so the first item enqueued here is the status report.
        Intent status = RecordingJobScheduler.work.get(0);
        assertEquals(ChangeUserStatusService.class.getName(), status.getComponent().getClassName());
        assertEquals(MOBILE, status.getStringExtra("KEY_USER_ID"));
        assertTrue(status.getBooleanExtra("KEY_IS_USER_ONLINE", false));

        // The second row opens ShopDetailActivity for a result, carrying that row's model under
        // "ServiceProviderDetailModel".
        list.getChildAt(1).findViewById(R.id.root).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(ShopDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("SITA MEDICALS", ((ProviderShopModel) detail.intent.getSerializableExtra("ServiceProviderDetailModel")).getShopName());

        dashboard.findViewById(R.id.fab_add_shop).performClick();
        assertEquals(AddShopActivity.class.getName(), shadowOf(dashboard).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The upload service reports its counts; OK on that dialog reloads the list.
        addShop("GANESH BAKERY");
        // With TotalImages 3 and TotalSyncImages 2, the dialog reads "2 of 3 shop images
        // uploaded.", putting the synced count first.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("SHOP_IMAGE_UPLOADED_SUCCESSFULLY")
                .putExtra("TotalImages", 3).putExtra("TotalSyncImages", 2));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog uploaded = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2 of 3 shop images uploaded.", ((TextView) uploaded.findViewById(android.R.id.message)).getText().toString());
        // OK reloads from the server, which now holds a third shop.
        uploaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dashboard.shopAdapter.getItemCount() == 3);
        // The list area fits two rows, so after scrolling to the third row and laying out, the
        // rows in view are the second and third.
        list.scrollToPosition(2);
        assertEquals("[SITA MEDICALS, GANESH BAKERY]", shown(list).toString());

        // a refresh may hand the adapter the very list it keeps
        ArrayList<ProviderShopModel> kept = new ArrayList<>(Arrays.asList(new ProviderShopModel(), new ProviderShopModel()));
        // The adapter is built with a null third argument and then handed its own list; a count of
        // 2 checks that replacing the list with itself keeps the items.
        ShopListAdapter adapter = new ShopListAdapter(dashboard, kept, null);
        adapter.setShops(kept);
        assertEquals(2, adapter.getItemCount());
    }
}
