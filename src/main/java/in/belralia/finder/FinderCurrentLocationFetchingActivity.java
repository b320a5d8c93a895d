package in.belralia.finder;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import java.util.List;

/**
 * Lets the user choose a location on the map or take the current fix, saves coordinates, city and
 * state to PreferenceStore, then opens FinderDashboard as a new task.
 */
public class FinderCurrentLocationFetchingActivity
        extends BaseLocaleActivity
        implements
        com.google.android.gms.common.api.f_2.b_2,
        com.google.android.gms.common.api.f_2.c_2,
        com.google.android.gms.location.d_2,
        com.google.android.gms.maps.e_2,
        View.OnClickListener,
        com.google.android.gms.maps.c_2.a_2 {
    private ProgressBar progressBar;
    private Button locationButton;
    private EditText addressEditText, latitudeEditText, longitudeEditText;
    private com.google.android.gms.common.api.f_2 apiClient;
    private LocationRequest locationRequest;
    private com.google.android.gms.maps.c_2 googleMap;
    private TextView hintTextView;
    private com.google.android.gms.maps.model.d_2 markerOptions;
    private LatLng selectedLatLng = null;

    private void initViews() {
        ((SupportMapFragment) j().a(R.id.map)).a((com.google.android.gms.maps.e_2) this);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        hintTextView = (TextView) findViewById(R.id.tv_hint_for_location_select);
        ImageView locationRefreshImageView = (ImageView) findViewById(R.id.iv_refresh_location);

        addressEditText = (EditText) findViewById(R.id.et_location);
        latitudeEditText = (EditText) findViewById(R.id.et_latitude);
        longitudeEditText = (EditText) findViewById(R.id.et_longitude);
        locationButton = (Button) findViewById(R.id.btn_user_location);

        locationRefreshImageView.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    /**
     * Does nothing when apiClient is null or its h() check fails.
     */
    private void stopLocationUpdates() {
        if (apiClient != null && apiClient.h()) {
            com.google.android.gms.location.e_2.d.a(apiClient, this);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        a(toolbar);

        p().f(true);
        p().d(true);
        // setStatusBarColor and the system-bar flag exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_Transparent));
        }
        // A failure while tinting the up arrow is only logged; the navigation listener is still
        // set.
        try {
            Drawable upArrow = androidx.core.content.a_2.c(this, R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(androidx.core.content.a_2.a(this, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
            p().a(upArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new FinderLocationBackClickListener(this));
    }

    private void requestLocationUpdates() {
        com.google.android.gms.location.f_2.a_2 builder = new com.google.android.gms.location.f_2.a_2();
        builder.a(locationRequest);
        com.google.android.gms.location.e_2.f.a(apiClient, builder.a()).a(new FinderLocationSettingsCallback(this));
    }

    private void showLocationPermissionDialog() {
        androidx.appcompat.app.n.a_2 builder = new androidx.appcompat.app.n.a_2(this);
        builder.b(getString(R.string.action_ok), new FinderLocationPermissionListener(this));
        builder.a(getString(R.string.action_cancel), new FinderLocationDialogCancelListener(this));

        builder.a(false);
        builder.a(getString(R.string.msg_requirement_of_location_permission));
        builder.c();
    }

    @Override
    public void a(c.e.a.a.c.a_2 connectionResult) {
        if (connectionResult.i()) {
            try {
                // The result comes back with request code 90000, which onActivityResult does not
                // act on; it handles only 16.
                connectionResult.a(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.f());
        }
    }

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        this.googleMap = googleMap;
        Bitmap bitmapMarker = ((BitmapDrawable) androidx.core.content.a.h.a(getResources(), R.drawable.img_marker, null)).getBitmap();
        markerOptions = new com.google.android.gms.maps.model.d_2()
                .a(com.google.android.gms.maps.model.b_2.a(bitmapMarker));

        // Returns early without permission, but markerOptions is already built, so chosen points
        // still get markers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && androidx.core.content.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            this.googleMap.d().a(false);
            this.googleMap.a(true);
        }
    }

    /**
     * selectedLatLng is stored even when googleMap is null; the text fields change only when the
     * map exists.
     */
    @Override
    public void a(LatLng latLng) {
        hintTextView.setVisibility(View.GONE);
        this.selectedLatLng = latLng;
        if (googleMap != null) {
            googleMap.a();
            if (latLng != null) {
                googleMap.a(markerOptions.a(latLng));
                googleMap.a(com.google.android.gms.maps.b_2.a(latLng, 18.0F));

                addressEditText.setText(AppUtils.getAddressLine2(this, latLng.a, latLng.b));

                // "%f" follows the default locale with six decimals, e.g. 12.971599, or
                // "12,971599" in a locale that uses a comma separator.
                latitudeEditText.setText(String.format("%f", latLng.a));
                longitudeEditText.setText(String.format("%f", latLng.b));
            } else {
                addressEditText.setText("");
                latitudeEditText.setText("");
                longitudeEditText.setText("");
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void d(Bundle bundle) {
        // Below API 23, permissions are granted at install, so updates are requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                if (androidx.core.app.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showLocationPermissionDialog();
                } else {
                    // Request code 15 is matched in onRequestPermissionsResult.
                    androidx.core.app.b_2.a(
                            this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            15);
                }
            }
        } else {
            requestLocationUpdates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; other codes and results are ignored.
        if (requestCode == 16 && resultCode == -1) {
            if (androidx.core.content.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                googleMap.d().a(false);
                googleMap.a(true);

                applyLocale();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh_location:
                // A refresh tap is ignored while apiClient's h() check fails.
                if (apiClient.h()) {
                    requestLocationUpdates();
                }
                break;
            case R.id.btn_user_location:
                if (selectedLatLng != null) {
                    // Stored as float, so roughly six decimal places survive at these magnitudes,
                    // e.g. 12.9715987 becomes about 12.971599.
                    PreferenceStore.putFloat("KEY_LATITUDE", (float) selectedLatLng.a);
                    PreferenceStore.putFloat("KEY_LONGITUDE", (float) selectedLatLng.b);

                    List<Address> addressList = AppUtils.getAddressList(this, selectedLatLng.a, selectedLatLng.b);
                    // stateSt stays "" when no address is found; city is written in both branches
                    // and country is always "India".
                    String citySt = "", stateSt = "";
                    if (addressList != null && addressList.size() > 0) {
                        citySt = addressList.get(0).getLocality() != null ? addressList.get(0).getLocality() : "";

                        stateSt = addressList.get(0).getAdminArea() != null ? addressList.get(0).getAdminArea() : "";

                        PreferenceStore.putString("KEY_CURRENT_LOCATION_CITY", citySt);
                    } else {
                        PreferenceStore.putString("KEY_CURRENT_LOCATION_CITY", "");
                    }
                    PreferenceStore.putString("KEY_CURRENT_LOCATION_STATE", stateSt);

                    PreferenceStore.putString("KEY_CURRENT_LOCATION_COUNTRY", "India");

                    Intent dashboard = new Intent(FinderCurrentLocationFetchingActivity.this, FinderDashboard.class);
                    // Clearing the task leaves this activity off the back stack of the dashboard.
                    dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dashboard);
                    finish();
                } else {
                    AppUtils.showAlertDialog(
                            FinderCurrentLocationFetchingActivity.this,
                            getString(R.string.title_alert),
                            getString(R.string.msg_select_your_location_from_map),
                            getString(R.string.action_ok));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder_current_location_fetching);

        com.google.android.gms.common.api.f_2.a_2 builder = new com.google.android.gms.common.api.f_2.a_2(this);
        builder.a((com.google.android.gms.common.api.f_2.b_2) this);
        builder.a((com.google.android.gms.common.api.f_2.c_2) this);
        builder.a((com.google.android.gms.common.api.a_2) com.google.android.gms.location.e_2.c);
        apiClient = builder.a();

        locationRequest = new LocationRequest();
        // Both request values are 1000 ms.
        locationRequest.b(1000L);
        locationRequest.a(1000L);
        locationRequest.a(LocationRequest.PRIORITY_HIGH_ACCURACY);

        setupToolbar();

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (googleMap != null) {
            googleMap.a();
        }
        // Updates are removed before apiClient.d(); stopLocationUpdates uses the same h() guard.
        stopLocationUpdates();

        if (apiClient != null && apiClient.h()) {
            apiClient.d();
        }
        super.onDestroy();
    }

    /**
     * The first fix stops updates, and because selectedLatLng is then non-null, the click always
     * saves it and finishes this activity.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        stopLocationUpdates();

        if (location != null) {
            selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Confirm the fetched location right away
            locationButton.performClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 15) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.d().a(false);
                    googleMap.a(true);

                    applyLocale();
                }
            } else {
                // Denied with no rationale to show: only a toast. Otherwise the rationale dialog
                // appears again.
                if (!androidx.core.app.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.msg_permission_denined));
                } else {
                    showLocationPermissionDialog();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null && !apiClient.h()) {
            apiClient.c();
        }
    }

    /**
     * Uses the last known location if there is one; otherwise it requests updates. When h() fails
     * it only calls c().
     */
    public void applyLocale() {
        if (androidx.core.content.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            if (apiClient != null) {
                if (apiClient.h()) {
                    Location location = com.google.android.gms.location.e_2.d.a(apiClient);

                    if (location != null) {
                        onLocationChanged(location);
                    } else {
                        com.google.android.gms.location.e_2.d.a(apiClient, locationRequest, this);
                    }
                } else {
                    apiClient.c();
                }
            }
        }
    }
}
