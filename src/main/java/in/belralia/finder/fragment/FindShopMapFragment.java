/*
 * Lets the user pick a shop location on a Google map, either by tapping the map or from the
 * device's current fix, and hands the chosen point to the host activity. When the fragment starts,
 * a Play services client connects. onConnected then checks fine-location permission, and either
 * asks for it, shows a rationale, or checks location settings, which may open a resolution screen
 * whose result returns with code 16. enableMyLocation reads the last known location and requests
 * updates, but onLocationChanged stops updates on every call, so each round yields one fix. Map
 * taps and fixes share selectedLatLng, the marker and the three text fields.
 */
package in.belralia.finder.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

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

import in.belralia.finder.AddShopActivity;
import in.belralia.finder.R;
import in.belralia.finder.utils.AppUtils;

public class FindShopMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, View.OnClickListener {
    private GoogleApiClient googleApiClient;
    private ProgressBar progressBar;
    private GoogleMap googleMap;
    /**
     * Last point chosen by a tap or a fix; while null, the select button shows an alert instead of
     * reporting a point.
     */
    private LatLng selectedLatLng = null;
    private EditText latitudeField, longitudeField, locationField;
    private TextView locationHintView;
    private LocationRequest locationRequest;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so picks are reported only while
     * attached.
     */
    private LocationPickListener pickListener;
    /**
     * Created in onMapReady with the shop icon and reused for every marker, with only its position
     * changing.
     */
    private MarkerOptions markerOptions;

    public FindShopMapFragment() {
    }

    /**
     * Builds the location client and a high-accuracy request (every 10 s, no faster than every 5
     * s), starts async map loading and routes both buttons to this fragment's onClick.
     */
    private void initViews(View rootView) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        progressBar = rootView.findViewById(R.id.pb);
        ImageView refreshLocationView = rootView.findViewById(R.id.iv_refresh_location);
        locationHintView = rootView.findViewById(R.id.tv_hint_for_location_select);
        locationField = rootView.findViewById(R.id.et_location);
        latitudeField = rootView.findViewById(R.id.et_latitude);
        longitudeField = rootView.findViewById(R.id.et_longitude);
        Button selectLocationButton = rootView.findViewById(R.id.btn_user_location);
        refreshLocationView.setOnClickListener(this);
        selectLocationButton.setOnClickListener(this);
    }

    /**
     * Makes the fragment's toolbar the activity's action bar with no title and a black-tinted up
     * arrow; an error while loading or tinting the arrow is printed and setup continues.
     */
    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AddShopActivity) getActivity()).setSupportActionBar(toolbar);
        ((AddShopActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AddShopActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            Drawable backArrowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.abc_ic_ab_back_material);
            backArrowDrawable.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black), PorterDuff.Mode.SRC_ATOP);
            ((AddShopActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(backArrowDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Removes updates only while the client is connected; otherwise it does nothing.
     */
    private void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Asks whether device settings satisfy locationRequest; LocationSettingsCallback enables
     * location on success or starts a resolution answered in onActivityResult with code 16.
     */
    private void startLocationUpdates() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new LocationSettingsCallback(this));
    }

    /**
     * OK asks for the permission again with code 15, Cancel only dismisses, and the dialog cannot
     * be closed any other way.
     */
    private void showLocationPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.action_ok), new LocationPermissionListener(this));
        builder.setNegativeButton(getString(R.string.action_cancel), new DismissDialogListener(this));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.msg_requirement_of_location_permission));
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_find_shop_on_map, viewGroup, false);
        view.setOnTouchListener(new ConsumeTouchListener(this));
        this.setupToolbar(view);
        this.initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16: location settings resolution
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // setMyLocationEnabled needs the permission, and the user may have revoked it
            // meanwhile, so the method stops here without it.
            if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.setMyLocationEnabled(true);
            this.enableMyLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 15 is the code used by both permission requests, in onConnected and
        // LocationPermissionListener.
        if (requestCode == 15) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    this.googleMap.setMyLocationEnabled(true);
                    this.enableMyLocation();
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this.getActivity(), this.getString(R.string.msg_permission_denined), Toast.LENGTH_LONG).show();
            } else {
                this.showLocationPermissionRationale();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement LocationPickListener; any other activity fails here
            // with a ClassCastException.
            this.pickListener = (LocationPickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this.getActivity(), "Connection Failed!", Toast.LENGTH_SHORT).show();
        if (connectionResult.hasResolution()) {
            try {
                // Lets Play services try to repair the connection with request code 90000; if it
                // cannot, only the error code is logged.
                connectionResult.startResolutionForResult(this.getActivity(), 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
        }

    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.googleMap.setOnMapClickListener(this);
        // The cast requires the shop drawable to be a bitmap; markerOptions is set alongside
        // googleMap, so code that checks googleMap for null can also use it.
        Bitmap shopBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(this.getResources(), R.drawable.img_shop, null)).getBitmap();
        this.markerOptions = new MarkerOptions();
        this.markerOptions.icon(BitmapDescriptorFactory.fromBitmap(shopBitmap));
        // Below Android M permissions are granted at install, so the runtime check applies only
        // from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap replaces any earlier pick: the map is cleared to one marker at zoom 18 and the
        // fields show the address line and coordinates, while a null point blanks the fields.
        this.locationHintView.setVisibility(View.GONE);
        this.selectedLatLng = latLng;
        if (this.googleMap != null) {
            this.googleMap.clear();
            if (latLng != null) {
                this.googleMap.addMarker(this.markerOptions.position(latLng));
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0F));
                this.locationField.setText(AppUtils.getAddressLine(this.getActivity(), latLng.latitude, latLng.longitude));
                // %f uses six decimals in the default locale, e.g. 23.0225 is shown as 23.022500.
                this.latitudeField.setText(String.format("%f", latLng.latitude));
                this.longitudeField.setText(String.format("%f", latLng.longitude));
            } else {
                this.locationField.setText("");
                this.latitudeField.setText("");
                this.longitudeField.setText("");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Chooses the next step from permission state: it checks settings before M or with
        // permission, shows the rationale when one is due, and otherwise requests the permission
        // with code 15.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.startLocationUpdates();
        } else if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.startLocationUpdates();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            this.showLocationPermissionRationale();
        } else {
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 15);
        }

    }

    @Override
    public void onDestroy() {
        if (this.googleMap != null) {
            this.googleMap.clear();
        }

        // Must run before disconnect, because stopLocationUpdates does nothing once the client is
        // no longer connected.
        this.stopLocationUpdates();
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onClick checks for null, so a click after detaching reaches no activity.
        this.pickListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.googleApiClient != null && !this.googleApiClient.isConnected()) {
            this.googleApiClient.connect();
        }

    }

    /**
     * Called by LocationSettingsCallback and by the permission and settings results. Without
     * permission it does nothing. With a disconnected client it only reconnects, so onConnected
     * repeats the checks.
     */
    public void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.googleApiClient != null) {
            if (this.googleApiClient.isConnected()) {
                // The last location may be null, which onLocationChanged ignores apart from hiding
                // the progress bar; that call also removes updates, so the request must come after
                // it.
                this.onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient));
                LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
            } else {
                this.googleApiClient.connect();
            }
        }

    }

    /**
     * Select reports selectedLatLng to the host, or alerts if none is set; refresh reruns the
     * settings check only while connected, which leads to one new fix.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_user_location:
                if (this.selectedLatLng != null) {
                    if (this.pickListener != null) {
                        this.pickListener.onLocationPicked(this.selectedLatLng);
                    }
                } else {
                    AppUtils.showAlertDialog(this.getActivity(), this.getString(R.string.title_alert), this.getString(R.string.msg_select_brnach_location_from_map), this.getString(R.string.action_ok));
                }
                break;
            case R.id.iv_refresh_location:
                if (this.googleApiClient.isConnected()) {
                    this.startLocationUpdates();
                }
        }

    }

    public void onLocationChanged(Location location) {
        // The progress bar is hidden on the first callback only.
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }

        // Removing updates on every callback limits each request to a single fix, and that fix
        // overwrites any tapped point.
        this.stopLocationUpdates();
        if (location != null) {
            this.selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Without the map the point is still stored, but no marker is drawn and the fields
            // keep their old text.
            if (this.googleMap != null) {
                this.googleMap.clear();
                this.googleMap.addMarker(this.markerOptions.position(this.selectedLatLng));
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.selectedLatLng, 18.0F));
                this.locationField.setText(AppUtils.getAddressLine(this.getActivity(), this.selectedLatLng.latitude, this.selectedLatLng.longitude));
                this.latitudeField.setText(String.format("%f", this.selectedLatLng.latitude));
                this.longitudeField.setText(String.format("%f", this.selectedLatLng.longitude));
            }
        }

    }

    /**
     * Implemented by the host activity, as onAttach enforces, to receive the selected point.
     */
    public interface LocationPickListener {
        void onLocationPicked(LatLng latLng);
    }
}
