/*
 * Seeds one provider with 21 grocery shops once for the class, then opens FinderDashboard at a
 * fixed place in Ahmedabad. It checks the shop list, the map markers and the selected-shop card
 * against those shops. Shops arrive page by page: picking a shop type in the spinner loads the
 * first page, and reaching the end of the list loads the next. The map's markers and click
 * listener are read by reflection through FinderLocationTest's field and map helpers.
 */
package in.belralia.finder;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static in.belralia.finder.FinderLocationTest.field;
import static in.belralia.finder.FinderLocationTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops by type on the finder's dashboard, a shop's card from its marker, the drawer menu. */
public class FinderDashboardTest extends FinderTestBase {

    /**
     * The order of these names sets the order of the JSON entries; they are compared against
     * today's US-English day name.
     */
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /** A week of timings: every day open from..to, except today, when open is todayOpen. */
    static String week(String todayOpen, String from, String to) {
        // Today comes from the device clock in US English, for example "Tuesday", so exactly one
        // of the seven entries gets todayOpen.
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        StringBuilder b = new StringBuilder("[");
        for (String d : DAYS) {
            boolean t = d.equals(today);
            // b.length() > 1 holds after the first entry, so commas go only between entries. An
            // empty todayOpen also empties that day's close time, which is how shop 0 has no hours
            // today.
            b.append(b.length() > 1 ? "," : "").append("{\"Day\":\"").append(d).append("\",\"OpenTime\":\"")
                    .append(t ? todayOpen : from).append("\",\"CloseTime\":\"").append(t && todayOpen.isEmpty() ? "" : to).append("\"}");
        }
        return b.append("]").toString();
    }

    /** 21 grocery shops (three pages) going north from the finder, 1.11 km apart; the nearest is closed today. */
    @BeforeClass
    public static void addShops() throws Exception {
        // The shops' owner is created and marked online first; the card test expects the online
        // status colour from this.
        call("SignUp", "{\"MobileNo\":\"9876543210\",\"Password\":\"secret1\",\"UserType\":\"ServiceProvider\",\"UserName\":\"Ravi\"}");
        call("UpdateUserStatus", "{\"MobileNo\":\"9876543210\",\"UserType\":\"ServiceProvider\",\"UserStatus\":true}");
        // Shop i sits at latitude 23.0225 + 0.01*(i+1), so shop 0 is 0.01 degrees north of the
        // finder and shop 20 is 0.21 degrees north; distance order equals index order. Only shop 0
        // gets week("", 09:00 AM, 06:00 PM). Every other shop is open 12:00 AM to 11:59 PM each
        // day.
        for (int i = 0; i < 21; i++) {
            call("AddOrUpdateShopRequest", "{\"MobileNo\":\"9876543210\",\"ShopId\":0,\"ShopName\":\"Shop " + i
                    + "\",\"ShopAddress\":\"CG Road\",\"ShopTypeCode\":1,\"City\":\"Ahmedabad\",\"State\":\"Gujarat\",\"Country\":\"India\""
                    + ",\"ShopLatitude\":" + (23.0225 + 0.01 * (i + 1)) + ",\"ShopLongitude\":72.5714,\"ShopMobileNo\":\"9876543210\""
                    + ",\"ShopKeeperMobileNo\":\"9876543210\",\"ShopKeeperName\":\"Ravi\",\"ShopForList\":[],\"ShopTimeList\":"
                    + (i == 0 ? week("", "09:00 AM", "06:00 PM") : week("12:00 AM", "12:00 AM", "11:59 PM")) + "}");
        }
    }

    @Before
    public void finderPlace() {
        // Set before every test so each dashboard starts from the same two shop types and from
        // 23.0225, 72.5714, the point the shop latitudes are offset from.
        PreferenceStore.putString("KEY_SHOP_TYPES", "[{\"Code\":1,\"Name\":\"Grocery\"},{\"Code\":2,\"Name\":\"Pharmacy\"}]");
        PreferenceStore.putFloat("KEY_LATITUDE", 23.0225f);
        PreferenceStore.putFloat("KEY_LONGITUDE", 72.5714f);
        PreferenceStore.putString("KEY_CURRENT_LOCATION_CITY", "Ahmedabad");
        PreferenceStore.putString("KEY_CURRENT_LOCATION_STATE", "Gujarat");
    }

    /**
     * Counts the entries in the map's private markers list; entry 0 is the finder's own marker, as
     * the tag checks below rely on.
     */
    static int markers(FinderDashboard d) throws Exception {
        return ((List<?>) field(map(d), "markers")).size();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shopsOfThePickedTypeAreListedPageByPage() throws Exception {
        FinderDashboard d = open(FinderDashboard.class);
        ((Spinner) d.findViewById(R.id.ms_shop_type)).setSelection(2, false);
        // All 21 shops have type code 1, and the test expects spinner position 2 to find none,
        // reported by toast.
        waitFor(() -> "No shop found".equals(ShadowToast.getTextOfLatestToast()));

        ((Spinner) d.findViewById(R.id.ms_shop_type)).setSelection(1, false);
        RecyclerView list = d.findViewById(R.id.rv_finder);
        // The first page gives 11 items: 10 shops plus the loading row. The loading row gets no
        // marker, hence 1 + 10 markers.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("the finder's marker and one per shop", 1 + 10, markers(d));
        d.findViewById(R.id.ll_show_list).performClick();
        // Idling lets the list lay out its rows after it is shown, so getChildAt returns bound
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shop 0", text(list.getChildAt(0), R.id.tv_shop_name));
        // Shop 0 has no hours today and opens at 09:00 AM on other days; shop 1 is open all day
        // until 11:59 PM.
        assertEquals("Closed Opens tomorrow at 09:00 AM", text(list.getChildAt(0), R.id.tv_is_shop_open));
        assertEquals("Open Closes at 11:59 PM", text(list.getChildAt(1), R.id.tv_is_shop_open));

        // a next page that fails (no connection) takes the loading row away; its retry below loses no shop
        new ProviderShopListCallback(d).onFailure(null, new java.net.ConnectException());
        // The failure takes away the loading row: 11 items drop to the 10 loaded shops.
        assertEquals(10, d.shopAdapter.getItemCount());
        for (int page = 2; page <= 3; page++) { // the end of a page loads the next one a second later
            // Scrolling to the last row asks for the next page, and idling 2 s covers the delay.
            // Page 2 brings shops 10 to 19 and page 3 brings shop 20. pageNo then reads page + 1,
            // so the loop ends at pageNo 4.
            list.scrollToPosition(d.shopAdapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int next = page + 1;
            waitFor(() -> d.pageNo == next);
        }
        assertEquals("every shop once, no loading row after the last page", 21, d.shopAdapter.getItemCount());
        for (int i = 0; i < 21; i++) {
            // Order is checked too, so the retry after the failure neither skipped nor repeated a
            // shop.
            assertEquals("Shop " + i, d.shopAdapter.getShop(i).getShopName());
        }
        assertEquals(1 + 21, markers(d));
        List<?> all = (List<?>) field(map(d), "markers");
        for (int i = 1; i <= 21; i++) {
            // Marker i carries tag i - 1, its shop's list position; marker 0 belongs to the
            // finder.
            assertEquals("each marker holds its shop's position in the list", i - 1, ((Marker) all.get(i)).getTag());
        }

        // the adapter refilled with the first page: the list lays out its 10 rows
        ArrayList<ProviderShopModel> firstPage = new ArrayList<>();
        for (int i = 0; i < 10; i++) firstPage.add(d.shopAdapter.getShop(i));
        d.shopAdapter.setShops(firstPage);
        // Measured and laid out at its current size, so the rows reflect the refilled adapter
        // without waiting for the looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals("Shop 0", text(list.getChildAt(0), R.id.tv_shop_name));
    }

    @Test
    public void markerShowsTheShopsCard() throws Exception {
        FinderDashboard d = open(FinderDashboard.class);
        ((Spinner) d.findViewById(R.id.ms_shop_type)).setSelection(1, false);
        // Only the first page is needed; it holds shop 0, the one with tag 0.
        waitFor(() -> d.shopAdapter.getItemCount() > 0);
        GoogleMap map = map(d);
        Marker nearest = null;
        for (Object m : (List<?>) field(map, "markers")) {
            // Tag 0 marks the first shop in the list, which is the nearest.
            if (Integer.valueOf(0).equals(((Marker) m).getTag())) nearest = (Marker) m;
        }
        ((GoogleMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(nearest);

        ViewGroup card = d.findViewById(R.id.rl_selected_shop_details);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Shop 0", text(card, R.id.tv_shop_name));
        assertEquals("Grocery", text(card, R.id.tv_shop_type));
        assertEquals("0.0", text(card, R.id.tv_rating));
        // 0.01 degrees of latitude is about 1.11 km, shown with two decimals above a KM line.
        assertEquals("1.11\nKM", text(card, R.id.tv_distance));
        assertEquals("Closed Opens tomorrow at 09:00 AM", text(card, R.id.tv_is_shop_open));
        assertEquals("online", 0xFF43A047, ((GradientDrawable) ((ImageView) card.findViewById(R.id.iv_user_status))
                .getDrawable()).getColor().getDefaultColor());

        // Clicking the card starts ShopDetailActivity with the shop as a serializable extra. The
        // navigation icon then sends a google.navigation query with the shop's coordinates.
        card.findViewById(R.id.root).performClick();
        Intent detail = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Shop 0", ((ProviderShopModel) detail.getSerializableExtra("ServiceProviderDetailModel")).getShopName());
        card.findViewById(R.id.iv_navigation).performClick();
        Intent navigation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Built from the same double sum used when seeding shop 0, so the text matches however
        // that sum prints.
        assertEquals("google.navigation:q=" + (23.0225 + 0.01) + ",72.5714", navigation.getDataString());
    }

    @Test
    public void drawerMenuAndBackTwice() {
        FinderDashboard d = open(FinderDashboard.class);
        // Each action's started intent is taken in turn from nextStarted, so the order of the
        // actions here matters.
        android.view.Menu menu = ((NavigationView) d.findViewById(R.id.nvView)).getMenu();
        menu.performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_rate_us, 0);
        assertEquals("market://details?id=in.belralia.finder", nextStarted().getDataString());
        menu.performIdentifierAction(R.id.action_recommend_friend, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=in.belralia.finder"));
        menu.performIdentifierAction(R.id.action_feedback, 0);
        // The feedback action starts a wrapper intent whose EXTRA_INTENT holds the email intent
        // with the recipients.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@finder.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The first back press only warns by toast; the second opens UserTypeSelectionActivity and
        // finishes the dashboard.
        d.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertEquals(UserTypeSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(d.isFinishing());

        // A fresh dashboard is needed because d is already finishing. The exit item asks for
        // confirmation in an AlertDialog that appears once the looper idles, and its positive
        // button finishes the activity.
        FinderDashboard other = open(FinderDashboard.class);
        ((NavigationView) other.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_item_exit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(other.isFinishing());
    }
}
