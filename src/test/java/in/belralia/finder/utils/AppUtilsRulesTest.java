/*
 * Checks AppUtils' time rules against the current minute. applyShopTiming copies a day's open and
 * close times into a shop and marks it open at the opening and closing minutes, and closed when
 * either time is blank or missing. isBeforeOpenTime is false at the given minute and for text it
 * cannot read. roundToInt's handling of halves is checked too.
 */
package in.belralia.finder.utils;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.model.ProviderShopTimingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;

/** The open/closed and rating rules the shop lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsRulesTest {

    /**
     * Formats now in the same 12-hour "hh:mm a" form as the times passed in, with the US locale so
     * AM and PM are English.
     */
    private static String clock() {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
    }

    private static boolean open(boolean before, String openTime, String closeTime) {
        ProviderShopModel shop = new ProviderShopModel();
        // The earlier open flag is set opposite to the expected result, so a passing check shows
        // that applyShopTiming wrote it.
        shop.setShopOpen(before);
        AppUtils.applyShopTiming(shop, new ProviderShopTimingModel("Monday", openTime, closeTime));
        assertEquals(openTime, shop.getShopOpenTime());
        assertEquals(closeTime, shop.getShopCloseTime());
        return shop.isShopOpen();
    }

    @Test
    public void openAndCloseMinutesCountAsOpenAndMissingTimesAsClosed() {
        String now;
        boolean[] r;
        do { // taken again if the minute turns meanwhile
            now = clock();
            // Cases in order: opening now and closing at 11:59 PM, opening at 12:00 AM and closing
            // now, a blank close time, and a null open time.
            r = new boolean[]{open(false, now, "11:59 PM"), open(false, "12:00 AM", now), open(true, now, " "),
                    open(true, null, now), AppUtils.isBeforeOpenTime(now), AppUtils.isBeforeOpenTime("11:59 PM"),
                    AppUtils.isBeforeOpenTime("half past nine")};
        } while (!now.equals(clock()));
        assertTrue("open from the opening minute", r[0]);
        assertTrue("open until the closing minute", r[1]);
        assertFalse("no close time", r[2]);
        assertFalse("no open time", r[3]);
        assertFalse("the opening minute is not before opening", r[4]);
        // Expected true, except when the test runs in the day's last minute, when now equals 11:59
        // PM.
        assertEquals("before the day's last minute", !now.equals("11:59 PM"), r[5]);
        assertFalse("an unreadable time", r[6]);
    }

    @Test
    public void roundToIntRoundsHalvesAwayFromZero() {
        // Each pair is an input and its expected result. Math.round gives -2 for -2.5 and 0 for
        // -0.5, so the negative halves tell the two rules apart.
        double[][] cases = {{2.5, 3}, {-2.5, -3}, {2.4999, 2}, {-2.4, -2}, {0.5, 1}, {-0.5, -1}, {0.49, 0}, {4, 4}, {-4.0, -4}};
        for (double[] c : cases) {
            assertEquals(String.valueOf(c[0]), (int) c[1], AppUtils.roundToInt(c[0]));
        }
    }
}
