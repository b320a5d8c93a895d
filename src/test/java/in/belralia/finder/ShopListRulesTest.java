/*
 * Checks two pieces of logic beneath the finder's shop list. The first parses one page of shops
 * and passes it through ShopListCallback and then through ProviderShopListCallback, reading each
 * shop's getNextDayShopOpeningTime. The second drives an EndlessScrollBase subclass over a ten-row
 * RecyclerView, varying the loading, last-page and threshold answers. Day names come from the
 * current calendar, so the expectations hold on whichever weekday the test runs.
 */
package in.belralia.finder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.belralia.finder.model.GetProviderShopListOutputModel;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.EndlessScrollBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** Rules under the finder's shop list: the closed shop's next opening message, and when the list loads more. */
public class ShopListRulesTest extends FinderTestBase {

    /** Timings for consecutive days from today + first, one per opening time ("" = closed that day). */
    private static String days(int first, String... opens) {
        // Writes English day names with Locale.US "EEEE" from today plus first; for example first
        // -1 with four times covers yesterday, today, tomorrow and the day after. Open days close
        // at 11:00 PM, and closed days get an empty close time.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < opens.length; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, first + i);
            b.append(i > 0 ? "," : "").append("{\"Day\":\"").append(new SimpleDateFormat("EEEE", Locale.US).format(c.getTime()))
                    .append("\",\"OpenTime\":\"").append(opens[i]).append("\",\"CloseTime\":\"").append(opens[i].isEmpty() ? "" : "11:00 PM").append("\"}");
        }
        // Only ShopName and ShopTimeList are set.
        return "{\"ShopName\":\"S\",\"ShopTimeList\":[" + b + "]}";
    }

    @Test
    public void closedTodayTellsTomorrowsOpeningWrappingToTheFirstDay() {
        FinderDashboard d = open(FinderDashboard.class);
        // Every shop is closed today. Shop 0 starts yesterday, so tomorrow's entry is 10:00 AM.
        // Shop 1 starts tomorrow with seven days, so today is its blank last entry and tomorrow
        // wraps to the first, 08:00 AM. Shop 2 is blank today and tomorrow. Shop 3 has only today,
        // which is blank.
        String page = "{\"IsSuccess\":\"1\",\"TotalPages\":\"1\",\"ShopList\":["
                + days(-1, "09:00 AM", "", "10:00 AM", "09:00 AM") + ","
                + days(1, "08:00 AM", "09:00 AM", "09:00 AM", "09:00 AM", "09:00 AM", "09:00 AM", "") + ","
                + days(0, "", "", "09:00 AM") + "," + days(0, "") + "]}";
        // The page is parsed afresh on each pass, so messages set on the first pass cannot satisfy
        // the second.
        for (int later = 0; later < 2; later++) {
            GetProviderShopListOutputModel model = new Gson().fromJson(page, GetProviderShopListOutputModel.class);
            if (later == 0) {
                new ShopListCallback(d).onResponse(null, Response.success(model));
            } else {
                // Puts the adapter in its loading state before the later-page callback runs, in
                // the order paging uses.
                d.shopAdapter.showLoading();
                new ProviderShopListCallback(d).onResponse(null, Response.success(model));
            }
            List<ProviderShopModel> shops = model.getShopList();
            String callback = later == 0 ? "first page: " : "later page: ";
            assertEquals(callback + "next entry", "Opens tomorrow at 10:00 AM", shops.get(0).getNextDayShopOpeningTime());
            assertEquals(callback + "last entry wraps to the first", "Opens tomorrow at 08:00 AM", shops.get(1).getNextDayShopOpeningTime());
            assertEquals(callback + "blank tomorrow", "Closed tomorrow", shops.get(2).getNextDayShopOpeningTime());
            assertEquals(callback + "single entry is its own tomorrow", "Closed tomorrow", shops.get(3).getNextDayShopOpeningTime());
        }
    }

    @Test
    public void loadsMoreOnlyAtTheEndWhenIdleAndNotOnTheLastPage() {
        // Ten blank 50 px rows in a list laid out at 100 by 100.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // One-element arrays captured by the anonymous subclass let each case change its answers
        // and count the loadMore calls.
        final boolean[] loadingLast = {false, false};
        final int[] thresholdLoads = {10, 0};
        EndlessScrollBase trigger = new EndlessScrollBase(layout) {
            public boolean isLoading() { return loadingLast[0]; }
            public boolean isLastPage() { return loadingLast[1]; }
            public int getVisibleThreshold() { return thresholdLoads[0]; }
            protected void loadMore() { thresholdLoads[1]++; }
        };
        // Each row is 50 px in a 100 px list: two rows show at a time.
        int[][] cases = {
                // scrolled to, loading, last page, threshold, loads expected
                {0, 0, 0, 10, 0}, {7, 0, 0, 10, 0}, {9, 0, 0, 10, 1}, {9, 1, 0, 10, 0}, {9, 0, 1, 10, 0}, {9, 0, 0, 11, 0}};
        // At position 7 the rows in view are 7 and 8, and nothing loads. At 9 the rows are 8 and
        // 9: one load comes with threshold 10, but none with 11, none while loading and none on
        // the last page.
        for (int[] c : cases) {
            layout.scrollToPosition(c[0]);
            list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 100, 100);
            loadingLast[0] = c[1] == 1;
            loadingLast[1] = c[2] == 1;
            thresholdLoads[0] = c[3];
            // The load counter is reset per case, so each assertion counts only this case's call.
            thresholdLoads[1] = 0;
            // Calls the listener directly with a downward scroll of 10 px on the freshly laid-out
            // list.
            trigger.onScrolled(list, 0, 10);
            assertEquals(java.util.Arrays.toString(c), c[4], thresholdLoads[1]);
        }
    }
}
