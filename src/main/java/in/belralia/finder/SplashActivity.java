/*
 * Launch screen that first asks for location, storage and camera permissions through Dexter, using
 * helper listener and callback classes that each receive this activity. It offers package-private
 * steps those helpers can call: fetching shop types, starting a delay thread, showing the retry or
 * permission dialogs, and opening the app settings. Coming back from the settings screen re-checks
 * the permissions and then either loads the shop types or asks again. Both of its dialogs cannot
 * be cancelled, and their button handling is passed to show listeners.
 */
package in.belralia.finder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.karumi.dexter.Dexter;
import com.wang.avi.AVLoadingIndicatorView;

import in.belralia.finder.model.GetShopTypesInputModel;
import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.utils.AppUtils;

public class SplashActivity extends BaseLocaleActivity {

    AVLoadingIndicatorView checkUpdateProgress;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        setContentView(R.layout.activity_splash);
        bindViews();
        requestPermissions();
    }

    private void bindViews() {
        checkUpdateProgress = findViewById(R.id.pb_check_update);
        container = findViewById(R.id.rl_container);
    }

    private void requestPermissions() {
        // With onSameThread, Dexter delivers its results on the calling thread. The permission and
        // error listeners hold this activity so they can call back into it.
        Dexter.withActivity(this)
                .withPermissions(getRequiredPermissions())
                .withListener(new SplashPermissionListener(this))
                .withErrorListener(new PermissionErrorListener(this))
                .onSameThread()
                .check();
    }

    /**
     * The language is fixed to "en". Without a network, a connection-error dialog is shown instead
     * and the progress indicator is left as it was.
     */
    final void fetchShopTypes() {
        if (AppUtils.isNetworkAvailable(this)) {
            checkUpdateProgress.setVisibility(View.VISIBLE);
            GetShopTypesInputModel shopTypesInputModel = new GetShopTypesInputModel();
            shopTypesInputModel.setLanguage("en");

            ApiClient.createService(ApiService.class).getShopTypes(shopTypesInputModel)
                    .enqueue(new SplashShopTypesCallback(this));
        } else {
            showErrorDialog(getString(R.string.alert_title_connection_error), getString(R.string.alert_message_connection_error));
        }
    }

    final void startSplashDelay() {
        // Each call starts a new SplashTimerThread that holds this activity.
        new SplashTimerThread(this).start();
    }

    void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Both buttons get null listeners here; the show listener receives the dialog so it can
        // reach the buttons once they exist after show.
        builder.setPositiveButton(getString(R.string.action_retry), null);
        builder.setNegativeButton(getString(R.string.action_cancel), null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new SplashExitDialogShowListener(this, dialog));

        // Neither the back key nor a touch outside closes the dialog, so one of its two buttons
        // has to be used.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title_required_permission);
        builder.setMessage(R.string.alert_message_required_permission);
        builder.setPositiveButton(R.string.action_go_settings, null);
        builder.setNegativeButton(R.string.action_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new SplashDialogShowListener(this, dialog));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    final void openAppSettings() {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 101 is the one onActivityResult matches to re-check the permissions on
        // return.
        startActivityForResult(i, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                String[] permissions = getRequiredPermissions();
                // Sum of the permission states; stays zero only if every permission is granted
                int permissionGranted = PackageManager.PERMISSION_GRANTED;
                boolean isPermissionCanRequested = false;

                for (String p : permissions) {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so with three
                    // permissions and one denied the sum is -1.
                    permissionGranted = permissionGranted + ContextCompat.checkSelfPermission(this, p);
                    isPermissionCanRequested = isPermissionCanRequested || ActivityCompat.shouldShowRequestPermissionRationale(this, p);
                }

                if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
                    fetchShopTypes();
                } else {
                    // If any permission is still missing, the Dexter request starts again and its
                    // outcome goes back through the permission listener.
                    requestPermissions();
                }
                break;
        }
    }

    private String[] getRequiredPermissions() {
        // The same three permissions are requested through Dexter and re-checked after returning
        // from settings.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    public void showFragment(Fragment fragment, Bundle bundle) {
        // The container is made visible even when the fragment is null. A non-null fragment gets
        // the bundle as its arguments and replaces the container's content. An exception from
        // commit, for example after the state has been saved, is only printed.
        container.setVisibility(View.VISIBLE);
        if (fragment != null) {
            fragment.setArguments(bundle);
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rl_container, fragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
    }
}
