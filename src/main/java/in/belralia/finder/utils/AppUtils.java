/*
 * Static helpers shared across screens. They decide from "hh:mm a" timings whether a shop is open,
 * pick and create app directories, turn network exceptions into localized messages,
 * reverse-geocode coordinates, and show dialogs, toasts and Glide images. Two pieces of static
 * state are shared: progressDialog, which showProgressDialog creates only while it is null and
 * dismissProgressDialog clears, so the two calls must be paired; and toast, which showToast
 * cancels before replacing. Every dialog helper gives its buttons null click listeners and hands
 * the built dialog to a show-listener class, which wires the behaviour once the dialog is shown.
 */
package in.belralia.finder.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import in.belralia.finder.R;
import in.belralia.finder.application.ServiceProviderApplication;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.model.ProviderShopTimingModel;
import in.belralia.finder.service.ChangeUserStatusService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

public class AppUtils {

    /**
     * Set by showProgressDialog and reset to null by dismissProgressDialog only when it is
     * showing; while it is non-null, further showProgressDialog calls do nothing.
     */
    public static Dialog progressDialog;
    /**
     * Last toast shown by showToast, kept so the next call can cancel it before showing its own.
     */
    private static Toast toast;

    /**
     * Rounds half away from zero by working on the magnitude and then restoring the sign: 2.5
     * gives 3, -2.5 gives -3 and -2.4 gives -2.
     */
    public static int roundToInt(double value) {

        // The fraction is taken from the absolute value, so the 0.5 comparison works the same for
        // negative input.
        double fractionalPart = Math.abs(value) - (int) Math.abs(value);

        if (fractionalPart < 0.5)
            return value < 0 ? -(int) Math.abs(value) : (int) Math.abs(value);
        else
            return (value < 0) ? -((int) Math.abs(value) + 1) : (int) Math.abs(value) + 1;
    }
 
    /**
     * Passing true resolves attribute references down to a color resource id. If the attribute is
     * absent from the theme, resourceId stays 0, getColor throws NotFoundException and -1 is
     * returned.
     */
    public static int getThemeColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        int color = -1;
        try {
            color = context.getResources().getColor(typedValue.resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;

    }

    /**
     * @return fileSize in KB
     */
    public static int getFileSizeKb(File file) {
        int fileSize = 0;
        try {
            // Integer division truncates, so 1500 bytes give 1 and anything under 1024 bytes gives
            // 0. A length too large for an int makes parseInt throw, and 0 is returned.
            fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
            Log.e("fileSize", fileSize + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }


    /**
     * Copies both time strings onto the model. If either is null or blank, it marks the shop
     * closed and returns. Otherwise shopOpen is set to true only when the current time falls
     * inside the window, boundaries included. Outside the window, or on a parse error, the model
     * keeps its previous shopOpen value. Example: open "09:00 AM", close "06:00 PM" and a current
     * time of 06:00 PM counts as open.
     */
    public static ProviderShopModel applyShopTiming(ProviderShopModel providerShopModel, ProviderShopTimingModel timingModel) {
        providerShopModel.setShopOpenTime(timingModel.getOpenTime());
        providerShopModel.setShopCloseTime(timingModel.getCloseTime());
        if (timingModel.getOpenTime() == null || timingModel.getOpenTime().trim().length() <= 0 ||
                timingModel.getCloseTime() == null || timingModel.getCloseTime().trim().length() <= 0) {
            providerShopModel.setShopOpen(false);
            return providerShopModel;
        } else {
            /*timing available*/
            try {
                Date openTime = new SimpleDateFormat("hh:mm a", Locale.US).parse(timingModel.getOpenTime());
                Calendar calOpen = Calendar.getInstance();
                calOpen.setTime(openTime);

                Date closeTime = new SimpleDateFormat("hh:mm a", Locale.US).parse(timingModel.getCloseTime());
                Calendar calClose = Calendar.getInstance();
                calClose.setTime(closeTime);

                /*current time*/
                Calendar calCurrent = Calendar.getInstance();
                // Formatting now and parsing it back drops the date and the seconds. For example,
                // 14:37:52 becomes "02:37 PM" and is parsed to 14:37 on the same base date that
                // the open and close strings parse to, so only times of day are compared.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                String currentTimeString = simpleDateFormat.format(new Date());
                Date currentDate =null;
                try {
                    currentDate = simpleDateFormat.parse(currentTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calCurrent.setTime(currentDate);
                Date currentTime = calCurrent.getTime();
                // The equality checks make both the opening minute and the closing minute count as
                // open.
                if ((currentTime.after(calOpen.getTime()) && currentTime.before(calClose.getTime())) ||
                        currentTime.compareTo(calOpen.getTime()) == 0 || currentTime.compareTo(calClose.getTime()) == 0) {
                    providerShopModel.setShopOpen(true);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return providerShopModel;
    }

    /**
     * Returns null when the chosen directory, or its log subdirectory, cannot be created. With
     * APP_LOG_DIRECTORY the result is the base directory plus "/Log".
     */
    public static File getAppDirectory(LogDirectory logDirectory, Context context, boolean forExternalStorage) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When storage is not reported as mounted, this branch builds an app_name folder under
            // the path found by scanning mount output and returns it without adding the log
            // subdirectory.
            File external = new File(getExternalStorageRoot(), context.getResources().getString(R.string.app_name));
            if (!external.exists()) {
                external.mkdirs();
            }
            external.setReadable(true);
            external.setWritable(true);
            return external;
        }
        File appDirectory;
        // With forExternalStorage true, an app_name folder in shared external storage is used;
        // otherwise the app's private files directory is used.
        if (forExternalStorage) {
            appDirectory = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name));
        } else {
            appDirectory = context.getFilesDir();
        }

        if (appDirectory != null && (appDirectory.exists() || appDirectory.mkdirs())) {

            if (logDirectory != null) {
                appDirectory = new File(appDirectory, logDirectory.toString());
                if (!appDirectory.exists() && !appDirectory.mkdirs()) return null;
            }

            return appDirectory;
        } else {
            return null;
        }
    }

    /**
     * SocketTimeoutException and the two connect exceptions get their own messages. Every other
     * throwable, including null (instanceof is false for null), gets the network-related message
     * that UnknownHostException also gets. Strings come from the application context, so no
     * activity is needed.
     */
    public static String getErrorMessage(Throwable t) {
        String msg = "";

        if (t instanceof SocketTimeoutException) {

            msg = ServiceProviderApplication.getAppContext().getString(R.string.msg_api_call_socket_time_out);

        } else if (t instanceof ConnectTimeoutException || t instanceof ConnectException) {

            msg = ServiceProviderApplication.getAppContext().getString(R.string.msg_api_call_connection_timeout);

        } else if (t instanceof UnknownHostException) {

            msg = ServiceProviderApplication.getAppContext().getString(R.string.msg_api_call_might_be_some_network_related_issue);

        } else {
            msg = ServiceProviderApplication.getAppContext().getString(R.string.msg_api_call_might_be_some_network_related_issue);
        }
        return msg;
    }


    /**
     * Asks the Geocoder for at most one result. On IOException, the empty list created up front is
     * returned.
     */
    public static List<Address> getAddressList(Activity activity, double latitude, double longitude) {
        Geocoder gcd = new Geocoder(activity, Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
    }


    /**
     * A dialog that exists but is not showing keeps its reference, so a later showProgressDialog
     * still does nothing.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * If no view has focus, getCurrentFocus returns null, the resulting exception is caught, and
     * the call does nothing.
     */
    @SuppressLint("NewApi")
    public static void hideKeyboard(Activity activity) {
        try {

            //noinspection ConstantConditions
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call, so it needs
     * no call permission.
     */
    public static void callPhoneNumber(Activity context, String phoneNumber) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);

        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "Error in your phone call" + activityException.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Images are center-cropped and then given rounded corners with a 16-pixel radius, and a
     * half-resolution thumbnail shows first. Binding the request to the activity ties it to that
     * activity's lifecycle.
     */
    public static void loadImage(Activity activity, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(16));
        Glide.with(activity).load(url).error(R.drawable.error_downloading_icon).placeholder(R.drawable.loading_transparent).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * shows alert dialog with given values for title, message and positive button text
     *
     * @param activity     activity context
     * @param title        title of the alert
     * @param message      message in the alert dialog
     * @param positiveText positive button text
     */
    public static void showAlertDialog(Activity activity, String title, String message, String positiveText) {
        // The positive button has no listener of its own, so what it does is set by
        // AlertDialogShowListener. With both cancel flags off, neither the back key nor an outside
        // touch closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new AlertDialogShowListener(alertDialog));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Shows the exception's mapped message as a centered long toast through the shared toast slot.
     */
    public static void showError(Activity activity, Throwable t) {
        showToast(activity, getErrorMessage(t));
    }


    /**
     * Copies the bundle into the intent's extras and hands the work to
     * ChangeUserStatusService.enqueueStatusUpdate rather than starting the service directly.
     */
    public static void startUserStatusService(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChangeUserStatusService.class);
        intent.putExtras(bundle);
        ChangeUserStatusService.enqueueStatusUpdate(context, intent);
    }


    /**
     * Glide is bound to the application context, so the load follows the application lifecycle,
     * not a screen's.
     */
    public static void loadImageWithAppContext(String url, ImageView imageView) {
        Glide.with(ServiceProviderApplication.getAppContext()).load(url).centerCrop().error(R.drawable.error_downloading_icon).placeholder(R.drawable.loading_transparent).thumbnail(0.5f).into(imageView);
    }


    /**
     * Returns true whenever an active network is reported; its connected state is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (activeNetworkInfo != null);

    }


    /**
     * Draws the text, centered, on a blank 200x80 bitmap and compares the result with an untouched
     * copy. The text counts as rendered only if some pixel changed, so empty or whitespace-only
     * text returns false. The 14 font size is scaled by screen density; at density 2.0 it becomes
     * 28 px.
     */
    public static boolean canRenderText(Context context, String text) {
        float scale = context.getResources().getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        int bitmapWidth = 200, bitmapHeight = 80, fontSize = 14;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmapConfig);
        // The copy is taken before drawing so that it stays blank and can serve as the reference.
        Bitmap referenceBitmap = bitmap.copy(bitmapConfig, false);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTextSize((int) (fontSize * scale));
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds); // measuring the bonds of text
        int x = (bitmap.getWidth() - textBounds.width()) / 2;
        // drawText uses y as the baseline, so adding the text height to the bitmap height and
        // halving it puts the text roughly in the vertical middle.
        int y = (bitmap.getHeight() + textBounds.height()) / 2;
        canvas.drawText(text, x, y, paint);
        boolean rendered = !referenceBitmap.sameAs(bitmap); // bitmaps are not identical, text rendered
        // cleaning up
        referenceBitmap.recycle();
        // Both bitmaps are used only inside this method, so their pixel memory is released before
        // returning.
        bitmap.recycle();
        return rendered;
    }

    public static boolean isValidEmail(CharSequence target) {
        // The isEmpty check makes null and empty input return false before the pattern runs.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Parses the time and normalizes it the same way applyShopTiming does. Returns true only when
     * the current minute is strictly earlier than the opening time, so the opening minute itself
     * gives false. An unparseable time also gives false.
     */
    public static boolean isBeforeOpenTime(String shopOpenTime) {
        try {
            Date openTime = new SimpleDateFormat("hh:mm a", Locale.US).parse(shopOpenTime);
            Calendar calOpen = Calendar.getInstance();
            calOpen.setTime(openTime);

            /*current time*/
            Calendar calCurrent = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            String currentTimeString = simpleDateFormat.format(new Date());
            Date currentDate = null;
            try {
                currentDate = simpleDateFormat.parse(currentTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calCurrent.setTime(currentDate);
            Date currentTime = calCurrent.getTime();
            return currentTime.before(calOpen.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The startsWith check is case-sensitive. With manufacturer "Maker", model "Maker Z1"
        // gives "MAKER Z1" and model "Z1" gives "MAKER Z1"; in the second case the model keeps its
        // original case.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + model;
        }
    }


    /**
     * Returns the first address line of the first result. It returns "" when there is no result,
     * when the line is null, or when geocoding throws IOException.
     */
    public static String getAddressLine(Activity activity, double latitude, double longitude) {
        String addressLine = "";
        Geocoder gcd = new Geocoder(activity, Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).getAddressLine(0) != null) {
                    addressLine = addresses.get(0).getAddressLine(0);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addressLine == null) {
            addressLine = "";
        }
        return addressLine;
    }


    /**
     * shows alert dialog with exit text
     * param activity activity context
     */
    public static void showExitDialog(Activity activity) {
        // Both buttons have null listeners; ExitDialogShowListener receives the dialog and the
        // activity to act on the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_title_exit));
        builder.setMessage(activity.getString(R.string.alert_msg_exit));
        builder.setPositiveButton(activity.getString(R.string.action_yes), null);
        builder.setNegativeButton(activity.getString(R.string.action_no), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new ExitDialogShowListener(alertDialog, activity));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    public static void showToast(Activity activity, String message) {
        // The cast selects the Context overload; without it the call would resolve to this method
        // and recurse.
        showToast((Context) activity, message);
    }

    /**
     * Cancelling the previous toast first means rapid calls replace the message instead of queuing
     * behind it.
     */
    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /* Enum for directories */
    public enum LogDirectory {
        /**
         * Its toString returns the directory name, which getAppDirectory appends as a subfolder.
         */
        APP_LOG_DIRECTORY("Log");

        /* Actual directory name. */
        private final String directoryName;

        LogDirectory(String fileName) {
            this.directoryName = fileName;
        }

        @Override
        public String toString() {
            return this.directoryName;
        }
    }


    // Tries to find location of external SD card
    private static String getExternalStorageRoot() {
        // Runs the "mount" command and reads its output. Lines containing "secure" or "asec" are
        // skipped. From lines containing "fat" or "fuse" it keeps the second space-separated
        // column, and the last matching line wins. For example, "/dev/block/x /storage/sd1 vfat rw
        // 0 0" yields "/storage/sd1", because "vfat" contains "fat". If no line matches, "" is
        // returned.
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;

        try {
            proc = runtime.exec("mount");

        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream inputstream = proc.getInputStream();
        InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
        String line;

        String pathString = "";

        // We are reading the output of "mount" line by line.
        try {
            while ((line = bufferedreader.readLine()) != null) {
                if (line.contains("secure")) continue;
                if (line.contains("asec")) continue;


                if (line.contains("fat")) {
                    String columns[] = line.split(" ");


                    if (columns != null && columns.length > 1) {
                        //Save path
                        pathString = columns[1];
                    }


                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");


                    if (columns != null && columns.length > 1) {

                        //Save path of external sd card
                        pathString = columns[1];
                    }

                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reader is closed and the process destroyed even when reading fails.
            proc.destroy();
        }


        return pathString;
    }

    /**
     * shows alert dialog with logout text
     * param activity activity context
     */
    public static void showLogoutDialog(Activity activity) {
        // Yes and No have null listeners; LogoutDialogShowListener receives the dialog and the
        // activity and handles the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_title_logout));
        builder.setMessage(activity.getString(R.string.alert_msg_logout));
        builder.setPositiveButton(activity.getString(R.string.action_yes), null);
        builder.setNegativeButton(activity.getString(R.string.action_no), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new LogoutDialogShowListener(alertDialog, activity));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Latitude and longitude are appended after "q=" with a comma, so 12.5 and 77.25 give
     * q=12.5,77.25. Setting the package restricts the intent to that one app; if it cannot be
     * started, the exception message is shown as a short toast.
     */
    public static void openNavigation(Activity context, double latitude, double longitude) {
        try {
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");

            // Attempt to start an activity that can handle the Intent
            context.startActivity(mapIntent);

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The single OK button has a null listener; ConnectionErrorDialogShowListener receives the
     * dialog and the activity.
     */
    public static void showConnectionErrorDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_title_connection_error));
        builder.setMessage(activity.getString(R.string.alert_message_connection_error));
        builder.setPositiveButton(activity.getString(R.string.action_ok), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new ConnectionErrorDialogShowListener(alertDialog, activity));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * A null activity, or a dialog already held, makes this call do nothing. requestWindowFeature
     * must come before setContentView, as the platform requires. The transparent background and
     * MATCH_PARENT size let the layout cover the whole screen, and the cancel flags stop the back
     * key and outside touches from closing it.
     */
    public static void showProgressDialog(Activity activity) {
        if (activity != null && progressDialog == null) {

            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.show();
        }
    }
}
