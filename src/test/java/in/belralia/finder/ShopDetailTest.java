/*
 * Opens ShopDetailActivity the way the shop lists do, with a shop parsed by Gson from the SHOP
 * string, and checks what the screen shows and starts for a provider and for a finder. The
 * provider test walks through call, directions, share, the timing toggle and the edit button. The
 * edit button's behaviour depends on KEY_IS_IMAGE_SYNC_IN_PROGRESS. No server request is made;
 * every asserted value traces back to SHOP.
 */
package in.belralia.finder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's details. */
public class ShopDetailTest extends FinderTestBase {

    /**
     * Gson.fromJson(String) reads leniently, so the single quotes and unquoted keys parse.
     * ShopMobileNo feeds the dial link, and the latitude and longitude feed the navigation and map
     * links asserted below.
     */
    private static final String SHOP = "{ShopId:4,ShopName:'RAM STORES',ShopMobileNo:'9876543210',ShopAddress:'12 Station Road, Anand',"
            + "State:'Gujarat',ShopLatitude:22.55,ShopLongitude:72.95,ShopTypeName:'Grocery',ShopKeeperName:'Ram',UserStatus:'1',"
            + "IsShopOpen:true,ShopCloseTime:'07:00 PM',ShopTimeList:[{Day:'MONDAY',OpenTime:'10:00 AM',CloseTime:'07:00 PM'}],"
            + "ShopForList:[{ShopForItem:'RICE'}],ShopImageList:[]}";

    /** Starts the screen as the shop lists' click listeners do: the shop under "ServiceProviderDetailModel". */
    private static ShopDetailActivity openShop(String userType) {
        // The user type is read from preferences, so it is set before the activity is built.
        PreferenceStore.putString("KEY_USER_TYPE", userType);
        Bundle extras = new Bundle();
        // The shop travels as a Serializable in the extras, as in the app.
        extras.putSerializable("ServiceProviderDetailModel", new Gson().fromJson(SHOP, ProviderShopModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtras(extras);
        return open(ShopDetailActivity.class, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void providerSeesTheShopUsesItsActionsAndEditsIt() {
        ShopDetailActivity detail = openShop("ServiceProvider");
        View root = detail.getWindow().getDecorView();
        assertEquals("RAM STORES", text(root, R.id.tv_shop_name));
        assertEquals("12 Station Road, Anand", text(root, R.id.tv_shop_address));
        // Combines the open flag with ShopCloseTime.
        assertEquals("Open Closes at 07:00 PM", text(root, R.id.tv_is_shop_open));

        root.findViewById(R.id.ll_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());

        root.findViewById(R.id.ll_direction).performClick();
        assertEquals("google.navigation:q=22.55,72.95", nextStarted().getDataString());

        root.findViewById(R.id.ll_share).performClick();
        // The share action starts a chooser; the send intent itself sits in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?saddr=22.55,72.95", share.getStringExtra(Intent.EXTRA_TEXT));
        // The subject puts the quoted name, address, State and mobile number on separate lines.
        assertEquals("Here is 'RAM STORES' shop.\n12 Station Road, Anand\nGujarat\n9876543210", share.getStringExtra(Intent.EXTRA_SUBJECT));

        View timings = root.findViewById(R.id.ll_shop_timing_details);
        // Each click flips the timing details between visible and gone.
        root.findViewById(R.id.ll_shop_timing).performClick();
        assertEquals(View.VISIBLE, timings.getVisibility());
        root.findViewById(R.id.ll_shop_timing).performClick();
        assertEquals(View.GONE, timings.getVisibility());

        // While images are still uploading the edit is refused with an alert.
        PreferenceStore.putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", true);
        // With a sync flagged, edit only shows an alert; nothing is started and the screen stays
        // open.
        root.findViewById(R.id.fab_edit_shop_detail).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.msg_image_syncning_running_in_background), text(alert.getWindow().getDecorView(), android.R.id.message));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());

        // The alert is dismissed and the flag cleared before the second attempt.
        alert.dismiss();
        PreferenceStore.putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false);
        root.findViewById(R.id.fab_edit_shop_detail).performClick();
        // Edit now starts AddShopActivity for a result with the same model, which keeps ShopId 4
        // from SHOP, and the detail screen finishes.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AddShopActivity.class.getName(), edit.intent.getComponent().getClassName());
        ProviderShopModel shop = (ProviderShopModel) edit.intent.getSerializableExtra("ServiceProviderDetailModel");
        assertEquals(4, shop.getShopId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void finderSeesNoEditButton() {
        ShopDetailActivity detail = openShop("ServiceFinder");
        assertEquals("RAM STORES", text(detail.getWindow().getDecorView(), R.id.tv_shop_name));
        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        assertTrue(detail.findViewById(R.id.fab_edit_shop_detail).getVisibility() != View.VISIBLE);
    }
}
