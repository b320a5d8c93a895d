/*
 * Shows one shop's details from a ProviderShopModel passed as a serializable extra under
 * "ServiceProviderDetailModel"; if the intent has no extras, the activity finishes at once.
 * onCreate first sets up the toolbar and status bar, then populateViews fills in the text,
 * coloured spans, service badges, open or closed status, a horizontal "shop for" list, an image
 * pager and a collapsible timing list. populateViews also makes this activity the click listener
 * for the action rows. onClick picks an action by view id: edit, call, navigate, share or toggle
 * the timing section. The image pager gets one PhotoImageFragment page per shop image, built from
 * page descriptors whose editor tags come from a counter held by the activity.
 */
package in.belralia.finder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.belralia.finder.adapter.ProviderShopForAdapter;
import in.belralia.finder.adapter.ProviderShopTimingAdapter;
import in.belralia.finder.fragment.PhotoImageFragment;
import in.belralia.finder.model.PhotoDetailsModel;
import in.belralia.finder.model.ProviderShopImagesModel;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.f.DescriptorPagerAdapter;
import in.belralia.finder.f.PageDescriptor;
import in.belralia.finder.f.SimplePageDescriptor;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.NumericPageIndicator;
import in.belralia.finder.utils.PreferenceStore;

import java.util.ArrayList;

public class ShopDetailActivity extends BaseLocaleActivity implements View.OnClickListener {

    /**
     * The shop on screen, set once in onCreate; populateViews reads it, as do the edit, call,
     * direction and share branches of onClick, and it is handed unchanged to the edit screen.
     */
    private ProviderShopModel shopModel;
    private LinearLayout shopOpenLayout;
    /**
     * Kept as a field, together with the arrow below, so the ll_shop_timing click can show or hide
     * the timing list and swap its arrow icon.
     */
    private LinearLayout shopTimingDetails;
    private ImageView shopTimeArrow;
    /**
     * Starts at 1 and goes up by one for each image page in buildEditorTag, so the tags run
     * editor1, editor2 and so on, and keep counting if createImageAdapter runs again.
     */
    private int editorCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no shop to show, so the screen closes instead of touching the
        // views.
        if (bundle != null) {
            shopModel = (ProviderShopModel) bundle.getSerializable("ServiceProviderDetailModel");

            setupToolbar();
            populateViews();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(getResources().getInteger(R.integer.dimen_spacing_between_toolbar_icon_and_title));
        setSupportActionBar(toolbar);

        // On API 19 and above the home icon is hidden; the up arrow below is enabled on every
        // version, and its clicks go to ShopDetailBackClickListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ShopDetailBackClickListener(this));

        // On API 21 and above the window draws the system bar backgrounds itself and lays content
        // out fullscreen and stable behind a status bar tinted with colorPrimaryDark_Transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_Transparent));
        }
    }

    private void populateViews() {
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(shopModel.getShopName());
        // The expanded title is transparent, so the shop name only shows once the toolbar has
        // collapsed.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        ImageView ivUserProfileImage = findViewById(R.id.iv_user_profile_image);
        TextView tvDistance = findViewById(R.id.tv_distance);
        TextView tvShopKeeperName = findViewById(R.id.tv_shop_keeper_name);
        TextView tvShopName = findViewById(R.id.tv_shop_name);
        TextView tvShopType = findViewById(R.id.tv_shop_type);
        TextView tvShopAddress = findViewById(R.id.tv_shop_address);
        ImageView ivShopOpen = findViewById(R.id.iv_is_shop_open);
        TextView tvShopOpenOrClose = findViewById(R.id.tv_is_shop_open);
        TextView tvShopFor = findViewById(R.id.tv_shop_for_label);
        TextView tvAverageRating = findViewById(R.id.tv_average_rating);
        FloatingActionButton fabEditShop = findViewById(R.id.fab_edit_shop_detail);

        LinearLayout llCall = findViewById(R.id.ll_call);
        LinearLayout llDirection = findViewById(R.id.ll_direction);
        LinearLayout llShare = findViewById(R.id.ll_share);

        LinearLayout llShopMobile = findViewById(R.id.ll_shop_mobile_no);
        TextView tvShopMobileNo = findViewById(R.id.tv_shop_mobile_no);

        ImageView ivUserStatus = findViewById(R.id.iv_user_status);

        LinearLayout ll24Service = findViewById(R.id.ll_24_service);
        LinearLayout llHomeService = findViewById(R.id.ll_home_service);

        RecyclerView rvShopFor = findViewById(R.id.rv_shop_for);

        // Horizontal with reverseLayout set to true, so the first item sits at the end of the row
        // and later items fill toward the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        rvShopFor.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(false);
        rvShopFor.setItemAnimator(new DefaultItemAnimator());

        // A null, empty or whitespace-only URL falls back to the bundled person drawable instead
        // of loading an image.
        if (shopModel.getShopKeeperImageUrl() != null && shopModel.getShopKeeperImageUrl().trim().length() > 0) {
            AppUtils.loadImage(this, shopModel.getShopKeeperImageUrl(), ivUserProfileImage);
        } else {
            ivUserProfileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_person));
        }

        SpannableStringBuilder spNameBuilder = new SpannableStringBuilder();
        // The keeper's name is put in quotes and bolded through HTML markup, then followed by the
        // label; the whole sentence is tinted colorPrimaryText.
        SpannableString spName = new SpannableString(Html.fromHtml("<b>'" + shopModel.getShopKeeperName() + "' </b> " + getString(R.string.label_will_help_you_at_shop_for_good)));
        spName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryText)), 0, spName.length(), 0);
        spNameBuilder.append(spName);

        tvShopKeeperName.setText(spNameBuilder, TextView.BufferType.SPANNABLE);
        tvShopName.setText(shopModel.getShopName());
        // Puts the distance and its unit on two lines, so a distance of 2.5 shows as "2.5" with
        // "KM" underneath.
        tvDistance.setText(shopModel.getDistanceInKM() + "\nKM");
        tvShopType.setText(shopModel.getShopTypeName());

        tvShopFor.setText(String.format(getString(R.string.label_shop_provides), shopModel.getShopName()));

        tvShopAddress.setText(shopModel.getShopAddress());
        tvAverageRating.setText(String.valueOf(shopModel.getAverageRating()));

        tvShopMobileNo.setText(shopModel.getShopMobileNo());

        // The flag is compared as a string: only "0" hides the badge, and any other value,
        // including an empty string, leaves it visible. The home-service check below works the
        // same way.
        if (shopModel.getProvide24Support().equalsIgnoreCase(String.valueOf(0))) {
            ll24Service.setVisibility(View.GONE);
        }

        if (shopModel.getProvideHomeService().equalsIgnoreCase(String.valueOf(0))) {
            llHomeService.setVisibility(View.GONE);
        }

        // Only when the stored user type is ServiceFinder is the edit button hidden and the status
        // icon set. For any other type, including the "" default, the button stays and the status
        // icon keeps its layout image.
        if (PreferenceStore.getString("KEY_USER_TYPE", "").equalsIgnoreCase("ServiceFinder")) {
            fabEditShop.hide();

            Drawable icon;
            // Only a status equal to "1" counts as online; null, blank or any other value shows
            // the offline drawable.
            if (shopModel.getUserStatus() != null && shopModel.getUserStatus().trim().length() > 0 && shopModel.getUserStatus().equalsIgnoreCase("1")) {
                icon = ContextCompat.getDrawable(this, R.drawable.bg_online);
            } else {
                icon = ContextCompat.getDrawable(this, R.drawable.bg_offline);
            }

            ivUserStatus.setImageDrawable(icon);
        }

        // When open, shows the open label in bold in colorOpen, followed by the closing time. When
        // closed, shows the close label in colorClose, followed by the next opening time in the
        // secondary text colour.
        if (shopModel.isShopOpen()) {
            SpannableStringBuilder spOpenCloseBuilder = new SpannableStringBuilder();

            SpannableString spOpen = new SpannableString(Html.fromHtml("<b>" + getString(R.string.label_shop_open) + " </b>"));
            spOpen.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorOpen)), 0, spOpen.length(), 0);
            spOpenCloseBuilder.append(spOpen);

            SpannableString spCloseTime = new SpannableString(String.format(getString(R.string.label_shop_close_at), shopModel.getShopCloseTime()));
            spCloseTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryText)), 0, spCloseTime.length(), 0);
            spOpenCloseBuilder.append(spCloseTime);

            tvShopOpenOrClose.setText(spOpenCloseBuilder, TextView.BufferType.SPANNABLE);
        } else {
            SpannableStringBuilder spOpenCloseBuilder = new SpannableStringBuilder();

            SpannableString spClose = new SpannableString(getString(R.string.label_shop_close) + " ");
            spClose.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorClose)), 0, spClose.length(), 0);
            spOpenCloseBuilder.append(spClose);

            SpannableString spOpenTime = new SpannableString(shopModel.getNextDayShopOpeningTime());
            spOpenTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSecondaryText)), 0, spOpenTime.length(), 0);
            spOpenCloseBuilder.append(spOpenTime);

            tvShopOpenOrClose.setText(spOpenCloseBuilder, TextView.BufferType.SPANNABLE);
        }

        rvShopFor.setAdapter(new ProviderShopForAdapter(ShopDetailActivity.this, shopModel.getShopForList()));

        NumericPageIndicator pageIndicator = findViewById(R.id.pageIndicator);
        ViewPager viewPager = findViewById(R.id.vpAddProf);
        ArrayList<ProviderShopImagesModel> imagesModels;

        // A shop with no images still gets one page, backed by a freshly built
        // ProviderShopImagesModel, so the pager and its indicator always have at least one page.
        if (shopModel.getShopImageList() != null && shopModel.getShopImageList().size() > 0) {
            imagesModels = shopModel.getShopImageList();
        } else {
            imagesModels = new ArrayList<>();

            imagesModels.add(new ProviderShopImagesModel());
        }

        DescriptorPagerAdapter shopImagePagerAdapter = createImageAdapter(imagesModels);
        viewPager.setAdapter(shopImagePagerAdapter);
        // The offscreen limit equals the page count, so ViewPager keeps every image page's
        // fragment around instead of rebuilding it when the user swipes back.
        viewPager.setOffscreenPageLimit(shopImagePagerAdapter.getCount());
        pageIndicator.setViewPager(viewPager);
        // Raises the indicator in its parent's drawing order so that it is drawn above the pager.
        pageIndicator.bringToFront();

        TextView tvShopTimeNote = findViewById(R.id.tv_shop_time_notes);

        // The note is shown after the label_note prefix only when it has non-blank text; otherwise
        // its view is removed from the layout.
        if (shopModel.getShopTimeNote() != null && shopModel.getShopTimeNote().trim().length() > 0) {
            tvShopTimeNote.setText(getString(R.string.label_note) + shopModel.getShopTimeNote());
        } else {
            tvShopTimeNote.setVisibility(View.GONE);
        }

        LinearLayout llShopTime = findViewById(R.id.ll_shop_timing);
        shopOpenLayout = findViewById(R.id.ll_is_shop_open);
        shopTimeArrow = findViewById(R.id.iv_shop_time_arrow);
        shopTimingDetails = findViewById(R.id.ll_shop_timing_details);

        RecyclerView recyclerView = findViewById(R.id.rv_shop_timing);
        // setHasFixedSize tells RecyclerView that adapter changes will not change the list's own
        // size, which lets it skip relayouts.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new ProviderShopTimingAdapter(this, shopModel.getShopTimeList()));

        // All these views share this activity's onClick, which tells them apart by view id.
        fabEditShop.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llDirection.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llShopMobile.setOnClickListener(this);
        llShopTime.setOnClickListener(this);
    }

    /**
     * Builds one descriptor per image. Each page's Bundle holds its zero-based index under
     * EXTRA_PAGE_NO and a PhotoDetailsModel with the image URL and a fixed ".jpg" extension. The
     * descriptor also gets an editor tag, a position tag and a one-based page number. For example,
     * three images on the first call give editor1 to editor3, pos01, pos11 and pos21, and pages 1
     * to 3.
     */
    private ShopImagePagerAdapter createImageAdapter(ArrayList<ProviderShopImagesModel> imagesModels) {
        ArrayList<PageDescriptor> shopImagePageDescriptors;
        PageDescriptor shopImagePageDescriptor;
        Bundle bundle;

        shopImagePageDescriptors = new ArrayList<>();

        for (int i = 0; i < imagesModels.size(); i++) {
            bundle = new Bundle();
            PhotoDetailsModel photoDetailsModel = new PhotoDetailsModel();
            photoDetailsModel.setImagePath(imagesModels.get(i).getUrl());
            photoDetailsModel.setScanImageExtension(".jpg");
            bundle.putInt("EXTRA_PAGE_NO", i);
            bundle.putSerializable("EXTRA_POD_INFO_DETAILS_MODEL", photoDetailsModel);

            shopImagePageDescriptor = new SimplePageDescriptor(buildEditorTag(i), buildPosTag(i), bundle, pageNumberOf(i));

            shopImagePageDescriptors.add(shopImagePageDescriptor);
        }

        return new ShopImagePagerAdapter(getSupportFragmentManager(), shopImagePageDescriptors);
    }

    /**
     * Turns the zero-based loop index into a one-based page number, so index 0 becomes page 1.
     */
    private int pageNumberOf(int i) {
        return i + 1;
    }

    /**
     * Ignores i; the number comes from editorCounter, which is read before it is incremented, so
     * the first call returns editor1 and leaves the counter at 2.
     */
    private String buildEditorTag(int i) {
        return "editor" + String.valueOf(editorCounter++);
    }

    /**
     * Joins the index and a literal "1" as text, not as a sum: index 0 gives pos01 and index 12
     * gives pos121.
     */
    private String buildPosTag(int i) {
        return "pos" + i + "1";
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity and reverses an activity transition if one is running; the default
        // back handling then runs as well.
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_edit_shop_detail:

                // While the stored image-sync flag is true, editing is blocked and only an alert
                // is shown. An unset flag counts as false.
                if (PreferenceStore.getBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false)) {
                    AppUtils.showAlertDialog(this, getString(R.string.title_alert), getString(R.string.msg_image_syncning_running_in_background), getString(R.string.action_ok));
                } else {
                    Intent intent = new Intent(this, AddShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ServiceProviderDetailModel", shopModel);

                    intent.putExtras(bundle);
                    // The detail screen finishes right after launching the editor with request
                    // code 585, so backing out of the editor does not come back here.
                    startActivityForResult(intent, 585);
                    finish();
                }

                break;

            case R.id.ll_call:
            // The call row and the mobile-number row both dial the shop's mobile number.
            case R.id.ll_shop_mobile_no:
                AppUtils.callPhoneNumber(this, shopModel.getShopMobileNo());
                break;

            case R.id.ll_direction:
                AppUtils.openNavigation(this, shopModel.getShopLatitude(), shopModel.getShopLongitude());
                break;

            case R.id.ll_share:
                try {
                    Double shopLatitude = shopModel.getShopLatitude();
                    Double shopLongitude = shopModel.getShopLongitude();
                    String webLink = "http://maps.google.com/maps?saddr=" + String.valueOf(shopLatitude) + "," + String.valueOf(shopLongitude);

                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    String titleLine = "Here is '" + shopModel.getShopName() + "' shop.";

                    String addressLine = shopModel.getShopAddress()
                            + "\n" + shopModel.getState()
                            + "\n" + shopModel.getShopMobileNo();

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, titleLine + "\n" + addressLine);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, webLink);
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), e.getMessage());
                }

                break;

            case R.id.ll_shop_timing:
                // Toggles the timing list between visible and gone, and switches the arrow
                // drawable to match.
                if (shopTimingDetails.getVisibility() == View.VISIBLE) {
                    shopTimingDetails.setVisibility(View.GONE);
                    shopTimeArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down_24dp));
                } else {
                    shopTimingDetails.setVisibility(View.VISIBLE);
                    shopTimeArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_up_arrow_drop_down_24dp));
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
    }

    /**
     * Static, so it holds no reference to the activity. It creates each PhotoImageFragment from
     * the descriptor's title, bundle and id, so every page receives the Bundle built in
     * createImageAdapter.
     */
    static class ShopImagePagerAdapter extends DescriptorPagerAdapter<PhotoImageFragment> {

        public ShopImagePagerAdapter(FragmentManager fragmentManager, ArrayList<PageDescriptor> pageDescriptors) {
            super(fragmentManager, pageDescriptors);
        }

        @Override
        protected PhotoImageFragment createFragment(PageDescriptor pd) {
            return PhotoImageFragment.newInstance(pd.getTitle(), pd.getBundle(), pd.getId());
        }
    }
}
