/*
 * Main screen for the finder role: a map with the user's saved location, a shop-type spinner, a
 * paged shop list and a navigation drawer. Search inputs come from PreferenceStore keys (state,
 * city, latitude, longitude and searched shop-type code) and go out through ApiService. Separate
 * callback classes handle the results and read this activity's fields. onCreate must run
 * setupToolbar before initViews because the drawer toggle is built around the toolbar. The map
 * arrives later through onMapReady, so map and markerOverlay stay null until then.
 */
package in.belralia.finder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.exlyo.gmfmt.FloatingMarkerTitlesOverlay;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import in.belralia.finder.adapter.ProviderShopDetailAdapter;
import in.belralia.finder.adapter.ShopTypeAdapter;
import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.GetFinderShopListInputModel;
import in.belralia.finder.model.ShopTypeModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FinderDashboard extends BaseLocaleActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback, View.OnClickListener {
    RecyclerView shopRecyclerView;
    ProviderShopDetailAdapter shopAdapter;
    LinearLayout showListLayout;
    /**
     * Set by a back press on the bare map so that the next press leaves the screen; onBackPressed
     * posts ResetLoadingTask 2000 ms after setting it.
     */
    Boolean exitPressed = false;
    private Toolbar toolbar;
    /**
     * Template for the user's own location marker, built from img_marker in initViews;
     * moveMapToCurrentLocation reuses it by changing only its position.
     */
    private MarkerOptions markerIcon;

    /**
     * Paging state for the shop list; resetShopList puts pageNo back to 1 and both flags to false,
     * and both request methods send pageNo as the page to fetch.
     */
    boolean isLoading = false, isLastPage = false;
    int totalPages = 1, pageNo = 1;
    DrawerLayout drawerLayout;
    RelativeLayout shopDetailsLayout;
    GoogleMap map;
    FloatingMarkerTitlesOverlay markerOverlay;
    MarkerOptions shopMarkerIcon;

    /**
     * Linear scan for the spinner row whose ShopTypeModel code equals shopTypeCode. When nothing
     * matches it returns 0, the hint row that initViews inserts at the top, so an unknown saved
     * code shows the hint. Every item must be a ShopTypeModel or the cast throws.
     */
    private int findShopTypePosition(Spinner shopTypeSpinner, int shopTypeCode) {
        int listSize = shopTypeSpinner.getCount();
        for (int i = 0; i < listSize; i++) {
            ShopTypeModel currentItem = (ShopTypeModel) shopTypeSpinner.getItemAtPosition(i);
            if (currentItem.getCode() == shopTypeCode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends the shop-list request for the current pageNo with the saved location and shop-type
     * filters, handled by ProviderShopListCallback. Unlike requestShopListWithLocation it shows no
     * progress dialog and does not check connectivity first. It is package-visible so other
     * classes here, such as DialogDismissClickListener, can trigger a reload.
     */
    final void fetchShopList() {
        GetFinderShopListInputModel inputModel = new GetFinderShopListInputModel();
        inputModel.setPageNo(pageNo);
        inputModel.setCountry("India");
        inputModel.setState(PreferenceStore.getString("KEY_CURRENT_LOCATION_STATE", ""));
        inputModel.setCity(PreferenceStore.getString("KEY_CURRENT_LOCATION_CITY", ""));
        // Missing coordinates are sent as 0.0 and a missing shop-type code as -1, the same
        // sentinel refreshOnResume treats as no active search.
        inputModel.setCurrentLatitude(PreferenceStore.getFloat("KEY_LATITUDE", 0.0f));
        inputModel.setCurrentLongitude(PreferenceStore.getFloat("KEY_LONGITUDE", 0.0f));
        inputModel.setShopTypeCode(PreferenceStore.getInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1));
        ApiService service = ApiClient.createService(ApiService.class);
        ProviderShopListCallback callback = new ProviderShopListCallback(FinderDashboard.this);
        service.getFinderShopList(inputModel).enqueue(callback);
    }

    /**
     * Same request body as fetchShopList, but guarded by a network check and wrapped in a progress
     * dialog, with results going to ShopListCallback. When offline nothing is sent and a
     * connection error dialog is shown instead.
     */
    private void requestShopListWithLocation() {
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            GetFinderShopListInputModel inputModel = new GetFinderShopListInputModel();
            inputModel.setPageNo(pageNo);
            inputModel.setCountry("India");
            inputModel.setState(PreferenceStore.getString("KEY_CURRENT_LOCATION_STATE", ""));
            inputModel.setCity(PreferenceStore.getString("KEY_CURRENT_LOCATION_CITY", ""));
            inputModel.setCurrentLatitude(PreferenceStore.getFloat("KEY_LATITUDE", 0.0f));
            inputModel.setCurrentLongitude(PreferenceStore.getFloat("KEY_LONGITUDE", 0.0f));
            inputModel.setShopTypeCode(PreferenceStore.getInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1));
            ApiService service = ApiClient.createService(ApiService.class);

            ShopListCallback callback = new ShopListCallback(FinderDashboard.this);
            service.getFinderShopList(inputModel).enqueue(callback);
        } else {
            AppUtils.showConnectionErrorDialog(this);
        }
    }

    /**
     * Returns the screen to its empty state: page 1, flags cleared, adapter emptied, all map
     * markers and floating titles removed, and both the detail panel and the show-list button
     * hidden. The null checks cover calls made before onMapReady has delivered the map.
     */
    final void resetShopList() {
        pageNo = 1;
        isLoading = false;
        isLastPage = false;
        shopAdapter.clearShops();
        if (map != null) map.clear();
        if (markerOverlay != null) markerOverlay.clearMarkers();
        shopDetailsLayout.setVisibility(View.GONE);
        if (shopDetailsLayout.getChildCount() > 0) {
            shopDetailsLayout.removeAllViews();
        }
        showListLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the user marker and zooms to level 15 only when both saved coordinates are greater than
     * zero; with the 0.0 defaults nothing is drawn and the camera stays put. map is used without a
     * null check, so callers need the map to be ready.
     */
    final void moveMapToCurrentLocation() {
        if (PreferenceStore.getFloat("KEY_LATITUDE", 0.0f) > 0 &&
                PreferenceStore.getFloat("KEY_LONGITUDE", 0.0f) > 0) {
            LatLng location = new LatLng(PreferenceStore.getFloat("KEY_LATITUDE", 0.0f), PreferenceStore.getFloat("KEY_LONGITUDE", (0.0f)));
            markerIcon.position(location);
            map.addMarker(markerIcon);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        }
    }

    /**
     * A saved shop-type code of -1 means no search is active, so the list and map are cleared and
     * the map recentres on the user; any other code repeats the search for the current pageNo with
     * progress feedback.
     */
    final void refreshOnResume() {
        int shopTypeId = PreferenceStore.getInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1);
        if (shopTypeId == -1) {
            resetShopList();
            moveMapToCurrentLocation();
        } else {
            requestShopListWithLocation();
        }
    }

    /**
     * Builds both marker templates, wires the buttons, drawer and navigation header, sets up the
     * shop RecyclerView with its item-click and endless-scroll listeners, and fills the shop-type
     * spinner from the JSON cached under KEY_SHOP_TYPES. The map is only requested here and
     * arrives asynchronously.
     */
    private void initViews() {
        // The cast assumes img_marker and img_shop resolve to bitmap drawables; any other drawable
        // type throws ClassCastException here.
        BitmapDrawable bitmapDraw = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.img_marker, null);
        Bitmap b = bitmapDraw.getBitmap();
        markerIcon = new MarkerOptions();
        markerIcon.icon(BitmapDescriptorFactory.fromBitmap(b));
        bitmapDraw = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.img_shop, null);
        b = bitmapDraw.getBitmap();
        shopMarkerIcon = new MarkerOptions();
        shopMarkerIcon.icon(BitmapDescriptorFactory.fromBitmap(b));

        ImageView iv_change_location = findViewById(R.id.iv_change_location);
        iv_change_location.setOnClickListener(this);

        showListLayout = findViewById(R.id.ll_show_list);
        showListLayout.setOnClickListener(new FinderFilterButtonClickListener(this));

        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fm.getMapAsync(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle uses toolbar, which setupToolbar must already have assigned; the custom
        // DrawerArrowDrawable gives a black, non-spinning, left-pointing icon, and syncState draws
        // it for the current drawer state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        DrawerArrowDrawable drawerToggle = new DrawerArrowDrawable(this);
        drawerToggle.setAlpha(1);
        drawerToggle.setSpinEnabled(false);
        drawerToggle.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_LEFT);
        drawerToggle.setColor(Color.BLACK);
        actionBarDrawerToggle.setDrawerArrowDrawable(drawerToggle);
        actionBarDrawerToggle.syncState();

        shopDetailsLayout = findViewById(R.id.rl_selected_shop_details);
        NavigationView nvDrawer = findViewById(R.id.nvView);
        TextView userNameTextView = nvDrawer.getHeaderView(0).findViewById(R.id.tv_user_name);
        String message = String.format(getString(R.string.label_welcome));
        userNameTextView.setText(message);
        nvDrawer.setNavigationItemSelectedListener(this);

        shopRecyclerView = findViewById(R.id.rv_finder);
        LinearLayoutManager shopLayoutManager = new LinearLayoutManager(this);
        shopRecyclerView.setLayoutManager(shopLayoutManager);
        shopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        shopAdapter = new ProviderShopDetailAdapter(this, new FinderShopItemClickListener(this));
        shopRecyclerView.setAdapter(shopAdapter);
        shopRecyclerView.addOnScrollListener(new FinderEndlessScrollListener(FinderDashboard.this, shopLayoutManager));
        Spinner shopType = findViewById(R.id.ms_shop_type);

        // A blank cache skips the spinner adapter entirely, leaving the spinner without items,
        // though the selection listener is still attached below.
        String shopTypesData = PreferenceStore.getString("KEY_SHOP_TYPES", "");
        if (shopTypesData.trim().length() > 0) {
            ArrayList<ShopTypeModel> shopTypeList = new ArrayList<ShopTypeModel>();
            try {
                Type listOfShopType = new FinderShopTypeListToken(FinderDashboard.this).getType();
                Gson gson = new Gson();
                // If parsing throws, shopTypeList stays the empty list created above, so the next
                // block shows the no-data toast instead of failing.
                shopTypeList = gson.fromJson(shopTypesData, listOfShopType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (shopTypeList != null && shopTypeList.size() > 0) {
                    // A hint row with code -1 goes to position 0, matching the sentinel stored
                    // when no shop type is chosen. The saved selection is restored only for codes
                    // of 0 or more; with saved code 7, findShopTypePosition returns the index of
                    // the code-7 entry, counted including the hint row.
                    ShopTypeModel hintModel = new ShopTypeModel();
                    hintModel.setName(getString(R.string.hint_finder_dashboard_shop_type));
                    hintModel.setCode(-1);
                    shopTypeList.add(0, hintModel);
                    ShopTypeAdapter shopTypeAdapter = new ShopTypeAdapter(this, R.layout.dropdown_hint_item, shopTypeList);
                    shopType.setAdapter(shopTypeAdapter);
                    int shopTypeId = PreferenceStore.getInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1);
                    if (shopTypeId >= 0) {
                        int position = findShopTypePosition(shopType, shopTypeId);
                        shopType.setSelection(position);
                    }
                } else {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_no_shop_type_data_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shopType.setOnItemSelectedListener(new FinderShopTypeSpinnerListener(this));
    }

    /**
     * Installs the toolbar as the action bar; on Lollipop and later content is laid out behind the
     * status bar, which gets the translucent primary-dark colour.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_Transparent));
        }
    }

    /**
     * Runs when the map fragment's GoogleMap is ready: stores it, binds the floating marker title
     * overlay to it, routes marker taps to MarkerClickListener and places the user marker if a
     * location is saved.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        markerOverlay = findViewById(R.id.map_floating_markers_overlay);
        markerOverlay.setSource(map);
        googleMap.setOnMarkerClickListener(new MarkerClickListener(FinderDashboard.this));
        moveMapToCurrentLocation();
    }

    /**
     * Each drawer action starts another screen or dialog; the drawer is then closed whichever item
     * was chosen, and returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_setting:
                Intent mIntent = new Intent(this, SettingActivity.class);
                startActivity(mIntent);
                break;
            case R.id.action_rate_us:
                Context context = getApplicationContext();
                String packageName = context.getPackageName();
                // The market: link opens the store app; when no activity can handle it, the same
                // listing opens through the web URL instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
                }
                break;
            case R.id.action_recommend_friend:
                Context mContext = getApplicationContext();
                String pName = mContext.getPackageName();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + " App at: "
                        + "https://play.google.com/store/apps/details?id=" + pName);
                share.setType("text/plain");
                startActivity(share);

                break;
            case R.id.action_feedback:
                // The feedback email puts the app version after the app name in the subject, and
                // the body starts with blank lines for the user's text, followed by device name,
                // SDK level and screen size in pixels.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                Context mcontext = getApplicationContext();
                PackageManager manager = mcontext.getPackageManager();
                android.content.pm.PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(mcontext.getPackageName(), 0);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = info.versionName;

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.setType("message/rfc822");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + " Device :" + AppUtils.getDeviceName() + "\n"
                        + " System Version:" + android.os.Build.VERSION.SDK_INT + "\n"
                        + " Display Height  :" + height + "px" + "\n Display Width  :" + width + "px" + "\n");
                Intent chooser = Intent.createChooser(emailIntent, "Send Email");
                startActivity(chooser);
                break;
            case R.id.nav_item_exit:
                AppUtils.showExitDialog(FinderDashboard.this);
                break;

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back presses unwind in layers: an open shop-detail panel is closed and the show-list button
     * restored, else a visible shop list is hidden. Otherwise a press while exitPressed is true
     * opens UserTypeSelectionActivity and finishes; if not, an open drawer is closed, or
     * exitPressed is set with a toast.
     */
    @Override
    public void onBackPressed() {
        if (shopDetailsLayout.getVisibility() == View.VISIBLE) {
            shopDetailsLayout.setVisibility(View.GONE);
            if (shopDetailsLayout.getChildCount() > 0) {
                shopDetailsLayout.removeAllViews();
            }
            showListLayout.setVisibility(View.VISIBLE);
        } else if (shopRecyclerView.getVisibility() == View.VISIBLE) {
            shopRecyclerView.setVisibility(View.GONE);
        } else {
            if (exitPressed) {
                Intent intent = new Intent(this, UserTypeSelectionActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                exitPressed = true;
                AppUtils.showToast(getApplicationContext(), getString(R.string.msg_for_exit));
                new Handler().postDelayed(new ResetLoadingTask(FinderDashboard.this), 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_location:
                Intent locIntent = new Intent(this, FinderCurrentLocationFetchingActivity.class);
                startActivity(locIntent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder_dashboard);
        setupToolbar();
        initViews();
    }

    /**
     * Clears all markers from the map, if it was ever delivered, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        if (map != null) {
            map.clear();
        }
        super.onDestroy();
    }
}
