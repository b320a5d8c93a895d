/*
 * Lets the user choose a location on a map, filled in first from the device's current position,
 * and saves it before opening the dashboard. onCreate builds the Google API client, a one-second
 * high-accuracy LocationRequest, the toolbar and the views, and asks for the map asynchronously.
 * onStart connects the client, and onConnected checks the fine-location permission before checking
 * location settings. A location comes from getLastLocation or from updates; the first fix stops
 * updates and goes through onMapClick. onMapClick draws one marker, fills the address and
 * coordinate fields and sets selectedLatLng, which the location button saves to PreferenceStore.
 * Request codes 15, 16 and 90000 are used for the permission request, onActivityResult and the
 * connection resolution.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import java.util.List;

public class FinderCurrentLocationFetchingActivity
        extends BaseLocaleActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback,
        View.OnClickListener,
        GoogleMap.OnMapClickListener {
    private ProgressBar progressBar;
    private Button locationButton;
    private EditText addressEditText, latitudeEditText, longitudeEditText;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private GoogleMap googleMap;
    private TextView hintTextView;
    /**
     * Built in onMapReady and reused for every marker; only its position changes on each tap. A
     * non-null googleMap means it has been set.
     */
    private MarkerOptions markerOptions;
    /**
     * Null until a map tap or location fix sets it, and reset to null by onMapClick(null). The
     * location button will not continue while it is null.
     */
    private LatLng selectedLatLng = null;

    private void initViews() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        progressBar = findViewById(R.id.pb);
        hintTextView = findViewById(R.id.tv_hint_for_location_select);
        ImageView locationRefreshImageView = findViewById(R.id.iv_refresh_location);

        addressEditText = findViewById(R.id.et_location);
        latitudeEditText = findViewById(R.id.et_latitude);
        longitudeEditText = findViewById(R.id.et_longitude);
        locationButton = findViewById(R.id.btn_user_location);

        locationRefreshImageView.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    /**
     * Does nothing when apiClient is null or not connected.
     */
    private void stopLocationUpdates() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Not null here, because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The layout extends under a transparent status bar so the map can fill the screen
            // behind it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_Transparent));
        }
        // Any exception while tinting the back arrow, such as a null drawable, is only printed,
        // and the default indicator stays in place.
        try {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new FinderLocationBackClickListener(this));
    }

    private void requestLocationUpdates() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Only the settings check runs here. Its result goes to FinderLocationSettingsCallback,
        // which is given this activity.
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new FinderLocationSettingsCallback(this));
    }

    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.action_ok), new FinderLocationPermissionListener(this));
        builder.setNegativeButton(getString(R.string.action_cancel), new FinderLocationDialogCancelListener(this));

        // The dialog cannot be dismissed by tapping outside it, so one of the two listeners always
        // handles it.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.msg_requirement_of_location_permission));
        builder.show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Opens the resolution UI that Play services provides, under request code 90000.
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnMapClickListener(this);
        // The cast requires img_marker to be a bitmap drawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmapMarker = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.img_marker, null)).getBitmap();
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapMarker));

        // Below M, the permission is granted at install. On M and later without the permission,
        // the my-location layer is enabled later in onRequestPermissionsResult or
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            // The blue dot is shown but the built-in button is hidden; the refresh image does that
            // job.
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hintTextView.setVisibility(View.GONE);
        this.selectedLatLng = latLng;
        if (googleMap != null) {
            // Removes the previous marker so that only the latest point is shown.
            googleMap.clear();
            if (latLng != null) {
                googleMap.addMarker(markerOptions.position(latLng));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0F));

                // AppUtils.getAddressLine turns the tapped coordinates into the address text.
                addressEditText.setText(AppUtils.getAddressLine(this, latLng.latitude, latLng.longitude));

                // "%f" gives six decimals in the default locale; for example 12.9715987 becomes
                // "12.971599", or "12,971599" in a locale that uses a comma.
                latitudeEditText.setText(String.format("%f", latLng.latitude));
                longitudeEditText.setText(String.format("%f", latLng.longitude));
            } else {
                // selectedLatLng is already null here, so the location button will show the
                // select-a-location alert.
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
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                // The rationale is shown when the user has denied the permission before but has
                // not blocked it. Otherwise the system prompt opens with code 15, and its result
                // comes to onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showLocationPermissionDialog();
                } else {
                    ActivityCompat.requestPermissions(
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
        // Other codes and results are ignored.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // The permission is checked again; without it the result is ignored.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // Needs onMapReady to have run already, because googleMap is used here without a
                // null check.
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.setMyLocationEnabled(true);

                fetchCurrentLocation();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh_location:
                // A refresh tap is ignored while apiClient is not connected.
                if (apiClient.isConnected()) {
                    requestLocationUpdates();
                }
                break;
            case R.id.btn_user_location:
                // Saving is allowed only after a point has been chosen by a tap or a location fix.
                if (selectedLatLng != null) {
                    // Stored as floats, which keep about seven significant digits; for example
                    // 12.9715987 becomes about 12.971599.
                    PreferenceStore.putFloat("KEY_LATITUDE", (float) selectedLatLng.latitude);
                    PreferenceStore.putFloat("KEY_LONGITUDE", (float) selectedLatLng.longitude);

                    List<Address> addressList = AppUtils.getAddressList(this, selectedLatLng.latitude, selectedLatLng.longitude);
                    String citySt = "", stateSt = "";
                    // Only the first geocoder result is used. A null locality or admin area, or no
                    // results at all, stores "" for the city and the state.
                    if (addressList != null && addressList.size() > 0) {
                        citySt = addressList.get(0).getLocality() != null ? addressList.get(0).getLocality() : "";

                        stateSt = addressList.get(0).getAdminArea() != null ? addressList.get(0).getAdminArea() : "";

                        PreferenceStore.putString("KEY_CURRENT_LOCATION_CITY", citySt);
                    } else {
                        PreferenceStore.putString("KEY_CURRENT_LOCATION_CITY", "");
                    }
                    PreferenceStore.putString("KEY_CURRENT_LOCATION_STATE", stateSt);

                    // The country is always stored as this fixed value, whatever was geocoded.
                    PreferenceStore.putString("KEY_CURRENT_LOCATION_COUNTRY", "India");

                    Intent dashboard = new Intent(FinderCurrentLocationFetchingActivity.this, FinderDashboard.class);
                    // Clears the whole task, so Back from the dashboard cannot come back to this
                    // screen.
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

        // Built here and connected in onStart; connection events go to onConnected and
        // onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();

        locationRequest = new LocationRequest();
        // Asks for a fix every second at high accuracy, but onLocationChanged stops updates after
        // the first one.
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        setupToolbar();

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (googleMap != null) {
            googleMap.clear();
        }
        // Updates are removed before apiClient.disconnect(); stopLocationUpdates uses the same
        // isConnected() guard.
        stopLocationUpdates();

        // The client is disconnected only here, not in onStop, so it stays connected while the
        // activity is stopped.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The first fix stops updates and is shown as if tapped on the map, so the user can confirm it
     * with the location button or tap another point.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            // The progress bar is hidden on the first fix and stays hidden for later ones.
            progressBar.setVisibility(View.GONE);
        }
        stopLocationUpdates();

        if (location != null) {
            // A null location is skipped, so fields set earlier remain.
            onMapClick(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 15) {
            // An empty grantResults array means the request was interrupted, and it is handled as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A map that is not ready yet gets this in onMapReady, as permission is held
                    if (googleMap != null) {
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        googleMap.setMyLocationEnabled(true);
                    }

                    fetchCurrentLocation();
                }
            } else {
                // After a denial, a false rationale means the user blocked the prompt, so only a
                // toast is shown; otherwise the explanation dialog is shown again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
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
        // Connecting on each start runs onConnected again, which repeats the permission and
        // settings steps.
        if (apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    /**
     * Uses the last known location if there is one; otherwise it requests updates. When not
     * connected it only calls connect().
     */
    public void fetchCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission it returns silently and nothing is requested.
            return;
        } else {
            if (apiClient != null) {
                if (apiClient.isConnected()) {
                    // May be null, for example when no recent fix is cached. Then updates are
                    // requested, and onLocationChanged gets the first one.
                    Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                    if (location != null) {
                        onLocationChanged(location);
                    } else {
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                    }
                } else {
                    // On connecting, onConnected goes through the permission and settings path
                    // instead of calling this method again.
                    apiClient.connect();
                }
            }
        }
    }
}
