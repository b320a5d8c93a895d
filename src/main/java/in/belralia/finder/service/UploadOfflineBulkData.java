/*
 * Uploads the shop images queued in PreferenceStore under KEY_IMAGES_FOR_UPLOAD as a JSON list,
 * one request at a time, while showing a foreground notification. Each start runs an
 * ImageUploadTask unless one is already running; the task uploads in list order until the first
 * failure, broadcasts how many images succeeded, and writes back the queue minus those images plus
 * any appended meanwhile. The KEY_IS_IMAGE_SYNC_IN_PROGRESS preference marks a run in progress.
 * When images remain, onPostExecute sets an alarm that starts the service again, and the service
 * then stops itself.
 */
package in.belralia.finder.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.belralia.finder.R;
import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.OutputModel;
import in.belralia.finder.model.ProviderShopImageForUploadModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;
import in.belralia.finder.utils.ThemeConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UploadOfflineBulkData extends Service {

    /**
     * 10 * 60 * 1000 = 600000 ms, so a retry comes ten minutes after a run that leaves images
     * queued.
     */
    private long alarmIntervalMillis = 10 * 60 * 1000;

    /**
     * Set on the main thread while a start's task runs; a start meanwhile leaves the queue to it,
     * so no two tasks upload at once.
     */
    private boolean taskRunning = false;

    /**
     * Cancelling first with an equal PendingIntent (same service intent, request code 0) replaces
     * any pending alarm, so at most one retry is scheduled; ELAPSED_REALTIME counts time since
     * boot and does not wake a sleeping device, so the alarm fires once it next wakes.
     */
    private void scheduleNextRun() {

        Intent intent = new Intent(this, UploadOfflineBulkData.class);
        // From Android 8 a background app may start the run only as a foreground service, which
        // onPreExecute makes it.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(this, 0, intent, 0)
                : PendingIntent.getService(this, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + alarmIntervalMillis,
                pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts that arrive while a task runs add no work; that task's re-read of the queue keeps
        // any images queued in the meantime.
        if (!taskRunning) {
            taskRunning = true;
            new UploadOfflineBulkData.ImageUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inner class, so it can reset the service's taskRunning and call its notification and alarm
     * helpers; onPreExecute and onPostExecute run on the main thread, doInBackground on the thread
     * pool.
     */
    class ImageUploadTask extends AsyncTask<String, String, Void> {

        private ImageUploadTask() {
        }

        @Override
        protected void onPreExecute() {
            showUploadNotification();
        }

        @Override
        protected Void doInBackground(String... strings) {
            if (AppUtils.isNetworkAvailable(UploadOfflineBulkData.this)) {

                // Another run has set the flag, so this one leaves the queue alone, and the early
                // return skips the write-back below.
                if (PreferenceStore.getBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false))
                    return null;

                String listString = PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", "");
                if (listString.trim().length() <= 0)
                    return null;

                // Starts empty so that a JSON parse that throws leaves an empty list, and the size
                // check below returns early.
                ArrayList<ProviderShopImageForUploadModel> data = new ArrayList<>();

                try {
                    Type listType = new TypeToken<List<ProviderShopImageForUploadModel>>() {
                    }.getType();

                    Gson gson = new Gson();

                    data = gson.fromJson(listString, listType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (data == null || data.size() == 0)
                    return null;

                ArrayList<ProviderShopImageForUploadModel> syncdata = new ArrayList<>();

                try {
                    PreferenceStore.putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Upload images one by one; stop at the first failure
                try {

                    // Every outcome other than a successful HTTP response with a body whose
                    // IsSuccess is "1" breaks out, so syncdata is always a leading run of data.
                    // Example: five queued images where the third fails give a syncdata of two,
                    // and the other three stay queued.
                    for (int i = 0, l = data.size(); i < l; i++) {
                        ProviderShopImageForUploadModel imageModel = data.get(i);

                        ApiService mAPIService = ApiClient.createService(ApiService.class);

                        Call<OutputModel> call = mAPIService.uploadImage(imageModel);

                        Response<OutputModel> response = null;

                        try {
                            response = call.execute();
                        } catch (IOException e) {
                            break;
                        }

                        if (response != null) {
                            if (response.isSuccessful()) {
                                OutputModel resData = response.body();
                                if (resData != null) {
                                    if (resData.getIsSuccess().equals("1")) {
                                        syncdata.add(imageModel);
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception ex) {
                    // A runtime error inside the loop ends uploading early but still falls through
                    // to the broadcast and write-back with whatever syncdata holds.
                    Log.e("ERROR", ex.getMessage());
                }

                // Sent even when no image succeeded; listeners get the count read at the start and
                // the count uploaded, such as 5 and 2.
                Intent intent = new Intent("SHOP_IMAGE_UPLOADED_SUCCESSFULLY");
                intent.putExtra("TotalImages", data.size());
                intent.putExtra("TotalSyncImages", syncdata.size());
                LocalBroadcastManager.getInstance(UploadOfflineBulkData.this).sendBroadcast(intent);

                //Update List: images queued during this run were appended after those read at its
                // start, and are kept
                ArrayList<ProviderShopImageForUploadModel> queued = new Gson().fromJson(
                        PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", ""),
                        new TypeToken<List<ProviderShopImageForUploadModel>>() {
                        }.getType());
                // Example: 5 images read at the start and 2 appended during the run give a re-read
                // list of 7, and subList(5, 7) adds the 2 new ones to data.
                data.addAll(queued.subList(data.size(), queued.size()));

                if (syncdata.size() > 0) {
                    // syncdata holds the very objects taken from data, so each remove finds its
                    // entry and drops its first occurrence.
                    for (ProviderShopImageForUploadModel imageModel : syncdata) {
                        data.remove(imageModel);
                    }
                }

                // An empty queue is stored as the empty string, which the early return above and
                // onPostExecute both read as nothing left.
                String modifiedJsonList = "";

                if (data.size() > 0) {
                    Gson gson = new Gson();
                    modifiedJsonList = gson.toJson(data);
                }

                PreferenceStore.putString("KEY_IMAGES_FOR_UPLOAD", modifiedJsonList);

                try {
                    PreferenceStore.putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-reads the queue on the main thread; anything still queued, whether it failed or
            // was added during the run, gets a retry alarm.
            String listString = PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", "");
            if (listString.trim().length() > 0)
                scheduleNextRun();

            // Reset before stopSelf so a later start creates a new task; stopping without a start
            // id also ends starts that came during the run, whose images stay queued for the
            // alarm.
            taskRunning = false;
            stopForeground(true);
            stopSelf();
        }
    }

    private void showUploadNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(), 0);

        // Builds a notification and passes the intent
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Image Upload");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText("Image uploading...");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));

        Notification notification = notificationBuilder.build();

        // On Android 8 and later the channel must exist before startForeground posts the
        // notification; its id matches the builder's "Image Upload".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("Image Upload", "Image Upload Channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Called from onPreExecute, so the service is in the foreground as a start through the
        // alarm's foreground-service PendingIntent requires.
        startForeground(ThemeConfig.requestCodeTwo, notification);
    }
}
