/*
 * Keeps a started foreground service with an ongoing notification so that, when the user removes
 * the app's task from the recent list, onTaskRemoved can report the stored user as offline. The
 * report goes through AppUtils.startUserStatusService with the same three bundle keys that
 * ChangeUserStatusService reads, after which the service leaves the foreground and stops itself.
 */
package in.belralia.finder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import in.belralia.finder.R;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;
import in.belralia.finder.utils.ThemeConfig;

public class ClearFromRecentService extends Service {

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
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        showForegroundNotification();
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");

        Bundle bundle = new Bundle();
        bundle.putString("KEY_USER_ID", PreferenceStore.getString("KEY_USER_ID", ""));
        bundle.putString("KEY_USER_TYPE", PreferenceStore.getString("KEY_USER_TYPE", ""));
        // Always false here, since a removed task means the user goes offline; id and type come
        // from PreferenceStore and default to empty strings.
        bundle.putBoolean("KEY_IS_USER_ONLINE", false);

        AppUtils.startUserStatusService(this,bundle);

        // Removes the ongoing notification before stopping, so nothing of the service remains once
        // the task is gone.
        stopForeground(true);
        stopSelf();
    }

    private void showForegroundNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(), 0);

        // Builds a notification and passes the intent
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "App Status");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText("Event gathering...");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));

        Notification notification = notificationBuilder.build();

        // Notification channels exist only from Android 8; the channel id matches the one given to
        // the builder, so the notification is posted in it, and creating a channel that already
        // exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("App Status", "App Status Channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Runs on every onStartCommand, so repeated starts update the same notification id rather
        // than adding notifications.
        startForeground(ThemeConfig.requestCodeOne, notification);
    }
}
