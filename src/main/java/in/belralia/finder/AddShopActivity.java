/*
 * Runs a form for adding a shop or, when the launching intent carries a ProviderShopModel, editing
 * that shop with its fields filled in. Input comes from text fields, a map fragment shown in an
 * overlay container, a range time picker for each weekday and an external image picker whose URIs
 * drive a photo pager. Shop photo URIs, pager pages and photoDetails share one index order, so a
 * single position removes an image from all three. Submit checks the fields in a fixed order,
 * builds an UploadShopDetailInputModel and hands it to a confirmation dialog; handleUploadResult
 * finishes the screen on success. onCreate reads the edited shop before initViews, and onDestroy
 * deletes the picked image files.
 */
package in.belralia.finder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.gun0912.tedpicker.ImagePickerActivity;

import in.belralia.finder.adapter.ProviderShopHavingAdapter;
import in.belralia.finder.adapter.ShopTypeAdapter;
import in.belralia.finder.fragment.FindShopMapFragment;
import in.belralia.finder.fragment.PhotoImageFragment;
import in.belralia.finder.f.DescriptorPagerAdapter;
import in.belralia.finder.f.PageDescriptor;
import in.belralia.finder.f.SimplePageDescriptor;
import in.belralia.finder.model.PhotoDetailsModel;
import in.belralia.finder.model.ProviderShopForModel;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.model.ProviderShopTimingModel;
import in.belralia.finder.model.ShopTypeModel;
import in.belralia.finder.model.TempModel;
import in.belralia.finder.model.UploadShopDetailInputModel;
import in.belralia.finder.service.UploadOfflineBulkData;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.NumericPageIndicator;
import in.belralia.finder.utils.PreferenceStore;

import java.io.File;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for toolbar touches, clicks, weekday checkbox changes,
 * time-range results and map location picks. initViews and setupToolbar register it on the views,
 * and each callback tells the source apart by view id or by the pendingTimeDay field, so a new
 * clickable view needs both a registration and a case in the matching switch.
 */
public class AddShopActivity extends BaseLocaleActivity implements View.OnTouchListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener, FindShopMapFragment.LocationPickListener {

    static SecureRandom rnd = new SecureRandom();
    private Spinner shopTypeSpinner;
    private EditText shopNameInput;
    private EditText mobileInput;
    private EditText latitudeInput;
    private EditText longitudeInput;
    private EditText addressInput;
    private EditText stateInput;
    private EditText cityInput;
    private EditText keeperNameInput;
    private EditText keeperMobileInput;
    private EditText timingNotesInput;
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;
    private CheckBox sundayCheck;
    /**
     * On submit a checked box becomes "1" and an unchecked one "0". When editing, any stored value
     * other than "0" (case ignored) checks it, so "1" and "true" both come back as checked.
     */
    CheckBox service24Check;
    CheckBox homeServiceCheck;

    /**
     * Each of these fourteen labels holds either a 12-hour time such as "10:00 AM" or the literal
     * "CLOSE". Submit reads the text back rather than keeping a separate model, and sends "CLOSE"
     * as an empty string, so any other text placed here is uploaded exactly as shown.
     */
    TextView mondayFrom;
    TextView mondayTo;
    TextView tuesdayFrom;
    TextView tuesdayTo;
    TextView wednesdayFrom;
    TextView wednesdayTo;
    TextView thursdayFrom;
    TextView thursdayTo;
    TextView fridayFrom;
    TextView fridayTo;
    TextView saturdayFrom;
    TextView saturdayTo;
    TextView sundayFrom;
    TextView sundayTo;

    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout container;
    private ImageView userImageView;
    private NumericPageIndicator pageIndicator;
    private AppCompatButton removeButton;
    /**
     * The list is replaced as a whole by each picker result with request code 10 and is handed
     * back to the picker as the "image_uris" extra on the next open. Its order must match the
     * pager pages and photoDetails, because removeCurrentImage removes the same index from all
     * three. Submit needs at least two entries.
     */
    public ArrayList<Uri> shopImageUris = new ArrayList<>();
    /**
     * Replaced by each picker result with request code 11. Only its first URI is shown in
     * userImageView, and submit needs it to be non-empty. Like the shop list, its files are
     * deleted in deleteTempFiles.
     */
    public ArrayList<Uri> keeperImageUris = new ArrayList<>();
    /**
     * Created in initViews and appended to by createPagerAdapter, one model per shop image, in
     * page order. removeCurrentImage removes entries by pager position, so it has to stay in step
     * with shopImageUris.
     */
    private ArrayList<PhotoDetailsModel> photoDetails;
    /**
     * Null for a new shop. When set from the intent extra, it drives the prefill in initViews,
     * adds the shop id to the upload model, and picks the "updated" rather than the "added" toast
     * and confirmation text.
     */
    private ProviderShopModel existingShop;
    ProviderShopHavingAdapter havingAdapter;

    /**
     * Both stay null until the first shop image result calls setupImagePager, and
     * removeCurrentImage dereferences them, so the remove button is only wired to a click listener
     * inside setupImagePager.
     */
    public ShopPagerAdapter imagePagerAdapter = null;
    public ViewPager imagePager = null;

    /**
     * Starts at 1 and grows with every page descriptor ever built, so tags stay distinct
     * ("editor1", "editor2", ...) even when the pager is rebuilt from a new picker result.
     */
    private int editorCounter = 1;
    /**
     * The 24-hour format parses the picker's hour and minute; the 12-hour format renders the
     * result for the day labels. Locale.US fixes the AM/PM markers to "AM" and "PM" whatever the
     * device language, matching the "10:00 AM" and "07:00 PM" defaults set in onCheckedChanged.
     */
    SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.US);
    SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm a", Locale.US);

    /**
     * Weekday whose row opened the time picker, 1 for Monday through 7 for Sunday. onClick sets it
     * before showTimePicker and onTimeSet reads it to choose the labels; the starting -1 falls to
     * the default case, so nothing is written. It is not reset after use.
     */
    private int pendingTimeDay = -1;

    /**
     * Linear scan for the first spinner item whose code equals shopTypeCode. Position 0 is the
     * hint row, so an unknown code or an empty spinner returns 0. Example: items [hint(-1), A(3),
     * B(7)] with code 7 return 2. If an item is not a ShopTypeModel, the cast fails and the scan
     * stops with pos still at its last value.
     */
    private int findShopTypePosition(Spinner spShop, int shopTypeCode) {
        int pos = 0;
        int count = spShop.getCount();
        for (int i = 0; i < count; i++) {
            try {
                ShopTypeModel shopTypeModel = (ShopTypeModel) spShop.getItemAtPosition(i);
                if (shopTypeModel.getCode() == shopTypeCode) {
                    pos = i;
                    break;
                }
            } catch (Exception e) {
                // Ends the scan on the first bad item instead of trying the rest.
                e.printStackTrace();
                break;
            }
        }
        return pos;
    }

    /**
     * Builds a non-cancellable two-button dialog whose buttons get null listeners, so dismissing
     * by back key or outside touch is blocked and all button behaviour comes from
     * AddShopSuccessDialogShowListener, which receives the dialog once it is shown. onBackPressed
     * uses it for the erase-data confirmation.
     */
    private void showAlertDialog(int title, int message, int positiveBtnTitle, int negativeBtnTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(getString(message));
        builder.setPositiveButton(positiveBtnTitle, null);
        builder.setNegativeButton(negativeBtnTitle, null);
        AlertDialog dialog = builder.create();

        // Button listeners can only be replaced after the dialog is shown, which is why the show
        // listener gets the dialog itself.
        dialog.setOnShowListener(new AddShopSuccessDialogShowListener(this, dialog));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Turns each URI into one pager page. For every image it makes a PhotoDetailsModel with the
     * encoded path and ".jpg", appends it to photoDetails, and wraps it with the zero-based page
     * number in a Bundle. The descriptor then gets a unique editor tag, a position tag and a
     * one-based page number. Example: two URIs give pages 0 and 1 with position tags "pos01" and
     * "pos11" and page numbers 1 and 2.
     */
    private ShopPagerAdapter createPagerAdapter(ArrayList<Uri> selectedURIS) {
        ArrayList<PageDescriptor> descriptorList;
        descriptorList = new ArrayList<>();
        PhotoDetailsModel photoDetailsModel;
        for (int i = 0, sz = selectedURIS.size(); i < sz; i++) {
            Bundle args = new Bundle();
            photoDetailsModel = new PhotoDetailsModel();
            photoDetailsModel.setImagePath(selectedURIS.get(i).getEncodedPath());// set uri of image
            photoDetailsModel.setScanImageExtension(".jpg");
            // Appending here keeps photoDetails in page order, which removeCurrentImage relies on
            // when removing by position.
            photoDetails.add(photoDetailsModel);
            args.putInt("EXTRA_PAGE_NO", i);// set pager number
            args.putSerializable("EXTRA_POD_INFO_DETAILS_MODEL", photoDetailsModel);// set model data
            PageDescriptor descriptor = new SimplePageDescriptor(editorTag(i), positionTag(i), args, nextPageNumber(i));
            descriptorList.add(descriptor);
        }
        // create pageAdapter
        return new ShopPagerAdapter(getSupportFragmentManager(), descriptorList);
    }

    /**
     * Converts the zero-based index to a one-based page number: index 0 gives 1 and index 2 gives
     * 3.
     */
    private int nextPageNumber(int i) {
        return i + 1;
    }

    /**
     * The index is ignored; uniqueness comes from the shared counter, so the same index gets a new
     * tag each time the pager is built.
     */
    private String editorTag(int i) {
        return "editor" + String.valueOf(editorCounter++);
    }

    /**
     * Appends a literal "1" after the index, so index 3 gives "pos31". Unlike editorTag, the
     * result depends only on the index and repeats across rebuilds.
     */
    private String positionTag(int i) {
        return "pos" + i + "1";
    }

    // delete temp data
    final void deleteTempFiles() {
        // Deletes the file behind every keeper image and then every shop image, using each URI's
        // encoded path as a file path, and clears both lists. Missing files are skipped.
        // Everything runs in one try, so an exception ends the method and leaves the later files
        // and lists as they were. Called from onDestroy, so picked images never outlive the
        // screen, including after a successful upload.
        try {
            if (keeperImageUris.size() > 0) {
                String filePath;
                File image;
                for (int i = 0, sz = keeperImageUris.size(); i < sz; i++) {
                    filePath = keeperImageUris.get(i).getEncodedPath();
                    image = new File(filePath);
                    if (image.exists()) {
                        image.delete(); // delete user image
                    }
                }
            }
            keeperImageUris.clear();

            if (shopImageUris.size() > 0) {
                String filePath;
                File image;
                for (int i = 0, sz = shopImageUris.size(); i < sz; i++) {
                    filePath = shopImageUris.get(i).getEncodedPath();
                    image = new File(filePath);
                    if (image.exists()) {
                        image.delete(); // delete captured image
                    }
                }
            }
            shopImageUris.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every form view, fills the shop type spinner from stored JSON, prefills the form when
     * existingShop is set and registers listeners last. photoDetails is created first because
     * createPagerAdapter appends to it. Listeners come after the prefill so that setting the
     * weekday checkboxes does not run onCheckedChanged and replace stored times with the defaults.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        photoDetails = new ArrayList<>();
        container = findViewById(R.id.rl_container);
        TextView findMyShopMapTextView = findViewById(R.id.tv_find_shop_on_map);
        shopTypeSpinner = findViewById(R.id.ms_shop_type);
        shopNameInput = findViewById(R.id.et_shop_name);
        mobileInput = findViewById(R.id.et_shop_mobile_no);
        addressInput = findViewById(R.id.et_shop_address);
        latitudeInput = findViewById(R.id.et_shop_latitude);
        longitudeInput = findViewById(R.id.et_shop_longitude);
        stateInput = findViewById(R.id.et_shop_state);
        cityInput = findViewById(R.id.et_shop_city);

        ImageView addShopHavingTextView = findViewById(R.id.iv_add_shop_having);
        keeperNameInput = findViewById(R.id.et_shop_keeper_name);
        keeperMobileInput = findViewById(R.id.et_shop_keeper_mobile_no);

        FloatingActionButton fabSubmit = findViewById(R.id.fab_submit);
        TextView captureShopImagesTextView = findViewById(R.id.tv_add_more_shop_images);

        mondayCheck = findViewById(R.id.chk_monday);
        tuesdayCheck = findViewById(R.id.chk_tuesday);
        wednesdayCheck = findViewById(R.id.chk_wednesday);
        thursdayCheck = findViewById(R.id.chk_thuresday);
        fridayCheck = findViewById(R.id.chk_friday);
        saturdayCheck = findViewById(R.id.chk_saturday);
        sundayCheck = findViewById(R.id.chk_sunday);

        LinearLayout llMondayTime = findViewById(R.id.ll_select_shop_time_for_monday);
        LinearLayout llTuesdayTime = findViewById(R.id.ll_select_shop_time_for_tuesday);
        LinearLayout llWednesdayTime = findViewById(R.id.ll_select_shop_time_for_wednesday);
        LinearLayout llThuresdayTime = findViewById(R.id.ll_select_shop_time_for_thuresday);
        LinearLayout llFridayTime = findViewById(R.id.ll_select_shop_time_for_friday);
        LinearLayout llSaturdayTime = findViewById(R.id.ll_select_shop_time_for_saturday);
        LinearLayout llSundayTime = findViewById(R.id.ll_select_shop_time_for_sunday);

        mondayFrom = findViewById(R.id.tv_shop_time_from_monday);
        mondayTo = findViewById(R.id.tv_shop_time_to_monday);
        tuesdayFrom = findViewById(R.id.tv_shop_time_from_tuesday);
        tuesdayTo = findViewById(R.id.tv_shop_time_to_tuesday);
        wednesdayFrom = findViewById(R.id.tv_shop_time_from_wednesday);
        wednesdayTo = findViewById(R.id.tv_shop_time_to_wednesday);
        thursdayFrom = findViewById(R.id.tv_shop_time_from_thuresday);
        thursdayTo = findViewById(R.id.tv_shop_time_to_thuresday);
        fridayFrom = findViewById(R.id.tv_shop_time_from_friday);
        fridayTo = findViewById(R.id.tv_shop_time_to_friday);
        saturdayFrom = findViewById(R.id.tv_shop_time_from_saturday);
        saturdayTo = findViewById(R.id.tv_shop_time_to_saturday);
        sundayFrom = findViewById(R.id.tv_shop_time_from_sunday);
        sundayTo = findViewById(R.id.tv_shop_time_to_sunday);

        RelativeLayout captureUserImageLayout = findViewById(R.id.rl_capture_user_image);
        ImageView btnCameraAddPrimary = findViewById(R.id.iv_camera);
        userImageView = findViewById(R.id.iv_user_profile_image);

        // The goods list scrolls horizontally with reverseLayout set to true, so items are laid
        // out from the end side of the row; stack-from-end is then turned off explicitly.
        RecyclerView rvShopHaving = findViewById(R.id.rv_shop_having);
        rvShopHaving.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        rvShopHaving.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(false);

        havingAdapter = new ProviderShopHavingAdapter(this);
        rvShopHaving.setAdapter(havingAdapter);

        timingNotesInput = findViewById(R.id.et_shop_timing_notes);
        service24Check = findViewById(R.id.cb_24_7_service);
        homeServiceCheck = findViewById(R.id.cb_home_service);
        // The AllCaps filter upper-cases characters as they are typed or pasted, so shop names are
        // always entered and uploaded in capitals.
        shopNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Shop types come from a JSON list stored under "KEY_SHOP_TYPES". When nothing is stored
        // the spinner gets no adapter and no toast appears; the user then cannot pass the type
        // check on submit because the selected position is never above 0.
        String json = PreferenceStore.getString("KEY_SHOP_TYPES", "");
        if (json.trim().length() > 0) {
            ArrayList<ShopTypeModel> shopTypeModels = new ArrayList<>();
            try {
                // The token's getType supplies the full generic list type that Gson needs to build
                // ShopTypeModel elements. If parsing throws, shopTypeModels stays the empty list
                // and the no-data toast below is shown.
                Type listType = new AddShopTypeListToken(this).getType();
                shopTypeModels = new Gson().fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Gson can return null, for example for the JSON text "null", so both null and an
                // empty list lead to the toast.
                if (shopTypeModels != null && shopTypeModels.size() > 0) {
                    // A hint row with code -1 is inserted at index 0, shifting real types to
                    // positions 1 and up. Submit rejects position 0, and findShopTypePosition
                    // falls back to it.
                    ShopTypeModel hintModel = new ShopTypeModel();
                    hintModel.setName(getString(R.string.hint_shop_type));
                    hintModel.setCode(-1);
                    shopTypeModels.add(0, hintModel);
                    ShopTypeAdapter categoryAdapter = new ShopTypeAdapter(this, R.layout.dropdown_hint_item, shopTypeModels);
                    shopTypeSpinner.setAdapter(categoryAdapter);
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_no_shop_type_data_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // if shop updation edit data
        if (existingShop != null) {

            // The spinner adapter is already set above, so the stored shop type code can be mapped
            // to its position; an unknown code leaves the hint row selected.
            int spPosition = findShopTypePosition(shopTypeSpinner, existingShop.getShopTypeCode());
            shopTypeSpinner.setSelection(spPosition);

            shopNameInput.setText(existingShop.getShopName());
            mobileInput.setText(existingShop.getShopMobileNo());
            latitudeInput.setText(String.valueOf(existingShop.getShopLatitude()));
            longitudeInput.setText(String.valueOf(existingShop.getShopLongitude()));
            addressInput.setText(existingShop.getShopAddress());
            stateInput.setText(existingShop.getState());
            cityInput.setText(existingShop.getCity());
            keeperNameInput.setText(existingShop.getShopKeeperName());
            keeperMobileInput.setText(existingShop.getShopKeeperMobileNo());
            timingNotesInput.setText(existingShop.getShopTimeNote());
            // Only the exact value "0" (case ignored) leaves the box unchecked; the submit path
            // writes "1" or "0", so a round trip keeps the state.
            service24Check.setChecked(!existingShop.getProvide24Support().equalsIgnoreCase(String.valueOf(0)));
            homeServiceCheck.setChecked(!existingShop.getProvideHomeService().equalsIgnoreCase(String.valueOf(0)));
            // Each stored goods entry is reduced to its text and added to the adapter in stored
            // order; submit later rebuilds ProviderShopForModel objects from the adapter's text
            // items.
            if (existingShop.getShopForList() != null) {
                if (existingShop.getShopForList().size() > 0) {
                    ArrayList<ProviderShopForModel> shopForModelArrayList = existingShop.getShopForList();
                    int sz = shopForModelArrayList.size();
                    ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < sz; i++) {
                        items.add(shopForModelArrayList.get(i).getShopForItem());
                    }
                    havingAdapter.addItems(items);
                }
            }

            if (existingShop.getShopTimeList() != null) {
                if (existingShop.getShopTimeList().size() > 0) {
                    ArrayList<ProviderShopTimingModel> shopTimingModels = existingShop.getShopTimeList();
                    ProviderShopTimingModel shopTimingModel;
                    for (int i = 0, sz = shopTimingModels.size(); i < sz; i++) {
                        shopTimingModel = shopTimingModels.get(i);
                        // A day counts as open only when both stored times are non-null and
                        // non-blank; then the box is checked and the stored strings are shown as
                        // they are. Anything else marks the day closed. Day names are matched
                        // case-insensitively, and a name matching none of the seven is ignored,
                        // leaving that row at its layout default.
                        if (shopTimingModel.getOpenTime() != null && shopTimingModel.getOpenTime().trim().length() > 0 && shopTimingModel.getCloseTime() != null && shopTimingModel.getCloseTime().trim().length() > 0) {
                            if (shopTimingModel.getDay().equalsIgnoreCase("MONDAY")) {
                                mondayCheck.setChecked(true);
                                mondayFrom.setText(shopTimingModel.getOpenTime());
                                mondayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("TUESDAY")) {
                                tuesdayCheck.setChecked(true);
                                tuesdayFrom.setText(shopTimingModel.getOpenTime());
                                tuesdayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("WEDNESDAY")) {
                                wednesdayCheck.setChecked(true);
                                wednesdayFrom.setText(shopTimingModel.getOpenTime());
                                wednesdayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("THURSDAY")) {
                                thursdayCheck.setChecked(true);
                                thursdayFrom.setText(shopTimingModel.getOpenTime());
                                thursdayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("FRIDAY")) {
                                fridayCheck.setChecked(true);
                                fridayFrom.setText(shopTimingModel.getOpenTime());
                                fridayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("SATURDAY")) {
                                saturdayCheck.setChecked(true);
                                saturdayFrom.setText(shopTimingModel.getOpenTime());
                                saturdayTo.setText(shopTimingModel.getCloseTime());
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("SUNDAY")) {
                                sundayCheck.setChecked(true);
                                sundayFrom.setText(shopTimingModel.getOpenTime());
                                sundayTo.setText(shopTimingModel.getCloseTime());
                            }
                        } else {
                            // A closed day gets unchecked with "CLOSE" in both labels, the same
                            // state onCheckedChanged gives when a box is cleared, so submit sends
                            // empty open and close times for it.
                            if (shopTimingModel.getDay().equalsIgnoreCase("MONDAY")) {
                                mondayCheck.setChecked(false);
                                mondayFrom.setText("CLOSE");
                                mondayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("TUESDAY")) {
                                tuesdayCheck.setChecked(false);
                                tuesdayFrom.setText("CLOSE");
                                tuesdayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("WEDNESDAY")) {
                                wednesdayCheck.setChecked(false);
                                wednesdayFrom.setText("CLOSE");
                                wednesdayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("THURSDAY")) {
                                thursdayCheck.setChecked(false);
                                thursdayFrom.setText("CLOSE");
                                thursdayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("FRIDAY")) {
                                fridayCheck.setChecked(false);
                                fridayFrom.setText("CLOSE");
                                fridayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("SATURDAY")) {
                                saturdayCheck.setChecked(false);
                                saturdayFrom.setText("CLOSE");
                                saturdayTo.setText("CLOSE");
                            } else if (shopTimingModel.getDay().equalsIgnoreCase("SUNDAY")) {
                                sundayCheck.setChecked(false);
                                sundayFrom.setText("CLOSE");
                                sundayTo.setText("CLOSE");
                            }
                        }
                    }
                }
            }
        }

        // add listener on views
        findMyShopMapTextView.setOnClickListener(this);
        captureShopImagesTextView.setOnClickListener(this);
        addShopHavingTextView.setOnClickListener(this);
        fabSubmit.setOnClickListener(this);
        captureUserImageLayout.setOnClickListener(this);

        // Registered only after the prefill above; if registered earlier, prefilled checked days
        // would fire onCheckedChanged and overwrite their stored times with 10:00 AM and 07:00 PM.
        mondayCheck.setOnCheckedChangeListener(this);
        tuesdayCheck.setOnCheckedChangeListener(this);
        wednesdayCheck.setOnCheckedChangeListener(this);
        thursdayCheck.setOnCheckedChangeListener(this);
        fridayCheck.setOnCheckedChangeListener(this);
        saturdayCheck.setOnCheckedChangeListener(this);
        sundayCheck.setOnCheckedChangeListener(this);

        // Tapping a day's time row opens the range picker only when that day's box is checked; see
        // the matching cases in onClick.
        llMondayTime.setOnClickListener(this);
        llTuesdayTime.setOnClickListener(this);
        llWednesdayTime.setOnClickListener(this);
        llThuresdayTime.setOnClickListener(this);
        llFridayTime.setOnClickListener(this);
        llSaturdayTime.setOnClickListener(this);
        llSundayTime.setOnClickListener(this);
    }

    /**
     * Opens the range time picker preset to the current hour and minute. The picked start and end
     * arrive together in onTimeSet, which uses pendingTimeDay to find the row, so callers must set
     * that field first.
     */
    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );
        // Shown through the platform fragment manager returned by getFragmentManager, not the
        // support manager used for the map and photo fragments.
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Sets the app bar height to half the display height, e.g. a 1920 px tall display gives 960
     * px, and sets the collapsing toolbar title and colours. It also stores coordinatorLayout and
     * registers onTouch on the collapsing layout.
     */
    private void setupToolbar() {
        LinearLayout layoutToolbar = findViewById(R.id.appBar);

        coordinatorLayout = findViewById(R.id.coordinateLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(getResources().getInteger(R.integer.dimen_spacing_between_toolbar_icon_and_title));
        toolbar.bringToFront();

        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.collapsing_toolbar);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The half-height value is truncated to int for the layout params, so 1281 px gives 640
        // px.
        double windowHeight = display.getHeight() * 0.5;
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, (int) windowHeight);
        layoutToolbar.setLayoutParams(lp);
        toolBarLayout.setTitle(getString(R.string.toolbar_title_shop_add));
        toolBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        toolBarLayout.setOnTouchListener(this);
        toolBarLayout.setTitleEnabled(true);
    }


    /**
     * Shows a non-cancellable dialog with one text field for a goods entry. Both buttons get null
     * listeners; AddShopInputDialogShowListener receives the dialog and the text field once shown
     * and supplies the button behaviour.
     */
    private void showAddHavingDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false lets the layout's own root
        // parameters be resolved without adding it to the activity; the dialog then hosts it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_shop_having, viewGroup, false);

        EditText shopHavingTextView = dialogView.findViewById(R.id.et_description);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_title_shop_have_shop_provides));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.action_add, null);
        builder.setNegativeButton(R.string.action_cancel, null);
        // Goods entries are upper-cased as typed, like the shop name.
        shopHavingTextView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new AddShopInputDialogShowListener(this, dialog, shopHavingTextView));

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fills the extras read by ImagePickerActivity. The last parameter goes straight into
     * "SelectionLimit", and minimum selection is 0, so the picker may return an empty list. Shop
     * photos pass 3 and the keeper photo passes 1. Colours are resolved here to int values before
     * being put in the intent.
     */
    public void putPickerExtras(final Context mContext, Intent intent, int currentImages) {
        intent.putExtra("ToolbarTitleRes", "Capture Image");
        intent.putExtra("SelectionMin", 0);
        intent.putExtra("SelectionLimit", currentImages);
        intent.putExtra("AllowImageScanning", true);
        intent.putExtra("ParentAppName", mContext.getString(R.string.app_name));
        intent.putExtra("TempImageSavedFolderName", "TempImage");
        intent.putExtra("DisplaySelectedPhotoPreview", false);
        intent.putExtra("ShowCameraExtraFunction", true);
        intent.putExtra("ProofSelectionType", mContext.getString(R.string.proofType_Both));
        intent.putExtra("ColorAccent", getResources().getColor(R.color.colorAccent));
        intent.putExtra("ColorExtraImages", getResources().getColor(R.color.colorAccent));
    }

    public void showFragment(Fragment newFragment, Bundle bundle) {
        // The overlay container is shown even when newFragment is null; onBackPressed treats a
        // visible container as an open overlay and hides it again.
        container.setVisibility(View.VISIBLE);
        if (newFragment != null) {
            newFragment.setArguments(bundle);
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is added without a back stack entry; closing it relies on
                // onBackPressed hiding the container.
                transaction.add(R.id.rl_container, newFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Required by the platform callback; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The third and fourth values are the closing hour and minute. Example: open 9:05 and close
     * 18:30 give "09:05" and "18:30". That is 565 minutes apart, so the row shows "09:05 AM" to
     * "06:30 PM". Open 9:05 with close 9:45 is only 40 minutes, so a toast is shown and nothing is
     * written.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        // Hours and minutes are zero-padded so the strings have the "HH:mm" shape, e.g. 9 and 5
        // give "09:05" and 18 and 30 give "18:30".
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String hourEndString = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
        String minuteEndString = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
        Date from = null;
        Date to = null;

        // Both strings parse to times on the same reference day, so comparing the Dates compares
        // only the time of day. A parse failure leaves that Date null and the method then does
        // nothing at all.
        try {
            from = timeFormat24.parse(hourString + ":" + minuteString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            to = timeFormat24.parse(hourEndString + ":" + minuteEndString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (from != null && to != null) {
            // Close must be strictly later than open on the same day. Equal times, and overnight
            // ranges such as 22:00 to 02:00, reach the alert in the else branch instead.
            if (from.before(to)) {

                long diff = to.getTime() - from.getTime();
                // Milliseconds to whole minutes with truncation: 9:05 to 10:04 gives 3540000 ms,
                // which is 59 minutes and is rejected, while 9:05 to 10:05 gives exactly 60 and is
                // accepted.
                long mins = diff / 1000 / 60;
                if (mins < 60) {
                    String message = getString(R.string.msg_shop_open_for_atleaset_1_hours);
                    AppUtils.showToast(this, message);
                } else {
                    String strFrom = "";
                    String strTo = "";
                    try {
                        // The fallbacks in these catches match the defaults set when a day is
                        // checked, so a formatting failure still leaves a valid-looking time.
                        strFrom = timeFormat12.format(from);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strFrom = "10:00 AM";
                    }

                    try {
                        strTo = timeFormat12.format(to);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strTo = "07:00 PM";
                    }
                    // pendingTimeDay picks the row; it stays set afterwards, so a later result
                    // without a new row tap writes to the same day again.
                    switch (pendingTimeDay) {
                        case 1:
                            mondayFrom.setText(strFrom);
                            mondayTo.setText(strTo);
                            break;
                        case 2:
                            tuesdayFrom.setText(strFrom);
                            tuesdayTo.setText(strTo);
                            break;
                        case 3:
                            wednesdayFrom.setText(strFrom);
                            wednesdayTo.setText(strTo);
                            break;
                        case 4:
                            thursdayFrom.setText(strFrom);
                            thursdayTo.setText(strTo);
                            break;
                        case 5:
                            fridayFrom.setText(strFrom);
                            fridayTo.setText(strTo);
                            break;
                        case 6:
                            saturdayFrom.setText(strFrom);
                            saturdayTo.setText(strTo);
                            break;
                        case 7:
                            sundayFrom.setText(strFrom);
                            sundayTo.setText(strTo);
                            break;
                        default:
                            break;
                    }

                }
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.title_alert), getString(R.string.msg_shop_close_time_must_be_greater_then_open_time), getString(R.string.action_ok));
            }
        }
    }

    public void handleUploadResult(TempModel responseModel) {
        // A null response is ignored without any message. On success the screen shows the add or
        // update toast, starts the UploadOfflineBulkData service, returns RESULT_OK to its caller
        // and closes. On failure the server message is shown in an alert and the form stays open
        // with its data.
        if (responseModel != null) {
            if (responseModel.isSuccess()) {
                if (existingShop != null) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_shop_updated_successfully));
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_shop_added_successfully));
                }

                Intent intent = new Intent(getBaseContext(), UploadOfflineBulkData.class);
                // From Android 8.0 (API 26) a background app must start the service with
                // startForegroundService, and the service then has to call startForeground
                // promptly; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                // Finishing leads to onDestroy, which deletes the picked image files.
                setResult(RESULT_OK);
                finish();
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.title_alert), responseModel.getMessage(), getString(R.string.action_ok));
            }
        }
    }

    void setupImagePager(ArrayList<Uri> selectedURIS) {
        // Rebuilds the pager from scratch for the given URI list, so a new pick replaces all pages
        // rather than appending. The remove button and page indicator are brought in front of the
        // pager, and the remove button is enabled and wired here, which is the only place its
        // listener is first set.
        pageIndicator = findViewById(R.id.pageIndicator);
        removeButton = findViewById(R.id.fabRemove);
        removeButton.bringToFront();
        imagePager = findViewById(R.id.vpAddProf);
        imagePagerAdapter = createPagerAdapter(selectedURIS);
        imagePager.setAdapter(imagePagerAdapter);
        // An offscreen limit equal to the page count keeps every photo fragment alive, so swiping
        // never recreates pages; with three images the limit is 3.
        imagePager.setOffscreenPageLimit(imagePagerAdapter.getCount());
        pageIndicator.setViewPager(imagePager);
        pageIndicator.bringToFront();
        removeButton.setEnabled(true);
        removeButton.setOnClickListener(this);
    }

    @Override
    public void onLocationPicked(LatLng latLng) {
        // Closes the map overlay first: the container is visible, so onBackPressed takes its
        // overlay branch and does not reach the erase dialog or the normal back behaviour.
        onBackPressed();
        if (latLng != null) {
            // "%f" writes six decimal places using the default locale, e.g. 12.9716 becomes
            // "12.971600". With a '.' separator this also passes submit's check that latitude and
            // longitude contain a dot.
            latitudeInput.setText(String.format("%f", latLng.latitude));
            longitudeInput.setText(String.format("%f", latLng.longitude));
            // Reverse geocoding through AppUtils; only the first result is used. Its first address
            // line fills the address, locality fills the city and admin area fills the state, and
            // any part that is null becomes an empty string.
            List<Address> myList = AppUtils.getAddressList(this, latLng.latitude, latLng.longitude);

            if (myList != null && myList.size() > 0) {
                String address = "";
                String city = "";
                String state = "";
                if (myList.get(0).getAddressLine(0) != null) {
                    address = myList.get(0).getAddressLine(0);
                }
                if (myList.get(0).getLocality() != null) {
                    city = myList.get(0).getLocality();
                }
                if (myList.get(0).getAdminArea() != null) {
                    state = myList.get(0).getAdminArea();
                }

                addressInput.setText(address);
                stateInput.setText(state);
                cityInput.setText(city);
            } else {
                addressInput.setText("");
                stateInput.setText("");
                cityInput.setText("");
            }
        } else {
            // A null location clears all five location fields rather than keeping earlier values.
            latitudeInput.setText("");
            longitudeInput.setText("");
            addressInput.setText("");
            stateInput.setText("");
            cityInput.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely, including for the fragments in the
        // default branch, so a cancelled pick keeps the previous images.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 10:
                        // Request code 10 matches openShopImagePicker. The picker returns the
                        // whole selection, which replaces the list; a result without the extra
                        // ends handling here.
                        shopImageUris = data.getParcelableArrayListExtra("image_uris");
                        if (shopImageUris == null)
                            return;
                        if (shopImageUris.size() <= 0) {
                            shopImageUris.clear();
                            // An empty pick empties the pager, as removing its last image does
                            setupImagePager(shopImageUris);
                            removeButton.setEnabled(false);
                            pageIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            setupImagePager(shopImageUris);
                            AppUtils.showToast(getApplicationContext(), getString(R.string.msg_image_captured_successfully));

                        }
                        break;
                    case 11:
                        // Request code 11 matches openUserImagePicker, whose picker limit is 1.
                        keeperImageUris = data.getParcelableArrayListExtra("image_uris");
                        if (keeperImageUris == null)
                            return;
                        if (keeperImageUris.size() <= 0)
                            keeperImageUris.clear();
                        else {
                            // Only the first keeper URI is displayed; an empty result leaves the
                            // earlier image on screen while the list becomes empty, so submit will
                            // ask for the photo again.
                            userImageView.setImageURI(keeperImageUris.get(0));
                            AppUtils.showToast(getApplicationContext(), getString(R.string.msg_image_captured_successfully));
                        }
                        break;
                    default:
                        // Any other request code belongs to a fragment, such as the map fragment;
                        // the result is passed to every attached fragment and each decides whether
                        // it is for itself.
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Three outcomes in order: an open overlay is closed; otherwise, if any shop or keeper
        // image has been picked, the erase confirmation is shown instead of leaving; only with no
        // images does the normal back behaviour run.
        if (container.getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().popBackStack();
            container.setVisibility(View.GONE);
        } else {
            if (shopImageUris.size() > 0 || keeperImageUris.size() > 0) {
                showAlertDialog(R.string.alert_title_erase_data, R.string.alert_message_erase_data, R.string.action_erase, R.string.action_cancel);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a day writes the defaults 10:00 AM to 07:00 PM, replacing any time picked
        // earlier; unchecking writes "CLOSE" to both labels, which submit turns into empty times.
        // The Thursday id is spelled "thuresday" in the layout and must stay matched here.
        switch (buttonView.getId()) {
            case R.id.chk_monday:
                if (isChecked) {
                    mondayFrom.setText("10:00 AM");
                    mondayTo.setText("07:00 PM");
                } else {
                    mondayFrom.setText("CLOSE");
                    mondayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_tuesday:
                if (isChecked) {
                    tuesdayFrom.setText("10:00 AM");
                    tuesdayTo.setText("07:00 PM");
                } else {
                    tuesdayFrom.setText("CLOSE");
                    tuesdayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_wednesday:
                if (isChecked) {
                    wednesdayFrom.setText("10:00 AM");
                    wednesdayTo.setText("07:00 PM");
                } else {
                    wednesdayFrom.setText("CLOSE");
                    wednesdayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_thuresday:
                if (isChecked) {
                    thursdayFrom.setText("10:00 AM");
                    thursdayTo.setText("07:00 PM");
                } else {
                    thursdayFrom.setText("CLOSE");
                    thursdayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_friday:
                if (isChecked) {
                    fridayFrom.setText("10:00 AM");
                    fridayTo.setText("07:00 PM");
                } else {
                    fridayFrom.setText("CLOSE");
                    fridayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_saturday:
                if (isChecked) {
                    saturdayFrom.setText("10:00 AM");
                    saturdayTo.setText("07:00 PM");
                } else {
                    saturdayFrom.setText("CLOSE");
                    saturdayTo.setText("CLOSE");
                }
                break;

            case R.id.chk_sunday:
                if (isChecked) {
                    sundayFrom.setText("10:00 AM");
                    sundayTo.setText("07:00 PM");
                } else {
                    sundayFrom.setText("CLOSE");
                    sundayTo.setText("CLOSE");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initViews and setupImagePager by view id. The
        // submit case holds the whole validation and model building; the time-row cases only
        // record a day and open the picker.
        switch (view.getId()) {
            case R.id.fabRemove:
                removeCurrentImage();
                break;
            case R.id.tv_add_more_shop_images:
                openShopImagePicker();
                break;
            case R.id.tv_find_shop_on_map:
                AppUtils.hideKeyboard(this);
                FindShopMapFragment mapFragment = new FindShopMapFragment();
                showFragment(mapFragment, null);
                break;
            case R.id.iv_add_shop_having:
                showAddHavingDialog();
                break;
            case R.id.rl_capture_user_image:
                openUserImagePicker();
                break;
            case R.id.fab_submit:
                // Values are read and trimmed once, so the checks below and the upload model both
                // see trimmed text.
                int shopTypePosition = shopTypeSpinner.getSelectedItemPosition();
                String shopName = shopNameInput.getText().toString().trim();
                String shopAddress = addressInput.getText().toString().trim();
                String shopLatitude = latitudeInput.getText().toString().trim();
                String shopLongitude = longitudeInput.getText().toString().trim();
                String shopState = stateInput.getText().toString().trim();
                String shopCity = cityInput.getText().toString().trim();
                String shopMobileNo = mobileInput.getText().toString().trim();
                ArrayList<String> shopHavingItems = havingAdapter.getItems();
                String shopPersonName = keeperNameInput.getText().toString().trim();
                String shopPersonMobileNo = keeperMobileInput.getText().toString().trim();
                String shopTimingNotes = timingNotesInput.getText().toString().trim();

                // Checks run in a fixed order and only the first failure is reported, each with
                // its own toast; nothing is uploaded until every check passes. Photos come first:
                // none, then fewer than two.
                if (shopImageUris.size() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_capture_shop_images));
                } else if (shopImageUris.size() < 2) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_capture_minimum_2_shop_images));
                } else if (shopTypePosition <= 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_select_shop_type));
                } else if (shopName.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_name));
                } else if (shopMobileNo.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_mobile_no));
                } else if (shopMobileNo.length() < 10) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_valid_mobile_no));
                } else if (shopLatitude.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_latitude));
                } else if (!shopLatitude.contains(".")) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_valid_shop_latitude));
                } else if (shopLongitude.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_longitude));
                } else if (!shopLongitude.contains(".")) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_valid_shop_longitude));
                } else if (shopAddress.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_address));
                } else if (shopAddress.length() < 15) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_valid_address));
                } else if (shopCity.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_city));
                } else if (shopState.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_state));
                } else if (shopHavingItems.size() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_types_of_goods_shop_having));
                } else if (shopPersonName.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_keeper_name));
                } else if (shopPersonMobileNo.length() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_shop_keeper_mobile_no));
                } else if (shopPersonMobileNo.length() < 10) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_valid_shop_keeper_mobile_no));
                } else if (keeperImageUris.size() == 0) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_capture_shop_keeper_photo));
                } else {
                    // Always builds seven entries in order Monday to Sunday, whether each day is
                    // open or not; a "CLOSE" label (case ignored) becomes an empty string, so a
                    // closed day is sent with empty open and close times.
                    ArrayList<ProviderShopTimingModel> shopTimingModels = new ArrayList<>();

                    String mondayOpenTime = "";
                    if (!mondayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        mondayOpenTime = mondayFrom.getText().toString().trim();
                    }
                    String mondayCloseTime = "";
                    if (!mondayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        mondayCloseTime = mondayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel mondayTiming = new ProviderShopTimingModel("MONDAY", mondayOpenTime, mondayCloseTime);
                    shopTimingModels.add(mondayTiming);

                    String tuesdayOpenTime = "";
                    if (!tuesdayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        tuesdayOpenTime = tuesdayFrom.getText().toString().trim();
                    }
                    String tuesdayCloseTime = "";
                    if (!tuesdayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        tuesdayCloseTime = tuesdayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel tuesdayTiming = new ProviderShopTimingModel("TUESDAY", tuesdayOpenTime, tuesdayCloseTime);
                    shopTimingModels.add(tuesdayTiming);


                    String wednesdayOpenTime = "";
                    if (!wednesdayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        wednesdayOpenTime = wednesdayFrom.getText().toString().trim();
                    }
                    String wednesdayCloseTime = "";
                    if (!wednesdayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        wednesdayCloseTime = wednesdayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel wednesdayTiming = new ProviderShopTimingModel("WEDNESDAY", wednesdayOpenTime, wednesdayCloseTime);
                    shopTimingModels.add(wednesdayTiming);


                    String thuresdayOpenTime = "";
                    if (!thursdayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        thuresdayOpenTime = thursdayFrom.getText().toString().trim();
                    }
                    String thuresdayCloseTime = "";
                    if (!thursdayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        thuresdayCloseTime = thursdayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel thuresdayTiming = new ProviderShopTimingModel("THURSDAY", thuresdayOpenTime, thuresdayCloseTime);
                    shopTimingModels.add(thuresdayTiming);

                    String fridayOpenTime = "";
                    if (!fridayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        fridayOpenTime = fridayFrom.getText().toString().trim();
                    }
                    String fridayCloseTime = "";
                    if (!fridayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        fridayCloseTime = fridayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel fridayTiming = new ProviderShopTimingModel("FRIDAY", fridayOpenTime, fridayCloseTime);
                    shopTimingModels.add(fridayTiming);

                    String saturdayOpenTime = "";
                    if (!saturdayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        saturdayOpenTime = saturdayFrom.getText().toString().trim();
                    }
                    String saturdayCloseTime = "";
                    if (!saturdayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        saturdayCloseTime = saturdayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel saturdayTiming = new ProviderShopTimingModel("SATURDAY", saturdayOpenTime, saturdayCloseTime);
                    shopTimingModels.add(saturdayTiming);

                    String sundayOpenTime = "";
                    if (!sundayFrom.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        sundayOpenTime = sundayFrom.getText().toString().trim();
                    }
                    String sundayCloseTime = "";
                    if (!sundayTo.getText().toString().trim().equalsIgnoreCase("CLOSE")) {
                        sundayCloseTime = sundayTo.getText().toString().trim();
                    }
                    ProviderShopTimingModel sundayTiming = new ProviderShopTimingModel("SUNDAY", sundayOpenTime, sundayCloseTime);
                    shopTimingModels.add(sundayTiming);

                    // Each goods text item becomes one ProviderShopForModel, keeping the adapter's
                    // order.
                    ArrayList<ProviderShopForModel> shopForModels = new ArrayList<>();
                    int sz = shopHavingItems.size();
                    String item = "";
                    for (int i = 0; i < sz; i++) {
                        item = shopHavingItems.get(i);
                        ProviderShopForModel shopForModel = new ProviderShopForModel(item);
                        shopForModels.add(shopForModel);
                    }

                    // prepare model to upload
                    final UploadShopDetailInputModel uploadShopDetailInputModel = new UploadShopDetailInputModel();
                    // Setting the shop id only in edit mode is what makes the upload an update of
                    // the existing shop rather than a new one.
                    if (existingShop != null) {
                        uploadShopDetailInputModel.setShopId(existingShop.getShopId());
                    }
                    // Safe to cast because validation guaranteed a position above 0, which is a
                    // real ShopTypeModel from the stored list.
                    uploadShopDetailInputModel.setShopTypeCode(((ShopTypeModel) shopTypeSpinner.getSelectedItem()).getCode());
                    // The mobileNo field carries the signed-in user's id from preferences, not the
                    // shop's phone, which goes in setShopMobileNo below.
                    uploadShopDetailInputModel.setMobileNo(PreferenceStore.getString("KEY_USER_ID", ""));
                    uploadShopDetailInputModel.setShopName(shopName);
                    uploadShopDetailInputModel.setShopAddress(shopAddress);
                    uploadShopDetailInputModel.setShopLatitude(Double.valueOf(shopLatitude));
                    uploadShopDetailInputModel.setShopLongitude(Double.valueOf(shopLongitude));
                    uploadShopDetailInputModel.setShopMobileNo(shopMobileNo);
                    uploadShopDetailInputModel.setShopKeeperName(shopPersonName);
                    uploadShopDetailInputModel.setShopKeeperMobileNo(shopPersonMobileNo);
                    uploadShopDetailInputModel.setShopTimeList(shopTimingModels);
                    uploadShopDetailInputModel.setShopForList(shopForModels);
                    // The country is always sent as "India"; the form has no input for it.
                    uploadShopDetailInputModel.setCountry("India");
                    uploadShopDetailInputModel.setState(shopState);
                    uploadShopDetailInputModel.setCity(shopCity);
                    uploadShopDetailInputModel.setShopTimeNote(shopTimingNotes);
                    // Encoded as "1" or "0", the same values initViews reads back when editing.
                    uploadShopDetailInputModel.setProvide24Support(service24Check.isChecked() ? String.valueOf(1) : String.valueOf(0));
                    uploadShopDetailInputModel.setProvideHomeService(homeServiceCheck.isChecked() ? String.valueOf(1) : String.valueOf(0));
                    // The confirmation text differs between add and update, while the title stays
                    // the same.
                    String message = existingShop != null ? getString(R.string.alert_message_update_shop) : getString(R.string.alert_message_add_shop);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.alert_title_add_shop));
                    builder.setMessage(message);
                    builder.setPositiveButton(getString(R.string.action_yes), null);
                    builder.setNegativeButton(getString(R.string.action_no), null);
                    final AlertDialog dialog = builder.create();

                    // Nothing is uploaded until the user confirms; AddShopDialogShowListener
                    // receives the dialog and the prepared model and wires the buttons after show.
                    dialog.setOnShowListener(new AddShopDialogShowListener(this, dialog, uploadShopDetailInputModel));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;

            case R.id.ll_select_shop_time_for_monday:
                // Time rows of unchecked days refuse the picker with a toast, so closed days can
                // only get times after their box is checked.
                if (mondayCheck.isChecked()) {
                    pendingTimeDay = 1;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_tuesday:
                if (tuesdayCheck.isChecked()) {
                    pendingTimeDay = 2;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_wednesday:
                if (wednesdayCheck.isChecked()) {
                    pendingTimeDay = 3;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_thuresday:
                if (thursdayCheck.isChecked()) {
                    pendingTimeDay = 4;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_friday:
                if (fridayCheck.isChecked()) {
                    pendingTimeDay = 5;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_saturday:
                if (saturdayCheck.isChecked()) {
                    pendingTimeDay = 6;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;
            case R.id.ll_select_shop_time_for_sunday:
                if (sundayCheck.isChecked()) {
                    pendingTimeDay = 7;
                    showTimePicker();
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_enable_checkbox_first));
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and initViews, which look up its views.
        setContentView(R.layout.activity_add_shop);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Reading the edit extra before initViews is required, since initViews prefills the
            // form only when existingShop is already set.
            existingShop = (ProviderShopModel) extras.getSerializable("ServiceProviderDetailModel");
        }
        setupToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Picked image files are removed on every destroy, including after a successful upload or
        // when the user leaves through the erase confirmation.
        deleteTempFiles();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to every attached fragment, so a fragment such as the
        // map can react to the permissions it asked for.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Asking the parent not to intercept lets the collapsing toolbar keep the touch gesture;
        // returning false leaves the event to normal handling.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    // open shop image picker
    public void openShopImagePicker() {
        // Opens the picker with a selection limit of 3 and the current shop images as the
        // "image_uris" extra. It starts only when both camera and storage read permissions are
        // already granted; otherwise the tap does nothing here, as no permission is requested.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        putPickerExtras(this, intent, 3);
        if (shopImageUris != null) {
            intent.putParcelableArrayListExtra("image_uris", shopImageUris);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, 10);
        }
    }

    // open user image picker
    public void openUserImagePicker() {
        // Same flow as the shop picker, but limited to one image and returning with request code
        // 11.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        putPickerExtras(this, intent, 1); // init picker
        if (keeperImageUris != null) {
            intent.putParcelableArrayListExtra("image_uris", keeperImageUris);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, 11); /// start picker
        }
    }

    // remove the currently shown shop image from the pager
    public void removeCurrentImage() {
        // Removes the photo on the current page from the adapter, from disk, from shopImageUris
        // and from photoDetails, all at one index. When only one page is left, the button is
        // disabled and the indicator hidden first. With no pages, only the indicator is refreshed.
        // Example: three images with page 2 shown removes index 2 everywhere and leaves two pages.
        if (imagePagerAdapter.getCount() >= 1) {
            if (imagePagerAdapter.getCount() == 1) {
                removeButton.setEnabled(false);
                if (pageIndicator.getVisibility() == View.VISIBLE) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
            }
            removeButton.setOnClickListener(this);
            // Read before removing: removing the last page moves the pager back one page.
            int position = imagePager.getCurrentItem();
            imagePagerAdapter.removeItem(position);
            // delete image file
            String filePath = shopImageUris.get(position).getEncodedPath();
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists())
                    file.delete();
            }
            // Removing from both lists at the same index keeps them aligned with the remaining
            // pages for the next removal.
            shopImageUris.remove(position);
            photoDetails.remove(position);
        }
        pageIndicator.notifyDataSetChanged();
    }

    // ViewPagerAdapter class
    static class ShopPagerAdapter extends DescriptorPagerAdapter<PhotoImageFragment> {

        public ShopPagerAdapter(FragmentManager fm, ArrayList<PageDescriptor> descriptors) {
            super(fm, descriptors);
        }

        /**
         * Each page is a PhotoImageFragment built from the descriptor's title, bundle and id as
         * filled in by createPagerAdapter; the bundle carries the page number and the
         * PhotoDetailsModel. The adapter is static, so pages hold no reference to the activity.
         */
        @Override
        protected PhotoImageFragment createFragment(PageDescriptor pageDescriptor) {
            return PhotoImageFragment.newInstance(pageDescriptor.getTitle(), pageDescriptor.getBundle(), pageDescriptor.getId());
        }
    }
}
