package in.belralia.finder;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gun0912.tedpicker.ImagePickerActivity;

import in.belralia.finder.fragment.FindShopMapFragment;
import in.belralia.finder.service.UploadOfflineBulkData;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Add a shop; then the rules of its form. */
public class AddShopTest extends FinderTestBase {

    private static final String MOBILE = "9000000015";

    @Before
    public void provider() {
        PreferenceStore.putString("KEY_USER_ID", MOBILE);
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        PreferenceStore.putString("KEY_SHOP_TYPES", "[{\"Code\":1,\"Name\":\"Grocery\"},{\"Code\":30,\"Name\":\"Other\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A detailed JPEG wider than 1280 px (the picker stand-in's 64 px images fall under the upload's 10 KB floor). */
    private static Uri photo() throws Exception {
        BufferedImage image = new BufferedImage(1300, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 1300; x++) image.setRGB(x, y, x * y * 31);
        }
        File file = File.createTempFile("IMG_", ".jpg", RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        ImageIO.write(image, "jpg", file);
        return Uri.fromFile(file);
    }

    /** Answers the picker the screen started with the given photos. */
    private static void pick(Activity add, int requestCode, Uri... photos) {
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ArrayList<Uri> uris = new ArrayList<>(java.util.Arrays.asList(photos));
        shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", uris));
    }

    private static void type(Activity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    private static String text(Activity add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void timePickers(View view, ArrayList<TimePicker> found) {
        if (view instanceof TimePicker) found.add((TimePicker) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            timePickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void addsAShopSendsItAndQueuesItsImages() throws Exception {
        final AddShopActivity add = open(AddShopActivity.class);
        assertEquals(0, ((Toolbar) add.findViewById(R.id.toolbar)).getContentInsetStartWithNavigation());

        // Location: tap the map, then take the point.
        add.findViewById(R.id.tv_find_shop_on_map).performClick();
        ShadowLooper.idleMainLooper();
        FindShopMapFragment mapPage = (FindShopMapFragment) add.getSupportFragmentManager().findFragmentById(R.id.rl_container);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Field tap = GoogleMap.class.getDeclaredField("mapClickListener");
        tap.setAccessible(true);
        ((GoogleMap.OnMapClickListener) tap.get(map[0])).onMapClick(new LatLng(22.5645, 72.9289));
        add.findViewById(R.id.btn_user_location).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.rl_container).getVisibility());
        assertEquals("22.564500", text(add, R.id.et_shop_latitude));

        // Shop photos and the keeper's photo through the picker; the last of three shop photos is removed.
        add.findViewById(R.id.tv_add_more_shop_images).performClick();
        Uri[] shots = {photo(), photo(), photo()};
        pick(add, 10, shots);
        ((ViewPager) add.findViewById(R.id.vpAddProf)).setCurrentItem(2);
        add.findViewById(R.id.fabRemove).performClick();
        assertEquals(Arrays.asList(shots[0], shots[1]), add.shopImageUris);
        assertFalse(new File(shots[2].getPath()).exists());
        add.findViewById(R.id.rl_capture_user_image).performClick();
        pick(add, 11, photo());

        // Monday: checked, then 09:30 to 18:00 on the range picker.
        add.findViewById(R.id.chk_monday).performClick();
        add.findViewById(R.id.ll_select_shop_time_for_monday).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog range = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<TimePicker> fromTo = new ArrayList<>();
        timePickers(range.getWindow().getDecorView(), fromTo);
        fromTo.get(0).setHour(9);
        fromTo.get(0).setMinute(30);
        fromTo.get(1).setHour(18);
        fromTo.get(1).setMinute(0);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("09:30 AM", text(add, R.id.tv_shop_time_from_monday));
        assertEquals("06:00 PM", text(add, R.id.tv_shop_time_to_monday));

        // Two items the shop provides.
        add.findViewById(R.id.iv_add_shop_having).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog items = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String item : new String[]{"rice", "sugar"}) {
            ((EditText) items.findViewById(R.id.et_description)).setText(item);
            items.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        items.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ((Spinner) add.findViewById(R.id.ms_shop_type)).setSelection(1);
        type(add, R.id.et_shop_name, "ram stores");
        type(add, R.id.et_shop_mobile_no, "9876543210");
        type(add, R.id.et_shop_address, "12 Station Road, Anand");
        type(add, R.id.et_shop_city, "Anand");
        type(add, R.id.et_shop_state, "Gujarat");
        type(add, R.id.et_shop_keeper_name, "Ram");
        type(add, R.id.et_shop_keeper_mobile_no, "9876543211");

        add.findViewById(R.id.fab_submit).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(UploadOfflineBulkData.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        JsonObject shop = call("GetServiceProviderShopList", "{MobileNo:'" + MOBILE + "'}").getAsJsonArray("ShopList").get(0).getAsJsonObject();
        assertEquals("RAM STORES", shop.get("ShopName").getAsString());
        assertEquals(1, shop.get("ShopTypeCode").getAsInt());
        assertEquals(22.5645, shop.get("ShopLatitude").getAsDouble(), 1e-6);
        assertEquals("Anand", shop.get("City").getAsString());
        assertEquals("{\"Day\":\"MONDAY\",\"OpenTime\":\"09:30 AM\",\"CloseTime\":\"06:00 PM\"}", shop.getAsJsonArray("ShopTimeList").get(0).toString());
        assertEquals("[{\"ShopForItem\":\"RICE\"},{\"ShopForItem\":\"SUGAR\"}]", shop.getAsJsonArray("ShopForList").toString());

        // The photos wait in the upload queue, compressed to 1280 px and Base64-encoded, tagged with the new shop.
        JsonArray queued = JsonParser.parseString(PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", "")).getAsJsonArray();
        assertEquals(3, queued.size());
        for (int i = 0; i < 3; i++) {
            JsonObject image = queued.get(i).getAsJsonObject();
            assertEquals(i < 2 ? "SHOP" : "SHOP KEEPER", image.get("ImageFor").getAsString());
            assertEquals(shop.get("ShopId").getAsInt(), image.get("ShopId").getAsInt());
            assertEquals(MOBILE, image.get("MobileNo").getAsString());
            byte[] jpeg = Base64.decode(image.get("Base64").getAsString(), Base64.DEFAULT);
            assertEquals(1280, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());
        }
    }

    private static void submitShows(AddShopActivity add, int message) {
        add.findViewById(R.id.fab_submit).performClick();
        assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void step(AddShopActivity add, int field, String text, int message) {
        type(add, field, text);
        submitShows(add, message);
    }

    @Test
    public void submitNamesTheFirstMissingOrInvalidItem() {
        AddShopActivity add = open(AddShopActivity.class);
        Uri photo = Uri.fromFile(new File("/sdcard/IMG_1.jpg"));
        submitShows(add, R.string.msg_capture_shop_images);
        add.shopImageUris.add(photo);
        submitShows(add, R.string.msg_capture_minimum_2_shop_images);
        add.shopImageUris.add(photo);
        submitShows(add, R.string.msg_select_shop_type);
        ((Spinner) add.findViewById(R.id.ms_shop_type)).setSelection(1);
        submitShows(add, R.string.msg_enter_shop_name);
        step(add, R.id.et_shop_name, "RAM STORES", R.string.msg_enter_shop_mobile_no);
        step(add, R.id.et_shop_mobile_no, "987654321", R.string.msg_enter_valid_mobile_no);
        step(add, R.id.et_shop_mobile_no, "9876543210", R.string.msg_enter_shop_latitude);
        step(add, R.id.et_shop_latitude, "22", R.string.msg_enter_valid_shop_latitude);
        step(add, R.id.et_shop_latitude, "22.5", R.string.msg_enter_shop_longitude);
        step(add, R.id.et_shop_longitude, "72", R.string.msg_enter_valid_shop_longitude);
        step(add, R.id.et_shop_longitude, "72.9", R.string.msg_enter_shop_address);
        step(add, R.id.et_shop_address, "Station Road", R.string.msg_enter_valid_address);
        step(add, R.id.et_shop_address, "12 Station Road, Anand", R.string.msg_enter_city);
        step(add, R.id.et_shop_city, "Anand", R.string.msg_enter_state);
        step(add, R.id.et_shop_state, "Gujarat", R.string.msg_enter_types_of_goods_shop_having);
        add.havingAdapter.addItem("RICE");
        submitShows(add, R.string.msg_enter_shop_keeper_name);
        step(add, R.id.et_shop_keeper_name, "Ram", R.string.msg_enter_shop_keeper_mobile_no);
        step(add, R.id.et_shop_keeper_mobile_no, "98765", R.string.msg_enter_valid_shop_keeper_mobile_no);
        step(add, R.id.et_shop_keeper_mobile_no, "9876543211", R.string.msg_capture_shop_keeper_photo);
        add.keeperImageUris.add(photo);
        add.findViewById(R.id.fab_submit).performClick();
        assertEquals(add.getString(R.string.alert_message_add_shop), dialogMessage());
    }

    @Test
    public void openingHoursMustEndAtLeastAnHourAfterTheyStart() {
        AddShopActivity add = open(AddShopActivity.class);
        add.findViewById(R.id.chk_monday).performClick();
        add.findViewById(R.id.ll_select_shop_time_for_monday).performClick();

        add.onTimeSet(null, 9, 5, 10, 4);
        assertEquals(add.getString(R.string.msg_shop_open_for_atleaset_1_hours), ShadowToast.getTextOfLatestToast());
        for (int[] t : new int[][]{{18, 0, 9, 0}, {9, 0, 9, 0}}) {
            add.onTimeSet(null, t[0], t[1], t[2], t[3]);
            assertEquals(add.getString(R.string.msg_shop_close_time_must_be_greater_then_open_time), dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals("10:00 AM", text(add, R.id.tv_shop_time_from_monday));
        assertEquals("07:00 PM", text(add, R.id.tv_shop_time_to_monday));

        add.onTimeSet(null, 9, 5, 10, 5);
        assertEquals("09:05 AM", text(add, R.id.tv_shop_time_from_monday));
        assertEquals("10:05 AM", text(add, R.id.tv_shop_time_to_monday));
    }
}
